/*
 * Holds a javax.inject Provider for each of the four dependencies of SendStatusService. Each
 * injectMembers call fetches a fresh value from every provider with get() and assigns it straight
 * into the service. The constructor and create only store the providers, and the same injector is
 * reused for every SendStatusService instance. As a result, how the providers are scoped decides
 * whether instances share a SendStatusUseCase or an EventObservable. The static setters set one
 * field each and can also be called on their own.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SendStatusService's fields, the two of ActionsBaseService first.
 */
public final class SendStatusService_MembersInjector implements MembersInjector<SendStatusService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendStatusUseCase> sendStatusUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendStatusService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendStatusUseCase> sendStatusUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendStatusUseCaseProvider = sendStatusUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendStatusService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendStatusUseCase> sendStatusUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendStatusService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendStatusUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendStatusService instance) {
    // Injection must finish before the service reads any field; if a provider throws, the fields
    // after it remain unset and their later reads throw.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendStatusUseCase(instance, sendStatusUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null argument makes the later read of the
   * lateinit property throw.
   */
  public static void injectSendStatusUseCase(SendStatusService instance, SendStatusUseCase sendStatusUseCase) {
    instance.sendStatusUseCase = sendStatusUseCase;
  }

  public static void injectEventObservable(SendStatusService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
