/*
 * Wraps the create-unit screen's view tree and keeps it in step with a single dirty flag. The
 * public constructor has mapBindings collect the root and seven identified views into an
 * eight-slot array, and the private constructor passes them to FragmentCreateUnitBinding and marks
 * the binding dirty. invalidateAll sets the one dirty bit and asks for a rebind, and
 * executeBindings later clears it. hasPendingBindings reports true between those two calls. No
 * variables or observed fields exist, so a rebind changes nothing on screen.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

/**
 * Binding for the create-unit layout (fragment_create_unit).
 * It holds 7 views and no variables, so rebinding only clears the dirty flag.
 */
public class FragmentCreateUnitBindingImpl extends FragmentCreateUnitBinding {

    /**
     * Null because the layout nests no other bound layouts, so mapBindings has no included
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot, so mapBindings knows where in the array each found view
        // goes.
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array; slot 0 is the root view.
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.unitNameEditText, 2);
        sViewsWithIds.put(R.id.unitIdEditText, 3);
        sViewsWithIds.put(R.id.phoneEditText, 4);
        sViewsWithIds.put(R.id.passwordEditText, 5);
        sViewsWithIds.put(R.id.createUnitButton, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentCreateUnitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 is slot 0 for the root plus slots 1 through 7 from sViewsWithIds, so
        // the size must cover the highest slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and casts each slot to the type the superclass field expects; a
     * view of another class with a matching ID fails here with ClassCastException.
     */
    private FragmentCreateUnitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ProgressBar) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            );
        // Slot 0 always holds the root, and the cast requires the layout's root to be a
        // FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag that mapBindings read to place this view in slot 0; setRootTag then
        // links the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty bit is set before anyone can ask, so the first scheduled pass runs
        // executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is nothing else to track; it also replaces the
                // all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so a
            // flag set on another thread is seen.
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
        // Nothing is observed, since the local field count passed up is 0, so no field change can
        // require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, so hasPendingBindings returns false from here
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
