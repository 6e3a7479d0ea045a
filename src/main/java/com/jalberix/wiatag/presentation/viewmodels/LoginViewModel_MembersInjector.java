/*
 * Sets LoginViewModel's wiaTagLogger field after the object is built. injectMembers draws a logger
 * from the provider on each call and hands it to the static injectWiaTagLogger, which other code
 * can also call directly with a logger of its own.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns LoginViewModel's wiaTagLogger field.
 */
public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public LoginViewModel_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LoginViewModel_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // Each injection calls get again, so whether two view models share one logger depends on the
    // provider's scope.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(LoginViewModel instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
