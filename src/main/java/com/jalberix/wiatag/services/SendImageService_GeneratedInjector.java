/*
 * Declares the single call through which the Hilt component fills in the injected fields of a
 * SendImageService.
 */
package com.jalberix.wiatag.services;

public interface SendImageService_GeneratedInjector {
  void injectSendImageService(SendImageService sendImageService);
}
