/*
 * Finds the custom-mode settings screen's views once and keeps them in final fields. inflate
 * builds the view tree from the layout and passes it to bind. bind finds each required child by ID
 * in a fixed order. It either builds the binding from all of them or throws, naming the first ID
 * it could not find. getRoot returns the LinearLayout bind was given, so callers attach that view
 * and reach children through the fields.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of fragment_custom_mode_settings.
 */
public final class FragmentCustomModeSettingsBinding implements ViewBinding {
  /**
   * The same view that bind received, kept as a LinearLayout because bind casts it; getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and non-null, since bind only constructs an instance after every
   * lookup succeeded.
   */
  @NonNull
  public final SettingsExpandingMenuItem changeInCourseItem;

  @NonNull
  public final SettingsExpandingMenuItem changeInSpeedItem;

  @NonNull
  public final LinearLayout customModeGroup;

  @NonNull
  public final EditText dataCollectionTimeoutEditText;

  @NonNull
  public final EditText dataSendingTimeoutEditText;

  @NonNull
  public final SettingsExpandingMenuItem heartbeatItem;

  @NonNull
  public final Spinner locationSourceSpinner;

  @NonNull
  public final SettingsExpandingMenuItem maxAccuracyItem;

  @NonNull
  public final SettingsExpandingMenuItem minDistanceItem;

  @NonNull
  public final SettingsExpandingMenuItem minTimeItem;

  @NonNull
  public final RadioGroup modeRadioGroup;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCustomModeSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsExpandingMenuItem changeInCourseItem,
      @NonNull SettingsExpandingMenuItem changeInSpeedItem, @NonNull LinearLayout customModeGroup,
      @NonNull EditText dataCollectionTimeoutEditText,
      @NonNull EditText dataSendingTimeoutEditText,
      @NonNull SettingsExpandingMenuItem heartbeatItem, @NonNull Spinner locationSourceSpinner,
      @NonNull SettingsExpandingMenuItem maxAccuracyItem,
      @NonNull SettingsExpandingMenuItem minDistanceItem,
      @NonNull SettingsExpandingMenuItem minTimeItem, @NonNull RadioGroup modeRadioGroup,
      @NonNull MaterialButton saveButton, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.changeInCourseItem = changeInCourseItem;
    this.changeInSpeedItem = changeInSpeedItem;
    this.customModeGroup = customModeGroup;
    this.dataCollectionTimeoutEditText = dataCollectionTimeoutEditText;
    this.dataSendingTimeoutEditText = dataSendingTimeoutEditText;
    this.heartbeatItem = heartbeatItem;
    this.locationSourceSpinner = locationSourceSpinner;
    this.maxAccuracyItem = maxAccuracyItem;
    this.minDistanceItem = minDistanceItem;
    this.minTimeItem = minTimeItem;
    this.modeRadioGroup = modeRadioGroup;
    this.saveButton = saveButton;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout parameters and the
    // returned view is the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.fragment_custom_mode_settings, parent, false);
    // The view is attached by hand afterwards, so attachToParent true needs a non-null parent,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root either way and searches the root's descendants, not the root itself.
    return bind(root);
  }

  @NonNull
  public static FragmentCustomModeSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // Leaving this labeled block early is the only way to reach the throw below; when every lookup
    // succeeds, the method returns from inside it.
    missingId: {
      id = R.id.changeInCourseItem;
      // The result is cast to the declared type, so a view with this ID but another class fails
      // with ClassCastException rather than the missing-ID error.
      SettingsExpandingMenuItem changeInCourseItem = ViewBindings.findChildViewById(rootView, id);
      // A null result stops the lookups at the first missing view, and later IDs are never
      // checked. For example, if both minTimeItem and saveButton are absent, id is
      // R.id.minTimeItem when the block exits.
      if (changeInCourseItem == null) {
        break missingId;
      }

      id = R.id.changeInSpeedItem;
      SettingsExpandingMenuItem changeInSpeedItem = ViewBindings.findChildViewById(rootView, id);
      if (changeInSpeedItem == null) {
        break missingId;
      }

      id = R.id.customModeGroup;
      LinearLayout customModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (customModeGroup == null) {
        break missingId;
      }

      id = R.id.dataCollectionTimeoutEditText;
      EditText dataCollectionTimeoutEditText = ViewBindings.findChildViewById(rootView, id);
      if (dataCollectionTimeoutEditText == null) {
        break missingId;
      }

      id = R.id.dataSendingTimeoutEditText;
      EditText dataSendingTimeoutEditText = ViewBindings.findChildViewById(rootView, id);
      if (dataSendingTimeoutEditText == null) {
        break missingId;
      }

      id = R.id.heartbeatItem;
      SettingsExpandingMenuItem heartbeatItem = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatItem == null) {
        break missingId;
      }

      id = R.id.locationSourceSpinner;
      Spinner locationSourceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationSourceSpinner == null) {
        break missingId;
      }

      id = R.id.maxAccuracyItem;
      SettingsExpandingMenuItem maxAccuracyItem = ViewBindings.findChildViewById(rootView, id);
      if (maxAccuracyItem == null) {
        break missingId;
      }

      id = R.id.minDistanceItem;
      SettingsExpandingMenuItem minDistanceItem = ViewBindings.findChildViewById(rootView, id);
      if (minDistanceItem == null) {
        break missingId;
      }

      id = R.id.minTimeItem;
      SettingsExpandingMenuItem minTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (minTimeItem == null) {
        break missingId;
      }

      id = R.id.modeRadioGroup;
      RadioGroup modeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeRadioGroup == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout; otherwise this throws
      // ClassCastException after all lookups succeeded.
      return new FragmentCustomModeSettingsBinding((LinearLayout) rootView, changeInCourseItem,
          changeInSpeedItem, customModeGroup, dataCollectionTimeoutEditText,
          dataSendingTimeoutEditText, heartbeatItem, locationSourceSpinner, maxAccuracyItem,
          minDistanceItem, minTimeItem, modeRadioGroup, saveButton, topAppBar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that
    // handle a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
