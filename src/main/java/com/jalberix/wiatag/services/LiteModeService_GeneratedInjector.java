/*
 * Hilt's component implements this to assign LiteModeService's injected fields.
 */
package com.jalberix.wiatag.services;

public interface LiteModeService_GeneratedInjector {
  void injectLiteModeService(LiteModeService liteModeService);
}
