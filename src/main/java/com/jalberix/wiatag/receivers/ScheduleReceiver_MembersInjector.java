/*
 * Fills ScheduleReceiver's wiaTagLogger and preferences fields from two Dagger Providers. create
 * builds the injector from both providers. injectMembers sets the logger first and the preferences
 * second, reading each provider once per call. The static setters can also be called on their own
 * for a single field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScheduleReceiver_MembersInjector implements MembersInjector<ScheduleReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  public ScheduleReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleReceiver> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new ScheduleReceiver_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Both setters write the receiver's fields directly, so those fields must stay non-private and
   * keep these names.
   */
  public static void injectWiaTagLogger(ScheduleReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(ScheduleReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
