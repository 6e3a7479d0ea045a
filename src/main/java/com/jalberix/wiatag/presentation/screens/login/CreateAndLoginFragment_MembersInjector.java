/*
 * Members injector for CreateAndLoginFragment. It is built around an Analytics provider, takes a
 * value from it at each injection and assigns the field.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns CreateAndLoginFragment's analytics field.
 */
public final class CreateAndLoginFragment_MembersInjector implements MembersInjector<CreateAndLoginFragment> {
  private final Provider<Analytics> analyticsProvider;

  public CreateAndLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Factory the component uses instead of the constructor; both give the same injector.
   */
  public static MembersInjector<CreateAndLoginFragment> create(Provider<Analytics> analyticsProvider) {
    return new CreateAndLoginFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(CreateAndLoginFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so the setter can be used without building an injector.
   */
  public static void injectAnalytics(CreateAndLoginFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
