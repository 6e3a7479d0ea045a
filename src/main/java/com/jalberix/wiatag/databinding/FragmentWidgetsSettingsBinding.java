/*
 * Gives typed access to the widgets settings screen's toolbar, reorder button and recycler, with a
 * LinearLayout as the root. inflate builds the layout without attaching it, adds it to the parent
 * if asked, and then calls bind. bind looks up each child by ID and either builds the binding or
 * throws, naming the first ID not found. The constructor is private, so the static methods are the
 * only way to get an instance.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of fragment_widgets_settings.
 */
public final class FragmentWidgetsSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton reorderButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final RecyclerView widgetsRecycler;

  private FragmentWidgetsSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton reorderButton, @NonNull MaterialToolbar topAppBar,
      @NonNull RecyclerView widgetsRecycler) {
    this.rootView = rootView;
    this.reorderButton = reorderButton;
    this.topAppBar = topAppBar;
    this.widgetsRecycler = widgetsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so inflate always returns the layout root, which
    // is what bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_widgets_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break leaves id holding the ID that
    // was not found, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.reorderButton;
      MaterialButton reorderButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderButton == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.widgetsRecycler;
      RecyclerView widgetsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (widgetsRecycler == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed. The cast requires the layout root to
      // be a LinearLayout, and any other type throws ClassCastException here.
      return new FragmentWidgetsSettingsBinding((LinearLayout) rootView, reorderButton, topAppBar,
          widgetsRecycler);
    }
    // getResourceName returns the full package:type/entry name, so the message names the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
