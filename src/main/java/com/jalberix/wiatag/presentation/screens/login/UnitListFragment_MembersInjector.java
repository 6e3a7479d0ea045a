/*
 * Sets UnitListFragment's analytics field: injectMembers asks the provider for one Analytics on
 * each call and passes it to the static setter.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns UnitListFragment's analytics field.
 */
public final class UnitListFragment_MembersInjector implements MembersInjector<UnitListFragment> {
  private final Provider<Analytics> analyticsProvider;

  public UnitListFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<UnitListFragment> create(Provider<Analytics> analyticsProvider) {
    return new UnitListFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(UnitListFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so it works on any instance, whether or not the component injected
   * it.
   */
  public static void injectAnalytics(UnitListFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
