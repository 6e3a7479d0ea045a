/*
 * Replaces inject() with a version that passes the instance to CurrentLocationService's own
 * injector. That injector also sets the inherited ActionsBaseService fields, and the local flag
 * keeps injection to one run per instance.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of CurrentLocationService: the service component injects it through its own injector.
 */
public abstract class Hilt_CurrentLocationService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_CurrentLocationService() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CurrentLocationService_GeneratedInjector) this.generatedComponent()).injectCurrentLocationService(UnsafeCasts.<CurrentLocationService>unsafeCast(this));
    }
  }
}
