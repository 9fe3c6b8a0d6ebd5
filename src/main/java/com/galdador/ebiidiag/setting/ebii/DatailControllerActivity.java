/*
 * Shows a controller detail screen with the controller serial, a speed limit formatted by
 * DataUnitConvert, and the firmware and hardware versions, plus a device-name header. onCreate
 * queues a WHAT_Read message on m_Handler, which asks EBikeManager to read the controller version
 * and speed limit. Replies are expected through onCtrlSW and onMaxSpeedLimitListener, both of
 * which redraw through refreshUI. refreshUI also runs on resume and when the HMI parser is ready,
 * always re-reading everything from the shared parser. The listeners are only registered between
 * onResume and onPause.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ActivityDetailControllerBinding;
import com.galdador.ebiidiag.dataunit.DataUnitConvert;
import com.galdador.ebiidiag.dataunit.DataUnitFormat;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeController;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;

import java.util.ArrayList;

public class DatailControllerActivity extends AppCompatActivity{

    /**
     * Log tag for this screen, equal to the class's simple name.
     */
    public static final String TAG = DatailControllerActivity.class.getSimpleName();
    //binding
    private ActivityDetailControllerBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Inflate and set the content view before init, since the read results feed refreshUI,
        // which writes into these views.
        binding = ActivityDetailControllerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup view
        setSupportActionBar(binding.appbar.toolbar);
        // setup left backward button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar() is non-null only because setSupportActionBar was called just
        // before.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setup title name
        getSupportActionBar().setTitle(R.string.Controller);

        // request controller data
        init();
    }

    @Override
    protected void onDestroy() {
        // uninit is empty, so this only hands off to the superclass.
        uninit();
        super.onDestroy();
    }

    private void init() {
        // The read is queued rather than called directly, so the two read requests run on a later
        // pass of the message loop after onCreate returns.
        m_Handler.sendEmptyMessage(WHAT_Read);
    }

    /**
     * Only onMaxSpeedLimitListener and onCtrlSW act; each ignores its argument and redraws from
     * the parser, which is where the displayed values are read from.
     */
    private EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {

        @Override
        public void onOdographChanged(long l) {

        }

        @Override
        public void onKey(long l) {

        }

        @Override
        public void onMaxSpeedLimitListener(float v) {
            // Fires after readSpeedLimit; refreshUI converts the parser's speedLimit for display.
            refreshUI();
        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {

        }

        @Override
        public void onReadThrottleListener(SwitchStatus switchStatus) {

        }

        @Override
        public void onCtrlSW(String s) {
            Log.d(TAG, "onCtrlSW: "+s);
            // The version string is only logged; the displayed firmware text comes from
            // controllerSWVer in the parser.
            refreshUI();
        }

        @Override
        public void onReadThrottleError() {

        }

        @Override
        public void onESimICCID(String s) {

        }

        @Override
        public void onDiagnosticInfoChanged() {

        }

        @Override
        public void onAntiTheftMode(AntiTheftMode antiTheftMode) {

        }

        @Override
        public void onKeyStatusChange(KeyStatus keyStatus) {

        }

        @Override
        public void onFullSerialNumber(String fullSerialNumber) {

        }

        @Override
        public void onReadLightStatusListener() {

        }

        @Override
        public void onSuspend(boolean is_suspend) {

        }

        @Override
        public void BikeStandStatus(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onBikeStandStatusChange(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onSidelightColorRead(SidelightColorSet sidelightColorSet) {

        }

        @Override
        public void resetDefaultValueComplete() {

        }

        @Override
        public void onErrorCodeChange(ArrayList<EbiiErrorCode> errors, ArrayList<EbiiErrorCode> errors2, ArrayList<EbiiErrorCode> errors3, ArrayList<EbiiErrorCode> errors4, ArrayList<EbiiErrorCode> errors5) {

        }
    };

    /**
     * Redraws the header and all controller fields when the HMI parser becomes ready; error codes
     * are ignored.
     */
    private EBikeHMIDataParserListener mEBikeHMIDataParserListener = new EBikeHMIDataParserListener() {
        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errors) {

        }

        @Override
        public void onReady() {
            Log.d(TAG, "HMIDataParser onReady! ");
            refreshUI();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Paired with the unregister calls in onPause, so callbacks only reach the screen while it
        // is resumed.
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);

        // Shows whatever the parser already holds without waiting for a callback.
        refreshUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        EBikeManager.getInstance().unregisterEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().unregisterEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as back, and the item is still handed to the superclass, whose
        // result is returned.
        if(item.getItemId() == android.R.id.home){
            // pressed the left backward button
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Message code for the single action m_Handler handles; any other what value is ignored.
     */
    private final int WHAT_Read = 0;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage runs on that thread; it is a field initializer, so it exists before onCreate
     * uses it.
     */
    private Handler m_Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_Read) {
                // Issues both reads together; their answers arrive separately through the data
                // listener.
                EBikeManager.getInstance().readCtrlVersion();
                EBikeManager.getInstance().readSpeedLimit();
            }
        }
    };

    /**
     * Rewrites the header and then every controller field on each call, whatever the connection
     * state, so stale parser values stay visible while disconnected.
     */
    private void refreshUI() {
        if (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected) {
            // Device name appears only when connected with a non-empty HMI full serial; null or ""
            // clears it.
            if(!TextUtils.isEmpty(EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber)){
                String deviceName = EBikeManager.getInstance().getDeviceName();
                binding.tvContent1.setText(deviceName);
            } else{
                binding.tvContent1.setText("");
            }
        } else {
            binding.tvContent1.setText("");
        }

        EBikeController eBikeController = EBikeManager.getInstance().getEBikeParser().eBikeController;
        // getEbiiMcuSN is called once for the null check and once more for the shown text.
        binding.tvControllerSNNumber.setText(eBikeController.getEbiiMcuSN() == null ? getString(R.string.NA) : eBikeController.getEbiiMcuSN());

        // A null speedLimit shows NA; otherwise the float value goes to getDynamicKMH with 0 as
        // its second argument, and the returned displayValue is shown, so unit and formatting are
        // decided by DataUnitConvert.
        if(eBikeController.speedLimit == null){
            binding.tvSpeedLimitationKm.setText(R.string.NA);
        } else {
            DataUnitFormat vel = DataUnitConvert.getInstance(MainApplication.mContext)
                    .getDynamicKMH(eBikeController.speedLimit.floatValue(), 0);
            String str = vel.displayValue;
            binding.tvSpeedLimitationKm.setText(str);
        }

        // Null versions show NA; the values come from the reads queued in init or from earlier
        // parser state.
        binding.tvFWVersion.setText(eBikeController.controllerSWVer == null ? getString(R.string.NA) : eBikeController.controllerSWVer);

        binding.tvHWVersion.setText(eBikeController.controllerHWVer == null ? getString(R.string.NA) : eBikeController.controllerHWVer);
    }


    /**
     * Empty teardown hook called from onDestroy.
     */
    private void uninit() {
    }
}
