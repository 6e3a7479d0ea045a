/*
 * Ties the hosting web login layout to a binding with one dirty flag. The public constructor has
 * mapBindings gather the root and three identified views into a four-slot array. The private
 * constructor passes them, reordered, to FragmentOauthBinding and marks the binding dirty.
 * invalidateAll sets the bit and requests a rebind, and executeBindings clears it without touching
 * any view.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

/**
 * Binding for the hosting web login layout (fragment_oauth).
 * It holds 3 views and no variables, so rebinding only clears the dirty flag.
 */
public class FragmentOauthBindingImpl extends FragmentOauthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the indexes the private constructor reads: topAppBar 1,
        // loginWebView 2, progressBar 3.
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array; slot 0 is the root view.
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.loginWebView, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentOauthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 is the root slot plus slots 1 through 3; a new view ID would need both a new
        // slot and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOauthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        // The cast requires the layout's root to be a FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the plain tag mapBindings used to recognize the root, before setRootTag ties the
        // root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty bit is set at construction, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit overwrites the all-ones initial value, since there is nothing
                // else to mark dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that guards every write of mDirtyFlags.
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
        // Returns false because the local field count is 0, so no observed field exists to report
        // a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, because there are no variables whose values would need
            // pushing into views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
