/*
 * Keeps the unit list screen's views as public final fields. FragmentUnitListBindingImpl resolves
 * them from the layout and passes them once through the protected constructor, and they are never
 * reassigned. The base ViewDataBinding receives the binding component, root and local field count
 * and handles rebinding from there.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.presentation.views.SearchView;

/**
 * Views of the unit list layout (fragment_unit_list);
 * FragmentUnitListBindingImpl finds them.
 */
public abstract class FragmentUnitListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout alertsWarning;

  @NonNull
  public final MaterialButton createUnitButton;

  @NonNull
  public final TextView nothingFoundGroup;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * searchView is typed as the app's own SearchView class from presentation.views, not the
   * platform widget.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final RecyclerView unitsRecycler;

  /**
   * Parameters are in alphabetical order of field name. Each has a different type here, so a wrong
   * slot chosen by the caller surfaces as a ClassCastException at its cast rather than as a
   * silently misbound field.
   */
  protected FragmentUnitListBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      LinearLayout alertsWarning,
      MaterialButton createUnitButton,
      TextView nothingFoundGroup,
      ProgressBar progressBar,
      SearchView searchView,
      MaterialToolbar topAppBar,
      RecyclerView unitsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsWarning = alertsWarning;
    this.createUnitButton = createUnitButton;
    this.nothingFoundGroup = nothingFoundGroup;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.topAppBar = topAppBar;
    this.unitsRecycler = unitsRecycler;
  }
}
