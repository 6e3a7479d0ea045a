package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.item_unit
 */
public final class ItemUnitBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a ConstraintLayout. bind casts the given view to it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrowRight;

    /**
     * The separator is kept as a plain View, so any view type with that ID satisfies the lookup.
     */
    @NonNull
    public final android.view.View separator;

    @NonNull
    public final android.widget.TextView unitIdTextView;

    @NonNull
    public final android.widget.TextView unitNameTextView;

    private ItemUnitBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
    @NonNull androidx.appcompat.widget.AppCompatImageView arrowRight,
    @NonNull android.view.View separator, @NonNull android.widget.TextView unitIdTextView,
    @NonNull android.widget.TextView unitNameTextView) {
        this.rootView = rootView;
        this.arrowRight = arrowRight;
        this.separator = separator;
        this.unitIdTextView = unitIdTextView;
        this.unitNameTextView = unitNameTextView;
    }

    /**
     * The four children are looked up in order, and the first missing one throws a
     * NullPointerException naming its ID. A root that is not a ConstraintLayout fails the final
     * cast with ClassCastException.
     */
    public static ItemUnitBinding bind(@NonNull final View view) {
        int viewId;
        // viewId holds the ID of the current lookup, so each error message names the child that
        // was absent.
        viewId = R.id.arrowRight;
        androidx.appcompat.widget.AppCompatImageView arrowRight = ViewBindings.findChildViewById(view, viewId);
        if (arrowRight == null) {
        // The name is resolved only after a failed lookup, so a successful bind never touches
        // resources.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.separator;
        // Only existence is checked here, with no type beyond View.
        android.view.View separator = ViewBindings.findChildViewById(view, viewId);
        if (separator == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.unitIdTextView;
        android.widget.TextView unitIdTextView = ViewBindings.findChildViewById(view, viewId);
        if (unitIdTextView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        viewId = R.id.unitNameTextView;
        android.widget.TextView unitNameTextView = ViewBindings.findChildViewById(view, viewId);
        if (unitNameTextView == null) {
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Every argument has passed its null check, so the fields match their NonNull marks.
        return new ItemUnitBinding((androidx.constraintlayout.widget.ConstraintLayout) view,
        arrowRight, separator, unitIdTextView, unitNameTextView);
    }

    /**
     * Inflates the <code>R.layout.item_unit</code> layout and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @return The binding for the new view.
     */
    public static ItemUnitBinding inflate(
    @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    /**
     * Inflates the <code>R.layout.item_unit</code> layout, optionally adds it
     * to the given parent, and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @param parent The parent the new view will be added to.
     * @param attachToParent Whether the new view should be added to the parent view.
     * @return The binding for the new view.
     */
    public static ItemUnitBinding inflate(
    @NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent,
    final boolean attachToParent) {
    // Inflating with the parent but without attaching gives the item its layout params. It also
    // makes inflate return the item rather than the parent.
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
          // Throws NullPointerException when attachToParent is true and parent is null.
          parent.addView(root);
        }

    return bind(root);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
    }
}
