/*
 * Runs a manual lighting check of the connected bike over five tabbed pages: prepare, headlight,
 * ringlight, taillight and sidelight. Each page change goes through m_Handler, which selects the
 * tab and calls onTurnOn to send that step's light commands through the EBikeManager singleton.
 * The four listeners are registered in init and removed in uninit on destroy; of these, only the
 * data listener's light-status and suspend callbacks drive further steps. When the sidelight page
 * is finished, onNext turns each light page's normal/abnormal choice into an error list stored in
 * ManualErrorManager, then leaves through onBackPressed.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdador.ebiidiag.ManualErrorManager;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ActivityLightingCheckBinding;
import com.galdador.ebiidiag.databinding.ContentLightingCheckBinding;
import com.galdador.ebiidiag.view.MyPregressFragment;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCodeType;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.RingLightStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightControlStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.command.datamodel.TaillightStatus;
import com.belleria.ebikeutility.connect.BikeStandStatus;
import com.belleria.bleutility.ConnectStatus;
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

public class LightingCheckActivity extends AppCompatActivity {
    public static final String TAG = LightingCheckActivity.class.getSimpleName();

    /**
     * Tab positions used by the adapter, onBackPressed and onNext to map pages. They must stay
     * 0..4 in tab order so they match NUM_ITEMS and the equal WHAT_ page codes.
     */
    public static final int Index_Prepare = 0;
    public static final int Index_Headlight = 1;
    public static final int Index_Ringlight = 2;
    public static final int Index_Taillight = 3;
    public static final int Index_Sidelight = 4;

    /**
     * Set by the adapter in getItem or instantiateItem and used by onBackPressed and onNext. They
     * are null until their page has been created; the offscreen limit set in init keeps all five
     * pages alive once created.
     */
    private LightingPrepareFragment PrepareFragment;
    private LightingHeadlightFragment HeadlightFragment;
    private LightingRinglightFragment RinglightFragment;
    private LightingTaillightFragment TaillightFragment;
    private LightingSidelightFragment SidelightFragment;

    private ActivityLightingCheckBinding binding = null;
    private ContentLightingCheckBinding bindingContent = null;

    /**
     * Message codes for m_Handler that also serve as step ids for onTurnOn. Values 0..4 equal the
     * Index_ constants of the same page.
     */
    private final int WHAT_Prepare = 0;
    private final int WHAT_Headlight = 1;
    private final int WHAT_Ringlight = 2;
    private final int WHAT_Taillight = 3;
    private final int WHAT_Sidelight = 4;

    /**
     * Steps that are not pages. Code 7 shows progress and reads all light states, code 8 hands
     * sidelight control to the light sensor, and code 9 is only passed straight to onTurnOn, never
     * posted.
     */
    private final int WHAT_readAllLightStatus = 7;
    private final int WHAT_turnOnAuto = 8;
    private final int WHAT_Finish = 9;

    /**
     * Partial wake lock that keeps the CPU running while the activity exists. It is acquired once
     * in onCreate and must pair with the single release in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        binding = ActivityLightingCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindingContent = binding.layoutContent;

        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Lighting_Check);

        // Prevent screen from turning off
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();
        // init must run after bindingContent is set, because it reaches the view pager and tabs
        // through it.
        init();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Released before the listeners are removed, matching the acquire made just before init.
        mWakeLock.release();
        uninit();
        super.onDestroy();
    }

    private void init(){
        // clear error message of last diagnosis.
        ManualErrorManager.getInstance().setManualEbiiLightingErrorList(null);

        // No arguments are passed to the pages, so the bundle is null.
        ViewPagerAdapter adapter =new ViewPagerAdapter(getSupportFragmentManager(), null);
        // An offscreen limit of NUM_ITEMS keeps all five fragments alive. Their fields stay
        // non-null and each page keeps its normal/abnormal selection across tab changes, which
        // onNext needs when it asks every page for isDiagNormal.
        bindingContent.viewpager.setOffscreenPageLimit(ViewPagerAdapter.NUM_ITEMS);
        bindingContent.viewpager.setAdapter(adapter);
        // NoPageTransformer replaces the slide animation, so a tab change shows the new page in
        // place.
        bindingContent.viewpager.setPageTransformer(false, new NoPageTransformer());
        bindingContent.tabs.setupWithViewPager(bindingContent.viewpager);

        // These four listener instances are the same ones removed in uninit. Registering different
        // objects would leave the originals attached to the singleton.
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().registerEBikeWriterListener(m_EBikeWriterListener);

        // Posted rather than called, so the first step runs on a later pass of the main loop,
        // after onCreate has returned.
        m_Handler.sendEmptyMessage(WHAT_Prepare);
    }

    private void uninit(){
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().unregisterEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        EBikeManager.getInstance().unregisterEBikeDataListener(m_EBikeDataListener);
        EBikeManager.getInstance().unregisterEBikeWriterListener(m_EBikeWriterListener);
    }

    /**
     * The toolbar up arrow goes through onBackPressed so the current page can consume it. The
     * super call still runs and supplies the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the five pages. It records each live instance both in the activity fields and in
     * mPageReferenceMap keyed by position.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public static final int NUM_ITEMS = 5;
        /**
         * Position-to-fragment map. It is filled on creation or restore and cleared per position
         * in destroyItem.
         */
        HashMap<Integer,Fragment> mPageReferenceMap=new HashMap<>();
        Bundle bundle;

        public ViewPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm);
            this.bundle = bundle;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0..4 leaves fragment null, and that null is also stored in the
            // map.
            Fragment fragment = null;
            if(position == Index_Prepare) {
                PrepareFragment = LightingPrepareFragment.newInstance();
                fragment = PrepareFragment;
            } else if(position == Index_Headlight) {
                HeadlightFragment=LightingHeadlightFragment.newInstance();
                fragment = HeadlightFragment;
            } else if(position == Index_Ringlight) {
                RinglightFragment=LightingRinglightFragment.newInstance();
                fragment = RinglightFragment;
            } else if(position == Index_Taillight) {
                TaillightFragment=LightingTaillightFragment.newInstance();
                fragment = TaillightFragment;
            } else if(position == Index_Sidelight) {
                SidelightFragment=LightingSidelightFragment.newInstance();
                fragment = SidelightFragment;
            }

            mPageReferenceMap.put(position,fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == Index_Prepare){
                return LightingPrepareFragment.tabTitle();
            } else if(position == Index_Headlight){
                return LightingHeadlightFragment.tabTitle();
            } else if(position == Index_Ringlight){
                return LightingRinglightFragment.tabTitle();
            } else if(position == Index_Taillight){
                return LightingTaillightFragment.tabTitle();
            } else if(position == Index_Sidelight) {
                return LightingSidelightFragment.tabTitle();
            }

            // Unknown positions give a tab with no title.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A page restored from saved state comes back without getItem, so the fields are set here.
            if(item instanceof LightingPrepareFragment) PrepareFragment = (LightingPrepareFragment) item;
            else if(item instanceof LightingHeadlightFragment) HeadlightFragment = (LightingHeadlightFragment) item;
            else if(item instanceof LightingRinglightFragment) RinglightFragment = (LightingRinglightFragment) item;
            else if(item instanceof LightingTaillightFragment) TaillightFragment = (LightingTaillightFragment) item;
            else if(item instanceof LightingSidelightFragment) SidelightFragment = (LightingSidelightFragment) item;
            // The map is updated here too, because a restored page never passes through getItem.
            mPageReferenceMap.put(position, (Fragment) item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container,position,object);
            // After removal, getFragment returns null for that position until the page is built
            // again.
            mPageReferenceMap.remove(position);
        }

        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

    }
    /**
     * Undoes the pager's horizontal scroll and hides every page not exactly at position 0, so
     * pages switch without any sliding.
     */
    private static class NoPageTransformer implements ViewPager.PageTransformer {
        @Override public void transformPage(View page, float position) {
            // Shifting by width times minus position cancels the scroll offset. For example, a
            // 1080-pixel page at position 1 gets a translation of -1080, placing it over the
            // current page.
            page.setTranslationX(page.getWidth()*-position);

            // Both outer branches hide the page, so any position other than exactly 0.0, such as
            // 0.5 midway through a swipe, is GONE.
            if(position <= -1.0F || position >= 1.0F) {
                page.setVisibility(View.GONE);
            } else if( position == 0.0F ) {
                page.setVisibility(View.VISIBLE);
            } else {
                page.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because setupWithViewPager linked the tabs to the pager, selecting a tab also moves the
     * pager. getTabAt returns null for an index outside 0..4.
     */
    public void gotoTabAt(int nTabIndex) {
        bindingContent.tabs.getTabAt(nTabIndex).select();
    }

    /**
     * Lets the fragment of the selected tab handle back first; the activity's default back
     * handling runs only if that fragment returns false. onNext also ends the check through here.
     */
    @Override
    public void onBackPressed() {
        boolean bConsumed = false;

        int tabIdx = bindingContent.tabs.getSelectedTabPosition();
        if(tabIdx == Index_Prepare) {
            bConsumed = PrepareFragment.onBackPressed();
        } else if(tabIdx == Index_Headlight) {
            bConsumed = HeadlightFragment.onBackPressed();
        } else if(tabIdx == Index_Ringlight) {
            bConsumed = RinglightFragment.onBackPressed();
        } else if(tabIdx == Index_Taillight) {
            bConsumed = TaillightFragment.onBackPressed();
        } else if(tabIdx == Index_Sidelight) {
            bConsumed = SidelightFragment.onBackPressed();
        }

        if(!bConsumed) {
            super.onBackPressed();
        }
    }

    /**
     * Called from a page's Next button. Pages 0..3 post the message for the following page, and
     * the sidelight page ends the check.
     */
    public void onNext() {
        int tabIdx = bindingContent.tabs.getSelectedTabPosition();
        if(tabIdx == Index_Prepare) {
            m_Handler.sendEmptyMessage(WHAT_Headlight);
        } else if(tabIdx == Index_Headlight) {
            m_Handler.sendEmptyMessage(WHAT_Ringlight);
        } else if(tabIdx == Index_Ringlight) {
            m_Handler.sendEmptyMessage(WHAT_Taillight);
        } else if(tabIdx == Index_Taillight) {
            m_Handler.sendEmptyMessage(WHAT_Sidelight);
        } else if(tabIdx == Index_Sidelight) {
            // Sets the sidelight back to steady on before the results are collected.
            onTurnOn(WHAT_Finish);

            // Collect failure records
            ArrayList<EbiiErrorCode> listEbiiLightingErrors = new ArrayList<>();
            // A page counts as failed whenever isDiagNormal is false, which includes a page where
            // no choice was made. For example, headlight and taillight marked abnormal give a list
            // of two lightAndBuzzer entries titled with those tabs, in that order.
            if(HeadlightFragment.isDiagNormal() == false) {
                listEbiiLightingErrors.add(new EbiiErrorCode("", LightingHeadlightFragment.tabTitle(), EbiiErrorCodeType.lightAndBuzzer));
            }
            if(!RinglightFragment.isDiagNormal()) {
                listEbiiLightingErrors.add(new EbiiErrorCode("", LightingRinglightFragment.tabTitle(), EbiiErrorCodeType.lightAndBuzzer));
            }
            if(!TaillightFragment.isDiagNormal()) {
                listEbiiLightingErrors.add(new EbiiErrorCode("", LightingTaillightFragment.tabTitle(), EbiiErrorCodeType.lightAndBuzzer));
            }
            if(!SidelightFragment.isDiagNormal()) {
                listEbiiLightingErrors.add(new EbiiErrorCode("", LightingSidelightFragment.tabTitle(), EbiiErrorCodeType.lightAndBuzzer));
            }
            // Replaces the null stored in init. A run where every light passed stores an empty
            // list rather than null.
            ManualErrorManager.getInstance().setManualEbiiLightingErrorList(listEbiiLightingErrors);
            // Leaves through the same path as the back key, so the sidelight page can still
            // consume it.
            onBackPressed();
        }
    }

    /**
     * Created in a field initializer on the main thread, so it runs on the main looper. Listener
     * callbacks post here, so tab selection and light commands happen on that thread.
     */
    private Handler m_Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case WHAT_Prepare:
                {
                    gotoTabAt(Index_Prepare);
                    // onTurnOn has no case for the prepare step, so this step only selects the
                    // tab.
                    onTurnOn(WHAT_Prepare);
                }
                break;

                case WHAT_Headlight:
                {
                    gotoTabAt(Index_Headlight);
                    onTurnOn(WHAT_Headlight);
                }
                break;

                case WHAT_Ringlight:
                {
                    gotoTabAt(Index_Ringlight);
                    onTurnOn(WHAT_Ringlight);
                }
                break;

                case WHAT_Taillight:
                {
                    gotoTabAt(Index_Taillight);
                    onTurnOn(WHAT_Taillight);
                }
                break;

                case WHAT_Sidelight:
                {
                    gotoTabAt(Index_Sidelight);
                    onTurnOn(WHAT_Sidelight);
                }
                break;

                // The reply arrives in onReadLightStatusListener, which posts WHAT_turnOnAuto and
                // hides the progress overlay again.
                case WHAT_readAllLightStatus:
                {
                    showProgress(true);
                    EBikeManager.getInstance().readAllLightStatus();
                }
                break;

                case WHAT_turnOnAuto:
                {
                    onTurnOn(WHAT_turnOnAuto);
                }
                break;
            }
        }
    };

    /**
     * Each step makes the light under test flash and returns the light tested before it to steady
     * on. Ringlight flashes, then taillight flashes while the ring goes steady, then sidelight
     * flashes while the tail goes steady, and finish makes the sidelight steady. Ids without a
     * case do nothing.
     */
    public void onTurnOn(int nId) {
        switch (nId) {
            case WHAT_Headlight:
            {
                // A SUSPEND of false means the system is awake, so the lights are read at once. A
                // null or true value sends a system-on command instead, and the later
                // onSuspend(false) callback posts the read.
                Boolean suspend = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
                if(suspend != null && suspend == false) {
                    m_Handler.sendEmptyMessage(WHAT_readAllLightStatus);
                } else {
                    Log.d(TAG, "SUSPEND: " + suspend);
                    EBikeManager.getInstance().setEbiiSystemOn(null);
                }
            }
            break;

            case WHAT_Ringlight:
            {
                // Moves sidelight control off the light sensor, which step 8 had selected, to menu
                // control before the ring light starts flashing.
                EBikeManager.getInstance().setSidelightControlStatus(SideLightControlStatus.menuControl);
                EBikeManager.getInstance().setRinglightStatus(RingLightStatus.flashMode);
            }
            break;

            case WHAT_Taillight:
            {
                EBikeManager.getInstance().setTaillightStatus(TaillightStatus.midFlashMode);
                EBikeManager.getInstance().setRinglightStatus(RingLightStatus.staticOn);
            }
            break;

            case WHAT_Sidelight:
            {
                EBikeManager.getInstance().setSidelightStatus(SideLightStatus.flashMode);
                EBikeManager.getInstance().setTaillightStatus(TaillightStatus.staticOn);
            }
            break;

            case WHAT_Finish: {
                EBikeManager.getInstance().setSidelightStatus(SideLightStatus.staticOn);
            }
            break;

            case WHAT_turnOnAuto: {
                EBikeManager.getInstance().setSidelightControlStatus(SideLightControlStatus.controlByLSensor);
            }
            break;
        }
    }

    /**
     * Only logs connection changes; a disconnect does not change the check's flow.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus status, @Nullable Integer errorCode) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(status));
        }
    };

    private EBikeHMIDataParserListener mEBikeHMIDataParserListener = new EBikeHMIDataParserListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
        }

        @Override
        public void onErrorCodeChange(@NonNull ArrayList<ErrorCode> listErrorCode) {
        }
    };

    /**
     * Of these callbacks, only onReadLightStatusListener and onSuspend act; the rest are empty.
     */
    private EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {
        @Override
        public void onKey(long key) {
        }

        @Override
        public void onKeyStatusChange(KeyStatus status) {
        }

        @Override
        public void onBikeStandStatusChange(BikeStandStatus status) {
        }

        @Override
        public void onDiagnosticInfoChanged() {
        }

        @Override
        public void onErrorCodeChange(@NonNull ArrayList<EbiiErrorCode> errorCodesBattery,
                                      @NonNull ArrayList<EbiiErrorCode> errorCodesSystem, @NonNull ArrayList<EbiiErrorCode> errorCodesVehicle,
                                      @NonNull ArrayList<EbiiErrorCode> errorCodesBMS, @NonNull ArrayList<EbiiErrorCode> errorCodesMotor) {
        }

        @Override
        public void BikeStandStatus(BikeStandStatus status) {
        }

        @Override
        public void onOdographChanged(long arg) {
        }

        @Override
        public void onCtrlSW(@Nullable String ctrlSW) {
        }

        @Override
        public void onESimICCID(@Nullable String arg) {
        }

        @Override
        public void onFullSerialNumber(String arg) {
        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {
        }

        @Override
        public void onMaxSpeedLimitListener(float i) {
        }

        @Override
        public void onReadThrottleListener(SwitchStatus status) {
        }

        @Override
        public void onReadThrottleError() {
        }

        @Override
        public void onAntiTheftMode(AntiTheftMode arg) {
        }

        @Override
        public void resetDefaultValueComplete() {
        }

        // Reply to readAllLightStatus. It chains to the sensor-control step and ends the progress
        // shown by step 7.
        @Override
        public void onReadLightStatusListener() {
            m_Handler.sendEmptyMessage(WHAT_turnOnAuto);
            showProgress(false);
        }

        @Override
        public void onSidelightColorRead(@Nullable SidelightColorSet setSidelightColorSet) {
        }

        // A false value completes the wake-up path started by setEbiiSystemOn in the headlight
        // step. It also triggers a light read whenever the bike resumes while this activity is
        // registered.
        @Override
        public void onSuspend(boolean suspend) {
            Log.d(TAG, "onSuspend: " + Boolean.toString(suspend));

            if(suspend == false) {
                m_Handler.sendEmptyMessage(WHAT_readAllLightStatus);
            }
        }
    };

    private EBikeWriterListener m_EBikeWriterListener = new EBikeWriterListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "EBikeWriterListener onReady");
        }

        @Override
        public void onComplete(WriteCommandType type, WriteCommandStatus status) {
        }
    };

    public void showProgress(final boolean bShow) {
        Log.d(TAG, "showProgress:" + Boolean.toString(bShow));
        // Runs pending transactions first, so an overlay added by an earlier call is found by tag
        // and a second overlay is not added.
        getSupportFragmentManager().executePendingTransactions();
        Fragment fragWaiting = getSupportFragmentManager().findFragmentByTag(MyPregressFragment.TAG);
        // Showing adds the overlay only when none exists, and hiding removes it only when one
        // exists. Repeated calls with the same flag therefore change nothing.
        if (fragWaiting == null) {
            if(bShow) {
                fragWaiting = new MyPregressFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragWaiting, MyPregressFragment.TAG).commit();
                getSupportFragmentManager().beginTransaction().show(fragWaiting);
            }
        } else if(!bShow) {
            getSupportFragmentManager().beginTransaction().remove(fragWaiting).commitAllowingStateLoss();
        }
    }
}
