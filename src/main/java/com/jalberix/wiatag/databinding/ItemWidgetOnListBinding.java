/*
 * Wraps an already inflated widget list item, giving typed access to its icon and text over a
 * LinearLayout root. There is no inflate method here, so the view has to come from elsewhere and
 * be passed to bind. bind checks both children before casting the root.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.item_widget_on_list
 */
public final class ItemWidgetOnListBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is the LinearLayout that fragment_map includes as sosWidget.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImageView;

    @NonNull
    public final android.widget.TextView textView;

    private ItemWidgetOnListBinding(@NonNull android.widget.LinearLayout rootView,
    @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView,
    @NonNull android.widget.TextView textView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.textView = textView;
    }

    /**
     * Children are looked up in order, and the first one not found throws a
     * NullPointerException naming its ID.
     */
    public static ItemWidgetOnListBinding bind(@NonNull final View view) {
        // viewId holds the ID last tried, so each failure branch reports the right name.
        int viewId;
        viewId = R.id.iconImageView;
        // An AppCompatImageView is required here. A plain ImageView under this ID fails the
        // assignment with ClassCastException instead of the missing-view error.
        androidx.appcompat.widget.AppCompatImageView iconImageView = ViewBindings.findChildViewById(view, viewId);
        if (iconImageView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.textView;
        android.widget.TextView textView = ViewBindings.findChildViewById(view, viewId);
        if (textView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // The root is cast only after both children are found, and a root that is not a
        // LinearLayout throws ClassCastException.
        return new ItemWidgetOnListBinding((android.widget.LinearLayout) view, iconImageView, textView);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
    return rootView;
    }
}
