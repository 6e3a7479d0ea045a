/*
 * Hilt's component implements this to assign SendBleService's injected fields.
 */
package com.jalberix.wiatag.services;

public interface SendBleService_GeneratedInjector {
  void injectSendBleService(SendBleService sendBleService);
}
