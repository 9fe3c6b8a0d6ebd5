/*
 * Shows the firmware versions of the connected device and offers updates for which a newer
 * firmware version is known. onCreate draws through refreshUI, which fills the current-version
 * rows and then calls checkFirmwareVersion to show or hide each update row. On resume a listener
 * is registered with FirmwareManager, and a check is requested unless an update dialog is already
 * showing. Each check result redraws the update rows, and onPause unregisters the listener. Only
 * the HMI row opens an update dialog, and finishing an update redraws the screen and goes back.
 */
package com.galdador.ebiidiag.setting.ble;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.FirmwareVersion;
import com.galdador.ebiidiag.databinding.ActivityFirmwareBinding;
import com.galdador.ebiidiag.setting.FirmwareManager;
import com.galdador.ebiidiag.setting.FirmwareUpdateFragment;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;

public class FirmwareActivity extends AppCompatActivity {
    public static final String TAG = FirmwareActivity.class.getSimpleName();
    private ActivityFirmwareBinding binding = null;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        binding = ActivityFirmwareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setSupportActionBar runs first so that getSupportActionBar returns the toolbar's action
        // bar.
        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.firmware_management);

        init();
    }

    @Override
    protected void onDestroy() {
        uninit();

        super.onDestroy();
    }

    private void init() {

        refreshUI();
    }


    private void uninit() {
    }

    private void refreshUI() {
        // These values stay null unless the device is connected with a non-empty address; each
        // null is shown as "-".
        String sModelName = null;
        String sVerHMI = null;
        String sVerController = null;
        String sVerBattery = null;
        if (BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected &&
                !TextUtils.isEmpty(BLEManager.getInstance().getDeviceAddress())) {
            sModelName = BLEManager.getInstance().getDeviceName();
            binding.content.tvContent1.setText(sModelName);
            sVerHMI = BLEManager.getInstance().getSWVer();
            sVerController = BLEManager.getInstance().getControllerSWVer();

        } else {
            binding.content.tvContent1.setText("-");
        }
        binding.content.tvVersionHMI1.setText(
                String.format("%s: %s", getString(R.string.current_version), (sVerHMI == null ? "-" : sVerHMI))
        );
        binding.content.tvVersionController1.setText(
                String.format("%s: %s", getString(R.string.current_version), (sVerController == null ? "-" : sVerController))
        );
        binding.content.tvVersionBattery1.setText(
                String.format("%s: %s", getString(R.string.current_version), (sVerBattery == null ? "-" : sVerBattery))
        );

        // Listeners are set on every redraw, and each call replaces the previous one.
        binding.content.layoutFirmwareHMI.setOnClickListener(view -> onUpdateFirmwareHMI());
        binding.content.layoutFirmwareController.setOnClickListener(view -> onUpdateFirmwareController());
        binding.content.layoutFirmwareBattery.setOnClickListener(view -> onUpdateFirmwareBattery());

        // The update rows are redrawn after the current versions, so both halves use the same
        // connection check.
        checkFirmwareVersion();
    }


    private void onUpdateFirmwareHMI() {
        FragmentManager fm = getSupportFragmentManager();
        // Returns when the fragment manager is already destroyed, which happens when the activity
        // is being torn down.
        if (fm.isDestroyed()) {
            return;
        }
        DialogFragment df = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(FirmwareUpdateFragment.TAG);
        // Any existing update dialog is dismissed and the pending transactions run at once, so it
        // is gone before a new one is added under the same tag.
        if (df != null) {
            df.dismiss(); fm.executePendingTransactions();
        }

        FirmwareUpdateFragment firmwareUpdateFragment = FirmwareUpdateFragment.newInstance();
        firmwareUpdateFragment.setCallback(this::onFinishFirmwareUpdate);
        firmwareUpdateFragment.setCancelable(false);
        firmwareUpdateFragment.showAllowingStateLoss(fm, FirmwareUpdateFragment.TAG);

    }

    private void onFinishFirmwareUpdate() {
        Log.d(TAG, "onFinishFirmwareUpdate");

        refreshUI();

        // After an update, the version rows are redrawn and the screen then goes back as if the
        // user pressed back.
        onBackPressed();
    }

    private void onUpdateFirmwareController() {

    }

    private void onUpdateFirmwareBattery() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Registering in onResume and unregistering in onPause means check results only redraw
        // while the screen is in the foreground.
        FirmwareManager.getInstance().registerFirmwareCheckListener(m_FirmwareCheckListener);

        FragmentManager fm = getSupportFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        DialogFragment df = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(FirmwareUpdateFragment.TAG);
        // While an update dialog is open no new check is requested, so the dialog's update is not
        // disturbed.
        if (df == null) {
            FirmwareManager.getInstance().checkFirmware();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        FirmwareManager.getInstance().unregisterFirmwareCheckListener(m_FirmwareCheckListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void checkFirmwareVersion() {

        FirmwareVersion firmwareVersionHMI = null;
        FirmwareVersion firmwareVersionController = null;

        // When disconnected, both versions stay null, so both update rows end up disabled and
        // hidden.
        if (BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected &&
                !TextUtils.isEmpty(BLEManager.getInstance().getDeviceAddress())) {
            firmwareVersionHMI = FirmwareManager.getInstance().getHMIUpdateFirmwareVersion();
            firmwareVersionController = FirmwareManager.getInstance().getControllerUpdateFirmwareVersion();
        }

        Log.d(TAG, "checkFirmwareVersion");
        Log.d(TAG, String.format(" firmwareVersionHMI:%s", (firmwareVersionHMI != null ? firmwareVersionHMI.Version : null)));
        Log.d(TAG, String.format(" firmwareVersionController:%s", (firmwareVersionController != null ? firmwareVersionController.Version : null)));

        // The update row is enabled and its details are shown only when FirmwareManager returns an
        // update version.
        if (firmwareVersionHMI != null) {
            binding.content.layoutFirmwareHMI.setEnabled(true);

            binding.content.btnUpdateHMI.setVisibility(View.VISIBLE);

            binding.content.tvVersionHMI2.setVisibility(View.VISIBLE);

            String s = String.format("%s: %s", getString(R.string.new_version), (firmwareVersionHMI == null ? "-" : firmwareVersionHMI.Version));
            // ReleaseDate is multiplied by 1000 to get milliseconds, so 86400 becomes 86400000
            // before formatting; a null date shows "-".
            s += String.format("\n%s: %s", getString(R.string.release_date), (firmwareVersionHMI != null && firmwareVersionHMI.ReleaseDate != null ? Utils.getDateTime("yyyy/MM/dd", firmwareVersionHMI.ReleaseDate * 1000L) : "-"));
            binding.content.tvVersionHMI2.setText(s);

        } else {
            binding.content.layoutFirmwareHMI.setEnabled(false);

            binding.content.btnUpdateHMI.setVisibility(View.GONE);

            binding.content.tvVersionHMI2.setVisibility(View.GONE);
        }

        if (firmwareVersionController != null) {
            binding.content.layoutFirmwareController.setEnabled(true);

            binding.content.btnUpdateController.setVisibility(View.VISIBLE);

            binding.content.tvVersionController2.setVisibility(View.VISIBLE);

            String s = String.format("%s: %s", getString(R.string.new_version), (firmwareVersionController == null ? "-" : firmwareVersionController.Version));
            s += String.format("\n%s: %s", getString(R.string.release_date), (firmwareVersionController != null && firmwareVersionController.ReleaseDate != null ? Utils.getDateTime("yyyy/MM/dd", firmwareVersionController.ReleaseDate * 1000L) : "-"));
            binding.content.tvVersionController2.setText(s);

        } else {
            binding.content.layoutFirmwareController.setEnabled(false);

            binding.content.btnUpdateController.setVisibility(View.GONE);

            binding.content.tvVersionController2.setVisibility(View.GONE);
        }

        // The battery update row is disabled and hidden on every redraw, whatever the check
        // result.
        binding.content.layoutFirmwareBattery.setEnabled(false);
        binding.content.btnUpdateBattery.setVisibility(View.GONE);
        binding.content.tvVersionBattery2.setVisibility(View.GONE);
    }


    /**
     * The check callback ignores which firmware type was checked and redraws both update rows.
     */
    private FirmwareManager.FirmwareCheckListener m_FirmwareCheckListener = new FirmwareManager.FirmwareCheckListener() {

        @Override
        public void onChecked(FirmwareManager.FirmwareType type) {
            Log.d(TAG, "onFirmwareChecked " + Utils.getEnumName(type));
            checkFirmwareVersion();
        }
    };


}
