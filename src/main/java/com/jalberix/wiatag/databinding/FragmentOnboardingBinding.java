/*
 * Holds the onboarding screen's views as final public fields, which the protected constructor
 * assigns once from views a subclass located. Eight of the eleven fields are
 * PermissionHelperItemView items, alongside a ScrollView, a skip button and a toolbar.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.presentation.views.PermissionHelperItemView;

/**
 * Views of the onboarding layout (fragment_onboarding); FragmentOnboardingBindingImpl finds them.
 */
public abstract class FragmentOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final PermissionHelperItemView activityPermissionItem;

  @NonNull
  public final PermissionHelperItemView alarmsPermissionItem;

  @NonNull
  public final PermissionHelperItemView autostartSettingItem;

  @NonNull
  public final PermissionHelperItemView bluetoothPermissionItem;

  @NonNull
  public final PermissionHelperItemView locationPermissionItem;

  @NonNull
  public final PermissionHelperItemView locationSettingItem;

  @NonNull
  public final PermissionHelperItemView notificationPermissionItem;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final PermissionHelperItemView whiteListSettingItem;

  /**
   * Eight parameters share the PermissionHelperItemView type, so the compiler cannot catch two of
   * them swapped. Positions follow the alphabetical field order, which puts whiteListSettingItem
   * last, after topAppBar.
   */
  protected FragmentOnboardingBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, PermissionHelperItemView activityPermissionItem,
      PermissionHelperItemView alarmsPermissionItem, PermissionHelperItemView autostartSettingItem,
      PermissionHelperItemView bluetoothPermissionItem,
      PermissionHelperItemView locationPermissionItem, PermissionHelperItemView locationSettingItem,
      PermissionHelperItemView notificationPermissionItem, ScrollView scroll,
      MaterialButton skipButton, MaterialToolbar topAppBar,
      PermissionHelperItemView whiteListSettingItem) {
    // The local field count tells ViewDataBinding how many observable fields to track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityPermissionItem = activityPermissionItem;
    this.alarmsPermissionItem = alarmsPermissionItem;
    this.autostartSettingItem = autostartSettingItem;
    this.bluetoothPermissionItem = bluetoothPermissionItem;
    this.locationPermissionItem = locationPermissionItem;
    this.locationSettingItem = locationSettingItem;
    this.notificationPermissionItem = notificationPermissionItem;
    this.scroll = scroll;
    this.skipButton = skipButton;
    this.topAppBar = topAppBar;
    this.whiteListSettingItem = whiteListSettingItem;
  }
}
