/*
 * Holds references to the settings screen's views as public final fields, so callers reach them
 * without looking each one up. The abstract class only stores what it is given:
 * FragmentSettingsBindingImpl resolves every view and calls the protected constructor once. After
 * that call the fields are never reassigned. The binding component, root and local field count are
 * handed straight to ViewDataBinding, which handles rebinding.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

/**
 * Views of the settings layout (fragment_settings); FragmentSettingsBindingImpl finds them.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBoxPush;

  @NonNull
  public final CheckBox checkBoxTcp;

  @NonNull
  public final SettingsMenuItem documentationButton;

  @NonNull
  public final SettingsMenuItem logoutButton;

  @NonNull
  public final SettingsMenuItem modesButton;

  @NonNull
  public final SettingsMenuItem nfcAutoSendButton;

  @NonNull
  public final SettingsMenuItem nfcButton;

  /**
   * progressLayout is the only FrameLayout field, and the subclass fills it by casting slot 16 of
   * its bindings array.
   */
  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final SettingsMenuItem scheduleButton;

  @NonNull
  public final SettingsMenuItem sendLogsButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final SettingsMenuItem troubleshootingButton;

  /**
   * uid and userName are plain TextViews, and the subclass fills them from slots 3 and 2.
   */
  @NonNull
  public final TextView uid;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final SettingsMenuItem widgetsButton;

  /**
   * Parameters are in alphabetical order of field name, not layout order. The eleven
   * SettingsMenuItem parameters share one type, so the compiler can't catch two of them being
   * swapped: the wrong view would simply be bound to each field.
   */
  protected FragmentSettingsBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBoxPush, CheckBox checkBoxTcp,
      SettingsMenuItem documentationButton, SettingsMenuItem logoutButton,
      SettingsMenuItem modesButton, SettingsMenuItem nfcAutoSendButton, SettingsMenuItem nfcButton,
      FrameLayout progressLayout, SettingsMenuItem scheduleButton, SettingsMenuItem sendLogsButton,
      MaterialToolbar topAppBar, SettingsMenuItem troubleshootingButton, TextView uid,
      TextView userName, TextView versionText, SettingsMenuItem widgetsButton) {
    // The subclass passes 0 as the local field count, so ViewDataBinding tracks no observable
    // fields for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxPush = checkBoxPush;
    this.checkBoxTcp = checkBoxTcp;
    this.documentationButton = documentationButton;
    this.logoutButton = logoutButton;
    this.modesButton = modesButton;
    this.nfcAutoSendButton = nfcAutoSendButton;
    this.nfcButton = nfcButton;
    this.progressLayout = progressLayout;
    this.scheduleButton = scheduleButton;
    this.sendLogsButton = sendLogsButton;
    this.topAppBar = topAppBar;
    this.troubleshootingButton = troubleshootingButton;
    this.uid = uid;
    this.userName = userName;
    this.versionText = versionText;
    this.widgetsButton = widgetsButton;
  }
}
