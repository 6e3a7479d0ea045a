/*
 * Stores four javax.inject Providers given to the constructor or create. Each time injectMembers
 * receives a SosService, it calls get() on every provider and assigns the results into the
 * service's fields. The injector is reused across instances and asks the providers again each
 * time, so whether a SendSOSUseCase or an EventObservable is shared depends on the providers'
 * scoping. The public static setters can each assign one field alone.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SosService's fields, the two of ActionsBaseService first.
 */
public final class SosService_MembersInjector implements MembersInjector<SosService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendSOSUseCase> sendSOSUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SosService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendSOSUseCase> sendSOSUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendSOSUseCaseProvider = sendSOSUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SosService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendSOSUseCase> sendSOSUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SosService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendSOSUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SosService instance) {
    // All fields must be assigned before the service reads them; an exception from one provider
    // leaves the later fields unset.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendSOSUseCase(instance, sendSOSUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * A direct assignment to the lateinit property's field; a null stored here makes the property
   * throw when it is read.
   */
  public static void injectSendSOSUseCase(SosService instance, SendSOSUseCase sendSOSUseCase) {
    instance.sendSOSUseCase = sendSOSUseCase;
  }

  public static void injectEventObservable(SosService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
