/*
 * Fills a DozeModeReceiver's injected fields from two providers. injectMembers fetches one
 * Preferences and one WiaTagLogger and hands each to a static setter that writes the receiver's
 * field directly. The static setters can also be called alone with objects already in hand,
 * without the providers.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DozeModeReceiver_MembersInjector implements MembersInjector<DozeModeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public DozeModeReceiver_MembersInjector(Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<DozeModeReceiver> create(Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new DozeModeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(DozeModeReceiver instance) {
    // get() runs once per injectMembers call, so whether the receiver shares an instance with
    // others depends on the scope of the binding behind each provider.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(DozeModeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(DozeModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
