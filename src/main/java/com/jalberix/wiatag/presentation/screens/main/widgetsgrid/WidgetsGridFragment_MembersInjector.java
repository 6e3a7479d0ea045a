/*
 * Copies a logger and an analytics object from their providers into a WidgetsGridFragment's
 * fields. injectMembers asks each provider once per call, logger first, then analytics. It passes
 * the values to the static setters, which other code can also call directly with values it already
 * holds.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns WidgetsGridFragment's wiaTagLogger and analytics fields directly.
 */
public final class WidgetsGridFragment_MembersInjector implements MembersInjector<WidgetsGridFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public WidgetsGridFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<WidgetsGridFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new WidgetsGridFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WidgetsGridFragment instance) {
    // Every call asks the providers again, so injecting the same fragment twice replaces both
    // fields.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsGridFragment instance, WiaTagLogger wiaTagLogger) {
    // Writes the field directly, so the field must be visible within this package and not private.
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAnalytics(WidgetsGridFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
