/*
 * Binds a SettingViewModel to a settings row made of a LinearLayout root, an ImageButton and a
 * TextView. Setting the model marks dirty bit 0, notifies listeners of property 1 and requests a
 * rebind, while invalidateAll marks bit 1. executeBindings takes and clears the flags under the
 * lock. When either bit is set, it copies the model's title, image visibility, click listener and
 * image resource into the views through SettingViewModel's static helpers and setOnClickListener.
 * A null model leaves every value at its default, either null or 0.
 */
package com.galdador.ebiidiag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSettingBindingImpl extends ItemSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is used. All three views are targets of the bindings below, and mapBindings
        // places them with the root LinearLayout in slot 0.
        sViewsWithIds = null;
    }

    public ItemSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root and becomes layout, bindings[1] becomes imgIcon and bindings[2]
        // becomes tvText.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.imgIcon.setTag(null);
        this.layout.setTag(null);
        this.tvText.setTag(null);
        setRootTag(root);
        // Sets bit 1, so the first executeBindings applies values to the views even before a model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setSettingViewModel((com.galdador.ebiidiag.view.SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingViewModel(@Nullable com.galdador.ebiidiag.view.SettingViewModel SettingViewModel) {
        this.mSettingViewModel = SettingViewModel;
        synchronized(this) {
            // The OR keeps any bit 1 still pending; for example, setting a model after the
            // constructor's 0x2 but before the rebind gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 1, the same id that setVariable maps to
        // settingViewModel.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step. A setter running during the rebind
            // then sets fresh bits and requests another pass instead of having its change lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String settingViewModelTitle = null;
        int settingViewModelImageVisibility = 0;
        android.view.View.OnClickListener settingViewModelListener = null;
        // The model is read once, so all four values come from the same reference even if the
        // setter runs meanwhile.
        com.galdador.ebiidiag.view.SettingViewModel settingViewModel = mSettingViewModel;
        int settingViewModelImageResource = 0;

        // 0x3 covers both bits, so a new model (0x1) and a full refresh (0x2) both reread the
        // model.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stand: title null, visibility 0, listener null
                // and resource 0.
                if (settingViewModel != null) {
                    // read settingViewModel.title
                    settingViewModelTitle = settingViewModel.title;
                    // read settingViewModel.imageVisibility
                    settingViewModelImageVisibility = settingViewModel.imageVisibility;
                    // read settingViewModel.listener
                    settingViewModelListener = settingViewModel.listener;
                    // read settingViewModel.imageResource
                    settingViewModelImageResource = settingViewModel.imageResource;
                }
        }
        // The same mask guards writing, so the views are updated exactly when values were read
        // above, defaults included.
        if ((dirtyFlags & 0x3L) != 0) {

            com.galdador.ebiidiag.view.SettingViewModel.setImageViewResource(this.imgIcon, settingViewModelImageResource);
            com.galdador.ebiidiag.view.SettingViewModel.setVisibility(this.imgIcon, settingViewModelImageVisibility);
            // A null listener removes any click handler previously set on the row, so clearing the
            // model also makes the row inert.
            this.layout.setOnClickListener(settingViewModelListener);
            com.galdador.ebiidiag.view.SettingViewModel.setTitle(this.tvText, settingViewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
