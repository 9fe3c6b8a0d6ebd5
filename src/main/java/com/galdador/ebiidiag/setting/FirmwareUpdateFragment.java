/*
 * Shows a dialog that downloads a firmware file and installs it on a connected e-bike unit over
 * Bluetooth, showing one of three panels: info, progress or status. Pressing update starts a
 * background task that queues a download. The download listener then picks an install path from
 * the connected model type: a firmware-update call on the Bluetooth manager, or a separate DFU
 * updater that first drops the Bluetooth link. Both install listeners only post message codes to
 * one Handler, which starts the install, retries the DFU path, steps the progress bar and shows
 * the result. The fragment's fields hold the shared state: the chosen firmware, its type and
 * whichever install listener was created.
 */
package com.galdador.ebiidiag.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Loog;
import com.galdador.ebiidiag.common.PathManager;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.FirmwareVersion;
import com.galdador.ebiidiag.databinding.FragmentFirmwareupdateBinding;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.ModelType;
import com.belleria.bleutility.dfu.DfuUpdater;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.bleutility.listener.HMIDataListener;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

public class FirmwareUpdateFragment extends DialogFragment {

    public final static String TAG = FirmwareUpdateFragment.class.getSimpleName();
    /**
     * Retry limit for the DFU install path only: times_retry starts at 0, so failures at 0, 1 and
     * 2 each trigger another attempt, and the fourth failure (times_retry == 3) shows the failure
     * panel, giving four attempts in all.
     */
    private static final int TIMES_RETRY = 3;
    /**
     * Stays null until setDFUMode runs or setDialog looks up a pending HMI or controller version;
     * if it is still null after that, the update button does nothing.
     */
    private FirmwareVersion firmwareVersion;
    private FirmwareManager.FirmwareType firmwareType;
    private BluetoothDevice dfuDevice;

    /**
     * Must be called before the dialog is created, because setDialog only looks up a version from
     * FirmwareManager when firmwareVersion is still null. In this mode the install targets
     * dfuDevice's address rather than the currently connected device.
     */
    public void setDFUMode(FirmwareVersion firmwareVersion, BluetoothDevice dfuDevice) {
        this.firmwareVersion = firmwareVersion;
        this.firmwareType = FirmwareManager.FirmwareType.DFU;
        this.dfuDevice = dfuDevice;

    }

    /**
     * Each value shows exactly one of the three layout groups and hides the other two (see
     * refreshUI).
     */
    public enum FirmwareLayout {
        Info, Progress, Status
    }

    private FragmentFirmwareupdateBinding mFragmentFirmwareupdateBinding = null;

    private FirmwareUpdateCallback mCallback = null;

    /**
     * Invoked from the home button before the dialog dismisses itself; optional, since onHome
     * checks for null.
     */
    public interface FirmwareUpdateCallback {
        void onHome();
    }

    public FirmwareUpdateFragment() {
    }

    public static FirmwareUpdateFragment newInstance() {
        return new FirmwareUpdateFragment();
    }

    public void setCallback(FirmwareUpdateCallback listener) {
        this.mCallback = listener;
    }

    /**
     * Only logs connection changes; it does not drive the update flow.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {

        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer errorCode) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
        }
    };


    /**
     * Listeners are registered here and removed in onPause, so they are attached only while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        BLEManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);
        // The e-bike update listener exists only after an HMI download for an aeEBike model has
        // finished, so it is re-registered here after a pause.
        if (hmiEBikeFirmwareUpdateListener != null) {
            BLEManager.getInstance().registerEBikeFirmwareUpdateListener(hmiEBikeFirmwareUpdateListener);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        BLEManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        BLEManager.getInstance().unregisterESHMIDataListener(m_HMIDataListener);
        if (hmiEBikeFirmwareUpdateListener != null) {
            BLEManager.getInstance().unregisterEBikeFirmwareUpdateListener(hmiEBikeFirmwareUpdateListener);
        }

    }

    /**
     * Only logs the software version reported once the HMI link is ready.
     */
    private HMIDataListener m_HMIDataListener = new HMIDataListener() {

        @Override
        public void onReady() {
            super.onReady();
            Log.d(TAG, "onReady");
            String swVer = BLEManager.getInstance().getSWVer();
            Log.d(TAG, "BLEManager.swVer: " + (swVer == null ? "null" : swVer));

        }


    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        setDialog(builder);
        return builder.create();
    }


    /**
     * Inflates the binding, picks the firmware to offer, fills the info panel and wires the three
     * buttons before setting the view on the builder.
     */
    private void setDialog(AlertDialog.Builder builder) {

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Change parent to null
        mFragmentFirmwareupdateBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_firmwareupdate, null, true);

        // Without DFU mode, a pending HMI update takes priority; otherwise the controller version
        // is used, which may itself be null and leave the info texts unset.
        if (firmwareVersion == null) {
            FirmwareManager firmwareManager = FirmwareManager.getInstance();
            FirmwareVersion firmwareVersion = firmwareManager.getHMIUpdateFirmwareVersion();
            if (firmwareVersion != null) {
                this.firmwareVersion = firmwareVersion;
                this.firmwareType = FirmwareManager.FirmwareType.HMI;
            } else {
                firmwareManager = FirmwareManager.getInstance();
                this.firmwareVersion = firmwareManager.getControllerUpdateFirmwareVersion();
                this.firmwareType = FirmwareManager.FirmwareType.Controller;
            }
        }


        if (firmwareVersion != null) {
            setText(mFragmentFirmwareupdateBinding.tvText1,
                    getString(R.string.format_New_Version, firmwareVersion.Version));
            // The file size is formatted with an empty string, so the size value shows blank.
            setText(mFragmentFirmwareupdateBinding.tvText2,
                    getString(R.string.format_File_Size, ""));
            setText(mFragmentFirmwareupdateBinding.tvType,
                    firmwareType.name());
        }
        // The dialog always opens on the info panel, whatever state an earlier dialog reached.
        refreshUI(FirmwareLayout.Info);

        // Runs once after the first layout pass, removing itself before copying the update
        // button's measured width onto the home button, because getWidth() is 0 until layout.
        mFragmentFirmwareupdateBinding.btnUpdate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFragmentFirmwareupdateBinding.btnUpdate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = mFragmentFirmwareupdateBinding.btnHome.getLayoutParams();
                layoutParams.width = mFragmentFirmwareupdateBinding.btnUpdate.getWidth();
                mFragmentFirmwareupdateBinding.btnHome.setLayoutParams(layoutParams);
            }
        });


        // Add action buttons
        mFragmentFirmwareupdateBinding.btnCancel.setOnClickListener(view -> onCancel(view));
        mFragmentFirmwareupdateBinding.btnUpdate.setOnClickListener(view -> onUpdate(view));
        mFragmentFirmwareupdateBinding.btnHome.setOnClickListener(view -> onHome(view));


        builder.setView(mFragmentFirmwareupdateBinding.getRoot());
    }


    /**
     * A value outside the three cases changes nothing; every branch sets all three visibilities so
     * only one panel can be visible.
     */
    public void refreshUI(FirmwareLayout firmwareLayout) {

        if (firmwareLayout == FirmwareLayout.Info) {
            mFragmentFirmwareupdateBinding.layoutFirmwareInfo.setVisibility(View.VISIBLE);
            mFragmentFirmwareupdateBinding.layoutUpdateProgress.setVisibility(View.GONE);
            mFragmentFirmwareupdateBinding.layoutUpdateStatus.setVisibility(View.GONE);
        } else if (firmwareLayout == FirmwareLayout.Progress) {
            mFragmentFirmwareupdateBinding.layoutFirmwareInfo.setVisibility(View.GONE);
            mFragmentFirmwareupdateBinding.layoutUpdateProgress.setVisibility(View.VISIBLE);
            mFragmentFirmwareupdateBinding.layoutUpdateStatus.setVisibility(View.GONE);
        } else if (firmwareLayout == FirmwareLayout.Status) {
            mFragmentFirmwareupdateBinding.layoutFirmwareInfo.setVisibility(View.GONE);
            mFragmentFirmwareupdateBinding.layoutUpdateProgress.setVisibility(View.GONE);
            mFragmentFirmwareupdateBinding.layoutUpdateStatus.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Closes without a state-saved check, so it can be called after onSaveInstanceState.
     */
    public void onCancel(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * At most one of these is created, by the download listener's onFinish, and which one is
     * non-null decides the install branch the Handler takes.
     */
    private HMIDfuUpdaterListener hmiDfuUpdaterListener;
    private HMIEBikeFirmwareUpdateListener hmiEBikeFirmwareUpdateListener;

    /**
     * Does nothing when no firmware was found. A DFU or HMI type both map to the HMI download
     * code, so only the Controller type downloads into controller storage.
     */
    public void onUpdate(View view) {


        if (firmwareVersion != null) {
            refreshUI(FirmwareLayout.Progress);

            int what = -1;
            if (firmwareType == FirmwareManager.FirmwareType.Controller) {
                what = WHAT_FIRMWARE_CONTROLLER;
            } else {
                what = WHAT_FIRMWARE_HMI;
            }
            // The download code is passed to the task and later used as the download queue id,
            // which the listener uses to tell HMI from controller downloads.
            new DownloadFIRMWARE(what).execute(firmwareVersion.FirmwareUrl);
        }


    }

    /**
     * Notifies the callback first, then closes the dialog.
     */
    public void onHome(View view) {
        if (mCallback != null)
            mCallback.onHome();
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so it can be shown after state is saved; an
     * IllegalStateException from the transaction is swallowed and the dialog just does not appear.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    void setProgressIndeterminate(ProgressBar progressBar, boolean indeterminate) {
        // LinearProgressIndicator is hidden while its mode changes
        if (progressBar instanceof LinearProgressIndicator) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(indeterminate);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    /**
     * Sets the bar and mirrors the same value as text, for example 95 becomes "95%".
     */
    void setProgressPercent(ProgressBar progressBar, int progressPercent) {
        progressBar.setProgress(progressPercent);
        setText(mFragmentFirmwareupdateBinding.tvUpdatePercent, progressPercent + "%");
    }

    void setText(TextView textView, String text) {
        textView.setText(text);
    }

    void setText(TextView textView, int id) {
        textView.setText(id);
    }

    /**
     * Handler message codes; they are separate from the download ids 1 and 2 used by the download
     * queue.
     */
    private final int WHAT_Update_Completed_HMI = 1000;
    private final int WHAT_Update_Completed_Controller = 1001;
    private final int WHAT_Update_Failed_Controller = 1002;
    private final int WHAT_Update_Failed_HMI = 1003;


    private final int WHAT_Update_Start_HMI = 1004;
    private final int WHAT_Update_Start_Controller = 1005;
    private final int WHAT_ProgressPercent = 1006;
    private final int WHAT_Download_Failed = 1007;

    /**
     * Every install and download result is routed through this Handler, so listeners only post
     * codes and the UI changes happen in handleMessage.
     */
    private Handler m_Handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {


                // Only the DFU path disconnected the Bluetooth link, so only that path reconnects
                // to the previous device after success.
                case WHAT_Update_Completed_HMI:
                    if (hmiDfuUpdaterListener != null) {
                        BLEManager.getInstance().reconnectPrevDevice();
                    }
                    mFragmentFirmwareupdateBinding.tvStatusTitle.setText(R.string.install_Success);
                    mFragmentFirmwareupdateBinding.tvStatusContent.setText(R.string.update_success_msg);
                    refreshUI(FirmwareLayout.Status);

                    break;
                case WHAT_Update_Completed_Controller:
                    refreshUI(FirmwareLayout.Status);
                    break;
                case WHAT_Update_Failed_Controller:
                    refreshUI(FirmwareLayout.Status);
                    break;
                // The DFU path retries by re-posting the start message until TIMES_RETRY is
                // reached; the e-bike path shows failure on the first error.
                case WHAT_Update_Failed_HMI:
                    if (hmiDfuUpdaterListener != null) {
                        if (hmiDfuUpdaterListener.times_retry < TIMES_RETRY) {
                            hmiDfuUpdaterListener.times_retry++;
                            m_Handler.sendEmptyMessage(WHAT_Update_Start_HMI);
                        } else {
                            mFragmentFirmwareupdateBinding.tvStatusTitle.setText(R.string.install_Failed);
                            mFragmentFirmwareupdateBinding.tvStatusContent.setText("");
                            refreshUI(FirmwareLayout.Status);
                        }

                    } else if (hmiEBikeFirmwareUpdateListener != null) {
                        mFragmentFirmwareupdateBinding.tvStatusTitle.setText(R.string.install_Failed);
                        mFragmentFirmwareupdateBinding.tvStatusContent.setText("");
                        refreshUI(FirmwareLayout.Status);
                    }
                    break;
                // Starts an install attempt; on the DFU path, tvTimes shows the retry count, for
                // example "-2" on the second retry.
                case WHAT_Update_Start_HMI:

                    if (hmiDfuUpdaterListener != null) {
                        if (hmiDfuUpdaterListener.times_retry != 0) {
                            Log.d(TAG, "Retry HMI " + hmiDfuUpdaterListener.times_retry);
                            mFragmentFirmwareupdateBinding.tvTimes.setText("-" + hmiDfuUpdaterListener.times_retry);
                        } else
                            mFragmentFirmwareupdateBinding.tvTimes.setText("");

                        String file = hmiDfuUpdaterListener.filePath;

                        setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, true);
                        String address;
                        String name = null;


                        // In DFU mode the target comes from dfuDevice; a SecurityException from
                        // getAddress leaves address null and from getName leaves name null.
                        if (firmwareType == FirmwareManager.FirmwareType.DFU) {
                            address = null;
                            try {
                                address = dfuDevice.getAddress();
                                name = dfuDevice.getName();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The connected device's address and name are saved on the first
                            // attempt only, because the link is disconnected after that and
                            // retries reuse the saved values.
                            if (hmiDfuUpdaterListener.times_retry == 0) {
                                hmiDfuUpdaterListener.address = BLEManager.getInstance().getDeviceAddress();
                                hmiDfuUpdaterListener.name = BLEManager.getInstance().getDeviceName();
                            }
                            address = hmiDfuUpdaterListener.address;
                            name = hmiDfuUpdaterListener.name;
                        }

                        // Disconnects the normal Bluetooth link once, before the first DFU
                        // attempt; retries skip this.
                        if (hmiDfuUpdaterListener.times_retry == 0) BLEManager.getInstance().disconnect();
                        Log.d(TAG, "disconnect!!!!");

                        // A new DfuUpdater is created for every attempt, all reporting to the same
                        // listener, so times_retry carries over between attempts.
                        DfuUpdater dfuUpdater = new DfuUpdater(getActivity(), address, file, hmiDfuUpdaterListener);
                        dfuUpdater.setName(name);
                        dfuUpdater.start();
                        Log.d(TAG, " DfuUpdater start");

                    } else if (hmiEBikeFirmwareUpdateListener != null) {

                        mFragmentFirmwareupdateBinding.tvTimes.setText("");
                        String file = hmiEBikeFirmwareUpdateListener.filePath;

                        setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, true);

                        // A false return is handled like a reported failure by posting the HMI
                        // failure code, which on this path shows the failure panel at once.
                        boolean bool = BLEManager.getInstance().firmwareUpdateHMI(file);
                        Log.d(TAG, " firmwareUpdateHMI " + Boolean.toString(bool));
                        if (!bool) {
                            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.install_Failed);
                            setText(mFragmentFirmwareupdateBinding.tvContent, "");
                            m_Handler.sendEmptyMessage(WHAT_Update_Failed_HMI);

                        }

                    }
                    break;

                // Controller installs are not started here; this code only exits the switch.
                case WHAT_Update_Start_Controller:
                    break;
                // arg1 carries the percentage to show; the success callbacks post values 91 to
                // 100.
                case WHAT_ProgressPercent:
                    setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, msg.arg1);
                    break;

                // Posted by the download listener on error; the install is never started.
                case WHAT_Download_Failed:
                    mFragmentFirmwareupdateBinding.tvStatusTitle.setText(R.string.install_Failed);
                    mFragmentFirmwareupdateBinding.tvStatusContent.setText(R.string.download_Failed);
                    refreshUI(FirmwareLayout.Status);
                    break;
            }
        }
    };

    /**
     * Used for aeEBike models: holds the downloaded file path and turns the firmware-update
     * callbacks into UI text and Handler messages.
     */
    private class HMIEBikeFirmwareUpdateListener implements EBikeFirmwareUpdateListener {

        public String filePath;

        public HMIEBikeFirmwareUpdateListener(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onReady() {
            Log.d(TAG, "EBikeFirmwareUpdateListener onReady");
            setText(mFragmentFirmwareupdateBinding.tvContent, "");
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.installing);
        }

        @Override
        public void onProgress(int progress) {
            Log.d(TAG, "EBikeFirmwareUpdateListener onProgress " + progress);
            setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, false);
            // Values above 90 are not shown so the last tenth of the bar is left for the steps
            // scheduled on success.
            if (progress <= 90) {
                setText(mFragmentFirmwareupdateBinding.tvContent, progress + " %");
                setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, progress);
            }

        }

        @Override
        public void onSuccess() {
            setText(mFragmentFirmwareupdateBinding.tvContent, "");
            Log.d(TAG, "EBikeFirmwareUpdateListener onSuccess");
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.install_Success);

            //Delay
            for (int i = 1; i <= 10; i++) {
                // Each pass sets the bar to 100 at once and schedules a progress message: i = 1
                // posts 91 after 300 ms and i = 10 posts 100 after 3000 ms. The last pass also
                // schedules the completion message at 5000 ms, after all ten steps.
                setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, 100);
                Message message = new Message();
                message.what = WHAT_ProgressPercent;
                message.arg1 = 90 + i;
                m_Handler.sendMessageDelayed(message, 300 * i);
                if (i == 10) {
                    m_Handler.sendEmptyMessageDelayed(WHAT_Update_Completed_HMI, 5000);
                }
            }
        }

        /**
         * Updates the texts, then posts the HMI failure code, which shows the failure panel
         * because the DFU listener is null on this path.
         */
        @Override
        public void onFailed() {
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.install_Failed);
            setText(mFragmentFirmwareupdateBinding.tvContent, "");
            Log.d(TAG, "EBikeFirmwareUpdateListener onFailed");
            m_Handler.sendEmptyMessage(WHAT_Update_Failed_HMI);
        }
    }


    /**
     * Used for AES and PES models: carries the file, the saved target and the retry count across
     * attempts, and reports each DFU stage as text in tvContent.
     */
    private class HMIDfuUpdaterListener implements DfuUpdater.DfuUpdaterListener {

        /**
         * Starts at 0 when the listener is created and is only incremented by the Handler before a
         * retry.
         */
        public int times_retry;

        /**
         * address and name are filled on the first non-DFU-mode attempt and reused on retries.
         */
        public String filePath, address, name;

        public HMIDfuUpdaterListener(String file) {
            this.filePath = file;
        }


        @Override
        public void onDeviceConnected(String deviceAddress) {
            Loog.v("DfuUpdaterListener onDeviceConnected");
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Loog.v("DfuUpdaterListener onDfuProcessStarting");
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DfuProcessStarting");
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.installing);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Loog.v("DfuUpdaterListener onDfuProcessStarted");
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Loog.v("DfuUpdaterListener onEnablingDfuMode");
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: EnablingDfuMode");
        }

        /**
         * As on the e-bike path, percentages above 90 are not shown, leaving 91 to 100 for the
         * scheduled steps after completion.
         */
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Loog.v("DfuUpdaterListener onProgressChanged percent=" + percent + " ,currentPart=" + currentPart + "partsTotal=" + partsTotal);
            setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, false);
            if (percent <= 90) {
                setText(mFragmentFirmwareupdateBinding.tvContent, percent + " %");
                setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, percent);
            }
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.installing);
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: FirmwareValidating");
            Loog.v("DfuUpdaterListener onFirmwareValidating");

        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DeviceDisconnecting");
            Loog.v("DfuUpdaterListener onDeviceDisconnecting");

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DeviceDisconnected");
            Loog.v("DfuUpdaterListener onDeviceDisconnected");

        }

        /**
         * Same finishing sequence as the e-bike path: ten steps from 91 to 100 at 300 ms
         * intervals, then the completion message at 5000 ms, which reconnects the previous device.
         */
        @Override
        public void onDfuCompleted(String deviceAddress) {
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DfuCompleted");
            Loog.v("DfuUpdaterListener onDfuCompleted");

            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.install_Success);

            //Delay
            for (int i = 1; i <= 10; i++) {
                setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, 100);
                Message message = new Message();
                message.what = WHAT_ProgressPercent;
                message.arg1 = 90 + i;
                m_Handler.sendMessageDelayed(message, 300 * i);
                if (i == 10) {
                    m_Handler.sendEmptyMessageDelayed(WHAT_Update_Completed_HMI, 5000);
                }
            }


        }

        /**
         * An abort goes straight to the status panel without a retry and without reconnecting the
         * previous device.
         */
        @Override
        public void onDfuAborted(String deviceAddress) {
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.install_Failed);
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DfuAborted");
            Loog.v("DfuUpdaterListener onDfuAborted");
            mFragmentFirmwareupdateBinding.tvStatusTitle.setText(R.string.install_Failed);
            refreshUI(FirmwareLayout.Status);

        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: DeviceConnecting");
            Loog.v("DfuUpdaterListener onDeviceConnecting");

        }

        /**
         * Unlike an abort, an error posts the failure code, so the Handler may retry up to
         * TIMES_RETRY times.
         */
        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.install_Failed);
            setText(mFragmentFirmwareupdateBinding.tvContent, "DFUStatus: Error");
            Loog.v("DfuUpdaterListener onError");
            m_Handler.sendEmptyMessage(WHAT_Update_Failed_HMI);
        }
    }


    /**
     * Download ids, passed as the queue's what value and echoed back to every download callback.
     */
    static final int WHAT_FIRMWARE_HMI = 1;
    static final int WHAT_FIRMWARE_CONTROLLER = 2;


    /**
     * The background step only enqueues the download; the actual transfer and its results arrive
     * through mDownloadListener.
     */
    class DownloadFIRMWARE extends AsyncTask<String, Void, String> {
        private int what;

        public DownloadFIRMWARE(int what) {
            this.what = what;
        }


        @Override
        protected String doInBackground(String... strings) {
            String resultContent = null;
            // Only the first URL is used; an empty or null URL queues nothing, so the progress
            // panel stays without further updates.
            String firmwareUrl = strings[0];
            if (!TextUtils.isEmpty(firmwareUrl)) {
                // The local file name is guessed from the URL alone, since no content disposition
                // or MIME type is given.
                String fileName = URLUtil.guessFileName(firmwareUrl, null, null);


                // The target directory depends on the download id; any other id gives a null
                // directory.
                DownloadRequest downloadRequest =
                        NoHttp.createDownloadRequest(
                                firmwareUrl,
                                (what == WHAT_FIRMWARE_HMI) ?
                                        PathManager.getHmiFirmwareStorage(MainApplication.mContext) :
                                        (what == WHAT_FIRMWARE_CONTROLLER) ?
                                                PathManager.getControllerFirmwareStorage(MainApplication.mContext) :
                                                null,
                                fileName,
                                true,
                                true);

                // Adding with the same id as the task's what lets the listener route results by
                // firmware kind.
                mdownQueue.add(this.what, downloadRequest, mDownloadListener);
            }

            // Always null; the result is not used by onPostExecute.
            return resultContent;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }

    DownloadQueue mdownQueue = NoHttp.getDownloadQueueInstance();
    /**
     * Callbacks receive the queue id given in DownloadFIRMWARE, so 1 means HMI and 2 means
     * controller.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadError(int what, Exception exception) {
            Log.e(TAG, "onDownloadError:  " + exception.getMessage());
            // Both ids set the same text; the posted failure code then shows the status panel.
            if (what == WHAT_FIRMWARE_HMI) {
                setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.download_Failed);
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.download_Failed);
            }
            m_Handler.sendEmptyMessage(WHAT_Download_Failed);
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            Log.v(TAG, "onStart:  " + Thread.currentThread().getName());
            if (what == WHAT_FIRMWARE_HMI) {
                setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.downloading);
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                setText(mFragmentFirmwareupdateBinding.tvStatus, R.string.downloading);
            }
        }

        // Download progress fills the bar from 0 to 100 before the install phase reuses it.
        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            Log.v(TAG, "onProgress:  " + progress);
            if (what == WHAT_FIRMWARE_HMI) {
                setText(mFragmentFirmwareupdateBinding.tvContent, progress + " %");
                setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, false);
                setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, progress);

            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                setText(mFragmentFirmwareupdateBinding.tvContent, progress + " %");
                setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, false);
                setProgressPercent(mFragmentFirmwareupdateBinding.linearProgressIndicator, progress);

            }
        }

        // On an HMI download, the connected model type picks the install path; a model other than
        // aeEBike, AES or PES starts nothing. Each listener is created only once, so a second
        // finished download keeps the first file path.
        @Override
        public void onFinish(int what, String filePath) {
            Log.d(TAG, "onFinish:  " + filePath);
            if (what == WHAT_FIRMWARE_HMI) {
                ModelType modelType = BLEManager.getInstance().getConnectModelType();

                if (modelType == ModelType.aeEBike) {
                    if (hmiEBikeFirmwareUpdateListener == null) {
                        hmiEBikeFirmwareUpdateListener = new HMIEBikeFirmwareUpdateListener(filePath);
                        // Registered as soon as it is created so firmware-update callbacks arrive
                        // before onResume would register it.
                        BLEManager.getInstance().registerEBikeFirmwareUpdateListener(hmiEBikeFirmwareUpdateListener);
                    }
                    m_Handler.sendEmptyMessage(WHAT_Update_Start_HMI);
                } else if (modelType == ModelType.AES || modelType == ModelType.PES) {
                    if (hmiDfuUpdaterListener == null) {
                        hmiDfuUpdaterListener = new HMIDfuUpdaterListener(filePath);
                    }
                    m_Handler.sendEmptyMessage(WHAT_Update_Start_HMI);
                }
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                // A finished controller download only sets the bar to indeterminate; no install is
                // started.
                setProgressIndeterminate(mFragmentFirmwareupdateBinding.linearProgressIndicator, true);
            }

        }

        // Only logs; a cancelled download leaves the dialog on the progress panel.
        @Override
        public void onCancel(int what) {
            Log.d(TAG, "onCancel:  ");
        }
    };
}
