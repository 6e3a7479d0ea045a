/*
 * Declares the call through which the Hilt component fills a CurrentLocationService's injected
 * fields.
 */
package com.jalberix.wiatag.services;

public interface CurrentLocationService_GeneratedInjector {
  void injectCurrentLocationService(CurrentLocationService currentLocationService);
}
