/*
 * Gives typed access to the two MaterialButton children of view_segment_control. inflate adds the
 * layout's views straight into the given parent and then binds that parent, so the parent itself
 * becomes the root that getRoot returns. bind looks each button up by ID and builds the binding
 * only when both are present; otherwise it throws.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of view_segment_control.
 */
public final class ViewSegmentControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton hostingBtn;

  @NonNull
  public final MaterialButton localBtn;

  private ViewSegmentControlBinding(@NonNull View rootView, @NonNull MaterialButton hostingBtn,
      @NonNull MaterialButton localBtn) {
    this.rootView = rootView;
    this.hostingBtn = hostingBtn;
    this.localBtn = localBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSegmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with
    // an explicit NullPointerException before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_segment_control, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSegmentControlBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried;
    // for example, when hostingBtn is found but localBtn is not, id is R.id.localBtn and the
    // message ends with its resource name.
    missingId: {
      id = R.id.hostingBtn;
      MaterialButton hostingBtn = ViewBindings.findChildViewById(rootView, id);
      if (hostingBtn == null) {
        break missingId;
      }

      id = R.id.localBtn;
      MaterialButton localBtn = ViewBindings.findChildViewById(rootView, id);
      if (localBtn == null) {
        break missingId;
      }

      return new ViewSegmentControlBinding(rootView, hostingBtn, localBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
