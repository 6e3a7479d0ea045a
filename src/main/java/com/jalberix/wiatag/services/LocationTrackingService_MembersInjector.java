/*
 * Assigns LocationTrackingService's four @Inject fields. The constructor keeps one provider per
 * field, and injectMembers gets a value from each and writes it through the static setters. The
 * preferences provider is the binding under ApplicationModule.SharedPreferencesSource, which
 * matches the field's qualifier. The fields the service takes from TrackingEntryPoint in onCreate
 * are not set here.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * This is the Preferences binding qualified with SharedPreferencesSource. An unqualified
   * Preferences binding would not be used for this field.
   */
  private final Provider<Preferences> preferencesProvider;

  public LocationTrackingService_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<EventObservable> eventObservableProvider, Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationTrackingService> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<EventObservable> eventObservableProvider, Provider<Preferences> preferencesProvider) {
    return new LocationTrackingService_MembersInjector(wiaTagLoggerProvider, serviceModelProvider, eventObservableProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // Each get runs on every call, so injecting the same instance twice would fetch and assign the
    // values again.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(LocationTrackingService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LocationTrackingService instance, LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  public static void injectEventObservable(LocationTrackingService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(LocationTrackingService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
