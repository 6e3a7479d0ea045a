/*
 * Sets the four injected fields of a HeartBeatCheckerReceiver. injectMembers pulls one instance
 * from each provider in the order location getter, preferences, alarms helper, logger. Each
 * instance goes to the matching static setter, which assigns the receiver's field directly. create
 * builds the same object as the constructor.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HeartBeatCheckerReceiver_MembersInjector implements MembersInjector<HeartBeatCheckerReceiver> {
  /**
   * Providers are kept rather than instances, so each injection fetches its objects at that
   * moment; whether the same object comes back every time depends on the binding's scope.
   */
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public HeartBeatCheckerReceiver_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.preferencesProvider = preferencesProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<HeartBeatCheckerReceiver> create(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new HeartBeatCheckerReceiver_MembersInjector(currentLocationGetterProvider, preferencesProvider, alarmsHelperProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(HeartBeatCheckerReceiver instance) {
    // If a provider throws, the fields after it stay unset, and the receiver's lateinit properties
    // then throw when first read.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The static setters let other code fill one field with a ready object, skipping the providers;
   * calling one again replaces the earlier value.
   */
  public static void injectCurrentLocationGetter(HeartBeatCheckerReceiver instance, CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  public static void injectPreferences(HeartBeatCheckerReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAlarmsHelper(HeartBeatCheckerReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectWiaTagLogger(HeartBeatCheckerReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
