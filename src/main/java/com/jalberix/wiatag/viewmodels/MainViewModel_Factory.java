/*
 * Assembles a MainViewModel from the Android Application, eleven use cases, an event subscriber
 * and a logger, each held behind its own Provider. create or the constructor stores the fourteen
 * providers without building anything. get resolves all of them and hands the values to
 * newInstance, which calls the MainViewModel constructor in the same fixed order. Every parameter
 * has a distinct type, so an ordering that disagrees with MainViewModel's constructor fails to
 * compile rather than silently swapping two dependencies.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteTokenIfNeededUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than built objects, so the dependency graph can be wired up before any
 * use case exists. Nothing is constructed until get runs.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * The Application is resolved through a provider like every other dependency, so the factory
   * itself keeps no reference to an Android context.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider;

  /**
   * This field and getErrorAndMessagesCountProvider omit the UseCase suffix the other names carry.
   * Only the positions in the calls below decide which value reaches which constructor parameter.
   */
  private final Provider<DeleteTokenIfNeededUseCase> deleteTokenIfNeededProvider;

  private final Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider;

  private final Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider;

  private final Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider;

  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider;

  private final Provider<SetStatusUseCase> setStatusUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Stores each provider as given, with no null checks. A null provider only shows up later, as a
   * NullPointerException thrown from get.
   */
  public MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<DeleteTokenIfNeededUseCase> deleteTokenIfNeededProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.getCredsAndConfigUseCaseProvider = getCredsAndConfigUseCaseProvider;
    this.deleteTokenIfNeededProvider = deleteTokenIfNeededProvider;
    this.setTrackingModeUseCaseProvider = setTrackingModeUseCaseProvider;
    this.setCurrentScreenUseCaseProvider = setCurrentScreenUseCaseProvider;
    this.getCurrentScreenUseCaseProvider = getCurrentScreenUseCaseProvider;
    this.getCurrentStatusUseCaseProvider = getCurrentStatusUseCaseProvider;
    this.getErrorAndMessagesCountProvider = getErrorAndMessagesCountProvider;
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.sendQueryPhotoDeclineParamUseCaseProvider = sendQueryPhotoDeclineParamUseCaseProvider;
    this.setStatusUseCaseProvider = setStatusUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public MainViewModel get() {
    // Each call resolves all fourteen providers again, so two calls produce two separate
    // MainViewModel objects. Java evaluates the arguments left to right, so a provider with side
    // effects runs after every provider listed before it.
    return newInstance(
        applicationProvider.get(),
        getCredsAndConfigUseCaseProvider.get(),
        deleteTokenIfNeededProvider.get(),
        setTrackingModeUseCaseProvider.get(),
        setCurrentScreenUseCaseProvider.get(),
        getCurrentScreenUseCaseProvider.get(),
        getCurrentStatusUseCaseProvider.get(),
        getErrorAndMessagesCountProvider.get(),
        checkSystemLocationServiceStateUseCaseProvider.get(),
        sendConfigUseCaseProvider.get(),
        sendQueryPhotoDeclineParamUseCaseProvider.get(),
        setStatusUseCaseProvider.get(),
        eventSubscriberProvider.get(),
        wiaTagLoggerProvider.get());
  }

  /**
   * Static counterpart of the constructor that adds nothing beyond calling it. Callers can obtain
   * a factory without using new.
   */
  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<DeleteTokenIfNeededUseCase> deleteTokenIfNeededProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new MainViewModel_Factory(applicationProvider, getCredsAndConfigUseCaseProvider, deleteTokenIfNeededProvider, setTrackingModeUseCaseProvider, setCurrentScreenUseCaseProvider, getCurrentScreenUseCaseProvider, getCurrentStatusUseCaseProvider, getErrorAndMessagesCountProvider, checkSystemLocationServiceStateUseCaseProvider, sendConfigUseCaseProvider, sendQueryPhotoDeclineParamUseCaseProvider, setStatusUseCaseProvider, eventSubscriberProvider, wiaTagLoggerProvider);
  }

  /**
   * Builds the model directly from dependencies that have already been created, for example in a
   * test. get delegates here, so both paths construct the model identically.
   */
  public static MainViewModel newInstance(Application application,
      GetCredentialsAndConfigUseCase getCredsAndConfigUseCase,
      DeleteTokenIfNeededUseCase deleteTokenIfNeeded, SetTrackingModeUseCase setTrackingModeUseCase,
      SetCurrentScreenUseCase setCurrentScreenUseCase,
      GetCurrentScreenUseCase getCurrentScreenUseCase,
      GetCurrentStatusUseCase getCurrentStatusUseCase,
      GetErrorAndMessagesCountUseCase getErrorAndMessagesCount,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase,
      SendConfigUseCase sendConfigUseCase,
      SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase,
      SetStatusUseCase setStatusUseCase, EventSubscriber eventSubscriber,
      WiaTagLogger wiaTagLogger) {
    // The argument order must match MainViewModel's constructor exactly. Adding a dependency means
    // changing the fields, the constructor, create, get and this method together.
    return new MainViewModel(application, getCredsAndConfigUseCase, deleteTokenIfNeeded, setTrackingModeUseCase, setCurrentScreenUseCase, getCurrentScreenUseCase, getCurrentStatusUseCase, getErrorAndMessagesCount, checkSystemLocationServiceStateUseCase, sendConfigUseCase, sendQueryPhotoDeclineParamUseCase, setStatusUseCase, eventSubscriber, wiaTagLogger);
  }
}
