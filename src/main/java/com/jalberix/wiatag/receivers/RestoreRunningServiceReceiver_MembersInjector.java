/*
 * Fills a RestoreRunningServiceReceiver's preferences and wiaTagLogger fields from two providers,
 * as a Dagger members injector. injectMembers takes one value from each provider and hands it to
 * the matching static setter, preferences first. The setters can also be called on their own with
 * values already in hand.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreRunningServiceReceiver_MembersInjector implements MembersInjector<RestoreRunningServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public RestoreRunningServiceReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<RestoreRunningServiceReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new RestoreRunningServiceReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(RestoreRunningServiceReceiver instance) {
    // Providers are read on every call, so injecting the same receiver twice may replace its
    // objects, depending on provider scope.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(RestoreRunningServiceReceiver instance,
      Preferences preferences) {
    // Assigns the field directly, so the field must not be private. Any earlier value is
    // overwritten.
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(RestoreRunningServiceReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
