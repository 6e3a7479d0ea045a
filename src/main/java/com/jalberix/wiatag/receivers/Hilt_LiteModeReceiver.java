/*
 * Injects LiteModeReceiver once, on its first onReceive, through the receiver component of the
 * context. LiteModeReceiver calls super.onReceive before logging, so its logger and alarms helper
 * exist by then.
 */
package com.jalberix.wiatag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of LiteModeReceiver, written by hand in the form Hilt generates.
 */
public abstract class Hilt_LiteModeReceiver extends BroadcastReceiver {
  /**
   * Set only after the injector call returns; if that call throws, the flag stays false and the
   * next broadcast tries again.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((LiteModeReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectLiteModeReceiver(UnsafeCasts.<LiteModeReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
