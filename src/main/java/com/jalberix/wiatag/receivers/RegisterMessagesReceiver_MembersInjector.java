/*
 * Fills RegisterMessagesReceiver's one injected field, sendRemoteMessageUseCase, from a Dagger
 * Provider. The component builds the injector through create and then calls injectMembers, which
 * asks the provider for a value on every call; whether that value is new or shared depends on the
 * binding's scope.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegisterMessagesReceiver_MembersInjector implements MembersInjector<RegisterMessagesReceiver> {
  private final Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider;

  public RegisterMessagesReceiver_MembersInjector(Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    this.sendRemoteMessageUseCaseProvider = sendRemoteMessageUseCaseProvider;
  }

  public static MembersInjector<RegisterMessagesReceiver> create(Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    return new RegisterMessagesReceiver_MembersInjector(sendRemoteMessageUseCaseProvider);
  }

  @Override
  public void injectMembers(RegisterMessagesReceiver instance) {
    injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCaseProvider.get());
  }

  /**
   * Writes the receiver's field directly, so that field must stay non-private, and renaming it
   * needs the same change here.
   */
  public static void injectSendRemoteMessageUseCase(RegisterMessagesReceiver instance, SendRemoteMessageUseCase sendRemoteMessageUseCase) {
    instance.sendRemoteMessageUseCase = sendRemoteMessageUseCase;
  }
}
