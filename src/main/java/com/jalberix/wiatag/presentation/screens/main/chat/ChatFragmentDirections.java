/*
 * Holds the chat destination's only exit, to the QR screen. The class cannot be instantiated, and
 * the static factory returns directions that carry no arguments.
 */
package com.jalberix.wiatag.presentation.screens.main.chat;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalberix.wiatag.R;

/**
 * The actions that leave this destination in the nav_main graph, in the form Safe Args gives.
 */
public class ChatFragmentDirections {
    private ChatFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionChatFragmentToQrFragment() {
        return new ActionOnlyNavDirections(R.id.action_chatFragment_to_qrFragment);
    }
}
