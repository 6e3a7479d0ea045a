/*
 * Creates the ServiceComponentManager lazily, using double-checked locking on a volatile field. It
 * injects LogService's fields at the start of onCreate, before calling Service.onCreate. The
 * injected flag turns any repeated inject() call into a no-op. The class supplies no onBind, so
 * the concrete service has to implement it.
 */
package com.jalberix.wiatag.services;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of LogService, written by hand in the form Hilt generates.
 */
public abstract class Hilt_LogService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * An override of onCreate that skips the super call never reaches inject(), so LogService's
   * injected fields would stay unset.
   */
  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LogService_GeneratedInjector) this.generatedComponent()).injectLogService(UnsafeCasts.<LogService>unsafeCast(this));
    }
  }
}
