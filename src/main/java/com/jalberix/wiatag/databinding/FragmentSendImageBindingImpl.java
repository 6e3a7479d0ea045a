/*
 * Wires the send-image layout to a binding that tracks a single dirty bit. The public constructor
 * has mapBindings gather the root and six identified views into a seven-slot array. The private
 * constructor casts the slots and passes them in FragmentSendImageBinding's parameter order.
 * invalidateAll and executeBindings set and clear the bit under the object's lock, and
 * hasPendingBindings reads it.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

/**
 * Binding for the send-image layout. It has no variables, so rebinding only clears the dirty flag.
 */
public class FragmentSendImageBindingImpl extends FragmentSendImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each ID maps to a slot in the bindings array, and slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.sendImagePreview, 2);
        sViewsWithIds.put(R.id.sendImageTextView, 3);
        sViewsWithIds.put(R.id.addTextEditText, 4);
        sViewsWithIds.put(R.id.addTextButton, 5);
        sViewsWithIds.put(R.id.sendButton, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSendImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root slot plus slots 1 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSendImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in parameter order: addTextButton from slot 5 and sendButton from slot 6,
        // both cast to Button.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Unlike the FrameLayout roots elsewhere, this layout's root must be a LinearLayout for
        // the cast to succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag mapBindings used to spot the root, before setRootTag links the root
        // view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices, and it overwrites the all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that guards its writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables exist, so every ID is reported as accepted and the value is dropped.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed with a local field count of 0, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, and no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
