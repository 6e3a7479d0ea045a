/*
 * Builds LocationServiceModel instances for Dagger's Factory interface from a save-locations use
 * case, a send-locations use case and a SON use case, each taken from its own Provider. create
 * stores the three providers, and each get asks all three again before calling the constructor.
 * Whether the model instances share use cases therefore depends only on how the providers are
 * scoped. newInstance lets a caller that already holds the use cases skip the providers.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationServiceModel_Factory implements Factory<LocationServiceModel> {
  private final Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider;

  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  private final Provider<SendSONUseCase> sendSONUseCaseProvider;

  public LocationServiceModel_Factory(Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider) {
    this.saveLocationsUseCaseProvider = saveLocationsUseCaseProvider;
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
    this.sendSONUseCaseProvider = sendSONUseCaseProvider;
  }

  @Override
  public LocationServiceModel get() {
    // Providers are queried in constructor-parameter order on every call. If one throws, no model
    // is built.
    return newInstance(
        saveLocationsUseCaseProvider.get(),
        sendLocationsUseCaseProvider.get(),
        sendSONUseCaseProvider.get());
  }

  public static LocationServiceModel_Factory create(
      Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider) {
    return new LocationServiceModel_Factory(saveLocationsUseCaseProvider, sendLocationsUseCaseProvider, sendSONUseCaseProvider);
  }

  public static LocationServiceModel newInstance(SaveLocationsUseCase saveLocationsUseCase,
      SendLocationsUseCase sendLocationsUseCase, SendSONUseCase sendSONUseCase) {
    return new LocationServiceModel(saveLocationsUseCase, sendLocationsUseCase, sendSONUseCase);
  }
}
