/*
 * Shows a battery detail screen. It reads the battery level, SOH, charge count, serial, hardware
 * version and full firmware version from the parser held by the EBikeManager singleton, plus the
 * connected device name in a header field. The battery values are filled once from onCreate and
 * again whenever the data listener reports a diagnostic-info change. The header is refreshed on
 * resume and when the HMI parser reports ready. Both listeners are registered in onResume and
 * removed in onPause, so updates only arrive while the screen is in the foreground.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ActivityDetailBatteryBinding;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeBattery;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;

import java.util.ArrayList;

public class DatailBatteryActivity extends AppCompatActivity{

    /**
     * Log tag for every Log.d call in this screen; it is the class's simple name.
     */
    public static final String TAG = DatailBatteryActivity.class.getSimpleName();
    //binding
    private ActivityDetailBatteryBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Inflation must come before setContentView and before init, because refreshData writes
        // straight into the bound text views.
        binding = ActivityDetailBatteryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup view
        setSupportActionBar(binding.appbar.toolbar);
        // setup left backward button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar() is only non-null here because setSupportActionBar ran on the line
        // above with the layout's toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setup title name
        getSupportActionBar().setTitle(R.string.Battery);

        // get data
        init();
    }

    @Override
    protected void onDestroy() {
        // uninit has an empty body, so teardown is in effect just the superclass call; listeners
        // were already removed in onPause.
        uninit();
        super.onDestroy();
    }

    private void init() {
        // No read request is sent, so the screen shows only what the shared parser already holds
        // when the activity is created.
        refreshData();
    }

    private void refreshData() {
        // Each field is shown as the NA string when null, otherwise as text; boxed numbers go
        // through String.valueOf, so a batteryLevel of 87 is displayed as "87".
        EBikeBattery eBikeBattery = EBikeManager.getInstance().getEBikeParser().eBikeBattery;
        binding.tvSOC.setText(eBikeBattery.batteryLevel == null ? getString(R.string.NA) : String.valueOf(eBikeBattery.batteryLevel));
        binding.tvSOH.setText(eBikeBattery.SOH == null ? getString(R.string.NA) : String.valueOf(eBikeBattery.SOH));
        binding.tvCyclesTimes.setText(eBikeBattery.chargeCount == null ? getString(R.string.NA) : String.valueOf(eBikeBattery.chargeCount));
        binding.tvBatterySNNumber.setText(eBikeBattery.ebiiBatterySerial == null ? getString(R.string.NA) : eBikeBattery.ebiiBatterySerial);
        binding.tvHWVersion.setText(eBikeBattery.batteryHWVer == null ? getString(R.string.NA) : eBikeBattery.batteryHWVer);
        // The null check and the displayed text come from two separate calls to
        // getEbiiBatteryFullFW rather than one stored value.
        binding.tvBMSFWVersion.setText(eBikeBattery.getEbiiBatteryFullFW() == null ? getString(R.string.NA) : eBikeBattery.getEbiiBatteryFullFW());
    }

    /**
     * Of all these callbacks only onDiagnosticInfoChanged acts; the rest have empty bodies, so
     * speed, key, light or error events do not change this screen.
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
            // Re-reads every battery field from the parser, so a change event refreshes the whole
            // list and not just the value that changed.
            refreshData();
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
     * Only onReady does anything here: it redraws the device-name header; error-code updates are
     * ignored.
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
        // Registration here is paired with unregistration in onPause, so callbacks never reach a
        // paused screen.
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);

        // Draws the header right away instead of waiting for onReady, which may already have fired
        // while this screen was not registered.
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
        // android.R.id.home is the toolbar up arrow enabled in onCreate; it is handled like the
        // back key, and the item is still passed to the superclass, whose result is returned.
        if(item.getItemId() == android.R.id.home){
            // pressed the left backward button
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back behaves as the default and finishes the activity.
        super.onBackPressed();
    }

    private void refreshUI() {
        // The device name is shown only when connected and the HMI full serial number is
        // non-empty; TextUtils.isEmpty treats null and "" alike, so either one clears the header,
        // as does any status other than connected.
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


    private void uninit() {
    }
}
