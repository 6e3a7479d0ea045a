/*
 * Sets the one injected field of a LocationProviderChangedReceiver: injectMembers fetches
 * Preferences from the provider and injectPreferences assigns it.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocationProviderChangedReceiver_MembersInjector implements MembersInjector<LocationProviderChangedReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public LocationProviderChangedReceiver_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationProviderChangedReceiver> create(Provider<Preferences> preferencesProvider) {
    return new LocationProviderChangedReceiver_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LocationProviderChangedReceiver instance) {
    // Runs once per injection, so a receiver holds whatever Preferences the provider returned at
    // that moment; a second call overwrites it.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(LocationProviderChangedReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
