/*
 * Navigation actions out of the main screen. Most are ActionOnlyNavDirections with just an action
 * id. Only the status dialog action carries an argument, the WidgetModel, which is put in a Bundle
 * when the NavController asks for arguments.
 */
package com.jalberix.wiatag.presentation.screens.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave MainFragment in the nav_main graph, in the form Safe Args gives.
 */
public class MainFragmentDirections {
    private MainFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionMainFragmentToOnboardingFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_onboardingFragment);
    }

    @NonNull
    public static NavDirections actionMainFragmentToSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_settingsFragment);
    }

    @NonNull
    public static ActionMainFragmentToStatusDialogFragment actionMainFragmentToStatusDialogFragment(
            @NonNull WidgetModel widgetModel) {
        return new ActionMainFragmentToStatusDialogFragment(widgetModel);
    }

    @NonNull
    public static NavDirections actionMainFragmentToQrFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_qrFragment);
    }

    @NonNull
    public static NavDirections actionMainFragmentToChatFragment() {
        return new ActionOnlyNavDirections(R.id.action_mainFragment_to_chatFragment);
    }

    /**
     * Opens the status dialog with the widget under "widget_model", the key StatusFragmentDialog
     * reads.
     */
    public static class ActionMainFragmentToStatusDialogFragment implements NavDirections {
        private final WidgetModel widgetModel;

        private ActionMainFragmentToStatusDialogFragment(@NonNull WidgetModel widgetModel) {
            // Kept as a runtime check because @NonNull does not stop a Java caller from passing
            // null.
            if (widgetModel == null) {
                throw new IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value.");
            }
            this.widgetModel = widgetModel;
        }

        @NonNull
        public WidgetModel getWidgetModel() {
            return widgetModel;
        }

        @Override
        public int getActionId() {
            // The action id the navigator follows; the arguments below travel with it.
            return R.id.action_mainFragment_to_statusDialogFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            result.putParcelable("widget_model", widgetModel);
            return result;
        }
    }
}
