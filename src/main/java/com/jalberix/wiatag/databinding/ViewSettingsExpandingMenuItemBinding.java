/*
 * Gives typed access to the EditText, SettingsMenuItem and AppCompatSpinner inside
 * view_settings_expanding_menu_item, whose root must be a LinearLayout. Both inflate overloads
 * inflate the layout without attaching it and then hand the new root to bind. bind finds the three
 * children by ID and either returns the binding or throws a NullPointerException naming the first
 * missing ID.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of view_settings_expanding_menu_item.
 */
public final class ViewSettingsExpandingMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final SettingsMenuItem settingsMenuItem;

  @NonNull
  public final AppCompatSpinner spinner;

  private ViewSettingsExpandingMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editText, @NonNull SettingsMenuItem settingsMenuItem,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.editText = editText;
    this.settingsMenuItem = settingsMenuItem;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the
    // caller must add the returned view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach: inflating with attach set to true would return the
    // parent instead of the new view, and bind would then search and cast the wrong root. Passing
    // the parent still lets the inflater build suitable layout params.
    View root = inflater.inflate(R.layout.view_settings_expanding_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.settingsMenuItem;
      SettingsMenuItem settingsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuItem == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewSettingsExpandingMenuItemBinding((LinearLayout) rootView, editText,
          settingsMenuItem, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
