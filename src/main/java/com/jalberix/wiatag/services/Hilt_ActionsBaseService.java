/*
 * Creates the ServiceComponentManager lazily and only once. It runs inject() at the very start of
 * onCreate, so the fields are set before any subclass code in onCreate uses them.
 * generatedComponent goes through componentManager, so the first injection is what creates the
 * manager. The injected flag turns later inject() calls into no-ops.
 */
package com.jalberix.wiatag.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ActionsBaseService: injects before onCreate through the service component. The
 * action services are started, never bound, so onBind returns null. Subclass bases override
 * inject() with their own injector.
 */
public abstract class Hilt_ActionsBaseService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ActionsBaseService() {
    super();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager.
    // The second null check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses can override this hook, while componentManager itself stays final.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ActionsBaseService_GeneratedInjector) this.generatedComponent()).injectActionsBaseService(UnsafeCasts.<ActionsBaseService>unsafeCast(this));
    }
  }
}
