/*
 * Overrides inject() to pass the instance to SendImageService's own injector through the service
 * component. The flag keeps injection to one run, and the base class's inject() is no longer
 * called.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SendImageService: the service component injects it through its own injector.
 */
public abstract class Hilt_SendImageService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendImageService() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendImageService_GeneratedInjector) this.generatedComponent()).injectSendImageService(UnsafeCasts.<SendImageService>unsafeCast(this));
    }
  }
}
