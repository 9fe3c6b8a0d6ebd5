/*
 * Lets the user pick one of four speed limits for the connected BLE device, and records the change
 * in a PDF report before applying it. On creation, a queued read fetches the device's current
 * limit into original_speedLimit and highlights the matching row by activating its layout. Tapping
 * another row stores the choice in new_speedLimit, shows a progress dialog and runs
 * UploadSpeedTask, which writes the PDF on a background thread and then hands it to
 * WebserviceAmazon. Every step runs as a message on m_Handler. Only a "success" reply makes
 * BLEManager write the new limit and close the screen; any other outcome shows a blocking error
 * dialog.
 */
package com.galdador.ebiidiag.setting.ble;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.aws.WebserviceAmazon;
import com.galdador.ebiidiag.common.PathManager;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.SpeedLimit;
import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.databinding.ActivitySpeedlimitBinding;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.view.EbiiDialogCallback;
import com.galdador.ebiidiag.view.EbiiDialogFragment;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.belleria.bleutility.BLEManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SpeedLimitActivity extends AppCompatActivity {
    public static final String TAG = "SpeedLimitActivity";
    /**
     * Set in onCreate before init runs; every UI update below reaches its views through it.
     */
    private ActivitySpeedlimitBinding binding = null;
    /**
     * Limit read from the device by WHAT_Read. It stays null when the read fails or has no
     * matching constant, and the PDF then shows the NA string instead.
     */
    private SpeedLimit original_speedLimit = null;
    /**
     * Limit chosen by the last tap. It is read by the PDF writer and by the success branch that
     * writes it to the device.
     */
    private SpeedLimit new_speedLimit = null;
    /**
     * Message codes for m_Handler. The flow is Read once at start, then UploadS3, ShowProgress,
     * and either UploadS3_success or UploadS3_error, each of which queues DismissProgress.
     */
    private final int WHAT_Read = 0;
    private final int WHAT_UploadS3 = 1;
    private final int WHAT_UploadS3_success = 2;
    private final int WHAT_UploadS3_error = 3;
    private final int WHAT_ShowProgress = 4;
    private final int WHAT_DismissProgress = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The binding must be inflated before init, which sets texts and listeners on
        // binding.content.
        binding = ActivitySpeedlimitBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.speed_limitation);

        init();
    }

    @Override
    protected void onDestroy() {
        uninit();
        super.onDestroy();
    }

    private void init() {
        // Posted as a message rather than called directly, so the read is handled later on the
        // main looper, outside onCreate.
        m_Handler.sendEmptyMessage(WHAT_Read);

        binding.content.tvkmh1.setText(SpeedLimit.Time24.speedKMHString());
        binding.content.tvmph1.setText(SpeedLimit.Time24.speedMPHString());
        // The mph label is hidden for the two lowest limits, while rows 3 and 4 show both units.
        binding.content.tvmph1.setVisibility(View.GONE);
        binding.content.tvkmh2.setText(SpeedLimit.Time25.speedKMHString());
        binding.content.tvmph2.setText(SpeedLimit.Time25.speedMPHString());
        binding.content.tvmph2.setVisibility(View.GONE);
        binding.content.tvkmh3.setText(SpeedLimit.Time32.speedKMHString());
        binding.content.tvmph3.setText(SpeedLimit.Time32.speedMPHString());
        binding.content.tvkmh4.setText(SpeedLimit.Time45.speedKMHString());
        binding.content.tvmph4.setText(SpeedLimit.Time45.speedMPHString());

        // All four rows share one click handler, which maps the clicked view back to its limit.
        binding.content.layout1.setOnClickListener(view -> onClickSpeed(view));
        binding.content.layout2.setOnClickListener(view -> onClickSpeed(view));
        binding.content.layout3.setOnClickListener(view -> onClickSpeed(view));
        binding.content.layout4.setOnClickListener(view -> onClickSpeed(view));
    }

    private void onClickSpeed(View v)
    {
        // An activated row is the limit already shown as current, so tapping it starts no upload.
        if (v.isActivated()) {
            return;
        }
        SpeedLimit s = null;
        // Views are compared by identity: layout1 maps to Time24, layout2 to Time25, layout3 to
        // Time32 and layout4 to Time45.
        if (v == binding.content.layout1) {
            s = SpeedLimit.Time24;
        } else if (v == binding.content.layout2) {
            s = SpeedLimit.Time25;
        } else if (v == binding.content.layout3) {
            s = SpeedLimit.Time32;
        } else if (v == binding.content.layout4) {
            s = SpeedLimit.Time45;
        }

        new_speedLimit = s;
        // The device is not written here; this only starts the report-and-upload sequence.
        m_Handler.sendEmptyMessage(WHAT_UploadS3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Marks the device's current limit as last read; WHAT_Read updates it once processed.
        refreshUI(original_speedLimit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    private void uninit() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // After triggering back navigation for the home button, the item is still passed on to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With null, no row is active. Otherwise each row is active only when its constant is the same
     * object as speedLimit, compared with ==.
     */
    private void refreshUI(@Nullable SpeedLimit speedLimit) {
        Log.d(TAG, "refreshUI speedLimit = " + (speedLimit == null ? "null": speedLimit.speedKMH()));

        if (speedLimit == null) {
            binding.content.layout1.setActivated(false);
            binding.content.layout2.setActivated(false);
            binding.content.layout3.setActivated(false);
            binding.content.layout4.setActivated(false);
        }
        else {
            binding.content.layout1.setActivated(speedLimit == SpeedLimit.Time24);
            binding.content.layout2.setActivated(speedLimit == SpeedLimit.Time25);
            binding.content.layout3.setActivated(speedLimit == SpeedLimit.Time32);
            binding.content.layout4.setActivated(speedLimit == SpeedLimit.Time45);
        }
    }

    /**
     * Writes a two-column PDF report of app, user, device and both limits into the CSV storage
     * folder, and returns its path. It returns null if any step throws. It runs on
     * UploadSpeedTask's background thread.
     */
    private String savePDF() {
        String pdfFilePath = null;
        String versionString = "";
        FileOutputStream fos = null;
        try {
            PackageInfo pInfo = null;
            // A failed package lookup only leaves the version cell empty, since versionString
            // starts as "".
            try {
                pInfo = MainApplication.mContext.getPackageManager().getPackageInfo(MainApplication.mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pInfo != null) {
                versionString = pInfo.versionName;
            }

            Calendar calendar = Calendar.getInstance();
            // verifyDate is the readable time in the table; the same calendar instant also stamps
            // the file name below.
            String verifyDate = Utils.getDateTime("yyyy-MM-dd HH:mm:ss", calendar.getTimeInMillis());


            User user = PreferencesData.getUserProfile(MainApplication.mContext);

            String csvStorage = PathManager.getCSVStorage(MainApplication.mContext);
            StringBuilder sb = new StringBuilder();
            // The name combines device name, serial number (or NA when the serial is null) and a
            // timestamp of year, month and day, an underscore, then hour, minute and second, so
            // 09:05:07 ends the name with 090507.
            sb.append(this.getString(R.string.format_upload_filename,
                    BLEManager.getInstance().getDeviceName(),
                    BLEManager.getInstance().getSerialNumber() == null ? getString(R.string.NA) : BLEManager.getInstance().getSerialNumber(),
                    String.format("%1$tY%2$tm%3$td_%4$tH%5$tM%6$tS",calendar, calendar, calendar, calendar, calendar, calendar, calendar)
            ));

            // Guarantees exactly one separator between folder and file name before the pdf suffix
            // is appended.
            if (!csvStorage.endsWith("/"))
                csvStorage = csvStorage+"/";

            String ret = csvStorage + sb.toString() + getString(R.string.suffix_pdf);

            Document document = new Document();
            fos = new FileOutputStream(new File(ret));
            // The writer must be bound to the document before open, so that the table added later
            // reaches the file.
            PdfWriter.getInstance(document, fos);

            document.open();

            PdfPTable table = new PdfPTable(2);

            table.addCell("App name");
            table.addCell("DIAG-Android");
            table.addCell("App Version");
            table.addCell(versionString);
            table.addCell("Verification date");
            table.addCell(verifyDate);
            table.addCell("Executor");
            table.addCell(user.email);
            table.addCell("Device");
            table.addCell(BLEManager.getInstance().getDeviceName());
            table.addCell("SN");
            table.addCell(Utils.getDisplayString(BLEManager.getInstance().getSerialNumber()));
            table.addCell("Model");
            table.addCell("");
            table.addCell("Original speed limit");
            table.addCell(original_speedLimit == null? getString(R.string.NA) : original_speedLimit.speedKMHString());
            table.addCell("New speed limit");
            table.addCell(new_speedLimit == null? getString(R.string.NA) : new_speedLimit.speedKMHString());
            document.add(table);

            document.close();

            // Assigned only after close returns, so a path is returned only for a fully written
            // document.
            pdfFilePath = ret;
            Log.d(TAG, "savePDF: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "savePDF Exception");
        } finally {
            // Runs on both success and failure, so the stream opened above is closed in every case
            // where it was created.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return pdfFilePath;
    }

    /**
     * Copies the report into the shared cache folder under the same base name with the pdf suffix,
     * and builds a URI for it: a FileProvider content URI from Android N on, a file URI before. It
     * returns the copy's path, or null if the copy fails.
     */
    private String uploadS3PDF(String pdfPath) {
        String ret = null;
        File pdfFile = new File(pdfPath);
        String resultFileNmae = pdfFile.getName();
        // Example: "report.pdf" keeps "report" and gets the pdf suffix again. A name without a dot
        // makes lastIndexOf return -1, and substring then throws.
        resultFileNmae = resultFileNmae.substring(0, resultFileNmae.lastIndexOf(".")) + getString(R.string.suffix_pdf);
        File yourFile = new File(PathManager.getSharedCachePath(MainApplication.mContext), resultFileNmae);
        String fileToCopy = pdfPath;

        if (Utils.copyFile(fileToCopy, yourFile.getPath())) {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG," Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                uri = FileProvider.getUriForFile(MainApplication.mContext, "com.galdador.ebiidiag.provider", yourFile);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(yourFile);
            }
            Log.d(TAG," uri="+uri.toString());
            ret = yourFile.getPath();
        }

        return ret;
    }

    /**
     * Inner class, so it can call savePDF and post to m_Handler. Its fields carry the saved path
     * from doInBackground to onPostExecute.
     */
    class UploadSpeedTask extends AsyncTask<String, Void, Boolean> {

        String fileName = null;
        String filePath = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean bReturn = false;

            String ret = savePDF();
            // A null or empty path means the PDF was not written, so the task reports false.
            if (!TextUtils.isEmpty(ret)) {
                bReturn = true;
                File file = new File(ret);
                filePath = file.getPath();
                fileName = file.getName();
            }


            return bReturn;
        }

        @Override
        protected void onPostExecute(Boolean bRet) {
            super.onPostExecute(bRet);
            if (bRet) {
                Log.d(TAG," WebserviceAmazon " + filePath + " ," + fileName);
                // onPostExecute runs on the main thread, so the upload starts from there. Its
                // callbacks only post messages, keeping all UI work on m_Handler.
                WebserviceAmazon webserviceAmazon = new WebserviceAmazon(MainApplication.mContext, filePath, "", 1, fileName);
                webserviceAmazon.result(new WebserviceAmazon.WebServiceInterface<String, String>() {
                    @Override
                    public void success(String s) {
                        Log.d(TAG," success=" + s);
                        // Only the exact reply "success" counts; any other string passed to
                        // success is handled like an error.
                        m_Handler.sendEmptyMessage("success".equals(s) ? WHAT_UploadS3_success : WHAT_UploadS3_error);
                    }
                    @Override
                    public void error(String s) {
                        Log.d(TAG," error="+ s);
                        m_Handler.sendEmptyMessage(WHAT_UploadS3_error);
                    }

                });
                webserviceAmazon.execute();
            }
            else {
                // A failed save skips the upload and goes straight to the error path.
                m_Handler.sendEmptyMessage(WHAT_UploadS3_error);
            }
        }
    }

    /**
     * Shows a non-cancelable notice with the network message. Its only button leaves the screen,
     * so after a failed upload the device limit is never written.
     */
    private void showError() {
        EbiiDialogCallback ebiiDialogCallback = new EbiiDialogCallback() {
            @Override
            public void clickPositiveButton() {
                onBackPressed();
            }

            @Override
            public void clickNegativeButton() {
            }
        };

        Map properties = new HashMap();
        properties.put("title_text", MainApplication.mContext.getString(R.string.notice));
        properties.put("pos_btn_text", MainApplication.mContext.getString(R.string.Okay));
        properties.put("msg_text", MainApplication.mContext.getString(R.string.network_unable_msg));

        EbiiDialogFragment ebiiDialogFragment = EbiiDialogFragment.newInstance();
        ebiiDialogFragment.setProperties(properties);
        ebiiDialogFragment.setCallback(ebiiDialogCallback);
        ebiiDialogFragment.setCancelable(false);
        // Allowing state loss lets the dialog show even if the activity has already saved its
        // instance state.
        ebiiDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "Error");
    }

    /**
     * Created on the main thread with no explicit looper, so it uses the main looper and every
     * branch runs on the UI thread.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_Read:
                    // If getSpeedLimit returns null, ff.intValue throws, the catch swallows it and
                    // original_speedLimit stays null, so no row is activated.
                    Float ff = BLEManager.getInstance().getSpeedLimit();
                    Log.d(TAG, "getSpeedLimit = " + (ff == null ? "null": ff));
                    original_speedLimit = null;
                    try {
                        original_speedLimit = SpeedLimit.fromValue(ff.intValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refreshUI(original_speedLimit);
                    break;

                case WHAT_UploadS3: {
                    // The new limit is only written to the device after the PDF report was uploaded
                    refreshUI(new_speedLimit);
                    // Progress is posted as its own message, so it appears after this message
                    // returns; the task then posts the success or error step.
                    m_Handler.sendEmptyMessage(WHAT_ShowProgress);
                    new UploadSpeedTask().execute();
                }
                break;
                case WHAT_UploadS3_success: {
                    // Reached only when the report upload answered "success"; new_speedLimit holds
                    // the limit from the tap that started the flow.
                    BLEManager.getInstance().setSpeedLimit(new_speedLimit.speedKMH());
                    Log.d(TAG, "setSpeedLimit = " + new_speedLimit.speedKMH());
                    m_Handler.sendEmptyMessage(WHAT_DismissProgress);
                    // DismissProgress is queued before leaving, so the progress dialog is removed
                    // by a later message.
                    onBackPressed();
                    break;
                }
                case WHAT_UploadS3_error: {
                    m_Handler.sendEmptyMessage(WHAT_DismissProgress);
                    showError();
                    break;
                }
                case WHAT_ShowProgress: {
                    // Non-cancelable, so the dialog stays up until the upload result arrives; its
                    // tag lets WHAT_DismissProgress find it.
                    ProgressFragment progressFragment = ProgressFragment.newInstance();
                    progressFragment.setCancelable(false);
                    progressFragment.showAllowingStateLoss(getSupportFragmentManager(), ProgressFragment.TAG);
                    break;
                }
                case WHAT_DismissProgress: {
                    // Looks the dialog up by tag; if none is showing, nothing happens.
                    ProgressFragment progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(ProgressFragment.TAG);
                    if(progressFragment != null) {

                        progressFragment.dismissAllowingStateLoss();
                    }
                    break;
                }
            }
        }
    };
}
