/*
 * Overrides inject() to pass the instance to SendNFCService's own injector through the service
 * component. The flag keeps injection to one run, and the base class's inject() is no longer
 * called.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SendNFCService: the service component injects it through its own injector.
 */
public abstract class Hilt_SendNFCService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendNFCService() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendNFCService_GeneratedInjector) this.generatedComponent()).injectSendNFCService(UnsafeCasts.<SendNFCService>unsafeCast(this));
    }
  }
}
