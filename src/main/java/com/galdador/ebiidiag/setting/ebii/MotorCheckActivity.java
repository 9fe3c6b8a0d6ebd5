/*
 * Runs a three-page motor check wizard on a ViewPager, with the tab bar showing the current step
 * and page-swipe animation suppressed. Steps advance through onNext, which posts messages to
 * m_Handler, and the handler selects tabs and drives the step 2 fragment. Entering step 2 arms a
 * wait for an rKeyLongPress key event; once it arrives, m_RunnableUpdate samples driving speed
 * once a second until five consecutive positive readings report detection. When the activity is
 * left through onBackPressed, the outcome is written to ManualErrorManager. A wake lock and
 * keep-screen-on flag span onCreate to onDestroy, and bike listeners span init to uninit.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdador.ebiidiag.ManualErrorManager;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ActivityMotorCheckBinding;
import com.galdador.ebiidiag.databinding.ContentMotorCheckBinding;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCodeType;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.ebikeutility.connect.WriteCommandType;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MotorCheckActivity
        extends AppCompatActivity
{
    final public static String TAG = "MotorCheckActivity";
    final public static int Index_Step1 = 0;
    final public static int Index_Step2 = 1;
    final public static int Index_Step3 = 2;
    /**
     * Number of consecutive one-second samples with positive speed, after walking mode is
     * confirmed, needed before detection is reported.
     */
    private static long  CONTINUE_WAIT_SECONDS = 5;

    private ActivityMotorCheckBinding binding = null;
    private ContentMotorCheckBinding bindingContent = null;

    private PowerManager.WakeLock mWakeLock;
    /**
     * Consecutive positive-speed sample count; any failing sample resets it to 0.
     */
    private long seconds = 0;
    /**
     * Set once the long key press arrives during step 2; onBackPressed also uses it to decide
     * whether any motor result is reported at all.
     */
    private  boolean bCONFIRM_WALKINGMODE;
    /**
     * Armed on entering step 2 and cleared by the first long press, so only one confirmation
     * message is sent per entry.
     */
    private  boolean bWaitingKeyStatusChange;

    private MotorCheckStep1Fragment Step1Fragment;
    private MotorCheckStep2Fragment Step2Fragment;
    private MotorCheckStep3Fragment Step3Fragment;

    /**
     * Step message codes share values with the Index constants, but the handler maps each to its
     * tab explicitly; 1000 and 1001 keep the non-navigation events apart from them.
     */
    final private int WHAT_Step1 = 0;
    final private int WHAT_Step2 = 1;
    final private int WHAT_Step3 = 2;
    final private int WHAT_CONFIRM_WALKINGMODE = 1000;
    final private int WHAT_detected = 1001;
    /**
     * Becomes true only when onNext runs on the last page; if walking mode was confirmed and this
     * stays false, leaving reports a motor error.
     */
    private boolean bDiagNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        binding = ActivityMotorCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindingContent = binding.layoutContent;

        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Motor_check);

        // Screen stays on and a partial wake lock is held without timeout for the whole activity
        // life; onDestroy releases it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();

        init();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        mWakeLock.release();

        uninit();
        super.onDestroy();
    }

    /*UI State Move*/
    private Handler m_Handler =  new Handler(){
        // The handler is built with the no-argument constructor, so it runs on the looper of the
        // thread that created the activity; listener callbacks and onNext send messages here
        // instead of touching views or fragments directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case WHAT_Step1:
                    gotoTabAt(Index_Step1);
                    break;
                case WHAT_Step2:
                    gotoTabAt(Index_Step2);
                    // Entering step 2 resets both flags, then removes any pending run before
                    // posting, so at most one polling chain is active.
                    Step2Fragment.onWaiting();
                    bWaitingKeyStatusChange = true;
                    bCONFIRM_WALKINGMODE = false;
                    m_Handler.removeCallbacks(m_RunnableUpdate);
                    m_Handler.post(m_RunnableUpdate);
                    break;
                case WHAT_CONFIRM_WALKINGMODE:
                    bCONFIRM_WALKINGMODE = true;
                    break;
                case WHAT_Step3:
                    gotoTabAt(Index_Step3);
                    break;
                case WHAT_detected:
                    Step2Fragment.onDetected();
                    break;
            }
        }
    };

    /**
     * Polls the parsed bike data once a second; it reschedules itself until detection, then stops
     * and is only restarted by another WHAT_Step2.
     */
    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
            EBikeData eBikeData = EBikeManager.getInstance().getEBikeParser().eBikeData;
            Log.d(TAG, "m_EBikeData.drivingSpeed: " + ((null == eBikeData.drivingSpeed) ? "null" : eBikeData.drivingSpeed));
            // A null speed counts as 0, so a missing reading resets the counter just like standing
            // still.
            float drivingSpeed = (null == eBikeData.drivingSpeed) ?0:eBikeData.drivingSpeed;
            Log.d(TAG, " bCONFIRM_WALKINGMODE: " + Boolean.toString(bCONFIRM_WALKINGMODE) );
            // Example: confirmed, and speeds 2, 3, 0, 1, 1, 1, 1, 1 on successive runs give
            // seconds 1, 2, 0, 1, 2, 3, 4, 5; detection fires on the eighth run.
            if(bCONFIRM_WALKINGMODE && (drivingSpeed > 0)){
                seconds++;
                Log.d(TAG, "check speed: " + drivingSpeed);
                Log.d(TAG, " seconds: " + seconds);
            }
            else{
                seconds = 0;
            }

            if( seconds >= CONTINUE_WAIT_SECONDS){
                // No postDelayed on this branch, so the chain ends once detection is sent.
                m_Handler.sendEmptyMessage(WHAT_detected);
            }
            else{
                m_Handler.postDelayed(this, 1000);// 1 second delay (takes millis)
            }
        }
    };

    private void init(){
        //set default to null for Manual in advance
        ManualErrorManager.getInstance().setManualEbiiMotorErrorList(null);

        // No arguments bundle is passed; the adapter only stores it.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), null);

        // With the limit at the page count, every page is created up front. instantiateItem then fills
        // Step1Fragment to Step3Fragment before the handler or Back uses them.
        bindingContent.viewpager.setOffscreenPageLimit(ViewPagerAdapter.NUM_ITEMS);
        bindingContent.viewpager.setAdapter(adapter);
        // NoPageTransformer makes page changes appear instantly instead of sliding.
        bindingContent.viewpager.setPageTransformer(false, new NoPageTransformer());
        // Tabs take their titles from getPageTitle and stay in sync with the pager, so selecting a
        // tab changes the page.
        bindingContent.tabs.setupWithViewPager(bindingContent.viewpager);

        // Each of these four registrations is undone by uninit in onDestroy.
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().registerEBikeWriterListener(m_EBikeWriterListener);
    }

    private void uninit(){
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().unregisterEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        EBikeManager.getInstance().unregisterEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().unregisterEBikeWriterListener(m_EBikeWriterListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through the same back logic, so the current fragment gets
        // first chance and the result is written.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Polling stops here; onResume does not restart it, only another WHAT_Step2 does.
        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void gotoTabAt(int index){
        // Indexes come only from the three Index constants, all within the tab count of three.
        bindingContent.tabs.getTabAt(index).select();
    }

    @Override
    public void onBackPressed() {
        // The current step's fragment may consume Back, in which case the activity stays open and
        // nothing is written.
        int page = bindingContent.tabs.getSelectedTabPosition();
        boolean bConsumed = false;

        if(page == 0){
            bConsumed = Step1Fragment.onBackPressed();
        }
        else if( page == 1){
            bConsumed = Step2Fragment.onBackPressed();
        }
        else if( page == 2){
            bConsumed = Step3Fragment.onBackPressed();
        }

        // Example outcomes: walking mode confirmed and onNext on the last page gives an empty
        // list; confirmed but left early gives one motor entry with an empty code and "Error";
        // never confirmed gives null.
        if(!bConsumed) {
            if(bCONFIRM_WALKINGMODE){
                ArrayList<EbiiErrorCode> listMotorErrorCode = new ArrayList<EbiiErrorCode>();
                if(bDiagNormal == false){
                    listMotorErrorCode.add(new EbiiErrorCode("","Error", EbiiErrorCodeType.motor));
                }

                ManualErrorManager.getInstance().setManualEbiiMotorErrorList(listMotorErrorCode);
            }
            else{
                ManualErrorManager.getInstance().setManualEbiiMotorErrorList(null);
            }

            super.onBackPressed();
        }
    }

    /**
     * Advances one step per call: from page 0 it also starts speed polling via WHAT_Step2, and
     * from the last page it marks the check normal and leaves through onBackPressed.
     */
    public void onNext(){
        int page = bindingContent.tabs.getSelectedTabPosition();

        if(page == 0){
            m_Handler.sendEmptyMessage(WHAT_Step2);
        }
        else if( page == 1){
            m_Handler.sendEmptyMessage(WHAT_Step3);
        }
        else if( page == 2){
            bDiagNormal = true;
            onBackPressed();
        }
    }

    /**
     * Supplies the three step fragments and keeps the activity's step fields pointing at the live
     * instances.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        final public static int NUM_ITEMS = 3;

        /**
         * Live fragments by position, filled on create or restore and emptied on destroyItem.
         */
        HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<>();
        Bundle bundle;
        public ViewPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm);
            this.bundle = bundle;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Only called when the FragmentManager has no fragment for this position yet; after
            // state restore, existing fragments come back through instantiateItem instead.
            Fragment fragment = null;
            if (position == Index_Step1){
                Step1Fragment = MotorCheckStep1Fragment.newInstance();
                fragment = Step1Fragment;
            }
            else if (position == Index_Step2){
                Step2Fragment = MotorCheckStep2Fragment.newInstance();
                fragment = Step2Fragment;
            }
            else if (position == Index_Step3){
                Step3Fragment = MotorCheckStep3Fragment.newInstance();
                fragment = Step3Fragment;
            }
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass returns either a restored fragment or one from getItem; reassigning
            // the fields here keeps them valid in both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == Index_Step1){
                Step1Fragment = (MotorCheckStep1Fragment) fragment;
            }
            else if (position == Index_Step2){
                Step2Fragment = (MotorCheckStep2Fragment) fragment;
            }
            else if (position == Index_Step3){
                Step3Fragment = (MotorCheckStep3Fragment) fragment;
            }
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if ( position == Index_Step1){
                return MotorCheckStep1Fragment.tabTitle();
            }
            else if (position == Index_Step2){
                return MotorCheckStep2Fragment.tabTitle();
            }
            else if (position ==  Index_Step3){
                return MotorCheckStep3Fragment.tabTitle();
            }

            // Positions outside the three steps have no title.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Keeps the map limited to fragments the pager still holds.
            mPageReferenceMap.remove(position);
        }

        /**
         * Returns null for a position with no live fragment.
         */
        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }
    }

    private static class NoPageTransformer implements
            ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View view, float position) {
            // Shifting each page by its width times minus its offset cancels the pager's own
            // slide; e.g. width 1000 and position 0.3 gives translationX -300, putting it back at
            // the origin.
            view.setTranslationX(view.getWidth() * -position);

            // The values are View.GONE (8) and View.VISIBLE (0); only the fully settled page at
            // position 0 is shown, all in-between states are hidden.
            if (position <= -1.0F || position >= 1.0F) {
                view.setVisibility(8);
            } else if (position == 0.0F) {
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }
        }
    }

    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer integer) {
            // Connection changes are only logged; the check does not react to disconnects.
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
        }
    };

    private EBikeHMIDataParserListener mEBikeHMIDataParserListener = new EBikeHMIDataParserListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
        }

        // Controller error codes are ignored here; the result depends only on the key press and
        // speed detection.
        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> arrayList) {

        }

    };

    private EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {
        @Override
        public void onKeyStatusChange(KeyStatus keyStatus) {
            // Only the first long press after entering step 2 counts; the flag is cleared before
            // messaging.
            if(bWaitingKeyStatusChange){
                if(keyStatus == KeyStatus.rKeyLongPress){
                    bWaitingKeyStatusChange = false;
                    // Confirmation goes through the handler so the flag change happens on the
                    // handler's looper.
                    m_Handler.sendEmptyMessage(WHAT_CONFIRM_WALKINGMODE);
                }
            }
        }

        // This and the remaining callbacks are required by the listener interface and are
        // deliberately left empty.
        @Override
        public void BikeStandStatus(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onCtrlSW(String s) {

        }

        @Override
        public void onOdographChanged(long l) {

        }

        @Override
        public void onAntiTheftMode(AntiTheftMode antiTheftMode) {

        }

        @Override
        public void onESimICCID(String s) {

        }

        @Override
        public void resetDefaultValueComplete() {

        }

        @Override
        public void onBikeStandStatusChange(BikeStandStatus bikeStandStatus) {

        }

        @Override
        public void onFullSerialNumber(String s) {

        }

        @Override
        public void onErrorCodeChange(ArrayList<EbiiErrorCode> arrayList, ArrayList<EbiiErrorCode> arrayList1, ArrayList<EbiiErrorCode> arrayList2, ArrayList<EbiiErrorCode> arrayList3, ArrayList<EbiiErrorCode> arrayList4) {

        }

        @Override
        public void onSuspend(boolean b) {

        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {

        }

        @Override
        public void onMaxSpeedLimitListener(float v) {

        }

        @Override
        public void onSidelightColorRead(SidelightColorSet sidelightColorSet) {

        }

        @Override
        public void onReadThrottleError() {

        }

        @Override
        public void onReadThrottleListener(SwitchStatus switchStatus) {

        }

        @Override
        public void onReadLightStatusListener() {

        }

        @Override
        public void onKey(long l) {

        }

        @Override
        public void onDiagnosticInfoChanged() {
        }
    };

    /**
     * Write results are not used by this check; the listener only logs readiness.
     */
    private EBikeWriterListener m_EBikeWriterListener = new EBikeWriterListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "EBikeWriterListener onReady");
        }

        @Override
        public void onComplete(WriteCommandType writeCommandType, WriteCommandStatus writeCommandStatus) {

        }
    };
}
