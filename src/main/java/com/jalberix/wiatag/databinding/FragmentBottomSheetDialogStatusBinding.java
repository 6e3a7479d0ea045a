/*
 * Holds the status sheet's RecyclerView as a final field, set once by the protected constructor,
 * which FragmentBottomSheetDialogStatusBindingImpl calls with the view it found in the layout.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the status bottom sheet layout (fragment_bottom_sheet_dialog_status);
 * FragmentBottomSheetDialogStatusBindingImpl finds them.
 */
public abstract class FragmentBottomSheetDialogStatusBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView statusRecycler;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the Impl passes 0
   * because the layout binds no data.
   */
  protected FragmentBottomSheetDialogStatusBinding(@Nullable DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, RecyclerView statusRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusRecycler = statusRecycler;
  }
}
