/*
 * Wraps the item_widget_on_map_beacon view: a FrameLayout root holding three typed image views.
 * inflate builds it without attaching it, adds it to a parent on request, and passes the root to
 * bind. bind resolves each child by ID, stops at the first absent one with a NullPointerException,
 * and casts the root only at the end.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.item_widget_on_map_beacon
 */
public final class ItemWidgetOnMapBeaconBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a FrameLayout. bind casts the given view to it.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attentionView;

    /**
     * In this position ItemWidgetOnMapBinding has a plain dotView, so beaconStatusView is the only
     * child that differs between the two bindings.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView beaconStatusView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImageView;

    private ItemWidgetOnMapBeaconBinding(@NonNull android.widget.FrameLayout rootView,
    @NonNull androidx.appcompat.widget.AppCompatImageView attentionView,
    @NonNull androidx.appcompat.widget.AppCompatImageView beaconStatusView,
    @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView) {
        this.rootView = rootView;
        this.attentionView = attentionView;
        this.beaconStatusView = beaconStatusView;
        this.iconImageView = iconImageView;
    }

    /**
     * Children are looked up in order, and the first one not found throws a
     * NullPointerException naming its ID.
     */
    public static ItemWidgetOnMapBeaconBinding bind(@NonNull final View view) {
        // viewId holds the ID of the current lookup. For example, if beaconStatusView is absent,
        // attentionView has already been found and the thrown message names beaconStatusView.
        int viewId;
        viewId = R.id.attentionView;
        // All three fields require AppCompatImageView, so a different view type under one of these
        // IDs fails with ClassCastException instead of the missing-view error.
        androidx.appcompat.widget.AppCompatImageView attentionView = ViewBindings.findChildViewById(view, viewId);
        if (attentionView == null) {
        // The package:id/name string is used only to build the exception message.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.beaconStatusView;
        androidx.appcompat.widget.AppCompatImageView beaconStatusView = ViewBindings.findChildViewById(view, viewId);
        if (beaconStatusView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.iconImageView;
        androidx.appcompat.widget.AppCompatImageView iconImageView = ViewBindings.findChildViewById(view, viewId);
        if (iconImageView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // This is reached only when all three children exist, and a root that is not a FrameLayout
        // throws ClassCastException here.
        return new ItemWidgetOnMapBeaconBinding((android.widget.FrameLayout) view, attentionView, beaconStatusView, iconImageView);
    }

    /**
     * parent may be null only when attachToParent is false, since true calls addView on it.
     */
    public static ItemWidgetOnMapBeaconBinding inflate(@NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps inflate returning the item's own root, which bind requires, while the
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.item_widget_on_map_beacon, parent, false);
    if (attachToParent) {
          // The item is appended as the parent's last child.
          parent.addView(root);
        }

    return bind(root);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
    return rootView;
    }
}
