/*
 * Supplies a ProviderChangeReceiver with its location-state check use case: injectMembers takes
 * one from the provider and the static setter assigns it to the receiver's field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProviderChangeReceiver_MembersInjector implements MembersInjector<ProviderChangeReceiver> {
  /**
   * Held as a provider, so the use case is obtained only when a receiver is actually injected.
   */
  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  public ProviderChangeReceiver_MembersInjector(Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
  }

  public static MembersInjector<ProviderChangeReceiver> create(Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    return new ProviderChangeReceiver_MembersInjector(checkSystemLocationServiceStateUseCaseProvider);
  }

  @Override
  public void injectMembers(ProviderChangeReceiver instance) {
    injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCaseProvider.get());
  }

  /**
   * Static, so a caller with a ready use case can set the field without any provider; a repeat
   * call replaces the earlier value.
   */
  public static void injectCheckSystemLocationServiceStateUseCase(ProviderChangeReceiver instance, CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase) {
    instance.checkSystemLocationServiceStateUseCase = checkSystemLocationServiceStateUseCase;
  }
}
