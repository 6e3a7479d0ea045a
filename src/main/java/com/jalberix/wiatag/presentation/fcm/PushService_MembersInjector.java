/*
 * Members injector for PushService. It holds a Preferences provider and writes the provider's
 * value into the preferences field at each injection.
 */
package com.jalberix.wiatag.presentation.fcm;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<Preferences> preferencesProvider;

  public PushService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PushService> create(Provider<Preferences> preferencesProvider) {
    return new PushService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    // The provider is asked at injection time, not when the injector is built.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The qualifier marks which Preferences binding this slot takes.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(PushService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
