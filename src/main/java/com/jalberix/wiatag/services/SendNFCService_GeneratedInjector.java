/*
 * Declares the single call through which the Hilt component fills in the injected fields of a
 * SendNFCService.
 */
package com.jalberix.wiatag.services;

public interface SendNFCService_GeneratedInjector {
  void injectSendNFCService(SendNFCService sendNFCService);
}
