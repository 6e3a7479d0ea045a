/*
 * Injects a receiver once, lazily, on its first broadcast. onReceive asks the component manager
 * for the component of the given context, and inject picks the cast by the receiver's runtime
 * type. Subclasses must call super.onReceive before touching their injected fields.
 */
package com.jalberix.wiatag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

/**
 * Shared Hilt base of the receivers that extend it: on the first broadcast it injects the
 * receiver through the injector of its runtime class. Java, so that subclasses may take the
 * intent as nullable or not.
 */
public abstract class HiltBroadcastReceiver extends BroadcastReceiver {
  /**
   * volatile, so a thread that reads true also sees the fields written during injection; the lock
   * makes the check-then-inject run once even if two broadcasts race.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          inject(BroadcastReceiverComponentManager.generatedComponent(context));
          injected = true;
        }
      }
    }
  }

  private void inject(Object component) {
    // A receiver of any type not listed here passes through with no fields set and is still marked
    // injected.
    if (this instanceof HeartBeatReceiver) {
      ((HeartBeatReceiver_GeneratedInjector) component).injectHeartBeatReceiver((HeartBeatReceiver) this);
    } else if (this instanceof NetworkChangeReceiver) {
      ((NetworkChangeReceiver_GeneratedInjector) component).injectNetworkChangeReceiver((NetworkChangeReceiver) this);
    } else if (this instanceof RecognitionReceiver) {
      ((RecognitionReceiver_GeneratedInjector) component).injectRecognitionReceiver((RecognitionReceiver) this);
    } else if (this instanceof RegisterMessagesReceiver) {
      ((RegisterMessagesReceiver_GeneratedInjector) component).injectRegisterMessagesReceiver((RegisterMessagesReceiver) this);
    }
  }
}
