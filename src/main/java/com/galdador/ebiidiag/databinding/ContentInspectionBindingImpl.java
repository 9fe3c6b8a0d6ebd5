/*
 * Binds an inspection screen whose root FrameLayout holds six LinearLayout containers, each with
 * one item_functioning include, plus 27 further views found by id. The two static tables tell
 * mapBindings where each view belongs in a 40-slot array. The constructor casts those slots into
 * the superclass fields, marks the six included bindings as contained by this one and flags
 * everything dirty. No variables or expressions are bound here. The dirty flags track only the six
 * includes plus one full-invalidation bit, and executeBindings clears them and runs each include's
 * own pending bindings. Lifecycle owners and invalidation are pushed down to all six includes.
 */
package com.galdador.ebiidiag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentInspectionBindingImpl extends ContentInspectionBinding  {

    /**
     * Tells mapBindings which container slot receives which included layout and which slot that
     * include's binding is stored in; only the public constructor reads it.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each listed view id to its fixed slot in the bindings array, covering slots 13 to 39
     * with one id per slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to 40 to match the slot count given to mapBindings: slot 0 is the root, 1 to 6 the
        // containers, 7 to 12 the include bindings and 13 to 39 the id-mapped views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(40);
        // Container slot 1 gets one item_functioning include whose binding is stored at slot 7;
        // the five calls below repeat this so container n pairs with include slot n + 6, e.g.
        // container 3 with slot 9.
        sIncludes.setIncludes(1, 
            new String[] {"item_functioning"},
            new int[] {7},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(2, 
            new String[] {"item_functioning"},
            new int[] {8},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(3, 
            new String[] {"item_functioning"},
            new int[] {9},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(4, 
            new String[] {"item_functioning"},
            new int[] {10},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(5, 
            new String[] {"item_functioning"},
            new int[] {11},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        sIncludes.setIncludes(6, 
            new String[] {"item_functioning"},
            new int[] {12},
            new int[] {com.galdador.ebiidiag.R.layout.item_functioning});
        // Every slot number appears once; a new view here needs a new slot, and the 40 used above
        // and in the public constructor must grow with it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvLastUpdate, 13);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutCyclingComupter, 14);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.CyclingComupter_errorCodeRecyclerView, 15);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutCyclingComupter_bottom, 16);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionCyclingComupter, 17);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutController, 18);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Controller_errorCodeRecyclerView, 19);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutController_bottom, 20);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionController, 21);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutBattery, 22);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Battery_errorCodeRecyclerView, 23);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutBattery_bottom, 24);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionBattery, 25);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutMotor, 26);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Motor_errorCodeRecyclerView, 27);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutMotor_bottom, 28);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionMotor, 29);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutSensor, 30);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Sensor_errorCodeRecyclerView, 31);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutSensor_bottom, 32);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionSensor, 33);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutLighting, 34);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.Lighting_errorCodeRecyclerView, 35);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.layoutLighting_bottom, 36);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvActionLighting, 37);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.btnDownloadReport, 38);
        sViewsWithIds.put(com.galdador.ebiidiag.R.id.tvDisconnectDevice, 39);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * These six containers, like the root above, are held only so the constructor can reset their
     * tags; no binding writes to them.
     */
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.LinearLayout mboundView5;
    private final android.widget.LinearLayout mboundView6;

    /**
     * mapBindings walks the root once, filling a 40-slot array from the two static tables, and the
     * private constructor then unpacks that array.
     */
    public ContentInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 passed to super is the local field count, one per include, matching localFieldId 0 to
     * 5 in onFieldChange. Each cast must agree with the view stored at that slot; an index
     * pointing at a view of another type fails with ClassCastException while the screen is
     * inflated.
     */
    private ContentInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView) bindings[23]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[9]
            , (com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView) bindings[19]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[8]
            , (com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView) bindings[15]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[7]
            , (com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView) bindings[35]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[12]
            , (com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView) bindings[27]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[10]
            , (com.galdador.ebiidiag.ui.EbiiErrorCodeRecyclerView) bindings[31]
            , (com.galdador.ebiidiag.databinding.ItemFunctioningBinding) bindings[11]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[13]
            );
        // Marks each included binding as contained by this one; these six calls must cover the
        // same includes that invalidateAll, executeBindings and setLifecycleOwner visit.
        setContainedBinding(this.BatteryFunctioning);
        setContainedBinding(this.ControllerFunctioning);
        setContainedBinding(this.CyclingComupterFunctioning);
        setContainedBinding(this.LightingFunctioning);
        setContainedBinding(this.MotorFunctioning);
        setContainedBinding(this.SensorFunctioning);
        // Slots 0 to 6 hold the root and the six containers; their tags were needed only for
        // mapBindings, so each is reset to null once the view is held.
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
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Flags everything dirty so the first pass runs executeBindings and, through it, every
        // include.
        invalidateAll();
    }

    /**
     * Replaces the flags with just bit 0x40 under the lock, then invalidates each include outside
     * the lock before one rebind request. The include bits 0x1 to 0x20 stay clear because each
     * include is invalidated directly.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        CyclingComupterFunctioning.invalidateAll();
        ControllerFunctioning.invalidateAll();
        BatteryFunctioning.invalidateAll();
        MotorFunctioning.invalidateAll();
        SensorFunctioning.invalidateAll();
        LightingFunctioning.invalidateAll();
        requestRebind();
    }

    /**
     * True when this binding's own flags are nonzero or any include still has pending work,
     * stopping at the first include that does; the lock covers only the read of mDirtyFlags.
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
        if (LightingFunctioning.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and returns true for every id, so no variable set on this binding reaches any
     * view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * The superclass stores the owner first, then each of the six includes receives the same
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        CyclingComupterFunctioning.setLifecycleOwner(lifecycleOwner);
        ControllerFunctioning.setLifecycleOwner(lifecycleOwner);
        BatteryFunctioning.setLifecycleOwner(lifecycleOwner);
        MotorFunctioning.setLifecycleOwner(lifecycleOwner);
        SensorFunctioning.setLifecycleOwner(lifecycleOwner);
        LightingFunctioning.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from local field 0 to 5 to the handler for the matching include. This
     * numbering differs from the order of the setContainedBinding calls: id 1, for example, is the
     * Lighting include. Any other id returns false, meaning no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCyclingComupterFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 1 :
                return onChangeLightingFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 2 :
                return onChangeBatteryFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 3 :
                return onChangeControllerFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 4 :
                return onChangeMotorFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
            case 5 :
                return onChangeSensorFunctioning((com.galdador.ebiidiag.databinding.ItemFunctioningBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, the id meaning the whole object changed, by setting bit 0x1;
     * returning true tells the caller a rebind is needed, and any other fieldId is ignored.
     */
    private boolean onChangeCyclingComupterFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding CyclingComupterFunctioning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the Lighting include with bit 0x2: a fieldId 0 change from local field 1
     * leaves mDirtyFlags at 0x2 if it was clear.
     */
    private boolean onChangeLightingFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding LightingFunctioning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Battery include, bit 0x4; flags of 0x2 become 0x6 after a fieldId 0 change here.
     */
    private boolean onChangeBatteryFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding BatteryFunctioning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Controller include, bit 0x8, set only for fieldId 0.
     */
    private boolean onChangeControllerFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding ControllerFunctioning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Motor include, bit 0x10, set only for fieldId 0.
     */
    private boolean onChangeMotorFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding MotorFunctioning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sensor include, bit 0x20, set only for fieldId 0.
     */
    private boolean onChangeSensorFunctioning(com.galdador.ebiidiag.databinding.ItemFunctioningBinding SensorFunctioning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears all flags under the lock first and only then runs each include, so a change arriving
     * while the includes execute sets a fresh bit and stays pending instead of being wiped. No
     * view of this layout is written here; all the work happens inside the six includes.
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
        executeBindingsOn(LightingFunctioning);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): CyclingComupterFunctioning
        flag 1 (0x2L): LightingFunctioning
        flag 2 (0x4L): BatteryFunctioning
        flag 3 (0x8L): ControllerFunctioning
        flag 4 (0x10L): MotorFunctioning
        flag 5 (0x20L): SensorFunctioning
        flag 6 (0x40L): null
    flag mapping end*/
}
