/*
 * Fills CheckServiceReceiver's injected fields. injectMembers takes the preferences and then the
 * logger from their providers, and hands each to a static setter that assigns the field directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CheckServiceReceiver_MembersInjector implements MembersInjector<CheckServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public CheckServiceReceiver_MembersInjector(Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  /**
   * create only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<CheckServiceReceiver> create(Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new CheckServiceReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(CheckServiceReceiver instance) {
    // Fetched on every injection, so the providers' scopes decide whether instances are shared
    // between receivers.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The qualifier marks which Preferences binding feeds this setter; the assignment itself is
   * unconditional.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(CheckServiceReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(CheckServiceReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
