/*
 * Declares the single call through which the Hilt component fills in the injected fields of an
 * UpdateConfigService.
 */
package com.jalberix.wiatag.services;

public interface UpdateConfigService_GeneratedInjector {
  void injectUpdateConfigService(UpdateConfigService updateConfigService);
}
