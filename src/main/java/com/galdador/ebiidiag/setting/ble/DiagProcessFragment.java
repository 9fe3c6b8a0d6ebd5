/*
 * Runs a timed diagnosis sequence of stages on a handler and draws each one. Each start stage
 * shows its animation, and each end stage replaces that animation with a status icon. init clears
 * the manual error record, draws the first stage and posts its start message. Each start message
 * posts its end 2000 ms later, and each end message posts the next start 100 ms later. The motor
 * stage halts the chain until its dialog is skipped or the motor-check activity returns. The motor
 * end enables the result button, which opens the inspection screen. currentDIAG is the state
 * shared between the handler, which writes it, and refreshUI, which reads it.
 */
package com.galdador.ebiidiag.setting.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.ManualErrorManager;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentDiagprocessAeBinding;
import com.galdador.ebiidiag.view.EbiiDialogCallback;
import com.galdador.ebiidiag.view.EbiiDialogFragment;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;

import java.util.HashMap;

public class DiagProcessFragment extends Fragment {
    public static final String TAG = DiagProcessFragment.class.getSimpleName();
    private Context mContext;
    ContentDiagprocessAeBinding binding = null;

    /**
     * Handler message codes: 1 and 2 drive the result button, and 1001 to 1010 are start/end pairs
     * per stage; the switch needs every value to be distinct.
     */
    private final int WHAT_ENABLE_DIAG_RESULT = 1;
    private final int WHAT_DIAG_RESULT = 2;
    private final int WHAT_DIAG_CyclingComupter_S = 1001;
    private final int WHAT_DIAG_CyclingComupter_E = 1002;
    private final int WHAT_DIAG_Controller_S = 1003;
    private final int WHAT_DIAG_Controller_E = 1004;
    private final int WHAT_DIAG_Battery_S = 1005;
    private final int WHAT_DIAG_Battery_E = 1006;
    private final int WHAT_DIAG_Motor_S = 1007;
    private final int WHAT_DIAG_Motor_E = 1008;
    private final int WHAT_DIAG_Sensor_S = 1009;
    private final int WHAT_DIAG_Sensor_E = 1010;

    /**
     * Request code for the motor-check activity; onActivityResult matches it to resume the
     * sequence.
     */
    public static final int RequestCode_MotorCheck = 1000;


    /**
     * Last stage the handler processed; refreshUI draws only the state this names.
     */
    private int currentDIAG = WHAT_DIAG_CyclingComupter_S;

    public static DiagProcessFragment newInstance() {
        final DiagProcessFragment fragment = new DiagProcessFragment();

        return fragment;
    }

    public static String tabTitle() {
        return TAG;
    }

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

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void onDestroy() {
        super.onDestroy();
    }


    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        binding = ContentDiagprocessAeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        findContentView();
        setViewListener();
        init();
    }

    private void findContentView() {

    }

    private void setViewListener() {
        // Registering a listener, even a null one, makes the root clickable, so taps on empty
        // areas stop here rather than reaching views beneath the fragment.
        binding.getRoot().setOnClickListener(null);
        // The button disables itself and posts a message, so opening the result screen runs on the
        // handler like the stage steps.
        binding.btnDiagResult.setOnClickListener(v -> {
            v.setEnabled(false);
            m_Handler.sendEmptyMessage(WHAT_DIAG_RESULT);
        });
    }

    private void uninit() {
        // Dropping every pending message ends the stage chain, so no delayed stage fires after the
        // view is gone.
        m_Handler.removeCallbacksAndMessages(null);
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // uninit runs before binding is cleared so that no queued message can reach a handler
        // branch that uses a null binding.
        uninit();
        binding = null;
        super.onDestroyView();
    }

    /**
     * refreshUI relies on this to skip drawing while the fragment is detached, being removed or
     * has no view.
     */
    protected boolean isSafe() {
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded()
                && getView() != null;
    }

    // Steps through the diagnosis stages one after another
    private Handler m_Handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Log.d(TAG, "handleMessage what =" + msg.what);

            switch (msg.what) {
                case WHAT_ENABLE_DIAG_RESULT:
                    // The binding null check lets this message arrive harmlessly after the view is
                    // destroyed.
                    if (binding != null) binding.btnDiagResult.setEnabled(true);
                    break;
                case WHAT_DIAG_RESULT:
                    Intent intent = new Intent(getActivity(), InspectionActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case WHAT_DIAG_CyclingComupter_S:
                    currentDIAG = WHAT_DIAG_CyclingComupter_S;
                    refreshUI();
                    // Timing from init: computer starts at 100 ms and ends at 2100; controller
                    // starts at 2200 and ends at 4200; battery starts at 4300 and ends at 6300;
                    // motor starts at 6400.
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_CyclingComupter_E, 2000);

                    break;
                case WHAT_DIAG_CyclingComupter_E:
                    currentDIAG = WHAT_DIAG_CyclingComupter_E;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Controller_S, 100);
                    break;
                case WHAT_DIAG_Controller_S:
                    currentDIAG = WHAT_DIAG_Controller_S;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Controller_E, 2000);
                    break;
                case WHAT_DIAG_Controller_E:
                    currentDIAG = WHAT_DIAG_Controller_E;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Battery_S, 100);
                    break;
                case WHAT_DIAG_Battery_S:
                    currentDIAG = WHAT_DIAG_Battery_S;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Battery_E, 2000);
                    break;
                case WHAT_DIAG_Battery_E:
                    currentDIAG = WHAT_DIAG_Battery_E;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Motor_S, 100);
                    break;
                case WHAT_DIAG_Motor_S:
                    currentDIAG = WHAT_DIAG_Motor_S;
                    // Nothing is scheduled here; the chain continues only when the motor dialog or
                    // the motor-check activity posts the motor end message.
                    refreshUI();
                    break;
                case WHAT_DIAG_Motor_E:
                    currentDIAG = WHAT_DIAG_Motor_E;
                    refreshUI();
                    // A zero delay still queues the message, so the button is enabled after this
                    // redraw has finished.
                    m_Handler.sendEmptyMessageDelayed(WHAT_ENABLE_DIAG_RESULT, 0);
                    break;
                // The sensor stages only set the state and redraw; they schedule no further stage.
                case WHAT_DIAG_Sensor_S:
                    currentDIAG = WHAT_DIAG_Sensor_S;
                    refreshUI();
                    break;
                case WHAT_DIAG_Sensor_E:
                    currentDIAG = WHAT_DIAG_Sensor_E;
                    refreshUI();
                    break;
            }

        }
    };

    private void init() {
        // The error record is cleared before the run starts; the motor end stage later reads
        // Manual_AEMotorErrorList from it.
        ManualErrorManager.getInstance().clear();

        // The first stage is drawn at once; the same message posted 100 ms later redraws it and
        // starts its 2000 ms timer.
        currentDIAG = WHAT_DIAG_CyclingComupter_S;
        refreshUI();
        m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_CyclingComupter_S, 100);
    }

    public void refreshUI() {

        // Returns silently when the fragment cannot draw, so late handler messages do no harm.
        if (!isSafe()) {
            return;
        }

        // The model name appears only while connected with a non-empty serial number; otherwise
        // the text shows "-".
        if (BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected
                && !TextUtils.isEmpty(BLEManager.getInstance().getSerialNumber())) {
            String sModelName = BLEManager.getInstance().getDeviceName();
            binding.tvContent1.setText(getString(R.string.Diag_DeviceModelName_functions, sModelName));
        } else {
            binding.tvContent1.setText(getString(R.string.Diag_DeviceModelName_functions, "-"));
        }
        Log.d(TAG, " ~ currentDIAG " + currentDIAG);

        // Start branches show only their own animation and hide every other one, including
        // lighting, which no stage shows. End branches hide only their own animation and set a
        // check icon.
        if (currentDIAG == WHAT_DIAG_CyclingComupter_S) {
            binding.lottieCyclingComupter.setVisibility(View.VISIBLE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);
        } else if (currentDIAG == WHAT_DIAG_CyclingComupter_E) {
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.imgStatsCyclingComupter.setImageResource(R.mipmap.ic_check_functioning);

        } else if (currentDIAG == WHAT_DIAG_Controller_S) {
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.VISIBLE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);
        } else if (currentDIAG == WHAT_DIAG_Controller_E) {
            binding.lottieController.setVisibility(View.GONE);
            binding.imgStatsController.setImageResource(R.mipmap.ic_check_functioning);

        } else if (currentDIAG == WHAT_DIAG_Battery_S) {
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.VISIBLE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);
        } else if (currentDIAG == WHAT_DIAG_Battery_E) {
            binding.lottieBattery.setVisibility(View.GONE);
            binding.imgStatsBattery.setImageResource(R.mipmap.ic_check_functioning);

        } else if (currentDIAG == WHAT_DIAG_Motor_S) {

            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.VISIBLE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);

            // The motor dialog opens from the drawing code, so any redraw in this state calls it
            // again; the tag check inside onClickMotorCheck stops a second dialog.
            onClickMotorCheck();

        } else if (currentDIAG == WHAT_DIAG_Motor_E) {
            binding.lottieMotor.setVisibility(View.GONE);
            int resID = R.mipmap.ic_check_functioning;
            // A null list shows the waiting icon, a non-empty list shows the error icon, and an
            // empty list keeps the functioning icon.
            if (ManualErrorManager.getInstance().Manual_AEMotorErrorList == null) {
                resID = R.mipmap.ic_check_waiting;
            } else if (!ManualErrorManager.getInstance().Manual_AEMotorErrorList.isEmpty()) {
                resID = R.mipmap.ic_check_error;
            }
            binding.imgStatsMotor.setImageResource(resID);

        } else if (currentDIAG == WHAT_DIAG_Sensor_S) {
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.VISIBLE);
            binding.lottieLighting.setVisibility(View.GONE);
        } else if (currentDIAG == WHAT_DIAG_Sensor_E) {
            binding.lottieSensor.setVisibility(View.GONE);
            binding.imgStatsSensor.setImageResource(R.mipmap.ic_check_functioning);
        }

    }

    public void onClickMotorCheck() {
        // While a dialog tagged "Motor_Check" is still attached, the method returns without
        // showing another.
        FragmentManager fm = getParentFragmentManager();
        if (fm.findFragmentByTag("Motor_Check") != null) {
            return;
        }

        EbiiDialogCallback ebiiDialogCallback = new EbiiDialogCallback() {

            // Start launches the motor-check screen for a result, and onActivityResult then
            // advances the sequence.
            @Override
            public void clickPositiveButton() {
                Intent intent = new Intent(mContext, MotorCheckActivity.class);
                startActivityForResult(intent, RequestCode_MotorCheck);
            }

            @Override
            public void clickNegativeButton() {
                // Skip posts the motor end message directly, without running the check.
                m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Motor_E, 0);
            }
        };

        HashMap<String, String> attr = new HashMap<>();
        // The dialog reads these keys for its title, its two button labels and its message text.
        attr.put("title_text", MainApplication.mContext.getString(R.string.Motor_Check));
        attr.put("pos_btn_text", MainApplication.mContext.getString(R.string.Start));
        attr.put("neg_btn_text", MainApplication.mContext.getString(R.string.Skip));
        attr.put("msg_text", MainApplication.mContext.getString(R.string.Motor_Check_hint));

        EbiiDialogFragment ebiiDialogFragment = EbiiDialogFragment.newInstance();
        ebiiDialogFragment.setProperties(attr);
        ebiiDialogFragment.setCallback(ebiiDialogCallback);
        // The dialog cannot be cancelled, so the sequence only continues through one of the two
        // buttons.
        ebiiDialogFragment.setCancelable(false);
        // The dialog is shown even after the state has been saved; such a commit can be lost if
        // the activity is recreated.
        ebiiDialogFragment.showAllowingStateLoss(fm, "Motor_Check");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult " + requestCode);

        // Any result code, including a cancelled one, moves the sequence to the motor end stage.
        if (requestCode == RequestCode_MotorCheck) {
            m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Motor_E, 0);
        }

    }
}
