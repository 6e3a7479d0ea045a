/*
 * Declares the main screen's view references as final public fields, which the protected
 * constructor assigns once. A subclass finds the views and passes them in parameter order. Besides
 * plain views, the class holds trackingSection, the binding of a nested layout, so the bottom
 * sheet's views are reached through that object rather than directly.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of fragment_main, found by FragmentMainBindingImpl.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alertsInfo;

  @NonNull
  public final LinearLayout alertsLinearLayout;

  @NonNull
  public final FrameLayout alertsWarning;

  @NonNull
  public final FrameLayout blackBox;

  @NonNull
  public final ConstraintLayout blackBoxLayout;

  @NonNull
  public final AppCompatImageView enveloperIcon;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FrameLayout fragmentFrame;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * A binding object, not a view: the nested layout's views are read from its own fields.
   */
  @NonNull
  public final ViewTrackingBottomSheetBinding trackingSection;

  @NonNull
  public final TextView unsentMessagesTextView;

  /**
   * Arguments are assigned by position. alertsWarning and blackBox are adjacent FrameLayout
   * parameters, so swapping them at the call still compiles but binds each field to the other
   * view.
   */
  protected FragmentMainBinding(@Nullable Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout alertsInfo, LinearLayout alertsLinearLayout,
      FrameLayout alertsWarning, FrameLayout blackBox, ConstraintLayout blackBoxLayout,
      AppCompatImageView enveloperIcon, CardView errorCard, TextView errorTextView,
      FrameLayout fragmentFrame, MaterialToolbar topAppBar,
      ViewTrackingBottomSheetBinding trackingSection, TextView unsentMessagesTextView) {
    // The local field count tells ViewDataBinding how many observable fields to track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsInfo = alertsInfo;
    this.alertsLinearLayout = alertsLinearLayout;
    this.alertsWarning = alertsWarning;
    this.blackBox = blackBox;
    this.blackBoxLayout = blackBoxLayout;
    this.enveloperIcon = enveloperIcon;
    this.errorCard = errorCard;
    this.errorTextView = errorTextView;
    this.fragmentFrame = fragmentFrame;
    this.topAppBar = topAppBar;
    this.trackingSection = trackingSection;
    this.unsentMessagesTextView = unsentMessagesTextView;
  }
}
