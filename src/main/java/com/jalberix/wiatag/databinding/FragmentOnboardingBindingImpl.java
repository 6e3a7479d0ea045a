/*
 * Binds the onboarding fragment's layout: the constructor has mapBindings gather the root plus
 * eleven views with ids (a toolbar, a scroll view, a skip button and eight
 * PermissionHelperItemView rows) into a 12-slot array. It hands them to the superclass and
 * schedules a rebind. Because no variables or observable fields exist, the dirty-flag cycle is the
 * only state. invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids occupy slots 1 to 11, leaving slot 0 for the root, and slot 11 is why the array size
        // below is 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.scroll, 2);
        sViewsWithIds.put(R.id.locationSettingItem, 3);
        sViewsWithIds.put(R.id.locationPermissionItem, 4);
        sViewsWithIds.put(R.id.activityPermissionItem, 5);
        sViewsWithIds.put(R.id.alarmsPermissionItem, 6);
        sViewsWithIds.put(R.id.notificationPermissionItem, 7);
        sViewsWithIds.put(R.id.bluetoothPermissionItem, 8);
        sViewsWithIds.put(R.id.whiteListSettingItem, 9);
        sViewsWithIds.put(R.id.autostartSettingItem, 10);
        sViewsWithIds.put(R.id.skipButton, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameters rather than slot order, so
        // activityPermissionItem in slot 5 comes first and the toolbar in slot 1 comes near the
        // end. Each cast must match the view type in the layout, or a ClassCastException is thrown
        // here.
        super(bindingComponent, root, 0
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[5]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[6]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[10]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[8]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[4]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[3]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[7]
            , (android.widget.ScrollView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.jalberix.wiatag.presentation.views.PermissionHelperItemView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // The layout has no variables, so any id returns true, the value is dropped, and
            // nothing is marked dirty.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
