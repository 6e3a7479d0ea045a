/*
 * Overrides inject() to pass the instance to SendBleService's own injector through the service
 * component. The flag keeps injection to one run, and the base class's inject() is no longer
 * called.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SendBleService: the service component injects it through its own injector.
 */
public abstract class Hilt_SendBleService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendBleService() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendBleService_GeneratedInjector) this.generatedComponent()).injectSendBleService(UnsafeCasts.<SendBleService>unsafeCast(this));
    }
  }
}
