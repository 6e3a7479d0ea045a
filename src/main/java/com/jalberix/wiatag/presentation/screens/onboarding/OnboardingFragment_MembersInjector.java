/*
 * Copies a logger and the preferences from their providers into an OnboardingFragment's fields.
 * injectMembers fetches one value from each provider per call, logger first, and passes it to a
 * static setter. The setters write the package-visible fields directly and can also be called on
 * their own with values already at hand.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the fragment's wiaTagLogger and preferences fields directly.
 */
public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  public OnboardingFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new OnboardingFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // Every call asks the providers again, so injecting twice replaces both fields with whatever
    // the providers return then.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(OnboardingFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(OnboardingFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
