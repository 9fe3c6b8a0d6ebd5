/*
 * Runs a three-step motor check as a tabbed wizard and records its outcome in ManualErrorManager
 * when the screen is left. Three fragments sit in a ViewPager linked to tabs, and onNext advances
 * by posting messages to m_Handler, which switches tabs on its own thread. Entering step two arms
 * a wait for the walk-mode switch from the HMI listener. m_RunnableUpdate then polls the driving
 * speed each second until it has been positive on five polls in a row, and step two is then told
 * the motor was detected. onBackPressed turns the shared flags bCONFIRM_WALKINGMODE and
 * bDiagNormal into the stored error list.
 */
package com.galdador.ebiidiag.setting.ble;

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
import androidx.annotation.Nullable;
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
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.bleutility.WriteCommandType;
import com.belleria.bleutility.ebikehmimodule.connect.EBikeManager;
import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeWriterListener;
import com.belleria.bleutility.listener.HMIDataListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MotorCheckActivity extends AppCompatActivity {
    public static final String TAG = MotorCheckActivity.class.getSimpleName();
    /**
     * Page positions shared by the adapter, the tab checks in onBackPressed and onNext, and
     * gotoTabAt.
     */
    public static final int Index_Step1 = 0;
    public static final int Index_Step2 = 1;
    public static final int Index_Step3 = 2;

    private ActivityMotorCheckBinding binding = null;
    private ContentMotorCheckBinding bindingContent = null;

    /**
     * Live fragment for each page, assigned in both getItem and instantiateItem; onBackPressed and
     * the handler call into them directly, so each stays null until the adapter has produced that
     * page.
     */
    private MotorCheckStep1Fragment Step1Fragment;
    private MotorCheckStep2Fragment Step2Fragment;
    private MotorCheckStep3Fragment Step3Fragment;
    /**
     * True once the walk-mode switch has been seen on during step two; reset by each WHAT_Step2
     * message and read by both the speed poll and onBackPressed.
     */
    private boolean bCONFIRM_WALKINGMODE;
    /**
     * Set only when onNext runs on step three; decides whether onBackPressed stores an empty list
     * or one holding ErrorCode.NOER.
     */
    private boolean bDiagNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        binding = ActivityMotorCheckBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        bindingContent = binding.layoutContent;
        // Toolbar setting.
        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Motor_check);

        // The flag keeps the display on and the partial wake lock keeps the CPU running; the lock
        // is taken with no timeout here and released only in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = 	powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,TAG);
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

    private void init(){
        // Starts from a null list, the same value onBackPressed stores when walk mode is never
        // confirmed.
        ManualErrorManager.getInstance().setManualAEMotorErrorList(null);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), null);
        // Keeps all three pages alive. The Step fields are assigned in getItem and
        // instantiateItem, and onBackPressed and the handler call into them.
        bindingContent.viewpager.setOffscreenPageLimit(ViewPagerAdapter.NUM_ITEMS);
        bindingContent.viewpager.setAdapter(adapter);
        // Pages swap with no slide; see NoPageTransformer.
        bindingContent.viewpager.setPageTransformer(false, new NoPageTransformer());
        bindingContent.tabs.setupWithViewPager(bindingContent.viewpager);

        // uninit unregisters these same three listener objects, so the fields must keep their
        // identity for the activity's lifetime.
        BLEManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);
        EBikeManager.getInstance().registerEBikeWriterListener(m_EBikeWriterListener);
    }
    private void uninit(){
        BLEManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        BLEManager.getInstance().unregisterESHMIDataListener(m_HMIDataListener);
        EBikeManager.getInstance().unregisterEBikeWriterListener(m_EBikeWriterListener);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow runs the same back logic, including the fragment's chance to
        // consume it and the error-list update.
        if (item.getItemId() == android.R.id.home) {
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
        // Stops the speed poll; onResume does not restart it, and only a later WHAT_Step2 message
        // does.
        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Partial wake lock held from onCreate until onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Creates the three step fragments and mirrors them into the activity's Step fields and into
     * mPageReferenceMap, keyed by position.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public static final int NUM_ITEMS = 3;
        Bundle bundle;
        HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<>();

        public ViewPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm);
            this.bundle = bundle;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            if ( i == Index_Step1 ) {
                Step1Fragment = MotorCheckStep1Fragment.newInstance();
                fragment = Step1Fragment;
            } else if ( i == Index_Step2 ) {
                Step2Fragment = MotorCheckStep2Fragment.newInstance();
                fragment = Step2Fragment;
            } else if ( i == Index_Step3 ) {
                Step3Fragment = MotorCheckStep3Fragment.newInstance();
                fragment = Step3Fragment;
            }
            mPageReferenceMap.put(i, fragment);

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the superclass can hand back a saved fragment without calling
            // getItem, so the Step fields are refreshed here too and point at the instance
            // actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if ( position == Index_Step1 ) {
                Step1Fragment = (MotorCheckStep1Fragment) fragment;
            } else if ( position == Index_Step2 ) {
                Step2Fragment = (MotorCheckStep2Fragment) fragment;
            } else if ( position == Index_Step3 ) {
                Step3Fragment = (MotorCheckStep3Fragment) fragment;
            }
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            CharSequence title = null;
            if ( i == Index_Step1 ) {
                title = MotorCheckStep1Fragment.tabTitle();
            } else if ( i == Index_Step2 ) {
                title = MotorCheckStep2Fragment.tabTitle();
            } else if ( i == Index_Step3 ) {
                title = MotorCheckStep3Fragment.tabTitle();
            }
            return title;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object new_fragment) {
            super.destroyItem(container, position, new_fragment);
            // Keeps the map limited to attached pages; getFragment returns null for a destroyed or
            // never-created position.
            mPageReferenceMap.remove(position);
        }

        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

    }

    /**
     * Cancels the ViewPager's sliding offset so every page sits in place, and shows only the page
     * that is exactly centred, so a page change appears as an instant swap.
     */
    private static class NoPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            float width = page.getWidth();
            // Example: halfway through a swap the outgoing page has position -0.5, is shifted back
            // by half its width over the container, and is then hidden by the branches below.
            page.setTranslationX(width * -position);

            if(position <= -1.0F || position >= 1.0F) {
                page.setVisibility(View.GONE);


            } else if( position == 0.0F ) {
                page.setVisibility(View.VISIBLE);

            } else {
                page.setVisibility(View.GONE);

            }
        }
    }

    public void gotoTabAt(int iAt){
        // Selecting the tab moves the ViewPager through the setupWithViewPager link made in init.
        bindingContent.tabs.getTabAt(iAt).select();
    }

    @Override
    public void onBackPressed() {
        // Gives the current step's fragment the first say; a true return means it handled back
        // itself and the activity stays open.
        int iSelected = bindingContent.tabs.getSelectedTabPosition();
        boolean bfinish = false;
                if( iSelected == Index_Step1 )
                    bfinish = Step1Fragment.onBackPressed();
                else if( iSelected == Index_Step2 )
                    bfinish = Step2Fragment.onBackPressed();
                else if( iSelected == Index_Step3 )
                    bfinish = Step3Fragment.onBackPressed();

        if( bfinish ){
            return;
        }

        // Examples: confirmed walk mode with bDiagNormal true stores an empty list; confirmed walk
        // mode with bDiagNormal false stores a list holding ErrorCode.NOER; unconfirmed walk mode
        // stores null.
        if( bCONFIRM_WALKINGMODE ){
            ArrayList<ErrorCode> errorCodeList = new ArrayList<>();

            if( !bDiagNormal ){
                errorCodeList.add(ErrorCode.NOER);
            }

            ManualErrorManager.getInstance().setManualAEMotorErrorList(errorCodeList);
        }
        else{
            ManualErrorManager.getInstance().setManualAEMotorErrorList(null);
        }

        // Finishes the activity only after the error list has been written.
        super.onBackPressed();
    }

    /**
     * Moves one step forward by message rather than selecting the tab directly; on step three it
     * marks the check normal and leaves through the same back path that records the result.
     */
    public void onNext(){
        int iSelected = bindingContent.tabs.getSelectedTabPosition();
        if( iSelected == Index_Step1 )
            m_Handler.sendEmptyMessage(WHAT_Step2);
        else if( iSelected == Index_Step2 )
            m_Handler.sendEmptyMessage(WHAT_Step3);
        else if( iSelected == Index_Step3 ) {
            bDiagNormal = true;
            onBackPressed();
        }
    }

    private final int WHAT_Step1 = 0;
    private final int WHAT_Step2 = 1;
    private final int WHAT_Step3 = 2;

    private final int WHAT_CONFIRM_WALKINGMODE = 1000;
    private final int WHAT_detected = 1001;

    private boolean bWaitingWalkModeChange;
    /**
     * Built with the default constructor, it runs on the looper of the thread that creates the
     * activity, so listener callbacks that send messages here have their flag changes and tab
     * switches applied on that thread.
     */
    private Handler m_Handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_Step1:
                    gotoTabAt(Index_Step1);
                    break;
                case WHAT_Step2:
                    gotoTabAt(Index_Step2);
                    Step2Fragment.onWaiting();
                    // Arms the walk-mode wait and clears any earlier confirmation, so the first
                    // poll resets the count to zero.
                    bWaitingWalkModeChange = true;
                    bCONFIRM_WALKINGMODE = false;

                    // Removing first keeps a single poll chain even if this step is entered again.
                    m_Handler.removeCallbacks(m_RunnableUpdate);
                    m_Handler.post(m_RunnableUpdate);
                    break;
                case WHAT_Step3:
                    gotoTabAt(Index_Step3);
                    break;
                case WHAT_CONFIRM_WALKINGMODE:
                    bCONFIRM_WALKINGMODE = true;
                    break;
                case WHAT_detected:
                    // The poll does not reschedule itself after sending this, so detection is
                    // reported once per WHAT_Step2.
                    Step2Fragment.onDetected();
                    break;
            }
        }
    };
    private long seconds = 0;
    /**
     * Number of consecutive positive polls needed; with the one-second repost, detection comes on
     * the fifth poll, about four seconds after the first positive reading.
     */
    private static long CONTINUE_WAIT_SECONDS = 5;

    // Polls the driving speed once a second until it stays above zero long enough in walk mode.
    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
            float fDrivingSpeed;
            Log.d(TAG, "drivingSpeed: "+ (BLEManager.getInstance().getDrivingSpeedKM() == null?"null":BLEManager.getInstance().getDrivingSpeedKM()) );
            // A missing speed reading counts as stopped and resets the run.
            if( BLEManager.getInstance().getDrivingSpeedKM() == null ){
                fDrivingSpeed = 0.0f;
            }else{
                fDrivingSpeed = BLEManager.getInstance().getDrivingSpeedKM();
            }
            Log.d(TAG, " bCONFIRM_WALKINGMODE: "+Boolean.toString( bCONFIRM_WALKINGMODE ));
            // Any poll without confirmed walk mode or with zero speed resets the count, so the
            // positive readings must be consecutive.
            if( bCONFIRM_WALKINGMODE && fDrivingSpeed > 0 ) {
                seconds++;
                Log.d(TAG, "check speed: "+fDrivingSpeed);
                Log.d(TAG, " seconds: "+seconds);
            }
            else{
                seconds = 0;
            }

            // Either reports detection and stops, or polls again one second later.
            if( seconds >= CONTINUE_WAIT_SECONDS ) {
                m_Handler.sendEmptyMessage(WHAT_detected);
            }
            else{
                m_Handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Only logs connection changes; the check does not react to them.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, @Nullable Integer errorStatus) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
        }
    };

    private HMIDataListener m_HMIDataListener = new HMIDataListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
        }

        @Override
        public void onWalkModeChange(SwitchStatus switchStatus) {
            super.onWalkModeChange(switchStatus);
            Log.d(TAG, "onWalkModeChange "+Utils.getEnumName( switchStatus) );
            // A null status is ignored and leaves the wait armed.
            if( switchStatus == null )
                return;

            // Only the first on status after WHAT_Step2 counts; the message hands the confirmation
            // to the handler thread.
            if( bWaitingWalkModeChange && switchStatus == SwitchStatus.on ){
                bWaitingWalkModeChange = false;
                m_Handler.sendEmptyMessage(WHAT_CONFIRM_WALKINGMODE);
                return;
            }
        }
    };
    /**
     * Only logs readiness; write completions are ignored.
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
