/*
 * Replaces the inherited inject so that SendImageFragment is injected through its own injector,
 * once per instance.
 */
package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SendImageFragment. Everything else comes from BaseActionsFragment's Hilt base;
 * only the injection goes through SendImageFragment's own injector.
 */
public abstract class Hilt_SendImageFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_SendImageFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendImageFragment_GeneratedInjector) this.generatedComponent()).injectSendImageFragment(UnsafeCasts.<SendImageFragment>unsafeCast(this));
    }
  }
}
