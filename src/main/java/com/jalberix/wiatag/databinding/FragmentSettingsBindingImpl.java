/*
 * Builds the settings screen binding from an inflated view tree. The public constructor has
 * mapBindings fill a 17-slot array, placing each view whose ID appears in sViewsWithIds into its
 * slot, and the private constructor casts those slots into the superclass fields. The layout
 * declares no variables or observables, so the only state is the mDirtyFlags bitmask, read and
 * written under this object's lock. It starts as all ones, invalidateAll sets it to 1 and requests
 * a rebind, and executeBindings resets it to 0. hasPendingBindings is true only between those two
 * calls.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

/**
 * Binding for the settings layout. It has no variables, so rebinding only clears the dirty flag.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    /**
     * There are no included layouts, so mapBindings gets null and has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The map is keyed by view ID and its values are array slots. They start at 1 because the
        // root FrameLayout takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.userName, 2);
        sViewsWithIds.put(R.id.uid, 3);
        sViewsWithIds.put(R.id.checkBoxPush, 4);
        sViewsWithIds.put(R.id.checkBoxTcp, 5);
        sViewsWithIds.put(R.id.modesButton, 6);
        sViewsWithIds.put(R.id.scheduleButton, 7);
        sViewsWithIds.put(R.id.widgetsButton, 8);
        sViewsWithIds.put(R.id.nfcButton, 9);
        sViewsWithIds.put(R.id.nfcAutoSendButton, 10);
        sViewsWithIds.put(R.id.sendLogsButton, 11);
        sViewsWithIds.put(R.id.troubleshootingButton, 12);
        sViewsWithIds.put(R.id.documentationButton, 13);
        sViewsWithIds.put(R.id.logoutButton, 14);
        sViewsWithIds.put(R.id.versionText, 15);
        sViewsWithIds.put(R.id.progressLayout, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length: the root in slot 0 plus the 16 slots numbered 1 to 16 in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are read in the superclass parameter order, not slot order. For example,
     * documentationButton is the third argument but comes from slot 13, and logoutButton is the
     * fourth but comes from slot 14.
     */
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[13]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[14]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[6]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[10]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[9]
            , (android.widget.FrameLayout) bindings[16]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[7]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[11]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[8]
            );
        // The root from slot 0 has its tag cleared, and then setRootTag records this binding on
        // the root view so it can be found from the view later.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Constructing the binding leaves a rebind pending, and here that pass only clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mark the whole layout dirty, since there are no variables
                // to track separately.
                mDirtyFlags = 0x1L;
        }
        // The flag is set before the rebind is requested, so the scheduled pass always finds it
        // dirty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock the writers use, so a value set on another
            // thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every variable ID is reported as handled and its value is dropped, so a caller gets
            // no sign that an ID is unknown.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no view values to write, so clearing the flag is the whole binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
