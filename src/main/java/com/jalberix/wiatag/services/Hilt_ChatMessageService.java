/*
 * Replaces inject() with a version that passes the instance to ChatMessageService's own injector.
 * That injector also sets the ActionsBaseService fields, and the local flag limits injection to
 * one run per instance.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ChatMessageService: the service component injects it through its own injector.
 */
public abstract class Hilt_ChatMessageService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_ChatMessageService() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ChatMessageService_GeneratedInjector) this.generatedComponent()).injectChatMessageService(UnsafeCasts.<ChatMessageService>unsafeCast(this));
    }
  }
}
