/*
 * Declares the single call through which the Hilt component fills in the injected fields of a
 * SosService.
 */
package com.jalberix.wiatag.services;

public interface SosService_GeneratedInjector {
  void injectSosService(SosService sosService);
}
