/*
 * Concrete binding for the error item, whose root view is itself the TextView, so one slot holds
 * everything. It keeps two dirty bits: bit 0 for settingViewModel and bit 1 for a full refresh.
 * Variable id 1 is routed to setSettingViewModel. executeBindings evaluates no expressions and
 * only clears the flags.
 */
package com.galdador.ebiidiag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemErrorBindingImpl extends ItemErrorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed, since the only view is the root, which lands in bindings[0].
        sViewsWithIds = null;
    }

    public ItemErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // Clears the root TextView's tag; setRootTag then associates this binding with root.
        this.tvText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full refresh; bit 0 is reserved for the model.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 1 is the variable id of settingViewModel
        if (1 == variableId) {
            // The cast throws ClassCastException if variable is not a SettingViewModel; a null
            // value passes through and clears the model.
            setSettingViewModel((com.galdador.ebiidiag.view.SettingViewModel) variable);
        }
        else {
            // Any other id is reported as unhandled, so the caller knows nothing was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingViewModel(@Nullable com.galdador.ebiidiag.view.SettingViewModel SettingViewModel) {
        // The model is only stored; executeBindings reads nothing from it, so no view changes
        // here.
        this.mSettingViewModel = SettingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both bits, because no view depends on the model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
