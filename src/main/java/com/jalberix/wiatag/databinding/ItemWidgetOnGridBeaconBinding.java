/*
 * Wraps the grid beacon item layout: bind looks up six required child views under a
 * ConstraintLayout root and fails at once if any is absent. Both inflate overloads build the view
 * tree and then pass the root to bind. The resulting object holds final references set once in the
 * private constructor, so callers reach the child views through fields instead of repeated
 * lookups.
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
 * This class is a ViewBinding wrapper of layout R.layout.item_widget_on_grid_beacon
 */
public final class ItemWidgetOnGridBeaconBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns this same instance.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attentionView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView beaconStatusView;

    @NonNull
    public final android.widget.TextView hintView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImageView;

    @NonNull
    public final androidx.cardview.widget.CardView itemCard;

    @NonNull
    public final android.widget.TextView textView;

    private ItemWidgetOnGridBeaconBinding(@NonNull
    androidx.constraintlayout.widget.ConstraintLayout rootView,
    @NonNull androidx.appcompat.widget.AppCompatImageView attentionView,
    @NonNull androidx.appcompat.widget.AppCompatImageView beaconStatusView,
    @NonNull android.widget.TextView hintView,
    @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView,
    @NonNull androidx.cardview.widget.CardView itemCard,
    @NonNull android.widget.TextView textView) {
        this.rootView = rootView;
        this.attentionView = attentionView;
        this.beaconStatusView = beaconStatusView;
        this.hintView = hintView;
        this.iconImageView = iconImageView;
        this.itemCard = itemCard;
        this.textView = textView;
    }

    /**
     * Each id is searched among the view's descendants with ViewBindings.findChildViewById, and
     * the checks run in the order below; the first miss stops the method. For example, if hintView
     * is absent, attentionView and beaconStatusView are found first, then viewId holds
     * R.id.hintView and the exception message names that resource.
     */
    public static ItemWidgetOnGridBeaconBinding bind(@NonNull final View view) {
        int viewId;
        viewId = R.id.attentionView;
        androidx.appcompat.widget.AppCompatImageView attentionView = ViewBindings.findChildViewById(view, viewId);
        if (attentionView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.beaconStatusView;
        androidx.appcompat.widget.AppCompatImageView beaconStatusView = ViewBindings.findChildViewById(view, viewId);
        if (beaconStatusView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.hintView;
        android.widget.TextView hintView = ViewBindings.findChildViewById(view, viewId);
        if (hintView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.iconImageView;
        androidx.appcompat.widget.AppCompatImageView iconImageView = ViewBindings.findChildViewById(view, viewId);
        if (iconImageView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.itemCard;
        androidx.cardview.widget.CardView itemCard = ViewBindings.findChildViewById(view, viewId);
        if (itemCard == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.textView;
        android.widget.TextView textView = ViewBindings.findChildViewById(view, viewId);
        if (textView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // The root is cast only after all six lookups succeed, so a wrong root type shows up as a
        // ClassCastException rather than the missing-view message.
        return new ItemWidgetOnGridBeaconBinding((androidx.constraintlayout.widget.ConstraintLayout)
        view, attentionView, beaconStatusView, hintView, iconImageView, itemCard, textView);
    }

    /**
     * Inflates the <code>R.layout.item_widget_on_grid_beacon</code> layout and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @return The binding for the new view.
     */
    public static ItemWidgetOnGridBeaconBinding inflate(
    @NonNull final LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to resolve the root's layout_ attributes,
    // so the root gets no layout params from the XML.
    return inflate(inflater, null, false);
    }

    /**
     * Inflates the <code>R.layout.item_widget_on_grid_beacon</code> layout, optionally adds it
     * to the given parent, and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @param parent The parent the new view will be added to.
     * @param attachToParent Whether the new view should be added to the parent view.
     * @return The binding for the new view.
     */
    public static ItemWidgetOnGridBeaconBinding inflate(
    @NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent,
    final boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent build the root's layout params
    // while inflate still returns the root itself, which bind needs. Attaching is done separately,
    // so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_widget_on_grid_beacon, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }

    return bind(root);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // Returns the same view that bind received; no lookup is done here.
    return rootView;
    }
}
