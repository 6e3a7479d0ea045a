/*
 * Hilt_SendImageFragment casts its component to this type to inject SendImageFragment.
 */
package com.jalberix.wiatag.presentation.screens.main;

public interface SendImageFragment_GeneratedInjector {
  void injectSendImageFragment(SendImageFragment sendImageFragment);
}
