package com.jalberix.wiatag.viewmodels;

/**
 * Key of UnitsAfterLoginViewModel in the Hilt view-model map.
 */
public final class UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel";
  }
}
