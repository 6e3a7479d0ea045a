/*
 * Hilt's component implements this to assign LogService's injected fields.
 */
package com.jalberix.wiatag.services;

public interface LogService_GeneratedInjector {
  void injectLogService(LogService logService);
}
