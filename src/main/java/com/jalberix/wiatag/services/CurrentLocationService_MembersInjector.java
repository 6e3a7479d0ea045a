/*
 * Fills CurrentLocationService's four injected fields from Dagger Providers. The location getter
 * and notifications helper inherited from ActionsBaseService come first, then the use case and the
 * event observable. injectMembers reads each provider once per call. The inherited fields go
 * through ActionsBaseService_MembersInjector's static setters, so only this injector runs for the
 * service.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns CurrentLocationService's fields, the two of ActionsBaseService first.
 */
public final class CurrentLocationService_MembersInjector implements MembersInjector<CurrentLocationService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public CurrentLocationService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendCurrentLocationUseCaseProvider = sendCurrentLocationUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * create and the constructor take the providers in the same order as injectMembers assigns the
   * fields.
   */
  public static MembersInjector<CurrentLocationService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new CurrentLocationService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendCurrentLocationUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(CurrentLocationService instance) {
    // The base fields come first. Hilt_CurrentLocationService overrides inject(), so nothing else
    // sets currentLocationGetter and notificationsHelper for this service.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * These setters write the service's fields directly, so those fields must stay non-private;
   * renaming one needs the matching change here.
   */
  public static void injectSendCurrentLocationUseCase(CurrentLocationService instance, SendCurrentLocationUseCase sendCurrentLocationUseCase) {
    instance.sendCurrentLocationUseCase = sendCurrentLocationUseCase;
  }

  public static void injectEventObservable(CurrentLocationService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
