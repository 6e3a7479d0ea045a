/*
 * Assigns LogService's use case and notification helper from their providers. A value is fetched
 * from each on every injectMembers call and written through the static setters.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LogService_MembersInjector implements MembersInjector<LogService> {
  /**
   * Held, not resolved: get runs only when a service is injected.
   */
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  public LogService_MembersInjector(Provider<SendLogsUseCase> sendLogsUseCaseProvider, Provider<NotificationsHelper> notificationsHelperProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<LogService> create(Provider<SendLogsUseCase> sendLogsUseCaseProvider, Provider<NotificationsHelper> notificationsHelperProvider) {
    return new LogService_MembersInjector(sendLogsUseCaseProvider, notificationsHelperProvider);
  }

  @Override
  public void injectMembers(LogService instance) {
    // Both fields must be set before onStartCommand, which uses the helper at once and the use
    // case inside the coroutine.
    injectSendLogsUseCase(instance, sendLogsUseCaseProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  public static void injectSendLogsUseCase(LogService instance, SendLogsUseCase sendLogsUseCase) {
    instance.sendLogsUseCase = sendLogsUseCase;
  }

  public static void injectNotificationsHelper(LogService instance, NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
