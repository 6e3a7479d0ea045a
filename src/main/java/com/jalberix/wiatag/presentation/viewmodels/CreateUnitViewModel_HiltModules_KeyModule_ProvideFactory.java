/*
 * Hilt's map key for this view model: its fully qualified class name as a string.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Key of CreateUnitViewModel in the Hilt view-model map.
 */
public final class CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel";
  }
}
