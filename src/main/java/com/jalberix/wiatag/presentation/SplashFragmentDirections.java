/*
 * Navigation actions out of the splash destination, each an argument-free action id.
 */
package com.jalberix.wiatag.presentation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class SplashFragmentDirections {
    private SplashFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionSplashFragmentToLoginFragment() {
        // Goes to login when no credentials are stored.
        return new ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment);
    }

    @NonNull
    public static NavDirections actionSplashFragmentToMainFragment() {
        // Goes to the main screen when credentials are stored; both ids resolve in the nav graph.
        return new ActionOnlyNavDirections(R.id.action_splashFragment_to_mainFragment);
    }
}
