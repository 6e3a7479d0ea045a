/*
 * Injects CheckServiceReceiver lazily. The first onReceive casts the context's receiver component
 * to CheckServiceReceiver_GeneratedInjector and hands it this object, and the flag stops any
 * repeat.
 */
package com.jalberix.wiatag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of CheckServiceReceiver, written by hand in the form Hilt generates.
 */
public abstract class Hilt_CheckServiceReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  /**
   * Protected, so a subclass may inject before super.onReceive; a second call does nothing because
   * the flag is checked again under the lock.
   */
  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((CheckServiceReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectCheckServiceReceiver(UnsafeCasts.<CheckServiceReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
