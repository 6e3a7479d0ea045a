/*
 * Gives a NetworkChangeReceiver its SendLocationsUseCase: injectMembers asks the provider for one
 * and injectSendLocationsUseCase writes it to the field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NetworkChangeReceiver_MembersInjector implements MembersInjector<NetworkChangeReceiver> {
  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  public NetworkChangeReceiver_MembersInjector(Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
  }

  public static MembersInjector<NetworkChangeReceiver> create(Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    return new NetworkChangeReceiver_MembersInjector(sendLocationsUseCaseProvider);
  }

  @Override
  public void injectMembers(NetworkChangeReceiver instance) {
    // The use case is fetched at injection time, not when the constructor runs, so building this
    // injector creates no use case.
    injectSendLocationsUseCase(instance, sendLocationsUseCaseProvider.get());
  }

  public static void injectSendLocationsUseCase(NetworkChangeReceiver instance, SendLocationsUseCase sendLocationsUseCase) {
    instance.sendLocationsUseCase = sendLocationsUseCase;
  }
}
