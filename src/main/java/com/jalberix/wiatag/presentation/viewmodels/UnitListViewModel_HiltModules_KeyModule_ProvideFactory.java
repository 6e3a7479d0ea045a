/*
 * A fixed string naming UnitListViewModel's class; provide is static and stateless, so every call
 * returns the same key.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Key of UnitListViewModel in the Hilt view-model map.
 */
public final class UnitListViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel";
  }
}
