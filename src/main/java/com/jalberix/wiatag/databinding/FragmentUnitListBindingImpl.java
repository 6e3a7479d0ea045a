/*
 * Builds the unit list screen binding. mapBindings fills an 8-slot array from the inflated tree
 * using sViewsWithIds, the private constructor casts the slots into the superclass fields, and
 * then the root is tagged and the binding is marked dirty. With no variables or observables,
 * mDirtyFlags is the only state. It starts as all ones, invalidateAll sets it to 1 and requests a
 * rebind, and executeBindings resets it to 0, each under the object's lock.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

/**
 * Binding for the unit list layout (fragment_unit_list).
 * It holds 7 views and no variables, so rebinding only clears the dirty flag.
 */
public class FragmentUnitListBindingImpl extends FragmentUnitListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array; slot 0 is the root view.
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.searchView, 2);
        sViewsWithIds.put(R.id.nothingFoundGroup, 3);
        sViewsWithIds.put(R.id.unitsRecycler, 4);
        sViewsWithIds.put(R.id.createUnitButton, 5);
        sViewsWithIds.put(R.id.alertsWarning, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentUnitListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot 0 plus the seven ID slots, 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * For example, alertsWarning is the first superclass argument but sits in slot 6, because that
     * is the value sViewsWithIds maps its ID to.
     */
    private FragmentUnitListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[7]
            , (com.jalberix.wiatag.presentation.views.SearchView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // The root FrameLayout from slot 0 has its tag cleared before setRootTag attaches this
        // binding to it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding starts with a rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole layout because there are no variables to flag
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // There are no variables, so every ID is claimed as handled and the value is ignored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no view values to set, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
