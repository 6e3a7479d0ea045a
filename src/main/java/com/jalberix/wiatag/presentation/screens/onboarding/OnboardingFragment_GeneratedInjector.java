/*
 * The fragment component's method that fills OnboardingFragment's fields;
 * Hilt_OnboardingFragment.inject casts to it.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

/**
 * Implemented by the fragment component (MainApplication_HiltComponents.FragmentC).
 */
public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
