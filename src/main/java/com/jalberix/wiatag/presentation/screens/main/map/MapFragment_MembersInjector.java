/*
 * Sets MapFragment's analytics field from a provider. injectMembers asks the provider for a value
 * on every call, and the static injectAnalytics writes the field directly with no check.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns MapFragment's analytics field directly.
 */
public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MapFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<Analytics> analyticsProvider) {
    return new MapFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(MapFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
