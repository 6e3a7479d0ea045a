/*
 * Gives typed access to the views of the SOS toast layout so callers do not search the tree
 * themselves. Both inflate methods build the tree from the view_toast_sos resource and pass its
 * root to bind. bind looks up each required child by id and then calls the private constructor, or
 * throws, naming the first id it could not find. The root ConstraintLayout is stored twice, as
 * rootView for getRoot and as the public layout field, so both refer to the same view.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jalberix.wiatag.R;

public final class ViewToastSosBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores the same object in layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final TextView label;

  /**
   * No child lookup fills this field: bind casts the root view and assigns it here.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final AppCompatImageView successImage;

  @NonNull
  public final TextView timerTv;

  /**
   * Only bind calls this, after each lookup has returned a non-null view, so every field is set.
   */
  private ViewToastSosBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
      @NonNull CircularProgressIndicator circularProgress, @NonNull TextView label,
      @NonNull ConstraintLayout layout, @NonNull ProgressBar progressBarCircle,
      @NonNull AppCompatImageView successImage, @NonNull TextView timerTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.circularProgress = circularProgress;
    this.label = label;
    this.layout = layout;
    this.progressBarCircle = progressBarCircle;
    this.successImage = successImage;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastSosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which bind
    // needs; parent is still used to build layout params for the root.
    View root = inflater.inflate(R.layout.view_toast_sos, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastSosBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried; a complete
    // lookup returns inside the block and never reaches the throw below.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root itself backs layout, so rootView and layout are the same object. A root that
      // is not a ConstraintLayout throws ClassCastException here, before the later lookups run.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.progressBarCircle;
      ProgressBar progressBarCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCircle == null) {
        break missingId;
      }

      id = R.id.successImage;
      AppCompatImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.timerTv;
      TextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      return new ViewToastSosBinding((ConstraintLayout) rootView, cancelTv, circularProgress, label,
          layout, progressBarCircle, successImage, timerTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
