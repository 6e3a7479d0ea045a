/*
 * Fills the six injected fields of UpdateConfigService from one javax.inject Provider each. The
 * constructor or create stores the providers, and injectMembers calls get() on each in declaration
 * order and assigns the result directly. Unlike the injectors of the action services, no
 * base-class helpers are called, because this service declares its NotificationsHelper field
 * itself. The same injector serves every instance and asks the providers again for each one, so
 * instance sharing follows the providers' scoping.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpdateConfigService_MembersInjector implements MembersInjector<UpdateConfigService> {
  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public UpdateConfigService_MembersInjector(Provider<SendConfigUseCase> sendConfigUseCaseProvider, Provider<Preferences> preferencesProvider, Provider<EventObservable> eventObservableProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<ScheduleManager> scheduleManagerProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<UpdateConfigService> create(Provider<SendConfigUseCase> sendConfigUseCaseProvider, Provider<Preferences> preferencesProvider, Provider<EventObservable> eventObservableProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<ScheduleManager> scheduleManagerProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new UpdateConfigService_MembersInjector(sendConfigUseCaseProvider, preferencesProvider, eventObservableProvider, notificationsHelperProvider, scheduleManagerProvider, wiaTagLoggerProvider);
  }

  /**
   * All six fields must be set before onStartCommand reads them; if a provider throws, the fields
   * after it stay unset, and reading them throws.
   */
  @Override
  public void injectMembers(UpdateConfigService instance) {
    injectSendConfigUseCase(instance, sendConfigUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The static setters write the lateinit property's public field with no null check; each can be
   * used alone, and a null stored here throws on the later read.
   */
  public static void injectSendConfigUseCase(UpdateConfigService instance, SendConfigUseCase sendConfigUseCase) {
    instance.sendConfigUseCase = sendConfigUseCase;
  }

  public static void injectPreferences(UpdateConfigService instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventObservable(UpdateConfigService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectNotificationsHelper(UpdateConfigService instance, NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }

  public static void injectScheduleManager(UpdateConfigService instance, ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  public static void injectWiaTagLogger(UpdateConfigService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
