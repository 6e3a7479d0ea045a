package com.jalberix.wiatag.viewmodels;

/**
 * Key of TrackingInfoViewModel in the Hilt view-model map.
 */
public final class TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.viewmodels.TrackingInfoViewModel";
  }
}
