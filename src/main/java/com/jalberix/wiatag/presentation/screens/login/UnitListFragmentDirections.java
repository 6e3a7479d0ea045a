/*
 * Navigation actions out of the unit list, to the main screen or to unit creation; both carry only
 * an action id and no arguments.
 */
package com.jalberix.wiatag.presentation.screens.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class UnitListFragmentDirections {
    private UnitListFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionFragmentUnitListToMainFragment() {
        return new ActionOnlyNavDirections(R.id.action_fragmentUnitList_to_mainFragment);
    }

    @NonNull
    public static NavDirections actionFragmentUnitListToCreateFragment() {
        // Has no arguments, so the creation screen receives nothing from the list.
        return new ActionOnlyNavDirections(R.id.action_fragmentUnitList_to_createFragment);
    }
}
