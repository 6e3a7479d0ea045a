package com.jalberix.wiatag.viewmodels;

/**
 * Key of ActionsViewModel in the Hilt view-model map.
 */
public final class ActionsViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.viewmodels.ActionsViewModel";
  }
}
