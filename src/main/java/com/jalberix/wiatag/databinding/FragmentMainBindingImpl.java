/*
 * Binds the main fragment's layout: the constructor has mapBindings collect the root and twelve
 * views with ids into a 13-slot array, passes them to the superclass, and starts a rebind. The
 * layout declares no variables, so the dirty flag only records whether a rebind is pending.
 * invalidateAll sets a bit and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, all under the binding's own lock.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so ids start
        // at 1, and the highest slot, 12, is why mapBindings is asked for 13 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.trackingSection, 1);
        sViewsWithIds.put(R.id.topAppBar, 2);
        sViewsWithIds.put(R.id.fragmentFrame, 3);
        sViewsWithIds.put(R.id.alertsLinearLayout, 4);
        sViewsWithIds.put(R.id.alertsInfo, 5);
        sViewsWithIds.put(R.id.alertsWarning, 6);
        sViewsWithIds.put(R.id.blackBox, 7);
        sViewsWithIds.put(R.id.errorCard, 8);
        sViewsWithIds.put(R.id.blackBoxLayout, 9);
        sViewsWithIds.put(R.id.enveloperIcon, 10);
        sViewsWithIds.put(R.id.unsentMessagesTextView, 11);
        sViewsWithIds.put(R.id.errorTextView, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so
        // alertsInfo in slot 5 comes first. The tracking section in slot 1 is wrapped in its own
        // binding, or passed as null if mapBindings put no view there.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , bindings[1] != null ? ViewTrackingBottomSheetBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll then marks it dirty
        // so that a first executeBindings pass is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expressions are bound;
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
