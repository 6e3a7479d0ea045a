package com.jalberix.wiatag.viewmodels;

/**
 * Key of MainViewModel in the Hilt view-model map.
 */
public final class MainViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.viewmodels.MainViewModel";
  }
}
