/*
 * Fills LoginFragment's injected fields. injectMembers pulls one value from each provider and
 * hands it to the static setters, which write the fields directly; the setters can also be called
 * on their own.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns LoginFragment's wiaTagLogger and preferences fields.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  public LoginFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new LoginFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  /**
   * Each provider is asked once per call, logger first, so whether instances are shared depends on
   * their bindings.
   */
  @Override
  public void injectMembers(LoginFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the lateinit property's backing field, which Kotlin exposes with the property's
   * visibility.
   */
  public static void injectWiaTagLogger(LoginFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(LoginFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
