/*
 * Holds the map screen's views as final public fields, which the protected constructor sets once
 * from views a subclass found. sosWidget is the binding of a nested item layout, so its views are
 * reached through that object.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout;

/**
 * Views of fragment_map, found by FragmentMapBindingImpl.
 */
public abstract class FragmentMapBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton compassImageView;

  @NonNull
  public final CatchTouchFrameLayout frameLayout;

  @NonNull
  public final FloatingActionButton layersImageView;

  @NonNull
  public final MapView mapView;

  /**
   * A binding rather than a view, so the widget's child views come from its own fields.
   */
  @NonNull
  public final ItemWidgetOnListBinding sosWidget;

  @NonNull
  public final FloatingActionButton targetImageView;

  @NonNull
  public final RecyclerView widgetsRecyclerView;

  /**
   * The three FloatingActionButton parameters come in the order compass, layers, target; passing
   * them in another order compiles but swaps the buttons' fields.
   */
  protected FragmentMapBinding(@Nullable Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton compassImageView,
      CatchTouchFrameLayout frameLayout, FloatingActionButton layersImageView, MapView mapView,
      ItemWidgetOnListBinding sosWidget, FloatingActionButton targetImageView,
      RecyclerView widgetsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compassImageView = compassImageView;
    this.frameLayout = frameLayout;
    this.layersImageView = layersImageView;
    this.mapView = mapView;
    this.sosWidget = sosWidget;
    this.targetImageView = targetImageView;
    this.widgetsRecyclerView = widgetsRecyclerView;
  }
}
