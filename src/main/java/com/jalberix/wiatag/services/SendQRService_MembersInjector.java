/*
 * Stores four javax.inject Providers and, for each SendQRService handed to injectMembers, calls
 * get() on every one and writes the results into the service's fields. Providers are fixed at
 * construction, through the constructor or create, and are asked again for every instance. Whether
 * SendQRUseCase or EventObservable objects are shared between services therefore follows the
 * providers' scoping. The public static setters each write one field and can be used on their own.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SendQRService's fields, the two of ActionsBaseService first.
 */
public final class SendQRService_MembersInjector implements MembersInjector<SendQRService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendQRUseCase> sendQRUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendQRService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendQRUseCase> sendQRUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendQRUseCaseProvider = sendQRUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendQRService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendQRUseCase> sendQRUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendQRService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendQRUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendQRService instance) {
    // Every field has to be set before the service reads it; an exception from any provider leaves
    // the fields after it unset.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendQRUseCase(instance, sendQRUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Plain field assignment on the lateinit property's public field; storing null here makes the
   * later read throw.
   */
  public static void injectSendQRUseCase(SendQRService instance, SendQRUseCase sendQRUseCase) {
    instance.sendQRUseCase = sendQRUseCase;
  }

  public static void injectEventObservable(SendQRService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
