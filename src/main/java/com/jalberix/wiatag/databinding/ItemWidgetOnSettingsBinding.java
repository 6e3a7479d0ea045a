/*
 * Gives typed access to one widget row on the settings screen: a LinearLayout root with two
 * images, a label, a divider, a visibility switch and its text. inflate creates the row without
 * attaching it, adds it to the parent on request, and calls bind. bind looks up the six children
 * by ID and throws, naming the first one absent. The constructor is private, so instances come
 * only from these static methods.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of item_widget_on_settings.
 */
public final class ItemWidgetOnSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * arrowImageView and iconImageView are plain ImageViews, so any ImageView subclass under these
   * IDs is accepted.
   */
  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView textView;

  /**
   * visibilityDivider is a plain View, so a view of any type under that ID fits.
   */
  @NonNull
  public final View visibilityDivider;

  /**
   * visibilitySwitch must be a SwitchCompat, and a platform Switch under this ID fails with
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat visibilitySwitch;

  @NonNull
  public final TextView visibilityTextView;

  private ItemWidgetOnSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull ImageView iconImageView,
      @NonNull TextView textView, @NonNull View visibilityDivider,
      @NonNull SwitchCompat visibilitySwitch, @NonNull TextView visibilityTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.iconImageView = iconImageView;
    this.textView = textView;
    this.visibilityDivider = visibilityDivider;
    this.visibilitySwitch = visibilitySwitch;
    this.visibilityTextView = visibilityTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so the returned view is always the row root that
    // bind needs.
    View root = inflater.inflate(R.layout.item_widget_on_settings, parent, false);
    if (attachToParent) {
      // This needs a non-null parent, and appends the row as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break carries id out holding the
    // absent view's ID, and the code after the block turns it into the message.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.visibilityDivider;
      View visibilityDivider = ViewBindings.findChildViewById(rootView, id);
      if (visibilityDivider == null) {
        break missingId;
      }

      id = R.id.visibilitySwitch;
      SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      id = R.id.visibilityTextView;
      TextView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTextView == null) {
        break missingId;
      }

      // This is reached only when all six children exist, and a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemWidgetOnSettingsBinding((LinearLayout) rootView, arrowImageView,
          iconImageView, textView, visibilityDivider, visibilitySwitch, visibilityTextView);
    }
    // For example, if the row lacks visibilitySwitch, the first four lookups succeed and the
    // message names the switch's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
