/*
 * Builds the three navigation actions that leave the settings screen: to sending logs, to the
 * widgets settings and to changing the mode. None of them carries arguments; each wraps only its
 * action id from R. NavController rejects an action id that the current destination in the graph
 * does not define.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class SettingsFragmentDirections {
    private SettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionSettingsFragmentToSendLogsFragment() {
        return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_sendLogsFragment);
    }

    @NonNull
    public static NavDirections actionSettingsFragmentToWidgetsSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_widgetsSettingsFragment);
    }

    @NonNull
    public static NavDirections actionSettingsFragmentToChangeModeFragment() {
        return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_changeModeFragment);
    }
}
