/*
 * Injects SendBleService in two layers. First come the base class's location getter and
 * notification helper, through ActionsBaseService_MembersInjector's static setters. Then come the
 * two fields declared in SendBleService, through this class's own setters. The constructor or
 * create keeps one provider per field, and every injectMembers call fetches a value from each.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SendBleService's fields, the two of ActionsBaseService first.
 */
public final class SendBleService_MembersInjector implements MembersInjector<SendBleService> {
  /**
   * These two types are fields of ActionsBaseService. A subclass's injector must also fill
   * inherited fields, so it carries their providers too.
   */
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendBleStateUseCase> sendBleStateUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendBleService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendBleStateUseCaseProvider = sendBleStateUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendBleService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendBleService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendBleStateUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendBleService instance) {
    // Base fields go first, so the superclass's fields are set before the subclass's, the order
    // Dagger uses for supertypes.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendBleStateUseCase(instance, sendBleStateUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * A direct field write, which works because the Kotlin lateinit vars expose their backing
   * fields.
   */
  public static void injectSendBleStateUseCase(SendBleService instance, SendBleStateUseCase sendBleStateUseCase) {
    instance.sendBleStateUseCase = sendBleStateUseCase;
  }

  public static void injectEventObservable(SendBleService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
