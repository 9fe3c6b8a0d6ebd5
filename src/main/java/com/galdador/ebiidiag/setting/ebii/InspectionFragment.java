/*
 * Shows an inspection summary for the connected e-bike and builds a shareable PDF report from it.
 * Error lists for the cycling computer, controller and battery come from the bike parser's
 * error-code set. The motor and lighting results come from ManualErrorManager, whose lists can be
 * null (not checked yet), empty (passed) or non-empty (failed). init runs refreshData, registers
 * the connection and data listeners, and queues a read of the controller version and speed limit;
 * the onCtrlSW reply enables the download button. A download queues a message on m_Handler,
 * savePDF builds the report on a worker thread, and the file path is posted back to the handler,
 * which shares it through a chooser.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.ManualErrorManager;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.PathManager;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.databinding.ContentInspectionBinding;
import com.galdador.ebiidiag.dataunit.DataUnitConvert;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.itextpdf.text.Document;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCodeSet;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeBattery;
import com.belleria.ebikeutility.connect.EBikeController;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class InspectionFragment extends Fragment {
    public static final String TAG = "InspectionFragment"; // LogCat declaration

    /**
     * Set in onAttach and used as the source context for the detail and check Intents. It is never
     * cleared, so it outlives a detach.
     */
    private Context mContext;

    /**
     * Request codes for the manual check activities. onActivityResult calls refreshData on either
     * one, so both must stay different from 10, which the share chooser uses.
     */
    public static final int RequestCode_MotorCheck = 1000;
    public static final int RequestCode_LightingCheck = 1001;

    public static InspectionFragment newInstance()
    {
        return new InspectionFragment();
    }

    /**
     * The tab title is the log tag itself, so changing TAG also changes the tab label.
     */
    public static String tabTitle()
    {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Non-null only between onCreateView and onDestroyView. refreshData and refreshDownloadUI use
     * it without a check, so they may only run while the view exists.
     */
    private ContentInspectionBinding bindingContentInspectionBinding = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        bindingContentInspectionBinding = ContentInspectionBinding.inflate(inflater, container, false);
        return bindingContentInspectionBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG,"onViewCreated");
        // The listeners must be set before init. setViewListener disables the download button, and
        // init then registers the data listener whose onCtrlSW callback enables it again.
        findContentView();
        setViewListener();
        init();
    }

    private void findContentView()
    {

    }

    private void setViewListener()
    {
        // Setting a listener, even a null one, marks the root clickable, so taps on empty areas
        // stop at this view.
        bindingContentInspectionBinding.getRoot().setOnClickListener(null);
        // The report stays unavailable until the controller reports its software version through
        // onCtrlSW.
        bindingContentInspectionBinding.btnDownloadReport.setEnabled(false);
        bindingContentInspectionBinding.btnDownloadReport.setOnClickListener(v -> onClickDownloadReport());
    }

    @Override
    public void onDestroyView() {
        // Listeners are unregistered before the binding is nulled, so a late connection or error
        // callback cannot reach refreshData once the views are gone.
        uninit();
        bindingContentInspectionBinding = null;
        super.onDestroyView();
    }

    private void init()
    {
        // The first render uses whatever the parser already holds; later changes arrive through
        // the listeners registered next.
        refreshData();
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
        // sendEmptyMessage defers the controller read to a later turn of the handler's looper,
        // after onViewCreated has returned.
        m_Handler.sendEmptyMessage(WHAT_Read);
    }

    /**
     * Rebuilds every card from the current parser state and the manual-check lists. It runs at
     * start-up, on each connection or error-code change, and when a check activity returns. Each
     * call replaces the card click listeners instead of adding to them. It calls getActivity() and
     * getString, so the fragment must be attached.
     */
    public void refreshData() {
        String deviceName = EBikeManager.getInstance().getDeviceName();
        getActivity().setTitle(deviceName);
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        // The "last update" stamp is the time of this refresh, not the time the bike sent its
        // data.
        String strTime = Utils.getDateTime("yyyy-MM-dd HH:mm:ss", timeStamp);
        bindingContentInspectionBinding.tvLastUpdate.setText(getString(R.string.format_LastUpdate, strTime));
        // The vcu, ctrl and battery lists of this set are read without null checks, so each must
        // be non-null, even if empty.
        EbiiErrorCodeSet ebiiErrorCodeSet = EBikeManager.getInstance().getEBikeParser().eBikeHMI.ebiiErrorCodeSet;

        //CyclingComupter
        bindingContentInspectionBinding.CyclingComupterFunctioning.tvText.setVisibility(ebiiErrorCodeSet.vcuErrorList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.CyclingComupterErrorCodeRecyclerView.setData(ebiiErrorCodeSet.vcuErrorList);
        int drawableId = (ebiiErrorCodeSet.vcuErrorList.isEmpty()) ? R.drawable.drawer_setting_bg_bottom_green : R.drawable.drawer_setting_bg_bottom_red;
        bindingContentInspectionBinding.layoutCyclingComupterBottom.setBackgroundResource(drawableId);
        bindingContentInspectionBinding.tvActionCyclingComupter.setText(R.string.Details);
        bindingContentInspectionBinding.tvActionCyclingComupter.setOnClickListener((View.OnClickListener) view -> {
            Intent intent = new Intent(mContext,DatailCyclingComputerActivity.class);
            startActivity(intent);
        });

        //Controller
        bindingContentInspectionBinding.ControllerFunctioning.tvText.setVisibility(ebiiErrorCodeSet.ctrlErrorList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.ControllerErrorCodeRecyclerView.setData(ebiiErrorCodeSet.ctrlErrorList);
        drawableId = (ebiiErrorCodeSet.ctrlErrorList.isEmpty()) ? R.drawable.drawer_setting_bg_bottom_green : R.drawable.drawer_setting_bg_bottom_red;
        bindingContentInspectionBinding.layoutControllerBottom.setBackgroundResource(drawableId);
        bindingContentInspectionBinding.tvActionController.setText(R.string.Details);
        bindingContentInspectionBinding.tvActionController.setOnClickListener((View.OnClickListener) view -> {
            Intent intent = new Intent(mContext,DatailControllerActivity.class);
            startActivity(intent);
        });

        //Battery
        bindingContentInspectionBinding.BatteryFunctioning.tvText.setVisibility(ebiiErrorCodeSet.batteryErrorList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.BatteryErrorCodeRecyclerView.setData(ebiiErrorCodeSet.batteryErrorList);
        drawableId = (ebiiErrorCodeSet.batteryErrorList.isEmpty()) ? R.drawable.drawer_setting_bg_bottom_green : R.drawable.drawer_setting_bg_bottom_red;
        bindingContentInspectionBinding.layoutBatteryBottom.setBackgroundResource(drawableId);
        bindingContentInspectionBinding.tvActionBattery.setText(R.string.Details);
        bindingContentInspectionBinding.tvActionBattery.setOnClickListener((View.OnClickListener) view -> {
            Intent intent = new Intent(mContext,DatailBatteryActivity.class);
            startActivity(intent);
        });

        //Motor
        bindingContentInspectionBinding.MotorFunctioning.tvText.setVisibility((ManualErrorManager.getInstance().Manual_EbiiMotorErrorList == null || ManualErrorManager.getInstance().Manual_EbiiMotorErrorList.isEmpty()) ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.MotorErrorCodeRecyclerView.setData(ManualErrorManager.getInstance().Manual_EbiiMotorErrorList);
        Drawable drawable = null;
        // These are defaults. In the failure branch colorId keeps this initial value and textId
        // stays unused, since the functioning text is hidden there.
        int colorId = Color.parseColor("#FF8800");
        int textId = -1;
        // Null: orange icon and background, "Manual check" on the action and "Waiting for
        // checking" as the status text.
        if(ManualErrorManager.getInstance().Manual_EbiiMotorErrorList == null){
            drawable = getResources().getDrawable( R.drawable.ic_inspection_waring_orange);
            colorId = Color.parseColor("#FF8800");
            drawableId = R.drawable.drawer_setting_bg_bottom_orange;
            textId = R.string.Manual_check;
            bindingContentInspectionBinding.tvActionMotor.setText(textId);
            textId = R.string.Waiting_for_checking;
            bindingContentInspectionBinding.MotorFunctioning.tvText.setText(textId);
        }else if(ManualErrorManager.getInstance().Manual_EbiiMotorErrorList.isEmpty()){
            drawable = getResources().getDrawable( R.drawable.ic_inspection_good);
            colorId = Color.parseColor("#00995C");
            drawableId = R.drawable.drawer_setting_bg_bottom_green;
            textId = R.string.Recheck;
            bindingContentInspectionBinding.tvActionMotor.setText(textId);
            textId = R.string.Proper_Functioning;
            bindingContentInspectionBinding.MotorFunctioning.tvText.setText(textId);
        } else{
            drawable = getResources().getDrawable( R.drawable.ic_inspection_waring);
            drawableId = R.drawable.drawer_setting_bg_bottom_red;
            bindingContentInspectionBinding.tvActionMotor.setText(R.string.Recheck);
        }

        // Every branch assigns drawable, so it is non-null here. setCompoundDrawables draws only
        // within the drawable's bounds, so the bounds must be set to its intrinsic size or the
        // icon would not appear.
        int intrinsicHeight = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicHeight);
        bindingContentInspectionBinding.MotorFunctioning.tvText.setCompoundDrawables( drawable, null, null, null);
        bindingContentInspectionBinding.MotorFunctioning.tvText.setTextColor(colorId);

        bindingContentInspectionBinding.layoutMotorBottom.setBackgroundResource(drawableId);
        bindingContentInspectionBinding.tvActionMotor.setOnClickListener((View.OnClickListener) view -> {
            Intent intent = new Intent(mContext,MotorCheckActivity.class);
            // Started for a result so onActivityResult can match RequestCode_MotorCheck and
            // re-render the card after the check.
            startActivityForResult(intent,RequestCode_MotorCheck );
        });

        //Sensor
        bindingContentInspectionBinding.layoutSensor.setVisibility(View.GONE);
        bindingContentInspectionBinding.layoutSensorBottom.setVisibility(View.GONE);
        bindingContentInspectionBinding.SensorFunctioning.tvText.setVisibility(View.VISIBLE);
        bindingContentInspectionBinding.SensorErrorCodeRecyclerView.setData(null);

        //Lighting
        bindingContentInspectionBinding.LightingFunctioning.tvText.setVisibility((ManualErrorManager.getInstance().Manual_EbiiLightingErrorList == null || ManualErrorManager.getInstance().Manual_EbiiLightingErrorList.isEmpty()) ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.LightingErrorCodeRecyclerView.setData(ManualErrorManager.getInstance().Manual_EbiiLightingErrorList);
        drawable = null;
        colorId = Color.parseColor("#FF8800");
        textId = -1;
        if(ManualErrorManager.getInstance().Manual_EbiiLightingErrorList == null){
            drawable = getResources().getDrawable( R.drawable.ic_inspection_waring_orange);
            colorId = Color.parseColor("#FF8800");
            drawableId = R.drawable.drawer_setting_bg_bottom_orange;
            textId = R.string.Manual_check;
            bindingContentInspectionBinding.tvActionLighting.setText(textId);
            textId = R.string.Waiting_for_checking;
            bindingContentInspectionBinding.LightingFunctioning.tvText.setText(textId);
        }else if(ManualErrorManager.getInstance().Manual_EbiiLightingErrorList.isEmpty()){
            drawable = getResources().getDrawable( R.drawable.ic_inspection_good);
            colorId = Color.parseColor("#00995C");
            drawableId = R.drawable.drawer_setting_bg_bottom_green;
            textId = R.string.Recheck;
            bindingContentInspectionBinding.tvActionLighting.setText(textId);
            textId = R.string.Proper_Functioning;
            bindingContentInspectionBinding.LightingFunctioning.tvText.setText(textId);
        } else{
            // Failure branch: colorId keeps the reset value, and the status text is already hidden
            // because the list is non-empty.
            drawable = getResources().getDrawable( R.drawable.ic_inspection_waring);
            drawableId = R.drawable.drawer_setting_bg_bottom_red;
            textId = R.string.Recheck;
            bindingContentInspectionBinding.tvActionLighting.setText(textId);
        }

        intrinsicHeight = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicHeight);
        bindingContentInspectionBinding.LightingFunctioning.tvText.setCompoundDrawables( drawable, null, null, null);
        bindingContentInspectionBinding.LightingFunctioning.tvText.setTextColor(colorId);

        bindingContentInspectionBinding.layoutLightingBottom.setBackgroundResource(drawableId);
        bindingContentInspectionBinding.tvActionLighting.setOnClickListener((View.OnClickListener) view -> {
            Intent intent = new Intent(mContext,LightingCheckActivity.class);
            // RequestCode_LightingCheck routes the return to the refresh in onActivityResult.
            startActivityForResult(intent,RequestCode_LightingCheck );
        });
    }

    /**
     * It unregisters the same listener instances that init registered, so the listener fields must
     * not be reassigned in between.
     */
    private void uninit() {
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().unregisterEBikeDataListener(m_EBikeDataListener);
    }


    /**
     * Any connection status change re-renders the whole screen; the errorCode argument is only
     * logged by its absence.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {

        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer errorCode) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
            refreshData();
        }
    };

    /**
     * Only three callbacks act: error-code changes re-render, onCtrlSW enables the report button
     * and logs the version, and the rest do nothing.
     */
    private EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {
        @Override
        public void onErrorCodeChange(ArrayList<EbiiErrorCode> vcuErrors, ArrayList<EbiiErrorCode> controllerErrors, ArrayList<EbiiErrorCode> batteryErrors, ArrayList<EbiiErrorCode> motorErrors, ArrayList<EbiiErrorCode> lightingErrors) {
            refreshData();
        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {

        }

        @Override
        public void onCtrlSW(String s) {
            Log.d(TAG, "onCtrlSW: "+s);
            // This reply to readCtrlVersion (queued by WHAT_Read) is the only place the download
            // button gets enabled. Once enabled, it stays enabled until the view is recreated.
            refreshDownloadUI();
        }

        @Override
        public void onFullSerialNumber(String s) {

        }

        @Override
        public void onKey(long keyNumber) {

        }

        @Override
        public void onKeyStatusChange(KeyStatus keyStatus) {

        }

        @Override
        public void onSuspend(boolean isSuspend) {

        }

        @Override
        public void onDiagnosticInfoChanged() {

        }

        @Override
        public void BikeStandStatus(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void resetDefaultValueComplete() {

        }

        @Override
        public void onOdographChanged(long l) {

        }

        @Override
        public void onESimICCID(String eSimICCID) {

        }

        @Override
        public void onMaxSpeedLimitListener(float speedLimit) {

        }

        @Override
        public void onReadThrottleListener(SwitchStatus switchStatus) {

        }

        @Override
        public void onSidelightColorRead(SidelightColorSet sidelightColorSet) {

        }

        @Override
        public void onReadLightStatusListener() {

        }

        @Override
        public void onBikeStandStatusChange(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onAntiTheftMode(AntiTheftMode antiTheftMode) {

        }

        @Override
        public void onReadThrottleError() {

        }
    };


    /**
     * Message codes for m_Handler. Each value must be unique because handleMessage dispatches on
     * msg.what alone.
     */
    private final int WHAT_Read = 0;
    private final int WHAT_makeCSV = 1;
    private final int WHAT_saveCSV = 2;
    private final int WHAT_shareCSV = 3;
    private final int WHAT_makePDF = 4;
    private final int WHAT_sharePDF = 5;

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment.
     * The worker threads in makeCSV and savePDF post their results here, so file sharing and
     * Intent work return to that thread. It is a field, not tied to the view, so messages queued
     * after the view is destroyed still run.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_Read:
                    // The version reply comes back as onCtrlSW; the speed-limit reply is not
                    // handled by this fragment's listener.
                    EBikeManager.getInstance().readCtrlVersion();
                    EBikeManager.getInstance().readSpeedLimit();
                    break;
                case WHAT_makeCSV: {
                    makeCSV();
                    break;
                }
                case WHAT_saveCSV: {
                    // The sender must put a StringBuffer in obj, as makeCSV does; any other type
                    // fails this cast.
                    StringBuffer data = (StringBuffer)msg.obj;
                    saveCSV(data);
                    break;
                }
                case WHAT_shareCSV: {
                    // obj is the path written by saveCSV, or null when the write returned false.
                    String customFilePath = (String) msg.obj;
                    shareCSV(customFilePath);
                    break;
                }
                case WHAT_makePDF: {
                    // savePDF only starts a worker thread, so this case returns at once; the
                    // result comes back later as WHAT_sharePDF.
                    savePDF();
                    break;
                }
                case WHAT_sharePDF: {
                    String customFilePath = (String) msg.obj;
                    // A report finished after the screen has gone is not shared.
                    if (isAdded()) sharePDF(customFilePath);
                    break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult "+requestCode);
        // resultCode is not checked, so the cards refresh even when a check activity is cancelled.
        switch (requestCode) {
            case RequestCode_MotorCheck:
            case RequestCode_LightingCheck:
                refreshData();
                break;
            case 10:
                // returned from the share chooser
                PathManager.cleanSharedCache(getActivity());
                break;
        }
    }

    /**
     * Returning false leaves back handling to the host.
     */
    public boolean onBackPressed() {
        return false;
    }


    public void onClickDownloadReport() {
        // Routing through the handler keeps the report start on the handler's thread, even though
        // the PDF work itself moves to a worker.
        m_Handler.sendEmptyMessage(WHAT_makePDF);
    }

    /**
     * Builds a CSV on a new thread: a header from the five titles, then 15 rows. Each row is an id
     * counting from 1, followed by four values, each computed as 20 + nextInt(80), which gives a
     * range of 20 to 99. A row might read "3,45,20,99,71". The buffer is then posted to the
     * handler as WHAT_saveCSV.
     */
    private void makeCSV() {
        new Thread(() -> {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String nowTime = sdf.format(System.currentTimeMillis());
            String filename = "[" + nowTime + "]text.csv";

            String[] title = {"Id","Chinese","English","Math","Physical"};

            StringBuffer csvText = new StringBuffer();
            for (int i = 0; i < title.length; i++) {
                // Each title is followed by a comma, so the header ends with "Physical,".
                csvText.append(title[i] +",");
            }

            int rowNumber = 15;
            int colNumber = 5;
            int id = 0;
            for (int r = 0; r < rowNumber; r++) {
                id++;
                csvText.append("\n" + id);
                // The inner loop starts at 1 because column 0 is the id, giving 1 + 4 values to
                // match the five titles.
                for (int c = 1; c < colNumber; c++) {
                    csvText.append("," + (20+new Random().nextInt(80)));
                }
            }

            Log.d(TAG, "makeCSV: "+"\n" + csvText);

            Message msg = new Message();
            msg.what = WHAT_saveCSV;
            msg.obj = csvText;
            m_Handler.sendMessage(msg);
        }).start();
    }

    /**
     * Runs on the handler's thread. The file name is the current time as 14 digits (year, month,
     * day, hour, minute, second) plus ".csv", placed in the CSV storage directory.
     */
    private void saveCSV(StringBuffer csv) {
        String csvDownlaodPath = PathManager.getCSVStorage(MainApplication.mContext);
        Calendar calendar = Calendar.getInstance();
        // Each %n$t conversion takes its own argument, so the same calendar is passed six times.
        String nowTime = String.format("%1$tY%2$tm%3$td%4$tH%5$tM%6$tS", calendar, calendar, calendar, calendar, calendar, calendar);
        // A separator is added only when the directory lacks one, so a trailing slash is never
        // doubled.
        String filePath = !csvDownlaodPath.endsWith("/") ? csvDownlaodPath + "/" : csvDownlaodPath;
        filePath += nowTime;
        filePath += ".csv";

        boolean ret = Utils.saveStringFile(csv.toString(), filePath);
        // A failed write turns into a null path, which is still posted to WHAT_shareCSV.
        String customFilePath = ret ? filePath : null;
        Log.d(TAG, "filePath: "+customFilePath);

        Message msg = new Message();
        msg.what = WHAT_shareCSV;
        msg.obj = customFilePath;
        m_Handler.sendMessage(msg);
    }

    /**
     * Copies the saved file into the shared cache under its own base name and opens a share
     * chooser for the copy. The name must contain a dot; the path from saveCSV always ends in
     * ".csv".
     */
    private void shareCSV(String sharePath) {
        String fileName = new File(sharePath).getName();
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        name += ".csv";
        File newFile = new File(PathManager.getSharedCachePath(getActivity()),name);

        boolean ret = Utils.copyFile(sharePath, newFile.getPath());
        // If the copy fails, nothing is shared and no chooser opens.
        if (ret == false) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, " Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
            uri = FileProvider.getUriForFile(getActivity(), "com.galdador.ebiidiag.provider",newFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(newFile);
        }
        Log.d(TAG, " uri="+uri.toString());
        shareIntent.setDataAndType(uri, "application/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 10 brings the return into onActivityResult, which then clears the shared
        // cache.
        startActivityForResult(Intent.createChooser(shareIntent, ""), 10);
    }

    /**
     * Builds the report off the main thread. Every value is read from the parser objects and
     * formatted, with the NA string used wherever a field is null. The three-column table is
     * written to storage, the device update time is saved, and the path is posted as
     * WHAT_sharePDF. getActivity() and getString are called from this worker, so a detach during
     * the run raises an exception. That exception lands in the outer catch, and nothing is shared.
     */
    private void savePDF() {
        new Thread(() -> {
            FileOutputStream fos = null;
            try {
                String version = "";
                // A failed package lookup leaves the version cell as an empty string rather than
                // stopping the report.
                try {
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // One calendar instance supplies the displayed date, the file-name stamp and the
                // stored update time, so all three agree.
                Calendar calendar = Calendar.getInstance();
                long timeStamp = calendar.getTimeInMillis();
                String nowTime = Utils.getDateTime("yyyy-MM-dd HH:mm:ss", timeStamp);

                // user.email is read later without a check, so a null profile ends the run in the
                // outer catch.
                User user = PreferencesData.getUserProfile(getActivity());

                EBikeData eBikeData = EBikeManager.getInstance().getEBikeParser().eBikeData;
                EBikeHMI eBikeHMI = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
                String TotalDistance = "";
                // The odometer is formatted through DataUnitConvert with 1 as the second argument.
                // Appending to the empty string has the same effect as assigning it.
                if (eBikeData.odometer != null)
                {
                    TotalDistance += DataUnitConvert.getInstance(MainApplication.mContext).getDynamicDistance(eBikeData.odometer.longValue(), 1).displayValue;
                }else{
                    TotalDistance = getString(R.string.NA);
                }

                String CyclingComputerSN = eBikeHMI.fullSerialNumber != null? eBikeHMI.fullSerialNumber : getString(R.string.NA);
                String CyclingComputerHW = eBikeHMI.hwVer != null? eBikeHMI.hwVer : getString(R.string.NA);
                String CyclingComputerFW = eBikeHMI.swVer != null? eBikeHMI.swVer : getString(R.string.NA);

                // The cycling computer SN, ebii SN and part number rows all read the HMI's
                // fullSerialNumber.
                String ebiiSerialNumber = eBikeHMI.fullSerialNumber != null? eBikeHMI.fullSerialNumber : getString(R.string.NA);
                String ebiiPartNumber = eBikeHMI.fullSerialNumber != null? eBikeHMI.fullSerialNumber : getString(R.string.NA);

                EBikeController eBikeController = EBikeManager.getInstance().getEBikeParser().eBikeController;
                String ControllerSN = eBikeController.getEbiiMcuSN() != null? eBikeController.getEbiiMcuSN() : getString(R.string.NA);
                // The speed limit is formatted with 0 as the second argument, or replaced by NA
                // when the controller has not reported one.
                String ControllerSlimit = eBikeController.speedLimit != null? DataUnitConvert.getInstance(MainApplication.mContext).getDynamicKMH(eBikeController.speedLimit.floatValue(), 0).displayValue : getString(R.string.NA);
                String ControllerHW =  eBikeController.controllerHWVer != null? eBikeController.controllerHWVer : getString(R.string.NA);
                String ControllerFW =  eBikeController.controllerSWVer != null? eBikeController.controllerSWVer : getString(R.string.NA);

                EBikeBattery eBikeBattery = EBikeManager.getInstance().getEBikeParser().eBikeBattery;
                // The boxed battery numbers become text with String.valueOf; null ones fall back
                // to NA instead.
                String soc = eBikeBattery.batteryLevel != null? String.valueOf(eBikeBattery.batteryLevel) : getString(R.string.NA);
                String soh= eBikeBattery.SOH != null? String.valueOf(eBikeBattery.SOH) : getString(R.string.NA);
                String cycles= eBikeBattery.chargeCount != null? String.valueOf(eBikeBattery.chargeCount) : getString(R.string.NA);
                String batterySN = eBikeBattery.ebiiBatterySerial != null? eBikeBattery.ebiiBatterySerial : getString(R.string.NA);
                String batteryHW = eBikeBattery.batteryHWVer != null? eBikeBattery.batteryHWVer : getString(R.string.NA);
                String batteryFW = eBikeBattery.getEbiiBatteryFullFW() != null? eBikeBattery.getEbiiBatteryFullFW() : getString(R.string.NA);

                String Motor = "";
                // Uses the same three states as the motor card: null gives an empty cell, an empty
                // list gives "Pass", and any entries give "Fail".
                if (ManualErrorManager.getInstance().Manual_EbiiMotorErrorList == null){
                    Motor = "";
                }else if (ManualErrorManager.getInstance().Manual_EbiiMotorErrorList.isEmpty()){
                    Motor = "Pass";
                }else{
                    Motor = "Fail";
                }

                String HeadLight = "";
                String RingLight = "";
                String TailLight = "";
                String SideLight = "";
                if (ManualErrorManager.getInstance().Manual_EbiiLightingErrorList == null) {
                    HeadLight = "";
                    RingLight = "";
                    TailLight = "";
                    SideLight = "";
                } else if (ManualErrorManager.getInstance().Manual_EbiiLightingErrorList.isEmpty()) {
                    HeadLight = "Pass";
                    RingLight = "Pass";
                    TailLight = "Pass";
                    SideLight = "Pass";
                } else {
                    HeadLight = "Pass";
                    RingLight = "Pass";
                    TailLight = "Pass";
                    SideLight = "Pass";
                    for (EbiiErrorCode error : ManualErrorManager.getInstance().Manual_EbiiLightingErrorList) {
                        if (error.displayMsg.contentEquals(LightingHeadlightFragment.tabTitle())) {
                            HeadLight = "Fail";
                        } else if (error.displayMsg.contentEquals(LightingRinglightFragment.tabTitle())) {
                            RingLight = "Fail";
                        } else if (error.displayMsg.contentEquals(LightingTaillightFragment.tabTitle())) {
                            TailLight = "Fail";
                        } else if (error.displayMsg.contentEquals(LightingSidelightFragment.tabTitle())) {
                            SideLight = "Fail";
                        }
                    }
                }

                EbiiErrorCodeSet ebiiErrorCodeSet = EBikeManager.getInstance().getEBikeParser().eBikeHMI.ebiiErrorCodeSet;
                // The total of the three automatic error lists sets the rowspan of the "Error Code
                // List" cell, so each error takes one row in the other two columns. With 2 vcu
                // errors and 1 battery error, the rowspan is 3 and six cells follow.
                int ErrorRowLength = ebiiErrorCodeSet.vcuErrorList.size() + ebiiErrorCodeSet.ctrlErrorList.size() + ebiiErrorCodeSet.batteryErrorList.size();

                // The PDF goes into the same storage directory that the CSV path uses.
                String PDFfilePath = PathManager.getCSVStorage(MainApplication.mContext);
                // The name is built from a format resource holding the device name, the serial (or
                // NA) and a yyyyMMdd_HHmmss stamp.
                String fileName = getString(R.string.format_upload_filename, EBikeManager.getInstance().getDeviceName(), eBikeHMI.fullSerialNumber != null? eBikeHMI.fullSerialNumber : getString(R.string.NA), String.format("%1$tY%2$tm%3$td_%4$tH%5$tM%6$tS", calendar, calendar, calendar, calendar, calendar, calendar, calendar));
                PDFfilePath = !PDFfilePath.endsWith("/") ? PDFfilePath + "/" : PDFfilePath;
                PDFfilePath += fileName;
                PDFfilePath += getString(R.string.suffix_pdf);

                Document document = new Document();
                fos = new FileOutputStream(new File(PDFfilePath));
                // PdfWriter ties the document to the stream, and the document must be opened
                // before any content is added.
                PdfWriter.getInstance(document, fos);
                document.open();

                // Every row must be given exactly three cells for the table to lay out. Rows with
                // only a label and a value get an empty third cell.
                final int numColumns = 3;
                PdfPTable pdfPTable = new PdfPTable(numColumns);
                PdfPCell pdfPCell  = null;
                pdfPTable.addCell("DIAG Version");
                pdfPTable.addCell(version);
                pdfPTable.addCell("");

                pdfPTable.addCell("Verification date");
                pdfPTable.addCell(nowTime);
                pdfPTable.addCell("");

                pdfPTable.addCell("Executor");
                pdfPTable.addCell(user.email);
                pdfPTable.addCell("");

                pdfPTable.addCell("Device");
                pdfPTable.addCell(EBikeManager.getInstance().getDeviceName());
                pdfPTable.addCell("");

                // With no errors, a plain label and two empty cells complete the row. A rowspan of
                // 0 would not reserve rows for the error pairs.
                if(ErrorRowLength == 0) {
                    pdfPTable.addCell("Error Code List");
                    pdfPTable.addCell("");
                    pdfPTable.addCell("");
                }else{
                    pdfPCell = new PdfPCell(new Phrase("Error Code List"));
                    pdfPCell.setRowspan(ErrorRowLength);
                    pdfPTable.addCell(pdfPCell);
                    for (EbiiErrorCode errorCode : ebiiErrorCodeSet.vcuErrorList) {
                        pdfPTable.addCell(errorCode.errorCode);
                        pdfPTable.addCell(errorCode.displayMsg);
                    }
                    for (EbiiErrorCode errorCode : ebiiErrorCodeSet.ctrlErrorList) {
                        pdfPTable.addCell(errorCode.errorCode);
                        pdfPTable.addCell(errorCode.displayMsg);
                    }
                    for (EbiiErrorCode errorCode : ebiiErrorCodeSet.batteryErrorList) {
                        pdfPTable.addCell(errorCode.errorCode);
                        pdfPTable.addCell(errorCode.displayMsg);
                    }
                }

                // The rowspan 6 covers the six label/value pairs that follow, 12 cells filling
                // columns two and three. Controller and Lighting use 4 and Battery uses 6 in the
                // same way, so adding a row to a group means raising its rowspan.
                pdfPCell = new PdfPCell(new Phrase("Cycling Computer"));
                pdfPCell.setRowspan(6);
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell("Total Distance (km)");
                pdfPTable.addCell(TotalDistance);
                pdfPTable.addCell("Cycling computer SN Number");
                pdfPTable.addCell(CyclingComputerSN);
                pdfPTable.addCell("HW version");
                pdfPTable.addCell(CyclingComputerHW);
                pdfPTable.addCell("FW version");
                pdfPTable.addCell(CyclingComputerFW);
                pdfPTable.addCell("ebii SN Number");
                pdfPTable.addCell(ebiiSerialNumber);
                pdfPTable.addCell("eH02 Part Number/Model number");
                pdfPTable.addCell(ebiiPartNumber);

                pdfPCell = new PdfPCell(new Phrase("Controller"));
                pdfPCell.setRowspan(4);
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell("Controller SN Number");
                pdfPTable.addCell(ControllerSN);
                pdfPTable.addCell("Speed limitation(km)");
                pdfPTable.addCell(ControllerSlimit);
                pdfPTable.addCell("HW version");
                pdfPTable.addCell(ControllerHW);
                pdfPTable.addCell("FW version");
                pdfPTable.addCell(ControllerFW);

                pdfPCell = new PdfPCell(new Phrase("Battery"));
                pdfPCell.setRowspan(6);
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell("SOC");
                pdfPTable.addCell(soc);
                pdfPTable.addCell("SOH");
                pdfPTable.addCell(soh);
                pdfPTable.addCell("Cycles(times)");
                pdfPTable.addCell(cycles);
                pdfPTable.addCell("Battery SN number");
                pdfPTable.addCell(batterySN);
                pdfPTable.addCell("HW version");
                pdfPTable.addCell(batteryHW);
                pdfPTable.addCell("BMS FW version");
                pdfPTable.addCell(batteryFW);

                // Motor has a single row, so it is given three plain cells and no rowspan.
                pdfPTable.addCell("Motor");
                pdfPTable.addCell("Walk Mode Test result");
                pdfPTable.addCell(Motor);

                pdfPCell = new PdfPCell(new Phrase("Lighting"));
                pdfPCell.setRowspan(4);
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell("Head light");
                pdfPTable.addCell(HeadLight);
                pdfPTable.addCell("Ring light");
                pdfPTable.addCell(RingLight);
                pdfPTable.addCell("Tail light");
                pdfPTable.addCell(TailLight);
                pdfPTable.addCell("Side light");
                pdfPTable.addCell(SideLight);

                document.add(pdfPTable);
                // Closing the document writes out the PDF. The stream itself is closed in the
                // finally block on both the success and the failure path.
                document.close();
                Log.d(TAG, "savePDF: "+PDFfilePath);

                // The update time is recorded under the HMI's full serial number only after the
                // PDF has been written without an exception.
                PreferencesDevice.saveEbiiDeviceUpdateTime(getActivity(), EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber, timeStamp);

                Message msg = new Message();
                msg.what = WHAT_sharePDF;
                // The path goes back to the handler, which shares it only if the fragment is still
                // added.
                msg.obj = PDFfilePath;
                m_Handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "savePDF Exception");
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Works like shareCSV: it strips the extension, appends the PDF suffix resource, copies the
     * file into the shared cache, and opens the chooser with request code 10. The same
     * FileProvider rule applies from Android N onward.
     */
    private void sharePDF(String PDFfilePath) {
        String fileName = new File(PDFfilePath).getName();
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        name += getString(R.string.suffix_pdf);
        File newFile = new File(PathManager.getSharedCachePath(getActivity()),name);

        boolean ret = Utils.copyFile(PDFfilePath, newFile.getPath());
        // If the copy fails, nothing is shared and no chooser opens.
        if (ret == false) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, " Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
            uri = FileProvider.getUriForFile(getActivity(), "com.galdador.ebiidiag.provider",newFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(newFile);
        }
        Log.d(TAG, " uri="+uri.toString());
        shareIntent.setDataAndType(uri, "application/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(Intent.createChooser(shareIntent, ""), 10);
    }


    /**
     * Called from onCtrlSW. It dereferences the binding, so it must only run while the view
     * exists; uninit stops further calls once the view is destroyed.
     */
    public void refreshDownloadUI() {
        bindingContentInspectionBinding.btnDownloadReport.setEnabled(true);
    }
}
