/*
 * Shows an inspection summary of the connected bike's cycling computer, controller, battery and
 * motor, and turns the same data into a shareable PDF report. When the view is created, init fills
 * the cards from the BLE manager's error-code map and the manual motor result. It then registers a
 * connection listener that redraws the cards on every status change, and onDestroyView unregisters
 * it. The download button posts a message to m_Handler, which starts a worker thread that writes
 * the PDF and posts the file path back. The handler then copies the file into the shared cache and
 * opens a share chooser under request code 10, whose result clears that cache; the CSV messages
 * follow the same make, save and share chain through the handler.
 */
package com.galdador.ebiidiag.setting.ble;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.ManualErrorManager;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.PathManager;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.databinding.ContentInspectionAeBinding;
import com.galdador.ebiidiag.dataunit.DataUnitConvert;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.itextpdf.text.Document;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;
import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class InspectionFragment extends Fragment {
    public static final String TAG = "InspectionFragment";

    /**
     * Passed to startActivityForResult; onActivityResult redraws the cards when an activity
     * started with either code returns.
     */
    public static final int RequestCode_MotorCheck = 1000;
    public static final int RequestCode_LightingCheck = 1001;
    /**
     * Set in onCreateView and nulled in onDestroyView; refreshData dereferences it throughout, so
     * it may only run while the view exists.
     */
    private ContentInspectionAeBinding bindingContentInspectionBinding = null;

    public static InspectionFragment newInstance() {
        return new InspectionFragment();
    }

    public static String tabTitle() {
        return TAG;
    }

    /**
     * Captured in onAttach and used as the context for the Intents that open the detail and
     * motor-check screens.
     */
    private Context mContext;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        bindingContentInspectionBinding = ContentInspectionAeBinding.inflate(inflater, container, false);
        return bindingContentInspectionBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        // init must come after the binding is inflated, because it draws into the views and starts
        // the listener that redraws them.
        findContentView();
        setViewListener();
        init();
    }

    public boolean onBackPressed() {
        return false;
    }

    private void setViewListener() {
        bindingContentInspectionBinding.getRoot().setOnClickListener(null);
        bindingContentInspectionBinding.btnDownloadReport.setEnabled(true);
        // Each tap only posts a message; the report itself is built on a worker thread started
        // from the handler.
        bindingContentInspectionBinding.btnDownloadReport.setOnClickListener(view -> onClickDownloadReport());
    }

    private void findContentView() {

    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the binding is dropped, so no later status change reaches
        // refreshData once the views are gone.
        uninit();
        bindingContentInspectionBinding = null;
        super.onDestroyView();
    }

    private void init() {
        // Draws once straight away, so the cards are filled before the first connection event
        // arrives.
        refreshData();

        BLEManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        // The handler's WHAT_Read case does nothing, so this message has no effect beyond a pass
        // through the queue.
        m_Handler.sendEmptyMessage(WHAT_Read);
    }

    /**
     * Redraws every card from the current BLE and manual-check state; it runs on view creation, on
     * each connection status change and after the motor or lighting check returns.
     */
    public void refreshData() {
        String deviceName = BLEManager.getInstance().getDeviceName();
        getActivity().setTitle(deviceName);

        Calendar calendar = Calendar.getInstance();
        String dateTime= Utils.getDateTime("yyyy-MM-dd HH:mm:ss", calendar.getTimeInMillis());
        bindingContentInspectionBinding.tvLastUpdate.setText(getString(R.string.format_LastUpdate, dateTime));

        // Fresh lists are filled by copying, so each card gets its own list rather than the
        // manager's map entries.
        ArrayList<ErrorCode> cyclingComputerErrorCodeList= new ArrayList<ErrorCode>();
        ArrayList<ErrorCode> controllerErrorCodeList= new ArrayList<ErrorCode>();
        ArrayList<ErrorCode> batteryErrorCodeList= new ArrayList<ErrorCode>();

        // If the map or any of its entries is missing, addAll throws and the catch logs it. Lists
        // after the failing lookup stay empty, so those cards take the no-error styling below.
        try {
            HashMap<ErrorCodeType, ArrayList<ErrorCode>> ErrorCodeMap =  BLEManager.getInstance().getErrorCodeMap();
            cyclingComputerErrorCodeList.addAll(ErrorCodeMap.get(ErrorCodeType.hmi));
            controllerErrorCodeList.addAll(ErrorCodeMap.get(ErrorCodeType.controller));
            batteryErrorCodeList.addAll(ErrorCodeMap.get(ErrorCodeType.battery));
        }catch (Exception e){
            e.printStackTrace();
        }

        //Cycling Computer UI
        bindingContentInspectionBinding.CyclingComupterFunctioning.tvText.setVisibility(cyclingComputerErrorCodeList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.CyclingComupterErrorCodeRecyclerView.setData(cyclingComputerErrorCodeList);
        bindingContentInspectionBinding.layoutCyclingComupterBottom.setBackgroundResource(cyclingComputerErrorCodeList.isEmpty()?R.drawable.drawer_setting_bg_bottom_green:R.drawable.drawer_setting_bg_bottom_red);
        bindingContentInspectionBinding.tvActionCyclingComupter.setText(R.string.Details);
        bindingContentInspectionBinding.tvActionCyclingComupter.setOnClickListener(v -> startActivity(new Intent(mContext, DatailCyclingComputerActivity.class)));

        //Controller UI
        bindingContentInspectionBinding.ControllerFunctioning.tvText.setVisibility(controllerErrorCodeList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.ControllerErrorCodeRecyclerView.setData(controllerErrorCodeList);
        bindingContentInspectionBinding.layoutControllerBottom.setBackgroundResource(controllerErrorCodeList.isEmpty()?R.drawable.drawer_setting_bg_bottom_green:R.drawable.drawer_setting_bg_bottom_red);
        bindingContentInspectionBinding.tvActionController.setText(R.string.Details);
        bindingContentInspectionBinding.tvActionController.setOnClickListener(v -> startActivity(new Intent(mContext, DatailControllerActivity.class)));

        //Battery UI
        bindingContentInspectionBinding.BatteryFunctioning.tvText.setVisibility(batteryErrorCodeList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.BatteryErrorCodeRecyclerView.setData(batteryErrorCodeList);
        bindingContentInspectionBinding.layoutBatteryBottom.setBackgroundResource(batteryErrorCodeList.isEmpty()?R.drawable.drawer_setting_bg_bottom_green:R.drawable.drawer_setting_bg_bottom_red);
        bindingContentInspectionBinding.tvActionBattery.setText(R.string.Details);
        bindingContentInspectionBinding.tvActionBattery.setOnClickListener(v -> startActivity(new Intent(mContext, DatailBatteryActivity.class)));
        //Motor UI
        bindingContentInspectionBinding.MotorFunctioning.tvText.setVisibility(ManualErrorManager.getInstance().Manual_AEMotorErrorList == null || ManualErrorManager.getInstance().Manual_AEMotorErrorList.isEmpty() ? View.VISIBLE : View.GONE);
        bindingContentInspectionBinding.MotorErrorCodeRecyclerView.setData(ManualErrorManager.getInstance().Manual_AEMotorErrorList);
        // These defaults are the not-yet-checked look; the passed and failed branches below
        // replace the icon, color or bar as needed.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_inspection_waring_orange);
        int Color = android.graphics.Color.parseColor("#FF8800");
        int bar =R.drawable.drawer_setting_bg_bottom_green;

        if(ManualErrorManager.getInstance().Manual_AEMotorErrorList ==null){
            bindingContentInspectionBinding.tvActionMotor.setText(R.string.Manual_check);
            bindingContentInspectionBinding.MotorFunctioning.tvText.setText(R.string.Waiting_for_checking);
            bar = R.drawable.drawer_setting_bg_bottom_orange;
        }
        else if(ManualErrorManager.getInstance().Manual_AEMotorErrorList.isEmpty()){
            drawable = getResources().getDrawable(R.drawable.ic_inspection_good);
            Color = android.graphics.Color.parseColor("#00995C");
            bindingContentInspectionBinding.tvActionMotor.setText(R.string.Recheck);
            bindingContentInspectionBinding.MotorFunctioning.tvText.setText(R.string.Proper_Functioning);
        }else{
            drawable = getResources().getDrawable(R.drawable.ic_inspection_waring);
            bar = R.drawable.drawer_setting_bg_bottom_red;
            bindingContentInspectionBinding.tvActionMotor.setText(R.string.Recheck);
        }
        // setCompoundDrawables draws a drawable only within bounds already set on it, so its
        // intrinsic size is applied first.
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),h);
        bindingContentInspectionBinding.MotorFunctioning.tvText.setCompoundDrawables(drawable, null, null, null);
        bindingContentInspectionBinding.MotorFunctioning.tvText.setTextColor(Color);
        bindingContentInspectionBinding.layoutMotorBottom.setBackgroundResource(bar);
        bindingContentInspectionBinding.tvActionMotor.setOnClickListener(view -> {
            Intent motorChecking = new Intent(mContext, MotorCheckActivity.class);
            // Started for a result so that onActivityResult redraws the motor card with the new
            // manual result.
            startActivityForResult(motorChecking, RequestCode_MotorCheck);
        });

        //Sensor UI
        bindingContentInspectionBinding.layoutSensor.setVisibility(View.GONE);
        bindingContentInspectionBinding.layoutSensorBottom.setVisibility(View.GONE);
        bindingContentInspectionBinding.SensorFunctioning.tvText.setVisibility(View.VISIBLE);
        bindingContentInspectionBinding.SensorErrorCodeRecyclerView.setData(null);
    }

    private void uninit() {
        BLEManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult "+requestCode);
        // Code 10 comes from the share choosers opened by shareCSV and sharePDF; once a chooser
        // returns, the copies placed in the shared cache are deleted.
        switch (requestCode) {
            case RequestCode_MotorCheck:
                refreshData();
                break;
            case RequestCode_LightingCheck:
                refreshData();
                break;
            case 10:
                PathManager.cleanSharedCache(getActivity());
                break;

            default:
                break;
        }
    }


    /**
     * Message codes for m_Handler. makeCSV leads to saveCSV and then shareCSV, and makePDF leads
     * to sharePDF; each worker step hands its result back through the next code.
     */
    private final int WHAT_Read = 0;
    private final int WHAT_makeCSV = 1;
    private final int WHAT_saveCSV = 2;
    private final int WHAT_shareCSV = 3;
    private final int WHAT_makePDF = 4;
    private final int WHAT_sharePDF = 5;

    /**
     * A Handler built with no Looper binds to the Looper of the thread creating the fragment,
     * normally the main thread. This lets the worker threads hand results back to code that starts
     * activities.
     */
    private Handler m_Handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case WHAT_Read:
                    break;

                case WHAT_makeCSV:
                    makeCSV();
                    break;

                case WHAT_saveCSV: {
                    // The CSV text built on makeCSV's worker thread.
                    StringBuffer result = (StringBuffer) message.obj;
                    saveCSV(result);
                    break;
                }

                case WHAT_shareCSV: {
                    String filePath = (String) message.obj;
                    shareCSV(filePath);
                    break;
                }


                case WHAT_makePDF: {
                    savePDF();
                    break;
                }

                case WHAT_sharePDF: {
                    // Path of the PDF written by savePDF's worker thread.
                    String filePath = (String) message.obj;
                    // A report finished after the screen has gone is not shared.
                    if (isAdded()) sharePDF(filePath);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void onClickDownloadReport() {
        m_Handler.sendEmptyMessage(WHAT_makePDF);
    }
    
    /**
     * Builds CSV text on a worker thread and posts it back as WHAT_saveCSV for saving. There is a
     * header row, then RowMax rows, each holding an id from 1 to 15 and one random score per
     * remaining column.
     */
    private void makeCSV() {
        Thread thread = new Thread(() -> {
            //title info
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long timeStamp = System.currentTimeMillis(); // 取得當前時間戳
            String TableName = "[" + sDateFormat.format(timeStamp) + "]text" + ".csv";
            //simulate database table raw data
            int RowMax = 15;

            String[] title = {
                    "Id",
                    "Chinese",
                    "English",
                    "Math",
                    "Physical"};

            StringBuffer result = new StringBuffer();

            //make title
            for (int i = 0; i < title.length; i++) {
                // Every header is followed by a comma, so the header line reads
                // "Id,Chinese,English,Math,Physical," with a trailing comma.
                result.append(title[i] + ",");
            }

            //make data
            for (int i = 0; i < RowMax; i++) {
                // Each data row starts with a newline instead of ending with one, so the text has
                // no trailing newline.
                result.append("\n" + (i + 1));

                for (int col = 1; col < title.length; col++) {
                    // nextInt(80) returns 0 to 79, so each score lies in 20 to 99; for example, 37
                    // becomes 57.
                    int p = new Random().nextInt(80) + 20;
                    result.append("," + p);
                }
            }

            Log.d(TAG, "makeCSV: " + "\n" + result);
            // The buffer is handed to the handler, which saves it on its own thread.
            Message msg = new Message();
            msg.what = WHAT_saveCSV;
            msg.obj = result;
            m_Handler.sendMessage(msg);
        });

        thread.start();

    }


    /**
     * Runs on the handler's thread. It writes the text to the CSV storage directory under a
     * yyyyMMddHHmmss name and posts the resulting path, or null if the write failed, as
     * WHAT_shareCSV.
     */
    private void saveCSV(StringBuffer requestData) {

        String filePath = null;
        String PathStr = PathManager.getCSVStorage(MainApplication.mContext);
        Calendar calendar = Calendar.getInstance();
        String timeStamp=String.format("%1$tY%2$tm%3$td%4$tH%5$tM%6$tS",calendar, calendar, calendar,calendar,calendar,calendar);
        String filename = timeStamp + ".csv";
        // Joins directory and file name with exactly one slash, whether or not the storage path
        // already ends in one.
        if (PathStr.endsWith("/")) {
            PathStr = PathStr + filename;
        } else {
            PathStr = PathStr + "/" + filename;
        }
        boolean RetBo = Utils.saveStringFile(requestData.toString(), PathStr);
        if (RetBo) {
            filePath = PathStr;
        } else {
            filePath = null;
        }

        Log.d(TAG, "filePath: " + filePath);

        Message msg = new Message();
        msg.what = WHAT_shareCSV;
        msg.obj = filePath;
        m_Handler.sendMessage(msg);

    }

    /**
     * Copies the saved file into the shared cache under the same base name and offers it through a
     * share chooser. Nothing is shared if the copy fails.
     */
    private void shareCSV(String filePath) {
        File requestFile = new File(filePath);
        String srcFileName = requestFile.getName();
        // Relies on the name containing a dot, which the names produced by saveCSV always do.
        String fileName = srcFileName.substring(0, srcFileName.lastIndexOf(".")) + ".csv";

        File tmpFile = new File(PathManager.getSharedCachePath(getActivity()), fileName);
        if (Utils.copyFile(filePath, tmpFile.getPath())) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {//Build.VERSION_CODES.N
                Log.d(TAG, " Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                uri = FileProvider.getUriForFile(getActivity(), "com.galdador.ebiidiag.provider", tmpFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(tmpFile);
            }
            Log.d(TAG, " uri=" + uri.toString());
            intent.setDataAndType(uri, "application/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 10 makes onActivityResult clear the shared cache once the chooser
            // returns.
            startActivityForResult(Intent.createChooser(intent, ""), 10);
        }
    }

    /**
     * Collects device and check data on a worker thread, writes it as a three-column PDF table
     * into the CSV storage directory, and posts the path as WHAT_sharePDF. Any exception,
     * including getActivity or getString failing after the fragment detaches, is caught and
     * logged, and then nothing is posted.
     */
    private void savePDF() {

        Thread thread = new Thread(() -> {
            FileOutputStream fos = null;
            try {
                String cyclingComputerTotalDistanceDisplay;

                String reportVersion;
                String verificationDate;
                String executor;
                String deviceName;

                String cyclingComputerSerialNumber;
                String cyclingComputerHWVersion;
                String cyclingComputerFWVersion;
                String cyclingComputerSNNumber;
                String cyclingComputerModelNumber;
                String cyclingComputerModel;

                String controllerSerialNumber;
                String controllerSpeedLimit;
                String controllerHWVersion;
                String controllerFWVersion;

                String batterySOC;
                String batterySOH;
                String batteryCycles;
                String batterySerialNumber;
                String batteryHWVersion;
                String batteryBmsFWVersion;

                String motorWalkTestResult;

                ArrayList<ErrorCode> errorCodeList;
                String path;
                String baseFileName;
                ///////////////////////////////////////////
                try {
                    // The app's own version name; an empty string if the package cannot be found.
                    reportVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    reportVersion = "";
                }

                Calendar calendar = Calendar.getInstance();
                verificationDate = Utils.getDateTime("yyyy-MM-dd HH:mm:ss", calendar.getTimeInMillis());

                User profile = PreferencesData.getUserProfile(getActivity());
                executor = profile.email;

                deviceName = BLEManager.getInstance().getDeviceName();
                // A missing odometer value prints the N/A string; otherwise the value is converted
                // through DataUnitConvert and its display text is used.
                if (BLEManager.getInstance().getODOMeter() == null) {
                    cyclingComputerTotalDistanceDisplay = getString(R.string.NA);
                } else {
                    cyclingComputerTotalDistanceDisplay = "";
                    cyclingComputerTotalDistanceDisplay += DataUnitConvert.getInstance(MainApplication.mContext).getDynamicDistance(BLEManager.getInstance().getODOMeter().longValue(), 1).displayValue;
                }

                // The same serial number fills both the "Cycling computer SN Number" row and the
                // "SN Number" row.
                cyclingComputerSerialNumber = Utils.getDisplayString(BLEManager.getInstance().getSerialNumber());
                cyclingComputerHWVersion = Utils.getDisplayString(BLEManager.getInstance().getHWVer());
                cyclingComputerFWVersion = Utils.getDisplayString(BLEManager.getInstance().getSWVer());
                cyclingComputerSNNumber = Utils.getDisplayString(BLEManager.getInstance().getSerialNumber());
                cyclingComputerModelNumber = Utils.getDisplayString(BLEManager.getInstance().getModelNumber());
                cyclingComputerModel = "";

                controllerSerialNumber = Utils.getDisplayString(BLEManager.getInstance().getControllerSerialNumber());
                // As with the odometer, a missing speed limit prints N/A and a present one is
                // converted to its display text.
                if (BLEManager.getInstance().getSpeedLimit() == null) {
                    controllerSpeedLimit = getString(R.string.NA);
                } else {
                    controllerSpeedLimit = DataUnitConvert.getInstance(MainApplication.mContext).getDynamicKMH(BLEManager.getInstance().getSpeedLimit().floatValue(), 0).displayValue;
                }
                controllerHWVersion = Utils.getDisplayString(BLEManager.getInstance().getControllerHWVer());
                controllerFWVersion = Utils.getDisplayString(BLEManager.getInstance().getControllerSWVer());

                batterySOC = Utils.getDisplayString(BLEManager.getInstance().getBatteryLevel());
                batterySOH = "";
                batteryCycles = Utils.getDisplayString(BLEManager.getInstance().getBatteryChargeCount());
                batterySerialNumber = Utils.getDisplayString(BLEManager.getInstance().getBatterySerialNumber());
                batteryHWVersion = Utils.getDisplayString(BLEManager.getInstance().getBatteryHWVer());
                batteryBmsFWVersion = Utils.getDisplayString(BLEManager.getInstance().getBatterySWVer());

                // Mirrors the three motor states in refreshData: no check gives an empty cell, an
                // empty list gives "Pass" and any error gives "Fail".
                if (ManualErrorManager.getInstance().Manual_AEMotorErrorList == null) {
                    motorWalkTestResult = "";
                } else if (ManualErrorManager.getInstance().Manual_AEMotorErrorList.isEmpty()) {
                    motorWalkTestResult = "Pass";
                } else {
                    motorWalkTestResult = "Fail";
                }

                // The report takes its error codes from getErrorCodeList, not from the per-type
                // map that the cards use.
                errorCodeList = BLEManager.getInstance().getErrorCodeList();

                path = PathManager.getCSVStorage(MainApplication.mContext);
                // The name combines the device name, the serial number or N/A, and a
                // yyyyMMdd_HHmmss stamp taken from the same calendar as the verification date.
                baseFileName = getString(R.string.format_upload_filename, BLEManager.getInstance().getDeviceName(),
                        BLEManager.getInstance().getSerialNumber() == null ? getString(R.string.NA) : BLEManager.getInstance().getSerialNumber(),
                        String.format("%1$tY%2$tm%3$td_%4$tH%5$tM%6$tS", calendar, calendar, calendar, calendar, calendar, calendar, calendar)
                );
                if (!path.endsWith("/")) {
                    path += "/";
                }
                path = path + baseFileName + getString(R.string.suffix_pdf);

                // iText needs the writer bound to the stream and the document opened before
                // content is added; closing the document writes out the table. The stream itself
                // is closed in the finally block.
                Document document = new Document();
                fos = new FileOutputStream(new File(path));
                PdfWriter.getInstance(document, fos);
                document.open();

                // Cells fill left to right and wrap every three cells. A header cell with a row
                // span fills the first column of that many rows, so each pair of addCell calls
                // after it fills columns two and three. Each span must equal the number of pairs
                // that follow, or every later row shifts.
                PdfPTable table = new PdfPTable(3);
                PdfPCell cell;

                table.addCell("DIAG Version");
                table.addCell(reportVersion);
                table.addCell("");

                table.addCell("Verification date");
                table.addCell(verificationDate);
                table.addCell("");

                table.addCell("Executor");
                table.addCell(executor);
                table.addCell("");

                table.addCell("Device");
                table.addCell(deviceName);
                table.addCell("");

                // With no codes, one row holds the label and two blanks. With n codes, the label
                // spans n rows and each code adds its name and reason; for example, two codes give
                // a span of 2 and two rows.
                int errorCodeRowSpan = errorCodeList.size();
                if (errorCodeRowSpan == 0) {
                    table.addCell("Error Code List");
                    table.addCell("");
                    table.addCell("");
                } else {
                    cell = new PdfPCell(new Phrase("Error Code List"));
                    cell.setRowspan(errorCodeRowSpan);
                    table.addCell(cell);

                    for (ErrorCode errorCode : errorCodeList) {
                        table.addCell(errorCode.name());
                        table.addCell(errorCode.getReason());
                    }
                }

                int rowspan;

                cell = new PdfPCell(new Phrase("Cycling Computer"));
                // Matches the seven label and value pairs below.
                rowspan = 7;                 //total row
                cell.setRowspan(rowspan);
                table.addCell(cell);

                table.addCell("Total Distance (km)");
                table.addCell(cyclingComputerTotalDistanceDisplay);

                table.addCell("Cycling computer SN Number");
                table.addCell(cyclingComputerSerialNumber);

                table.addCell("HW version");
                table.addCell(cyclingComputerHWVersion);

                table.addCell("FW version");
                table.addCell(cyclingComputerFWVersion);

                table.addCell("SN Number");
                table.addCell(cyclingComputerSNNumber);

                table.addCell("eH02 Part Number/Model number");
                table.addCell(cyclingComputerModelNumber);

                table.addCell("Model");
                table.addCell(cyclingComputerModel);

                cell = new PdfPCell(new Phrase("Controller"));
                // Matches the four controller pairs below.
                rowspan = 4;                 //total row
                cell.setRowspan(rowspan);
                table.addCell(cell);

                table.addCell("Controller SN Number");
                table.addCell(controllerSerialNumber);

                table.addCell("Speed limitation(km)");
                table.addCell(controllerSpeedLimit);

                table.addCell("HW version");
                table.addCell(controllerHWVersion);

                table.addCell("FW version");
                table.addCell(controllerFWVersion);

                cell = new PdfPCell(new Phrase("Battery"));
                // Matches the six battery pairs below.
                rowspan = 6;                 //total row
                cell.setRowspan(rowspan);
                table.addCell(cell);

                table.addCell("SOC");
                table.addCell(batterySOC);

                table.addCell("SOH");
                table.addCell(batterySOH);

                table.addCell("Cycles(times)");
                table.addCell(batteryCycles);

                table.addCell("Battery SN number");
                table.addCell(batterySerialNumber);

                table.addCell("HW version");
                table.addCell(batteryHWVersion);

                table.addCell("BMS FW version");
                table.addCell(batteryBmsFWVersion);

                // Motor and Sensor take one full row each, with three plain cells and no span.
                table.addCell("Motor");
                table.addCell("Walk Mode Test result");
                table.addCell(motorWalkTestResult);

                table.addCell("Sensor");
                table.addCell(getString(R.string.NA));
                table.addCell(getString(R.string.NA));

                cell = new PdfPCell(new Phrase("Lighting"));
                // Matches the four light pairs below, each filled with N/A.
                rowspan = 4;                 //total row
                cell.setRowspan(rowspan);
                table.addCell(cell);

                table.addCell("Head light");
                table.addCell(getString(R.string.NA));

                table.addCell("Ring light");
                table.addCell(getString(R.string.NA));

                table.addCell("Tail light");
                table.addCell(getString(R.string.NA));

                table.addCell("Side light");
                table.addCell(getString(R.string.NA));

                document.add(table);
                document.close();

                Log.d(TAG, "savePDF: " + path);
                // The report time is stored against the serial number only after the document has
                // been written.
                PreferencesDevice.saveAEDeviceUpdateTime(getActivity(), BLEManager.getInstance().getSerialNumber(), calendar.getTimeInMillis());
                Message msg = new Message();
                msg.what = WHAT_sharePDF;
                msg.obj = path;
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
        });

        thread.start();
    }

    /**
     * Same flow as shareCSV, but the suffix comes from resources; the handler calls it only while
     * the fragment is still added.
     */
    private void sharePDF(String filePath) {
        File requestFile = new File(filePath);
        String srcFileName = requestFile.getName();
        // The name built in savePDF always ends in the PDF suffix, so lastIndexOf finds a dot
        // here.
        String fileName = srcFileName.substring(0, srcFileName.lastIndexOf(".")) + getString(R.string.suffix_pdf);

        File tmpFile = new File(PathManager.getSharedCachePath(getActivity()), fileName);
        if (Utils.copyFile(filePath, tmpFile.getPath())) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {//Build.VERSION_CODES.N
                Log.d(TAG, " Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                uri = FileProvider.getUriForFile(getActivity(), "com.galdador.ebiidiag.provider", tmpFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(tmpFile);
            }
            Log.d(TAG, " uri=" + uri.toString());
            intent.setDataAndType(uri, "application/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(Intent.createChooser(intent, ""), 10);
        }
    }

    /**
     * Redraws every card on any connection status change, whatever the new status is.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer errorCode) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
            InspectionFragment.this.refreshData();
        }
    };
}
