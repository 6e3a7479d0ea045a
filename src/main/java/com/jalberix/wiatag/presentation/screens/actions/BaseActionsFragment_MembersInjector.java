/*
 * Dagger members injector for the shared actions base. It is built with providers for the logger
 * and analytics, pulls a value from each at injection time and assigns the fields through the
 * static setters.
 */
package com.jalberix.wiatag.presentation.screens.actions;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns BaseActionsFragment's wiaTagLogger and analytics fields; the component also calls it for
 * every subclass (MainFragment, SendImageFragment, ChatFragment, the settings screens).
 */
public final class BaseActionsFragment_MembersInjector implements MembersInjector<BaseActionsFragment> {
  /**
   * Held, not resolved, until injectMembers runs.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BaseActionsFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseActionsFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new BaseActionsFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BaseActionsFragment instance) {
    // Logger first, then analytics. Neither setter reads the other field, so the order has no
    // effect.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static, so subclass injectors can set the same fields without an instance of this class.
   */
  public static void injectWiaTagLogger(BaseActionsFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAnalytics(BaseActionsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
