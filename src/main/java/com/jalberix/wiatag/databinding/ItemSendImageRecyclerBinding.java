package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

/**
 * This class is a ViewBinding wrapper of layout R.layout.item_send_image_recycler
 */
public final class ItemSendImageRecyclerBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is the CardView itself. bind casts the given view to it.
     */
    @NonNull
    private final androidx.cardview.widget.CardView rootView;

    @NonNull
    public final android.widget.ImageView image;

    private ItemSendImageRecyclerBinding(@NonNull androidx.cardview.widget.CardView rootView, @NonNull  android.widget.ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    /**
     * Throws NullPointerException naming the missing ID when the image child is absent. Throws
     * ClassCastException when the view passed in is not a CardView.
     */
    public static ItemSendImageRecyclerBinding bind(@NonNull final View view) {
        int viewId;
        viewId = R.id.image;
        android.widget.ImageView image = ViewBindings.findChildViewById(view, viewId);
        if (image == null) {
        // The resource name is looked up only on failure, so the message shows the ID name rather
        // than its number.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        return new ItemSendImageRecyclerBinding((androidx.cardview.widget.CardView) view, image);
    }

    /**
     * Inflates the <code>R.layout.item_send_image_recycler</code> layout and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @return The binding for the new view.
     */
    public static ItemSendImageRecyclerBinding inflate(
    @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    /**
     * Inflates the <code>R.layout.item_send_image_recycler</code> layout, optionally adds it
     * to the given parent, and binds the new view.
     *
     * @param inflater The LayoutInflater used to inflate the view of this layout.
     * @param parent The parent the new view will be added to.
     * @param attachToParent Whether the new view should be added to the parent view.
     * @return The binding for the new view.
     */
    public static ItemSendImageRecyclerBinding inflate(
    @NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent,
    final boolean attachToParent) {
    // The view is inflated against the parent for its layout params but not attached. It is added
    // by hand below, so the inflated item is what gets bound.
    View root = inflater.inflate(R.layout.item_send_image_recycler, parent, false);
    if (attachToParent) {
          // A null parent with attachToParent set to true fails here with a NullPointerException.
          parent.addView(root);
        }

    return bind(root);
    }

    @Override
    @NonNull
    public androidx.cardview.widget.CardView getRoot() {
    return rootView;
    }
}
