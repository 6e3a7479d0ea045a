/*
 * Holds one javax.inject Provider for each dependency of SendImageService and turns them into
 * field values when injectMembers runs: it calls get() on every provider and writes each result
 * straight into the service. The providers arrive once, through the constructor or the static
 * create, and the same injector serves every SendImageService instance. So whether two instances
 * share a SendImageUseCase or an EventObservable depends on how those providers are scoped, not on
 * this class. The public static setters each assign one field and can be called without the
 * others.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SendImageService's fields, the two of ActionsBaseService first.
 */
public final class SendImageService_MembersInjector implements MembersInjector<SendImageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendImageUseCase> sendImageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendImageService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendImageUseCase> sendImageUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendImageUseCaseProvider = sendImageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendImageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendImageUseCase> sendImageUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendImageService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendImageUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendImageService instance) {
    // All four fields must be set before the service's own code reads any of them; if a provider
    // throws partway, the fields after it stay unset.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendImageUseCase(instance, sendImageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * A direct field write: the lateinit property exposes a non-private field, and a null stored
   * here makes the property's later read throw.
   */
  public static void injectSendImageUseCase(SendImageService instance, SendImageUseCase sendImageUseCase) {
    instance.sendImageUseCase = sendImageUseCase;
  }

  public static void injectEventObservable(SendImageService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
