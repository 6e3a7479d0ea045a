/*
 * A fixed string naming WidgetsViewModel's class; provide is static and stateless, so every call
 * returns the same key.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Key of WidgetsViewModel in the Hilt view-model map.
 */
public final class WidgetsViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel";
  }
}
