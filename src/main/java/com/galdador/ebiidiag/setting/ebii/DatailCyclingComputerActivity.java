/*
 * Shows a cycling-computer detail screen: total distance from the parser's odometer, formatted by
 * DataUnitConvert, and the HMI's full serial, hardware and software versions, plus a device-name
 * header. All detail fields are filled once in init during onCreate and are not updated
 * afterwards. The data listener is registered in onResume but has only empty callbacks. The HMI
 * listener and onResume only refresh the header through refreshUI. Listeners are removed again in
 * onPause.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ActivityDetailCyclingcomputerBinding;
import com.galdador.ebiidiag.dataunit.DataUnitConvert;
import com.galdador.ebiidiag.dataunit.DataUnitFormat;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;

import java.util.ArrayList;

public class DatailCyclingComputerActivity extends AppCompatActivity{

    /**
     * Log tag for this screen, set to the class's simple name.
     */
    public static final String TAG = DatailCyclingComputerActivity.class.getSimpleName();
    //binding
    private ActivityDetailCyclingcomputerBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Must run before init, which sets text on the bound views immediately.
        binding = ActivityDetailCyclingcomputerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup view
        setSupportActionBar(binding.appbar.toolbar);
        // setup left backward button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar() is non-null because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setup title name
        getSupportActionBar().setTitle(R.string.Cycling_Computer);

        // get data
        init();
    }

    @Override
    protected void onDestroy() {
        // uninit does nothing, so this only reaches the superclass.
        uninit();
        super.onDestroy();
    }

    /**
     * Single snapshot: nothing calls init again, so later parser changes to distance, serial or
     * versions are not shown until the activity is recreated.
     */
    private void init() {
        EBikeData eBikeData = EBikeManager.getInstance().getEBikeParser().eBikeData;
        EBikeHMI eBikeHMI = EBikeManager.getInstance().getEBikeParser().eBikeHMI;

        // A null odometer shows NA; otherwise its long value goes to getDynamicDistance with 1 as
        // the second argument, and the formatter's displayValue becomes the shown text.
        if(eBikeData.odometer != null) {
            DataUnitFormat dist = DataUnitConvert.getInstance(MainApplication.mContext)
                    .getDynamicDistance(eBikeData.odometer.longValue(), 1);
            // Concatenating with an empty string turns displayValue into the String set on the
            // view.
            String str = ""+dist.displayValue;
            binding.tvTotalDistanceKM.setText(str);
        } else {
            binding.tvTotalDistanceKM.setText(R.string.NA);
        }

        // Each HMI field shows the NA string when null, otherwise its own value.
        binding.tvCyclingComputerSNNumber.setText(eBikeHMI.fullSerialNumber == null? getString(R.string.NA) : eBikeHMI.fullSerialNumber);
        binding.tvHWVersion.setText(eBikeHMI.hwVer == null? getString(R.string.NA) : eBikeHMI.hwVer);
        binding.tvFWVersion.setText(eBikeHMI.swVer == null? getString(R.string.NA) : eBikeHMI.swVer);

        // These two fields reuse fullSerialNumber, so all three serial views always show the same
        // text.
        binding.tvebiiSN.setText(eBikeHMI.fullSerialNumber == null? getString(R.string.NA) : eBikeHMI.fullSerialNumber);
        binding.tveH02SN.setText(eBikeHMI.fullSerialNumber == null? getString(R.string.NA) : eBikeHMI.fullSerialNumber);
    }

    /**
     * Every callback here is empty; registering it has no visible effect on this screen.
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

        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {

        }

        @Override
        public void onReadThrottleListener(SwitchStatus switchStatus) {

        }

        @Override
        public void onCtrlSW(String s) {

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
     * onReady only redraws the header; the distance and serial fields set in init are left
     * unchanged.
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
        // Registration is undone in onPause, so callbacks only arrive while resumed.
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);

        // Updates the header immediately, since the ready event may have passed before
        // registration.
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
        // The up arrow is treated as back, then the item still goes to the superclass, whose
        // result is returned.
        if(item.getItemId() == android.R.id.home){
            // pressed the left backward button
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour.
        super.onBackPressed();
    }

    private void refreshUI() {
        // Shows the device name only when connected and the HMI full serial is non-empty; a null
        // or "" serial, or any other connect status, clears the header.
        if (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected) {
            if(!TextUtils.isEmpty(EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber)){
                String deviceName = EBikeManager.getInstance().getDeviceName();
                binding.tvContent1.setText(deviceName);
            } else{
                binding.tvContent1.setText("");
            }
        } else {
            binding.tvContent1.setText("");
        }
    }


    /**
     * Empty teardown hook called from onDestroy.
     */
    private void uninit() {
    }
}
