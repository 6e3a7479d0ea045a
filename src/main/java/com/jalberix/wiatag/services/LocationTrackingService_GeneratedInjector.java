/*
 * Hilt's component implements this to assign LocationTrackingService's injected fields.
 */
package com.jalberix.wiatag.services;

public interface LocationTrackingService_GeneratedInjector {
  void injectLocationTrackingService(LocationTrackingService locationTrackingService);
}
