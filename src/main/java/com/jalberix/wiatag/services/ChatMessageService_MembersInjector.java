/*
 * Fills every injected field of ChatMessageService from five Dagger Providers. The location getter
 * and notifications helper declared in ActionsBaseService come first, then the two chat use cases
 * and the event observable. injectMembers reads each provider once per call. The inherited fields
 * go through ActionsBaseService_MembersInjector's static setters, so that injector itself is never
 * called for this service.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns ChatMessageService's fields, the two of ActionsBaseService first.
 */
public final class ChatMessageService_MembersInjector implements MembersInjector<ChatMessageService> {
  /**
   * Providers for the inherited fields live here too, because this injector alone serves
   * ChatMessageService.
   */
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider;

  private final Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * The parameter order follows the assignment order in injectMembers: the base fields first, then
   * the service's own.
   */
  public ChatMessageService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendChatMessageUseCaseProvider = sendChatMessageUseCaseProvider;
    this.saveChatMessageUseCaseProvider = saveChatMessageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<ChatMessageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new ChatMessageService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendChatMessageUseCaseProvider, saveChatMessageUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(ChatMessageService instance) {
    // Hilt_ChatMessageService replaces the base inject(), so these two calls are the only place
    // that sets currentLocationGetter and notificationsHelper for this service. Dropping them
    // would leave both fields unset.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendChatMessageUseCase(instance, sendChatMessageUseCaseProvider.get());
    injectSaveChatMessageUseCase(instance, saveChatMessageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Each setter writes a ChatMessageService field directly, so those fields must stay non-private
   * and keep these names.
   */
  public static void injectSendChatMessageUseCase(ChatMessageService instance,
      SendChatMsgUseCase sendChatMessageUseCase) {
    instance.sendChatMessageUseCase = sendChatMessageUseCase;
  }

  public static void injectSaveChatMessageUseCase(ChatMessageService instance,
      SaveChatMessageUseCase saveChatMessageUseCase) {
    instance.saveChatMessageUseCase = saveChatMessageUseCase;
  }

  public static void injectEventObservable(ChatMessageService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
