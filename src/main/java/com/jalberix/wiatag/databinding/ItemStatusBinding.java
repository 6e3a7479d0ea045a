package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.item_status
 */
public final class ItemStatusBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a FrameLayout. bind casts the given view to it.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox checkBox;

    @NonNull
    public final androidx.cardview.widget.CardView itemCard;

    @NonNull
    public final android.widget.TextView textView;

    private ItemStatusBinding(@NonNull android.widget.FrameLayout rootView,
    @NonNull com.google.android.material.checkbox.MaterialCheckBox checkBox,
    @NonNull androidx.cardview.widget.CardView itemCard,
    @NonNull android.widget.TextView textView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.itemCard = itemCard;
        this.textView = textView;
    }

    /**
     * The three lookups run in a fixed order, and the first missing view stops the bind. A passed
     * view that is not a FrameLayout fails the cast at the end.
     */
    public static ItemStatusBinding bind(@NonNull final View view) {
        int viewId;
        // viewId is reused by each lookup, so the failure message names the child that was
        // missing.
        viewId = R.id.checkBox;
        com.google.android.material.checkbox.MaterialCheckBox checkBox = ViewBindings.findChildViewById(view, viewId);
        if (checkBox == null) {
        // The resource name is fetched only when a lookup fails. This keeps the success path free
        // of resource lookups.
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

        // All three children were found non-null above, so the binding never holds a null view.
        return new ItemStatusBinding((android.widget.FrameLayout) view, checkBox, itemCard, textView);
    }

    /**
     * Inflates the <code>R.layout.item_status</code> layout and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @return The binding for the new view.
     */
    public static ItemStatusBinding inflate(
    @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    /**
     * Inflates the <code>R.layout.item_status</code> layout, optionally adds it
     * to the given parent, and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @param parent The parent the new view will be added to.
     * @param attachToParent Whether the new view should be added to the parent view.
     * @return The binding for the new view.
     */
    public static ItemStatusBinding inflate(
    @NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent,
    final boolean attachToParent) {
    // The item takes layout params from the parent without being attached. attachToParent then
    // adds it explicitly, and bind always gets the item root.
    View root = inflater.inflate(R.layout.item_status, parent, false);
    if (attachToParent) {
          // Needs a non-null parent. Passing null with true throws NullPointerException.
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
