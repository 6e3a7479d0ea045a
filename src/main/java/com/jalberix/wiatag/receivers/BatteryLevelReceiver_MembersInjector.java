/*
 * Fills BatteryLevelReceiver's two injected fields. injectMembers takes one value from each
 * provider, analytics first and then preferences, and passes each to a static setter that writes
 * the field directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BatteryLevelReceiver_MembersInjector implements MembersInjector<BatteryLevelReceiver> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<Preferences> preferencesProvider;

  public BatteryLevelReceiver_MembersInjector(Provider<Analytics> analyticsProvider, Provider<Preferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * create only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<BatteryLevelReceiver> create(Provider<Analytics> analyticsProvider, Provider<Preferences> preferencesProvider) {
    return new BatteryLevelReceiver_MembersInjector(analyticsProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(BatteryLevelReceiver instance) {
    // Fetched on every injection, so the providers' scopes decide whether instances are shared
    // between receivers.
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAnalytics(BatteryLevelReceiver instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * The qualifier marks which Preferences binding feeds this setter; the assignment itself is
   * unconditional.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BatteryLevelReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
