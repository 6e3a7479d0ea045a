/*
 * A fixed string naming SettingsViewModel's class; provide is static and stateless, so every call
 * returns the same key.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Key of SettingsViewModel in the Hilt view-model map.
 */
public final class SettingsViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel";
  }
}
