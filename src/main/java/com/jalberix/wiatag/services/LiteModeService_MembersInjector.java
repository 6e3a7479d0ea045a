/*
 * Assigns LiteModeService's four @Inject fields from Dagger providers. The constructor, or create,
 * keeps one provider per field. injectMembers calls get on each provider and hands the value to a
 * static setter, which writes the Kotlin lateinit field directly. Because the setters are static,
 * other code can also set a single field without a full injection.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiteModeService_MembersInjector implements MembersInjector<LiteModeService> {
  /**
   * Providers are held, not resolved. get runs again on every injectMembers call, and whether it
   * returns a shared instance depends on its binding.
   */
  private final Provider<DeviceDataProvider> deviceDataProviderProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<Preferences> preferencesProvider;

  public LiteModeService_MembersInjector(Provider<DeviceDataProvider> deviceDataProviderProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<Preferences> preferencesProvider) {
    this.deviceDataProviderProvider = deviceDataProviderProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LiteModeService> create(Provider<DeviceDataProvider> deviceDataProviderProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<Preferences> preferencesProvider) {
    return new LiteModeService_MembersInjector(deviceDataProviderProvider, wiaTagLoggerProvider, serviceModelProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LiteModeService instance) {
    // If a provider throws, the fields after it stay uninitialised, and reading them later throws
    // UninitializedPropertyAccessException.
    injectDeviceDataProvider(instance, deviceDataProviderProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The direct write works because a non-private Kotlin lateinit var exposes its backing field to
   * Java.
   */
  public static void injectDeviceDataProvider(LiteModeService instance, DeviceDataProvider deviceDataProvider) {
    instance.deviceDataProvider = deviceDataProvider;
  }

  public static void injectWiaTagLogger(LiteModeService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LiteModeService instance, LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  public static void injectPreferences(LiteModeService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
