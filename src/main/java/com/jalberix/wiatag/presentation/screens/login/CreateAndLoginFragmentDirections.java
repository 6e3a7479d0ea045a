/*
 * Navigation actions out of the create-and-login destination; the only one leads to the main
 * screen.
 */
package com.jalberix.wiatag.presentation.screens.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class CreateAndLoginFragmentDirections {
    private CreateAndLoginFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionFragmentCreateAndLoginToMainFragment() {
        // Argument-free, so the main screen gets nothing from here through navigation.
        return new ActionOnlyNavDirections(R.id.action_fragmentCreateAndLogin_to_mainFragment);
    }
}
