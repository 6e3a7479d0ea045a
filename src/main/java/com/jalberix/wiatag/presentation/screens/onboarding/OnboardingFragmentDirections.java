/*
 * Builds the navigation action from the onboarding screen to the main screen; the action carries
 * no arguments, only its id from R.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class OnboardingFragmentDirections {
    /**
     * Private, because only the static factory is meant to be used.
     */
    private OnboardingFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionOnboardingFragmentToMainFragment() {
        return new ActionOnlyNavDirections(R.id.action_onboardingFragment_to_mainFragment);
    }
}
