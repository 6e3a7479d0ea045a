/*
 * Declares the single call through which the Hilt component fills in the injected fields of a
 * SendStatusService.
 */
package com.jalberix.wiatag.services;

public interface SendStatusService_GeneratedInjector {
  void injectSendStatusService(SendStatusService sendStatusService);
}
