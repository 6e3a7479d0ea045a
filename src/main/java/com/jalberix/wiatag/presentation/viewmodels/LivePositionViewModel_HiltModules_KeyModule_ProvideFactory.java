/*
 * Hilt's map key for this view model: its fully qualified class name as a string, the key under
 * which its factory is found.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Key of LivePositionViewModel in the Hilt view-model map.
 */
public final class LivePositionViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel";
  }
}
