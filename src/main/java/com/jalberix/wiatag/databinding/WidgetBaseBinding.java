/*
 * Gives typed access to the views of the widget_base layout: an image and two text views inside a
 * RelativeLayout root. The inflate methods build the tree and pass its root to bind, which casts
 * the root, looks up each child by id and then builds the binding, or throws naming the first
 * missing id. baseLayout and getRoot both return that root.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wiatag.R;

public final class WidgetBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView widgetInfo;

  @NonNull
  public final TextView widgetName;

  private WidgetBaseBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout baseLayout,
      @NonNull ImageView imageView, @NonNull TextView widgetInfo, @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.imageView = imageView;
    this.widgetInfo = widgetInfo;
    this.widgetName = widgetName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; parent only supplies layout params for
    // it.
    View root = inflater.inflate(R.layout.widget_base, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBaseBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any id is checked.
      RelativeLayout baseLayout = (RelativeLayout) rootView;
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.widgetInfo;
      TextView widgetInfo = ViewBindings.findChildViewById(rootView, id);
      if (widgetInfo == null) {
        break missingId;
      }

      id = R.id.widgetName;
      TextView widgetName = ViewBindings.findChildViewById(rootView, id);
      if (widgetName == null) {
        break missingId;
      }

      return new WidgetBaseBinding((RelativeLayout) rootView, baseLayout, imageView, widgetInfo,
          widgetName);
    }
    // id holds whichever lookup failed last; getResourceName turns it into a readable name, or
    // throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
