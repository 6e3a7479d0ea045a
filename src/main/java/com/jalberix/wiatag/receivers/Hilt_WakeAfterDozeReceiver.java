/*
 * Gives a WakeAfterDozeReceiver its injected fields on its first broadcast. onReceive does nothing
 * but this, so subclasses override it and call super first.
 */
package com.jalberix.wiatag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of WakeAfterDozeReceiver, written by hand in the form Hilt generates.
 */
public abstract class Hilt_WakeAfterDozeReceiver extends BroadcastReceiver {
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
        // Inside the lock the flag is checked again, so two broadcasts that both saw false inject
        // only once.
        if (!injected) {
          ((WakeAfterDozeReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectWakeAfterDozeReceiver(UnsafeCasts.<WakeAfterDozeReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
