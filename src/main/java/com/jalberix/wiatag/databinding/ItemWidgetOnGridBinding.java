/*
 * Wraps one grid cell of item_widget_on_grid, holding its six child views as typed public fields
 * over a ConstraintLayout root. inflate builds the cell without attaching it, optionally adds it
 * to a parent, and hands the root to bind. bind can also take a view inflated elsewhere. Each bind
 * call does six ID lookups, so keeping the returned binding avoids repeating them.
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
 * This class is a ViewBinding wrapper of layout R.layout.item_widget_on_grid
 */
public final class ItemWidgetOnGridBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root is a ConstraintLayout. bind casts the given view to it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attentionView;

    /**
     * dotView is typed as a plain View, so a view of any type under that ID is accepted.
     */
    @NonNull
    public final android.view.View dotView;

    @NonNull
    public final android.widget.TextView hintView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImageView;

    @NonNull
    public final androidx.cardview.widget.CardView itemCard;

    @NonNull
    public final android.widget.TextView textView;

    private ItemWidgetOnGridBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
    @NonNull androidx.appcompat.widget.AppCompatImageView attentionView,
    @NonNull android.view.View dotView,
    @NonNull android.widget.TextView hintView,
    @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView,
    @NonNull androidx.cardview.widget.CardView itemCard,
    @NonNull android.widget.TextView textView) {
        this.rootView = rootView;
        this.attentionView = attentionView;
        this.dotView = dotView;
        this.hintView = hintView;
        this.iconImageView = iconImageView;
        this.itemCard = itemCard;
        this.textView = textView;
    }

    /**
     * Children are looked up in order, and the first one not found throws a
     * NullPointerException naming its ID.
     */
    public static ItemWidgetOnGridBinding bind(@NonNull final View view) {
        // The same variable is reused for every lookup, so each failure branch reports the ID it
        // has just tried.
        int viewId;
        viewId = R.id.attentionView;
        // The result is cast to the declared type on assignment. A view of another type under this
        // ID therefore fails with ClassCastException rather than returning null.
        androidx.appcompat.widget.AppCompatImageView attentionView = ViewBindings.findChildViewById(view, viewId);
        if (attentionView == null) {
        // getResourceName throws Resources.NotFoundException for an ID that is not a known
        // resource, which would replace this message.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // For example, if the layout lacks dotView, the attentionView lookup has already succeeded
        // and the message ends with id/dotView.
        viewId = R.id.dotView;
        android.view.View dotView = ViewBindings.findChildViewById(view, viewId);
        if (dotView == null) {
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

        // The root is cast last, after all six lookups, so a root of the wrong type shows up as a
        // ClassCastException only when every child exists.
        return new ItemWidgetOnGridBinding((androidx.constraintlayout.widget.ConstraintLayout) view, attentionView, dotView, hintView, iconImageView, itemCard, textView);
    }

    /**
     * Pass a null parent only with attachToParent false, because true calls addView on the parent.
     */
    public static ItemWidgetOnGridBinding inflate(@NonNull final LayoutInflater inflater,
    @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps inflate returning the item root, which bind needs, while parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.item_widget_on_grid, parent, false);
    if (attachToParent) {
          // addView appends the item as the parent's last child.
          parent.addView(root);
        }

    // bind runs after the item is attached, so a failed lookup throws when the view is already in
    // the parent.
    return bind(root);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
    }
}
