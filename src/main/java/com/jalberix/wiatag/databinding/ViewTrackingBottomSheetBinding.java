/*
 * Wraps the tracking section layout so callers get its root LinearLayout and eight typed children
 * without doing their own lookups. Only bind creates instances, since the constructor is private.
 * bind resolves each child by ID in field order, throws at the first that is absent, and casts the
 * root only after all eight were found. Every field is final and set once, so a binding keeps
 * pointing at the views found when it was built.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.view_tracking_bottom_sheet
 */
public final class ViewTrackingBottomSheetBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is the LinearLayout that fragment_main includes as trackingSection.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView accuracyTextView;

    @NonNull
    public final android.widget.TextView altitudeText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attentionView;

    @NonNull
    public final com.google.android.material.button.MaterialButton copyCoordinatesButton;

    @NonNull
    public final android.widget.TextView lastMessageTextView;

    @NonNull
    public final android.widget.TextView locationText;

    @NonNull
    public final android.widget.TextView speedText;

    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial startServiceSwitch;

    /**
     * Called only from bind, which has already checked every child for null, so the constructor
     * itself does no checks.
     */
    private ViewTrackingBottomSheetBinding(@NonNull android.widget.LinearLayout rootView,
    @NonNull android.widget.TextView accuracyTextView,
    @NonNull android.widget.TextView altitudeText,
    @NonNull androidx.appcompat.widget.AppCompatImageView attentionView,
    @NonNull com.google.android.material.button.MaterialButton copyCoordinatesButton,
    @NonNull android.widget.TextView lastMessageTextView,
    @NonNull android.widget.TextView locationText,
    @NonNull android.widget.TextView speedText,
    @NonNull com.google.android.material.switchmaterial.SwitchMaterial startServiceSwitch) {
        this.rootView = rootView;
        this.accuracyTextView = accuracyTextView;
        this.altitudeText = altitudeText;
        this.attentionView = attentionView;
        this.copyCoordinatesButton = copyCoordinatesButton;
        this.lastMessageTextView = lastMessageTextView;
        this.locationText = locationText;
        this.speedText = speedText;
        this.startServiceSwitch = startServiceSwitch;
    }

    /**
     * Children are looked up in order, and the first one not found throws a
     * NullPointerException naming its ID.
     */
    public static ViewTrackingBottomSheetBinding bind(@NonNull final View view) {
        // viewId is reused for every lookup and always holds the ID currently being checked, which
        // is what the failure message reports.
        int viewId;
        viewId = R.id.accuracyTextView;
        android.widget.TextView accuracyTextView = ViewBindings.findChildViewById(view, viewId);
        if (accuracyTextView == null) {
        // The resource name is looked up only on failure, so a complete layout never touches the
        // resources here. The message reads "Missing required view with ID: " followed by a name
        // in package:type/entry form, ending in id/accuracyTextView.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.altitudeText;
        android.widget.TextView altitudeText = ViewBindings.findChildViewById(view, viewId);
        if (altitudeText == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.attentionView;
        // The lookup result takes its type from the variable it is assigned to, so a child with
        // this ID that is not an AppCompatImageView fails with a ClassCastException rather than
        // the missing-view message.
        androidx.appcompat.widget.AppCompatImageView attentionView = ViewBindings.findChildViewById(view, viewId);
        if (attentionView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.copyCoordinatesButton;
        com.google.android.material.button.MaterialButton copyCoordinatesButton = ViewBindings.findChildViewById(view, viewId);
        if (copyCoordinatesButton == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.lastMessageTextView;
        android.widget.TextView lastMessageTextView = ViewBindings.findChildViewById(view, viewId);
        if (lastMessageTextView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.locationText;
        android.widget.TextView locationText = ViewBindings.findChildViewById(view, viewId);
        if (locationText == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.speedText;
        android.widget.TextView speedText = ViewBindings.findChildViewById(view, viewId);
        if (speedText == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.startServiceSwitch;
        com.google.android.material.switchmaterial.SwitchMaterial startServiceSwitch = ViewBindings.findChildViewById(view, viewId);
        // Once this last check passes, all eight children exist; a layout lacking only
        // startServiceSwitch still runs the seven earlier lookups before failing here.
        if (startServiceSwitch == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // The root cast comes after every child lookup, so a layout that is missing a child and
        // also has a non-LinearLayout root reports the missing child first.
        return new ViewTrackingBottomSheetBinding((android.widget.LinearLayout) view, accuracyTextView, altitudeText, attentionView, copyCoordinatesButton, lastMessageTextView, locationText, speedText, startServiceSwitch);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
    // Returns the same LinearLayout object that bind was given.
    return rootView;
    }
}
