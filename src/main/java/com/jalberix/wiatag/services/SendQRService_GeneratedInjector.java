/*
 * Declares the single call through which the Hilt component fills in the injected fields of a
 * SendQRService.
 */
package com.jalberix.wiatag.services;

public interface SendQRService_GeneratedInjector {
  void injectSendQRService(SendQRService sendQRService);
}
