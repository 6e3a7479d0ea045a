/*
 * Exposes the create-unit form's views as final fields: four text inputs for unit name, unit id,
 * phone and password, plus the create button, the progress bar and the toolbar. The constructor
 * assigns each field once from the views FragmentCreateUnitBindingImpl found, and they never
 * change afterwards. The four inputs match the fields createUnitAndUpdate sends as name, uid,
 * phone and password.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the create-unit layout (fragment_create_unit);
 * FragmentCreateUnitBindingImpl finds them.
 */
public abstract class FragmentCreateUnitBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton createUnitButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final EditText unitIdEditText;

  @NonNull
  public final EditText unitNameEditText;

  /**
   * The parameters follow the fields' alphabetical order, and callers must keep it. Four of them
   * share the EditText type, so passing them swapped would not fail a cast; it would only fill the
   * wrong fields.
   */
  protected FragmentCreateUnitBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      MaterialButton createUnitButton,
      EditText passwordEditText,
      EditText phoneEditText,
      ProgressBar progressBar,
      MaterialToolbar topAppBar,
      EditText unitIdEditText,
      EditText unitNameEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createUnitButton = createUnitButton;
    this.passwordEditText = passwordEditText;
    this.phoneEditText = phoneEditText;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
    this.unitIdEditText = unitIdEditText;
    this.unitNameEditText = unitNameEditText;
  }
}
