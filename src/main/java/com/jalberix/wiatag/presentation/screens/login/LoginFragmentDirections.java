/*
 * Navigation actions out of the login screen, each a NavDirections holding only an action id and
 * no arguments.
 */
package com.jalberix.wiatag.presentation.screens.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class LoginFragmentDirections {
    private LoginFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionLoginFragmentToMainFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_mainFragment);
    }

    @NonNull
    public static NavDirections actionLoginFragmentToOauthFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_oauthFragment);
    }

    /**
     * LoginFragment uses this one from the web login button when the local segment is selected,
     * and the hosted OAuth one otherwise.
     */
    @NonNull
    public static NavDirections actionLoginFragmentToOauthLocalFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_oauthLocalFragment);
    }
}
