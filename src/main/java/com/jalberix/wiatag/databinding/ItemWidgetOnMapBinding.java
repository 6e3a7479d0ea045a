/*
 * Wraps the item_widget_on_map view: a FrameLayout root with an attention icon, a dot and a main
 * icon as typed fields. inflate creates the view without attaching it, adds it to the parent when
 * asked, and delegates to bind. bind finds the three children by ID in a fixed order and throws a
 * NullPointerException naming the first that is absent. Only after that does it cast the root and
 * build the binding.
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
 * This class is a ViewBinding wrapper of layout R.layout.item_widget_on_map
 */
public final class ItemWidgetOnMapBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a FrameLayout. bind casts the given view to it.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attentionView;

    /**
     * dotView is a plain View, so any view type under that ID passes the lookup.
     */
    @NonNull
    public final android.view.View dotView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImageView;

    private ItemWidgetOnMapBinding(@NonNull android.widget.FrameLayout rootView,
    @NonNull androidx.appcompat.widget.AppCompatImageView attentionView,
    @NonNull android.view.View dotView,
    @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView) {
        this.rootView = rootView;
        this.attentionView = attentionView;
        this.dotView = dotView;
        this.iconImageView = iconImageView;
    }

    /**
     * Children are looked up in order, and the first one not found throws a
     * NullPointerException naming its ID.
     */
    public static ItemWidgetOnMapBinding bind(@NonNull final View view) {
        // viewId is overwritten before each lookup, so the throw always reports the ID that
        // failed.
        int viewId;
        viewId = R.id.attentionView;
        // The found view is cast to AppCompatImageView on assignment, so a wrong type under this
        // ID throws ClassCastException.
        androidx.appcompat.widget.AppCompatImageView attentionView = ViewBindings.findChildViewById(view, viewId);
        if (attentionView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // For example, a layout that has attentionView but no dotView fails here, and
        // iconImageView is never looked up.
        viewId = R.id.dotView;
        android.view.View dotView = ViewBindings.findChildViewById(view, viewId);
        if (dotView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.iconImageView;
        androidx.appcompat.widget.AppCompatImageView iconImageView = ViewBindings.findChildViewById(view, viewId);
        if (iconImageView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // The root cast runs last, so a non-FrameLayout root is reported only after all three
        // children are found.
        return new ItemWidgetOnMapBinding((android.widget.FrameLayout) view, attentionView, dotView, iconImageView);
    }

    /**
     * attachToParent true needs a non-null parent, because the parent's addView is called.
     */
    public static ItemWidgetOnMapBinding inflate(@NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.item_widget_on_map, parent, false);
    if (attachToParent) {
          // addView puts the item at the end of the parent's children.
          parent.addView(root);
        }

    // The attached item is bound only after it has been added, so a bind failure leaves it in the
    // parent.
    return bind(root);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
    return rootView;
    }
}
