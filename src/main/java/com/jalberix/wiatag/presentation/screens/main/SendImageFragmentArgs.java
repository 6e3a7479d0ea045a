/*
 * Reads and writes SendImageFragment's one argument, the image Uri, as a Bundle. fromBundle
 * rejects a bundle without the key or with a null value, so a built instance always holds a Uri.
 * toBundle puts the Uri back under the same key.
 */
package com.jalberix.wiatag.presentation.screens.main;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * SendImageFragment's argument, in the form Safe Args gives: the image to send under "imageURI".
 */
public class SendImageFragmentArgs implements NavArgs {
    private final Uri imageURI;

    private SendImageFragmentArgs(@NonNull Uri imageURI) {
        this.imageURI = imageURI;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static SendImageFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Sets the class loader before any Parcelable is read from the bundle.
        bundle.setClassLoader(SendImageFragmentArgs.class.getClassLoader());
        // A missing key and a null value fail separately: a missing key fails here, and a key
        // mapped to null fails below.
        if (!bundle.containsKey("imageURI")) {
            throw new IllegalArgumentException("Required argument \"imageURI\" is missing and does not have an android:defaultValue");
        }
        Uri imageURI = bundle.getParcelable("imageURI");
        if (imageURI == null) {
            throw new IllegalArgumentException("Argument \"imageURI\" is marked as non-null but was passed a null value.");
        }
        return new SendImageFragmentArgs(imageURI);
    }

    @NonNull
    public Uri getImageURI() {
        return imageURI;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putParcelable("imageURI", imageURI);
        return result;
    }
}
