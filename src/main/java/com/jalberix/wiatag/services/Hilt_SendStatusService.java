/*
 * Gives SendStatusService its field injection by casting the inherited generatedComponent to the
 * service's injector and passing itself in.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SendStatusService: the service component injects it through its own injector.
 */
public abstract class Hilt_SendStatusService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendStatusService() {
    super();
  }

  @Override
  protected void inject() {
    // The flag turns every later call into a no-op, so the fields are assigned once per instance.
    if (!injected) {
      injected = true;
      ((SendStatusService_GeneratedInjector) this.generatedComponent()).injectSendStatusService(UnsafeCasts.<SendStatusService>unsafeCast(this));
    }
  }
}
