/*
 * Fills WakeAfterDozeReceiver's preferences and wiaTagLogger fields from Dagger Providers, in that
 * order, reading each provider once per injectMembers call. The preferences provider must serve
 * the Preferences binding qualified with ApplicationModule.SharedPreferencesSource, matching the
 * qualifier on the receiver's field. A different Preferences binding would be a different source.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WakeAfterDozeReceiver_MembersInjector implements MembersInjector<WakeAfterDozeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WakeAfterDozeReceiver_MembersInjector(Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WakeAfterDozeReceiver> create(Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WakeAfterDozeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WakeAfterDozeReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The qualifier repeats the one on the receiver's field so the setter is tied to the same
   * Preferences binding. Like any Java annotation on a method, it does not change what the
   * assignment does.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WakeAfterDozeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(WakeAfterDozeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
