/*
 * Turns four javax.inject Providers into the field values of SendNFCService. The constructor or
 * create stores them, and injectMembers calls get() on each and assigns the result to the service
 * directly. One injector serves every SendNFCService instance and asks the providers anew each
 * time, so the providers' scoping decides whether instances share a SendNFCUseCase or an
 * EventObservable. The static setters write one field each and work without the rest.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SendNFCService's fields, the two of ActionsBaseService first.
 */
public final class SendNFCService_MembersInjector implements MembersInjector<SendNFCService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendNFCUseCase> sendNFCUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendNFCService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendNFCUseCase> sendNFCUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendNFCUseCaseProvider = sendNFCUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendNFCService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendNFCUseCase> sendNFCUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendNFCService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendNFCUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendNFCService instance) {
    // The order matters only if a provider throws: fields after the failing one stay unset, and
    // reading a lateinit property that was never set throws.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendNFCUseCase(instance, sendNFCUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Assigns the field directly; a null argument is stored without any check.
   */
  public static void injectSendNFCUseCase(SendNFCService instance, SendNFCUseCase sendNFCUseCase) {
    instance.sendNFCUseCase = sendNFCUseCase;
  }

  public static void injectEventObservable(SendNFCService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
