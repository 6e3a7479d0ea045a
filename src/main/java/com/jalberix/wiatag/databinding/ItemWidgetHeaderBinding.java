package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.item_widget_header
 */
public final class ItemWidgetHeaderBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a FrameLayout. bind casts the given view to it.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.TextView widgetName;

    private ItemWidgetHeaderBinding(@NonNull android.widget.FrameLayout rootView,
    @NonNull android.widget.TextView widgetName) {
        this.rootView = rootView;
        this.widgetName = widgetName;
    }

    /**
     * Needs a widgetName child, or it throws a NullPointerException naming that ID. The view
     * itself must be a FrameLayout, or the cast at the end throws.
     */
    public static ItemWidgetHeaderBinding bind(@NonNull final View view) {
        int viewId;
        viewId = R.id.widgetName;
        android.widget.TextView widgetName = ViewBindings.findChildViewById(view, viewId);
        if (widgetName == null) {
        // The resource name is fetched only on failure, so the message shows the readable ID.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        return new ItemWidgetHeaderBinding((android.widget.FrameLayout) view, widgetName);
    }

    /**
     * Inflates the <code>R.layout.item_widget_header</code> layout and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @return The binding for the new view.
     */
    public static ItemWidgetHeaderBinding inflate(
    @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    /**
     * Inflates the <code>R.layout.item_widget_header</code> layout, optionally adds it
     * to the given parent, and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @param parent The parent the new view will be added to.
     * @param attachToParent Whether the new view should be added to the parent view.
     * @return The binding for the new view.
     */
    public static ItemWidgetHeaderBinding inflate(
    @NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent,
    final boolean attachToParent) {
    // Inflated with the parent for layout params but left detached. It is added below, so the
    // returned root is always the header item.
    View root = inflater.inflate(R.layout.item_widget_header, parent, false);
    if (attachToParent) {
          // A null parent with attachToParent set to true throws NullPointerException here.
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
