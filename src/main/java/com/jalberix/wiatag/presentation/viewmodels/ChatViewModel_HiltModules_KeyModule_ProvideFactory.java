/*
 * Hilt's map key for this view model: its fully qualified class name as a string.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Key of ChatViewModel in the Hilt view-model map.
 */
public final class ChatViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "com.jalberix.wiatag.presentation.viewmodels.ChatViewModel";
  }
}
