/*
 * Runs a timed diagnostic walkthrough for a connected e-bike, with its steps driven through one
 * Handler. init registers a data listener and asks for CAN bus info. It asks at once if the system
 * already reports it is not suspended; otherwise it switches the system on and relies on
 * onSuspend(false). It then reads the odometer and posts the first stage message. Each stage
 * message stores its id in currentDIAG and calls refreshUI, which draws that stage's animation or
 * result icon. Early stages advance on timers, the motor and lighting stages wait for a dialog
 * choice or an activity result, and the lighting result enables the button that opens the
 * inspection screen.
 */
package com.galdador.ebiidiag.setting.ebii;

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
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.ManualErrorManager;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentDiagprocessBinding;
import com.galdador.ebiidiag.view.EbiiDialogCallback;
import com.galdador.ebiidiag.view.EbiiDialogFragment;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DiagProcessFragment extends Fragment {
    public final static String TAG = DiagProcessFragment.class.getSimpleName();

    /**
     * Kept from onAttach and used as the Context for the check-activity intents started from the
     * dialog callbacks.
     */
    private Context mContext;
    /**
     * Set in onCreateView and cleared in onDestroyView; refreshUI only touches it after isSafe has
     * confirmed the view still exists.
     */
    ContentDiagprocessBinding binding = null;

    /**
     * Message ids for one-shot actions; they share m_Handler with the stage ids below and stay
     * apart from them because the stage ids start at 1001.
     */
    private final int WHAT_ENABLE_DIAG_RESULT = 1;
    private final int WHAT_DIAG_RESULT =  2;
    private final int WHAT_CANBUS =  3;
    private final int WHAT_ODO =  4;

    /**
     * Stage ids run consecutively from 1001, with pairs for the computer, controller, battery,
     * motor, sensor and lighting. In each pair the _S id shows only that stage's animation, and
     * the _E id hides it and sets the stage's result icon.
     */
    private final int WHAT_DIAG_CyclingComupter_S =  1001;
    private final int WHAT_DIAG_CyclingComupter_E =  WHAT_DIAG_CyclingComupter_S+1;
    private final int WHAT_DIAG_Controller_S =  WHAT_DIAG_CyclingComupter_S+2;
    private final int WHAT_DIAG_Controller_E =  WHAT_DIAG_CyclingComupter_S+3;
    private final int WHAT_DIAG_Battery_S =  WHAT_DIAG_CyclingComupter_S+4;
    private final int WHAT_DIAG_Battery_E =  WHAT_DIAG_CyclingComupter_S+5;
    private final int WHAT_DIAG_Motor_S =  WHAT_DIAG_CyclingComupter_S+6;
    private final int WHAT_DIAG_Motor_E =  WHAT_DIAG_CyclingComupter_S+7;
    private final int WHAT_DIAG_Sensor_S =  WHAT_DIAG_CyclingComupter_S+8;
    private final int WHAT_DIAG_Sensor_E =  WHAT_DIAG_CyclingComupter_S+9;
    private final int WHAT_DIAG_Lighting_S =  WHAT_DIAG_CyclingComupter_S+10;
    private final int WHAT_DIAG_Lighting_E =   WHAT_DIAG_CyclingComupter_S+11;

    /**
     * Read by refreshUI to choose what to draw; each handled stage message writes its own id here
     * first.
     */
    private int currentDIAG = WHAT_DIAG_CyclingComupter_S;

    public DiagProcessFragment() {}

    public static DiagProcessFragment newInstance() {
        return new DiagProcessFragment();
    }

    /**
     * Returns the class simple name, the same string used as the log tag.
     */
    public static String tabTitle(){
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

    @Override
    public void onAttach(@NonNull Context context) {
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
        binding = ContentDiagprocessBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        findContentView();
        setViewListener();
        init();
    }

    private void findContentView(){}

    private void setViewListener(){
        // Android's setOnClickListener makes the view clickable even with a null listener, so taps
        // on the root are consumed instead of reaching views underneath.
        binding.getRoot().setOnClickListener(null);
        // The result button disables itself and goes through the handler, so it runs on the same
        // looper as the stage chain.
        binding.btnDiagResult.setOnClickListener(view -> {
            view.setEnabled(false);
            m_Handler.sendEmptyMessage(WHAT_DIAG_RESULT);
        });
    }

    @Override
    public void onDestroyView() {
        uninit();
        binding = null;
        super.onDestroyView();
    }

    /**
     * True only while the fragment is added, not being removed or detached, and still has both an
     * activity and a view. Delayed stage messages can arrive after the view is gone, and this
     * check keeps refreshUI from using a null binding.
     */
    protected boolean isSafe() {
        return !isRemoving() &&
                (getActivity() != null) &&
                !isDetached() &&
                isAdded() &&
                (getView() != null);
    }

    private void init(){
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);

        // SUSPEND is a boxed Boolean, so only an explicit false counts as awake; null or true both
        // take the switch-on branch, where onSuspend(false) later posts WHAT_CANBUS.
        Boolean suspend = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
        if(suspend!=null && !suspend) {
            m_Handler.sendEmptyMessage(WHAT_CANBUS);
        }else{
            // Set eBII System to ON
            EBikeManager.getInstance().setEbiiSystemOn(null);
        }

        // Requested whatever the suspend state is; it is queued after any WHAT_CANBUS message on
        // the same handler, so the two requests go out in that order.
        m_Handler.sendEmptyMessage(WHAT_ODO);

        // The motor and lighting result icons read ManualErrorManager's lists, so it is cleared
        // here, before any stage runs.
        ManualErrorManager.getInstance().clear();
        currentDIAG = WHAT_DIAG_CyclingComupter_S;
        // Draws the first stage at once; the message posted 100 ms later redraws the same stage
        // and starts its 2 s timer.
        refreshUI();

        m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_CyclingComupter_S, 100);
    }

    private void uninit(){
        EBikeManager.getInstance().unregisterEBikeDataListener(m_EBikeDataListener);
        // Passing null drops every queued message, so no pending stage timer or request fires
        // after the view is destroyed.
        m_Handler.removeCallbacksAndMessages(null);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * messages and UI updates run on that thread one at a time.
     */
    private Handler m_Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage what =" + msg.what);

            switch(msg.what){
                case WHAT_ENABLE_DIAG_RESULT:
                    if(binding != null) binding.btnDiagResult.setEnabled(true);
                    break;
                case WHAT_DIAG_RESULT:
                    // Only the result button posts this; it opens the inspection screen and
                    // finishes the host activity, ending the walkthrough.
                    startActivity(new Intent(getActivity(), InspectionActivity.class));
                    getActivity().finish();
                    break;
                case WHAT_CANBUS:
                    Log.d(TAG, "getDiagnosticCanBusInfo()");
                    EBikeManager.getInstance().getDiagnosticCanBusInfo();
                    break;
                case WHAT_ODO:
                    Log.d(TAG, "readOdograph()");
                    EBikeManager.getInstance().readOdograph();
                    break;
                // Timed chain: each of the first three stages animates for 2 s, then waits 100 ms
                // before the next starts. From init the times are CC_S 100 ms, CC_E 2100,
                // Controller_S 2200, Controller_E 4200, Battery_S 4300, Battery_E 6300 and Motor_S
                // about 6400 ms.
                case WHAT_DIAG_CyclingComupter_S:
                    currentDIAG = WHAT_DIAG_CyclingComupter_S;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_CyclingComupter_E, 2*1000);
                    break;
                case WHAT_DIAG_CyclingComupter_E:
                    currentDIAG = WHAT_DIAG_CyclingComupter_E;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Controller_S, 100);
                    break;
                case WHAT_DIAG_Controller_S:
                    currentDIAG = WHAT_DIAG_Controller_S;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Controller_E, 2*1000);
                    break;
                case WHAT_DIAG_Controller_E:
                    currentDIAG = WHAT_DIAG_Controller_E;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Battery_S, 100);
                    break;
                case WHAT_DIAG_Battery_S:
                    currentDIAG = WHAT_DIAG_Battery_S;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Battery_E, 2*1000);
                    break;
                case WHAT_DIAG_Battery_E:
                    currentDIAG = WHAT_DIAG_Battery_E;
                    refreshUI();
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Motor_S, 100);
                    break;
                // Posts nothing; refreshUI opens the motor dialog here, and the chain resumes only
                // when Skip or onActivityResult posts WHAT_DIAG_Motor_E.
                case WHAT_DIAG_Motor_S:
                    currentDIAG = WHAT_DIAG_Motor_S;
                    refreshUI();
                    break;
                case WHAT_DIAG_Motor_E:
                    currentDIAG = WHAT_DIAG_Motor_E;
                    refreshUI();
                    // The motor result hands on directly to the lighting start stage after 100 ms.
                    m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Lighting_S, 100);
                    break;
                case WHAT_DIAG_Sensor_S:
                    currentDIAG = WHAT_DIAG_Sensor_S;
                    refreshUI();
                    break;
                case WHAT_DIAG_Sensor_E:
                    currentDIAG = WHAT_DIAG_Sensor_E;
                    refreshUI();
                    break;
                // Like the motor start, this waits for the lighting dialog or its activity result
                // to post WHAT_DIAG_Lighting_E.
                case WHAT_DIAG_Lighting_S:
                    currentDIAG = WHAT_DIAG_Lighting_S;
                    refreshUI();
                    break;
                case WHAT_DIAG_Lighting_E:
                    currentDIAG = WHAT_DIAG_Lighting_E;
                    refreshUI();
                    // The last stage posts the button-enable message, which re-checks binding
                    // because the view may be gone by the time the message is handled.
                    m_Handler.sendEmptyMessageDelayed(WHAT_ENABLE_DIAG_RESULT, 0);
                    break;
            }
        }
    };

    /**
     * Only two callbacks do anything: onDiagnosticInfoChanged logs, and onSuspend requests CAN bus
     * info when the system reports it is awake.
     */
    private EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {

        @Override
        public void onFullSerialNumber(String s) {

        }

        @Override
        public void onBikeStandStatusChange(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onOdographChanged(long l) {

        }

        @Override
        public void onKey(long l) {

        }

        @Override
        public void onKeyStatusChange(KeyStatus keyStatus) {

        }

        @Override
        public void onESimICCID(String s) {

        }

        @Override
        public void onMaxSpeedLimitListener(float v) {

        }

        @Override
        public void onSidelightColorRead(SidelightColorSet sidelightColorSet) {

        }

        @Override
        public void onReadLightStatusListener() {

        }

        @Override
        public void onReadThrottleListener(SwitchStatus switchStatus) {

        }

        @Override
        public void onErrorCodeChange(ArrayList<EbiiErrorCode> mainList, ArrayList<EbiiErrorCode> phoneList, ArrayList<EbiiErrorCode> motorList, ArrayList<EbiiErrorCode> lightingList, ArrayList<EbiiErrorCode> tpmsList) {

        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {

        }

        @Override
        public void onAntiTheftMode(AntiTheftMode antiTheftMode) {

        }

        @Override
        public void onDiagnosticInfoChanged() {
            Log.d(TAG, "onDiagnosticInfoChanged");
        }

        @Override
        public void BikeStandStatus(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onSuspend(boolean isSuspend) {
          Log.d(TAG , "onSuspend: " + Boolean.toString(isSuspend));
          // Fires on every not-suspended report, so the CAN bus request can go out more than once
          // in a run.
          if(!isSuspend) m_Handler.sendEmptyMessage(WHAT_CANBUS);
        }

        @Override
        public void onCtrlSW(String s) {

        }

        @Override
        public void onReadThrottleError() {

        }

        @Override
        public void resetDefaultValueComplete() {

        }
    };

    /**
     * Draws the screen for the current stage. It is called from init and from each stage message,
     * and it returns without drawing once the fragment or its view is no longer usable.
     */
    public void refreshUI(){
        if(!isSafe()) return;

        // The device name is shown only when the manager reports connected and the parsed full
        // serial number is non-empty; otherwise the line shows "-".
        if( (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected) &&
                !TextUtils.isEmpty(EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber)){
            String deviceName = EBikeManager.getInstance().getDeviceName();
            binding.tvContent1.setText(getString(R.string.Diag_DeviceModelName_functions , deviceName));
        }else{
            binding.tvContent1.setText(getString(R.string.Diag_DeviceModelName_functions , "-"));
        }

        Log.d(TAG, " ~ currentDIAG " + currentDIAG);

        // Start branches hide all other animations and show their own. End branches hide only
        // their own animation and set their icon, so icons from earlier stages stay on screen.
        if(currentDIAG == WHAT_DIAG_CyclingComupter_S){
            binding.lottieCyclingComupter.setVisibility(View.VISIBLE);

            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);
        }else if(currentDIAG == WHAT_DIAG_CyclingComupter_E){
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.imgStatsCyclingComupter.setImageResource(R.mipmap.ic_check_functioning);
        }else if(currentDIAG == WHAT_DIAG_Controller_S){
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.VISIBLE);

            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);
        }else if(currentDIAG == WHAT_DIAG_Controller_E){
            binding.lottieController.setVisibility(View.GONE);
            binding.imgStatsController.setImageResource(R.mipmap.ic_check_functioning);
        }else if(currentDIAG == WHAT_DIAG_Battery_S){
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.VISIBLE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);
        }else if(currentDIAG == WHAT_DIAG_Battery_E){
            binding.lottieBattery.setVisibility(View.GONE);
            binding.imgStatsBattery.setImageResource(R.mipmap.ic_check_functioning);
        }else if(currentDIAG == WHAT_DIAG_Motor_S){
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.VISIBLE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.GONE);

            // Opening the dialog from the drawing code is what pauses the chain at the motor
            // stage.
            onClickMotorCheck();
        }else if(currentDIAG == WHAT_DIAG_Motor_E){
            binding.lottieMotor.setVisibility(View.GONE);
            // Icon choice: a null list gives the waiting icon, an empty list the functioning icon,
            // and a list with one or more entries keeps the error default.
            int resIcon = R.mipmap.ic_check_error;
            if(ManualErrorManager.getInstance().Manual_EbiiMotorErrorList == null){
                resIcon = R.mipmap.ic_check_waiting;
            }else{
                if(ManualErrorManager.getInstance().Manual_EbiiMotorErrorList.isEmpty())
                    resIcon = R.mipmap.ic_check_functioning;
            }
            binding.imgStatsMotor.setImageResource(resIcon);
        }else if(currentDIAG == WHAT_DIAG_Sensor_S){
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.VISIBLE);
            binding.lottieLighting.setVisibility(View.GONE);
        }else if(currentDIAG == WHAT_DIAG_Sensor_E){
            binding.lottieSensor.setVisibility(View.GONE);
            binding.imgStatsSensor.setImageResource(R.mipmap.ic_check_functioning);
        }else if(currentDIAG == WHAT_DIAG_Lighting_S){
            binding.lottieCyclingComupter.setVisibility(View.GONE);
            binding.lottieController.setVisibility(View.GONE);
            binding.lottieBattery.setVisibility(View.GONE);
            binding.lottieMotor.setVisibility(View.GONE);
            binding.lottieSensor.setVisibility(View.GONE);
            binding.lottieLighting.setVisibility(View.VISIBLE);

            onClickLightingCheck();
        }else if(currentDIAG == WHAT_DIAG_Lighting_E){
            binding.lottieLighting.setVisibility(View.GONE);
            // Same rule as the motor icon, applied to the lighting error list: null means waiting,
            // empty means functioning, otherwise error.
            int resIcon = R.mipmap.ic_check_error;
            if(ManualErrorManager.getInstance().Manual_EbiiLightingErrorList == null){
                resIcon = R.mipmap.ic_check_waiting;
            }else{
                if(ManualErrorManager.getInstance().Manual_EbiiLightingErrorList.isEmpty())
                    resIcon = R.mipmap.ic_check_functioning;
            }
            binding.imgStatsLighting.setImageResource(resIcon);
        }
    }

    /**
     * Request code for the motor check activity, matched in onActivityResult to post the motor end
     * stage.
     */
    public static final int RequestCode_MotorCheck = 1000;
    public void onClickMotorCheck(){
        // A dialog with this tag that is still present blocks a second one, so a repeated
        // refreshUI at this stage does not stack dialogs.
        if(getParentFragmentManager().findFragmentByTag("Motor_Check")!=null) return;

        EbiiDialogCallback callback = new EbiiDialogCallback() {
            @Override
            public void clickPositiveButton() {
                // Start launches the check screen for a result; the chain resumes in
                // onActivityResult, not here.
                startActivityForResult(new Intent(mContext, MotorCheckActivity.class), RequestCode_MotorCheck);
            }

            @Override
            public void clickNegativeButton() {
                // Skip posts the end stage straight away, and with no result recorded in the list
                // its icon is chosen by the rule in refreshUI.
                m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Motor_E, 0);
            }
        };

        HashMap<String,String> properties = new HashMap<>();
        properties.put("title_text", MainApplication.mContext.getString(R.string.Motor_Check));
        properties.put("pos_btn_text", MainApplication.mContext.getString(R.string.Start));
        properties.put("neg_btn_text",MainApplication.mContext.getString(R.string.Skip));
        properties.put("msg_text", MainApplication.mContext.getString(R.string.Motor_Check_hint));

        EbiiDialogFragment dialog = EbiiDialogFragment.newInstance();
        dialog.setProperties(properties);
        dialog.setCallback(callback);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user has to pick Start
        // or Skip, which are the only paths that advance the chain.
        dialog.setCancelable(false);
        dialog.showAllowingStateLoss(getParentFragmentManager(), "Motor_Check");
    }

    /**
     * Request code for the lighting check activity, matched in onActivityResult to post the
     * lighting end stage.
     */
    public static final int RequestCode_LightingCheck = 1001;
    public void onClickLightingCheck(){
        // Same duplicate guard as the motor dialog, using the "Lighting_Check" tag.
        if(getParentFragmentManager().findFragmentByTag("Lighting_Check")!=null) return;

        EbiiDialogCallback callback = new EbiiDialogCallback() {
            @Override
            public void clickPositiveButton() {
                // The lighting check returns through onActivityResult with
                // RequestCode_LightingCheck.
                startActivityForResult(new Intent(mContext, LightingCheckActivity.class), RequestCode_LightingCheck);
            }

            @Override
            public void clickNegativeButton() {
                m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Lighting_E, 0);
            }
        };

        HashMap<String,String> properties = new HashMap<>();
        properties.put("title_text", MainApplication.mContext.getString(R.string.Lighting_Check));
        properties.put("pos_btn_text", MainApplication.mContext.getString(R.string.Start));
        properties.put("neg_btn_text",MainApplication.mContext.getString(R.string.Skip));
        properties.put("msg_text", MainApplication.mContext.getString(R.string.Lighting_Check_hint));

        EbiiDialogFragment dialog = EbiiDialogFragment.newInstance();
        dialog.setProperties(properties);
        dialog.setCallback(callback);
        dialog.setCancelable(false);
        dialog.showAllowingStateLoss(getParentFragmentManager(), "Lighting_Check");
    }

    /**
     * Advances the matching stage whatever resultCode is, so a cancelled check screen also moves
     * the chain on; the icon then depends on ManualErrorManager's list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult " + requestCode);

        if(requestCode == RequestCode_MotorCheck) {
            m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Motor_E, 0);
        }else if(requestCode == RequestCode_LightingCheck){
            m_Handler.sendEmptyMessageDelayed(WHAT_DIAG_Lighting_E, 0);
        }
    }

    /**
     * Always returns false; the fragment does nothing of its own on a back press.
     */
    public boolean onBackPressed(){
        return false;
    }
}
