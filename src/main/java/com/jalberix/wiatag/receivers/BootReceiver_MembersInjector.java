/*
 * Fills BootReceiver's injected fields. injectMembers takes the preferences and then the schedule
 * manager from their providers, and hands each to a static setter that assigns the field directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  public BootReceiver_MembersInjector(Provider<Preferences> preferencesProvider, Provider<ScheduleManager> scheduleManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  /**
   * create only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<BootReceiver> create(Provider<Preferences> preferencesProvider, Provider<ScheduleManager> scheduleManagerProvider) {
    return new BootReceiver_MembersInjector(preferencesProvider, scheduleManagerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // Fetched on every injection, so the providers' scopes decide whether instances are shared
    // between receivers.
    injectPreferences(instance, preferencesProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
  }

  /**
   * The qualifier marks which Preferences binding feeds this setter; the assignment itself is
   * unconditional.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BootReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectScheduleManager(BootReceiver instance, ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }
}
