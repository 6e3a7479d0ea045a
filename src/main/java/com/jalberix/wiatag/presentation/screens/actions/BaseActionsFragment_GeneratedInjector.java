/*
 * Declares the method the fragment component implements to inject BaseActionsFragment.
 */
package com.jalberix.wiatag.presentation.screens.actions;

public interface BaseActionsFragment_GeneratedInjector {
  void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment);
}
