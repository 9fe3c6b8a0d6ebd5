/*
 * Binds the inspection screen's inflated view tree and keeps it in step with five included
 * item_functioning sections. The static tables tell mapBindings which of 34 slots each view fills.
 * The public constructor collects the views, and the private one unpacks them into the superclass
 * and attaches the five included bindings. Rebinding runs through mDirtyFlags: the onFieldChange
 * helpers set one bit per section and invalidateAll sets bit 0x20. hasPendingBindings reports any
 * set bit or a child's pending work, and executeBindings clears the bits and runs each child's
 * bindings. Lifecycle owners and invalidation are passed on to all five children.
 */
package com.galdador.ebiidiag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ContentInspectionAeBindingImpl extends ContentInspectionAeBinding  {

    /**
     * Lists which binding slots hold included layouts; it is sized 34 to match the slot count the
     * public constructor passes to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        // Slots 1 to 5 are containers, and each includes one item_functioning layout whose binding
        // lands in slots 6 to 10 in the same order. For example, the include inside slot 3 becomes
        // bindings[8], which the private constructor hands on as the Battery section binding.
        sIncludes.setIncludes(1, 
            new String[] {"item_functioning"},
            new int[] {6},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(2, 
            new String[] {"item_functioning"},
            new int[] {7},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(3, 
            new String[] {"item_functioning"},
            new int[] {8},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(4, 
            new String[] {"item_functioning"},
            new int[] {9},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(5, 
            new String[] {"item_functioning"},
            new int[] {10},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        // Views located by resource id map to slots 11 to 33. The private constructor reads them
        // back by these exact indices, so renumbering an entry here must be matched in the casts
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvLastUpdate, 11);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutCyclingComupter, 12);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.CyclingComupter_errorCodeRecyclerView, 13);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutCyclingComupter_bottom, 14);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionCyclingComupter, 15);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutController, 16);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Controller_errorCodeRecyclerView, 17);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutController_bottom, 18);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionController, 19);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutBattery, 20);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Battery_errorCodeRecyclerView, 21);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutBattery_bottom, 22);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionBattery, 23);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutMotor, 24);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Motor_errorCodeRecyclerView, 25);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutMotor_bottom, 26);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionMotor, 27);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutSensor, 28);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Sensor_errorCodeRecyclerView, 29);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutSensor_bottom, 30);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionSensor, 31);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.btnDownloadReport, 32);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvDisconnectDevice, 33);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slots 1 to 5 hold the LinearLayout containers of the included layouts; in this class they
     * are used only to clear their tags in the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;

    /**
     * Walks root once through mapBindings to fill an Object array of 34 slots, then lets the
     * private constructor unpack that array.
     */
    public ContentInspectionAeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the slot array by fixed index, and every cast must agree with the slot numbers in
     * sIncludes and sViewsWithIds. The 5 passed to super is the local field count, matching the
     * five ids that onFieldChange handles.
     */
    private ContentInspectionAeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (com.galdador.ebiidiag.ui.ErrorCodeRecyclerView) bindings[21]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[8]
            , (com.galdador.ebiidiag.ui.ErrorCodeRecyclerView) bindings[17]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[7]
            , (com.galdador.ebiidiag.ui.ErrorCodeRecyclerView) bindings[13]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[6]
            , (com.galdador.ebiidiag.ui.ErrorCodeRecyclerView) bindings[25]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[9]
            , (com.galdador.ebiidiag.ui.ErrorCodeRecyclerView) bindings[29]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[10]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[11]
            );
        // Attaches each included ItemFunctioningBinding to this binding as its container before
        // the first binding pass is requested.
        setContainedBinding(this.BatteryFunctioning);
        setContainedBinding(this.ControllerFunctioning);
        setContainedBinding(this.CyclingComupterFunctioning);
        setContainedBinding(this.MotorFunctioning);
        setContainedBinding(this.SensorFunctioning);
        // Slot 0 is the root FrameLayout. The tags on the slot 0 to 5 views are cleared here,
        // after mapBindings has used the layout to place them.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        // Links root to this binding. invalidateAll then replaces the all-ones initial value of
        // mDirtyFlags with 0x20 and schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to just bit 5 (0x20), which none of the onFieldChange helpers sets, so work
     * is reported pending even though no section changed. Each child is invalidated as well, and
     * requestRebind schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        CyclingComupterFunctioning.invalidateAll();
        ControllerFunctioning.invalidateAll();
        BatteryFunctioning.invalidateAll();
        MotorFunctioning.invalidateAll();
        SensorFunctioning.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own flags under the lock first, then asks the children in order and
     * stops at the first with pending work. It returns false only when the flags are 0 and all
     * five children report nothing.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (CyclingComupterFunctioning.hasPendingBindings()) {
            return true;
        }
        if (ControllerFunctioning.hasPendingBindings()) {
            return true;
        }
        if (BatteryFunctioning.hasPendingBindings()) {
            return true;
        }
        if (MotorFunctioning.hasPendingBindings()) {
            return true;
        }
        if (SensorFunctioning.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and reports any variable id as accepted, so every call returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Gives the owner to the superclass and to every included binding, so all five sections follow
     * the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        CyclingComupterFunctioning.setLifecycleOwner(lifecycleOwner);
        ControllerFunctioning.setLifecycleOwner(lifecycleOwner);
        BatteryFunctioning.setLifecycleOwner(lifecycleOwner);
        MotorFunctioning.setLifecycleOwner(lifecycleOwner);
        SensorFunctioning.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects the section: 0 CyclingComupter, 1 Battery, 2 Controller, 3 Motor, 4
        // Sensor. Any other id returns false and changes no flag.
        switch (localFieldId) {
            case 0 :
                return onChangeCyclingComupterFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 1 :
                return onChangeBatteryFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 2 :
                return onChangeControllerFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 3 :
                return onChangeMotorFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 4 :
                return onChangeSensorFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the section dirty: it ORs in 0x1 and returns true, so flags of 0x20
     * become 0x21. Any other fieldId leaves mDirtyFlags unchanged and returns false.
     */
    private boolean onChangeCyclingComupterFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding CyclingComupterFunctioning, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as the CyclingComupter helper, but fieldId 0 sets bit 0x2.
     */
    private boolean onChangeBatteryFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding BatteryFunctioning, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as above, with bit 0x4 for the Controller section.
     */
    private boolean onChangeControllerFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding ControllerFunctioning, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as above, with bit 0x8 for the Motor section.
     */
    private boolean onChangeMotorFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding MotorFunctioning, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as above, with bit 0x10 for the Sensor section.
     */
    private boolean onChangeSensorFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding SensorFunctioning, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flags under the lock before running the children, so a change flagged while they
     * run sets a fresh bit and keeps hasPendingBindings true for the next pass. The included
     * bindings then execute in the order CyclingComupter, Controller, Battery, Motor, Sensor.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(CyclingComupterFunctioning);
        executeBindingsOn(ControllerFunctioning);
        executeBindingsOn(BatteryFunctioning);
        executeBindingsOn(MotorFunctioning);
        executeBindingsOn(SensorFunctioning);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): CyclingComupterFunctioning
        flag 1 (0x2L): BatteryFunctioning
        flag 2 (0x4L): ControllerFunctioning
        flag 3 (0x8L): MotorFunctioning
        flag 4 (0x10L): SensorFunctioning
        flag 5 (0x20L): null
    flag mapping end*/
}
