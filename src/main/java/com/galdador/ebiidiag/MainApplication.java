/*
 * Sets up process-wide state before any activity starts. It stores the application as a static
 * context, then initializes NoHttp, EBikeManager with riding status turned off, and BLEManager in
 * diagnostic SDK mode.
 */
package com.galdador.ebiidiag;

import android.app.Application;
import android.content.Context;

import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.SDKMode;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.yanzhenjie.nohttp.NoHttp;

public class MainApplication extends Application {
    public static final String TAG = MainApplication.class.getSimpleName();

    /*  ********************************************************************
     *   variables
     *  ********************************************************************
     */
    public static Context mContext;

    /*  ********************************************************************
     *   Functions
     *  ********************************************************************
     */
    public static MainApplication getInstance() {
        return (MainApplication) mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        NoHttp.initialize(this);

        // Set before EBikeManager.init, so the flag is already in place when the manager
        // initializes.
        EBikeManager.ENABLE_RIDING_STATUS = false;
        EBikeManager.init(getApplicationContext());
        BLEManager.init(this);
        BLEManager.getInstance().setSDKMode(SDKMode.diag);
    }
}
