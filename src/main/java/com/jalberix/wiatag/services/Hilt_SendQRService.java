/*
 * Overrides inject() to pass the instance to SendQRService's own injector through the service
 * component. The flag keeps injection to one run, and the base class's inject() is no longer
 * called.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SendQRService: the service component injects it through its own injector.
 */
public abstract class Hilt_SendQRService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendQRService() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendQRService_GeneratedInjector) this.generatedComponent()).injectSendQRService(UnsafeCasts.<SendQRService>unsafeCast(this));
    }
  }
}
