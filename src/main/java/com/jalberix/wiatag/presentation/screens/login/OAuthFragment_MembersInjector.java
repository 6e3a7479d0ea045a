/*
 * Sets OAuthFragment's preferences: injectMembers takes one Preferences from the provider per call
 * and passes it to the static setter.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns OAuthFragment's preferences field.
 */
public final class OAuthFragment_MembersInjector implements MembersInjector<OAuthFragment> {
  private final Provider<Preferences> preferencesProvider;

  public OAuthFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OAuthFragment> create(Provider<Preferences> preferencesProvider) {
    return new OAuthFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(OAuthFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the Kotlin lateinit backing field directly, so the property must not be private for
   * this to compile.
   */
  public static void injectPreferences(OAuthFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
