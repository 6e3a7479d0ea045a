/*
 * Creates LoginViewModel instances for Dagger. get asks each constructor provider for a value and
 * builds the view model through newInstance. It then sets the logger through
 * LoginViewModel_MembersInjector, so the logger exists only after the constructor has finished.
 * create and the constructor only store the providers; no value is fetched until get is called.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds LoginViewModel from one provider per constructor parameter, then injects its logger.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * One provider for each dependency; every get call fetches from all eight.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<CheckCredentialsUseCase> checkCredentialsUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  private final Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider;

  private final Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider;

  /**
   * Not used for a constructor argument: it fills the logger field after construction.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Only stores the providers without calling them, so building the factory creates no
   * dependencies.
   */
  public LoginViewModel_Factory(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.checkCredentialsUseCaseProvider = checkCredentialsUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
    this.loginHostPortUseCaseProvider = loginHostPortUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.loginDeepLinkUseCaseProvider = loginDeepLinkUseCaseProvider;
    this.resolveFirebaseDeepLinkUseCaseProvider = resolveFirebaseDeepLinkUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call builds a new view model with freshly fetched values; whether instances are reused
    // is up to whoever keeps the result.
    LoginViewModel instance = newInstance(analyticsProvider.get(), checkCredentialsUseCaseProvider.get(), connectUnitUseCaseProvider.get(), loginHostPortUseCaseProvider.get(), logoutUseCaseProvider.get(), loginDeepLinkUseCaseProvider.get(), resolveFirebaseDeepLinkUseCaseProvider.get());
    // Must come after construction, because the field belongs to the built instance;
    // LoginViewModel reads the logger only in its methods, never during construction.
    LoginViewModel_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    return instance;
  }

  /**
   * Static form of the constructor; the parameter order, which ends with the logger provider, must
   * match the constructor's order.
   */
  public static LoginViewModel_Factory create(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LoginViewModel_Factory(analyticsProvider, checkCredentialsUseCaseProvider, connectUnitUseCaseProvider, loginHostPortUseCaseProvider, logoutUseCaseProvider, loginDeepLinkUseCaseProvider, resolveFirebaseDeepLinkUseCaseProvider, wiaTagLoggerProvider);
  }

  /**
   * Builds the view model without its logger; the caller injects it. The argument order matches
   * the LoginViewModel constructor.
   */
  public static LoginViewModel newInstance(Analytics analytics,
      CheckCredentialsUseCase checkCredentialsUseCase, ConnectUnitUseCase connectUnitUseCase,
      LoginHostPortUseCase loginHostPortUseCase, LogoutUseCase logoutUseCase,
      LoginDeepLinkUseCase loginDeepLinkUseCase,
      ResolveFirebaseDeepLinkUseCase resolveFirebaseDeepLinkUseCase) {
    return new LoginViewModel(analytics, checkCredentialsUseCase, connectUnitUseCase, loginHostPortUseCase, logoutUseCase, loginDeepLinkUseCase, resolveFirebaseDeepLinkUseCase);
  }
}
