/*
 * Each factory method returns the NavDirections that NavController.navigate takes for one global
 * action: login needs only its action id, while the send-image action has its own class that
 * carries the image Uri into the arguments Bundle.
 */
package com.jalberix.wiatag;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * The global actions of the nav_main graph, in the form Safe Args gives.
 */
public class NavMainDirections {
    private NavMainDirections() {
    }

    @NonNull
    public static ActionGlobalSendImageFragment actionGlobalSendImageFragment(@NonNull Uri imageURI) {
        return new ActionGlobalSendImageFragment(imageURI);
    }

    @NonNull
    public static NavDirections actionGlobalLoginFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_loginFragment);
    }

    /**
     * Opens SendImageFragment with the picked image under "imageURI".
     */
    public static class ActionGlobalSendImageFragment implements NavDirections {
        private final Uri imageURI;

        private ActionGlobalSendImageFragment(@NonNull Uri imageURI) {
            if (imageURI == null) {
                throw new IllegalArgumentException("Argument \"imageURI\" is marked as non-null but was passed a null value.");
            }
            this.imageURI = imageURI;
        }

        @NonNull
        public Uri getImageURI() {
            return imageURI;
        }

        @Override
        public int getActionId() {
            return R.id.action_global_sendImageFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // A new Bundle is made on each call, so a caller that changes it does not change this
            // object.
            Bundle result = new Bundle();
            result.putParcelable("imageURI", imageURI);
            return result;
        }
    }
}
