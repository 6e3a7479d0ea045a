/*
 * Gives SosService its field injection by casting the inherited generatedComponent to the
 * service's injector and passing itself in.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SosService: the service component injects it through its own injector.
 */
public abstract class Hilt_SosService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SosService() {
    super();
  }

  @Override
  protected void inject() {
    // Later calls skip the block, so the fields are assigned once per instance.
    if (!injected) {
      injected = true;
      ((SosService_GeneratedInjector) this.generatedComponent()).injectSosService(UnsafeCasts.<SosService>unsafeCast(this));
    }
  }
}
