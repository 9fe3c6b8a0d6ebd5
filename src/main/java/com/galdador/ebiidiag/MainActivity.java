/*
 * Hosts the diagnostic app's main screen: a drawer and a three-page tab pager (model choice,
 * e-bike actions, AE actions) that follows two Bluetooth managers, EBikeManager and BLEManager.
 * Tapping a model opens a scan fragment over the pager. When that manager reports ready while
 * connected, the scan fragment is removed, the matching action page is refreshed and its tab is
 * selected; a disconnect sends the user back to the model tab. Listeners are registered in init()
 * from onCreate and removed in uninit() from onDestroy, so those two must stay paired.
 */
package com.galdador.ebiidiag;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.viewpager.widget.ViewPager;

import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.databinding.ActivityMainBinding;
import com.galdador.ebiidiag.databinding.ContentMainBinding;
import com.galdador.ebiidiag.init.InitActivity;
import com.galdador.ebiidiag.init.RefreshBackendAccessToken;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.view.EbiiDialogCallback;
import com.galdador.ebiidiag.view.EbiiDialogFragment;
import com.google.android.material.navigation.NavigationView;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.listener.HMIDataListener;
import com.belleria.bleutility.scan.BLEDeviceData;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /*  ********************************************************************
     *   constants
     *  ********************************************************************
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Tab positions. They must match the order the adapter's getItem and getPageTitle use, because
     * gotoTabAt and the connection listeners select tabs by these numbers.
     */
    public static final int Index_Model = 0;
    public static final int Index_ActionEbii = 1;
    public static final int Index_ActionAE = 2;

    /**
     * onCreate picks one of these three sets by SDK level: Android 13 and up, Android 12, or
     * anything older. Only the two newer sets include the Bluetooth scan and connect permissions.
     */
    String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    String[] PERMISSIONS_12 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    String[] PERMISSIONS_13 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * The adapter's getItem is the only place these page fields are set. Each stays null until the
     * pager asks for its page, which is why the ready listeners check for null before refreshing.
     */
    private ModelFragment mModelFragment;
    private ActionEbiiFragment mActionEbiiFragment;
    private ActionAEFragment mActionAEFragment;
    /*  ********************************************************************
     *   variables
     *  ********************************************************************
     */
    private ActivityMainBinding binding;
    private ContentMainBinding bindingContentMain;
    private AppBarConfiguration appBarConfiguration;
    /**
     * A partial wake lock. It is acquired in onCreate with no timeout and released only in
     * onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;

    /*  ********************************************************************
     *   Functions
     *  ********************************************************************
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListeners = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The first page takes its toolbar title from the diag_device string, while the other
            // pages use their fragment's tabTitle(). The same diag_device string is also the title
            // onCreate sets.
            if (position == 0)
            {
                MainActivity.this.setTitle(MainApplication.mContext.getString(R.string.diag_device));
            }
            else if (position == 1)
            {
                MainActivity.this.setTitle(ActionEbiiFragment.tabTitle());
            }
            else if (position == 2)
            {
                MainActivity.this.setTitle(ActionAEFragment.tabTitle());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /*  ********************************************************************
     *    Connect Listeners
     *  ********************************************************************
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus status, Integer code) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(status));
            // Only the disconnected status changes the UI. Every other status is logged and
            // ignored.
            if (status == ConnectStatus.disconnected)
            {
                gotoTabAt(Index_Model);
            }
        }
    };

    private EBikeHMIDataParserListener mEBikeHMIDataParserListener = new EBikeHMIDataParserListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
            // The ready event is acted on only while the manager still reports connected. The scan
            // overlay is removed before the tab switch so the action page is not hidden under it.
            if (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected)
            {
                removeFragment(ScanFragment.TAG);

                if (mActionEbiiFragment != null)
                    mActionEbiiFragment.refreshUI();

                gotoTabAt(Index_ActionEbii);
            }
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errorCodes) {

        }
    };

    /**
     * Same role as m_BLEConnectListener, but for BLEManager.
     */
    private com.belleria.bleutility.BLEConnectListener m_BLEConnectListener_BLE = new com.belleria.bleutility.BLEConnectListener() {

        @Override
        public void onConnectStatusChange(com.belleria.bleutility.ConnectStatus status, Integer code) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(status));
            if (status == com.belleria.bleutility.ConnectStatus.disconnected)
            {
                gotoTabAt(Index_Model);
            }
        }
    };

    private HMIDataListener m_HMIDataListener = new HMIDataListener() {
        @Override
        public void onReady() {
            // super.onReady() is called first, because HMIDataListener is extended as a class here
            // rather than implemented as an interface.
            super.onReady();
            Log.d(TAG, "onReady BLE");
            if (BLEManager.getInstance().getConnectStatus() == com.belleria.bleutility.ConnectStatus.connected)
            {
                removeFragment(BLEScanFragment.TAG);

                if (mActionAEFragment != null)
                    mActionAEFragment.refreshUI();

                gotoTabAt(Index_ActionAE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and later both blocks run. The second block clears the translucent flag set by
        // the first, and its final setSystemUiVisibility call replaces the earlier ones. The
        // layout then draws under a transparent status bar with dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindingContentMain = binding.contentMain;
        setSupportActionBar(bindingContentMain.appbar.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.diag_device);

        // The default drawer icon is turned off and replaced by a custom home icon. Its clicks go
        // to onMenuToggleClick, which opens or closes the drawer itself.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, bindingContentMain.appbar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(this::onMenuToggleClick);
        toggle.setHomeAsUpIndicator(((ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_home_menu, this.getTheme()))));
        binding.drawerLayout.setFitsSystemWindows(true);
        binding.drawerLayout.setClipToPadding(false);
        binding.drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Two separate effects: the window flag keeps the screen on while this activity is
        // visible, and the partial wake lock keeps the CPU running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();

        setToolbar();
        findContentView();
        setViewListener();

        // The permission request is asynchronous, so init() below runs without waiting for the
        // user's answer. Answers arrive in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestAllPermissions(PERMISSIONS_13);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestAllPermissions(PERMISSIONS_12);
        }
        else {
            requestAllPermissions(PERMISSIONS);
        }
        init();
    }

    private void setToolbar() {
        // The layout draws under the status bar, so the toolbar is pushed down by the status bar's
        // height to keep its content visible.
        bindingContentMain.appbar.toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name. If it is not found the
        // id is 0, and the method returns 0, which means no padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    private void findContentView() {

    }

    private void setViewListener() {
        binding.navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == R.id.nav_Sign_Out)
                {
                    signOut();
                }
                else if (id == R.id.nav_hex)
                {
                    // Debug item: it round-trips a fixed sample string through Utils.str2HexStr
                    // and Utils.hexToString and logs all three values, so the two conversions can
                    // be compared in the log.
                    String str = "this is a Test @@12134測試用的\nHOHOHO";
                    Log.d(TAG, "str= " + str);
                    String sHex = Utils.str2HexStr(str);
                    Log.d(TAG, "sHex= " + sHex);

                    String str2 = Utils.hexToString(sHex);
                    Log.d(TAG, "str2= " + str2);
                }
                else if (id == R.id.nav_refresh)
                {
                    // Starts a backend token refresh. The callback is empty, so the result is not
                    // used here.
                    RefreshBackendAccessToken refreshBackendAccessToken = new RefreshBackendAccessToken();
                    refreshBackendAccessToken.setCallback(result -> {
                    });
                    refreshBackendAccessToken.execute();
                }

                // Runs for every item, including ones not matched above. The drawer always closes
                // and the selection is reported as handled.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

                return true;
            }
        });
    }

    /**
     * Replaces the slide animation. Each page is shifted by -position × width, which cancels the
     * pager's own offset, and only the page at exactly position 0 is shown. For example, at
     * position 0.5 a 1000 px page is shifted back 500 px but hidden. During a swipe nothing shows
     * until a page settles, so pages switch with no visible slide.
     */
    private static class NoPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {

            view.setTranslationX(view.getWidth() * -position);

            if ((position <= -1.0F) || (position >= 1.0F)) {
                view.setVisibility(View.GONE);
            } else if (position == 0.0F) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        Log.d(TAG, "init");
        final ViewPagerAdapter pagerAdapter =
                new ViewPagerAdapter(getSupportFragmentManager(), null);

        // A limit of 5 is more than the 3 pages, so once created, no page is destroyed while the
        // user swipes between them.
        bindingContentMain.viewpager.setOffscreenPageLimit(5);
        bindingContentMain.viewpager.setAdapter(pagerAdapter);
        bindingContentMain.viewpager.setPageTransformer(false, new NoPageTransformer());
        bindingContentMain.viewpager.addOnPageChangeListener(mOnPageChangeListeners);
        // Linking the tabs to the pager lets gotoTabAt's tab selection move the pager. That move
        // fires onPageSelected, which updates the toolbar title.
        bindingContentMain.tabs.setupWithViewPager(bindingContentMain.viewpager);

        setVersion();

        // Each manager gets a connection listener and a ready listener. uninit() removes these
        // same four objects, so the field instances must not be replaced while registered.
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);

        BLEManager.getInstance().registerBLEConnectListener(m_BLEConnectListener_BLE);
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);
    }

    private void uninit() {
        // Both connections are closed while the listeners are still registered. The listeners are
        // removed only afterwards.
        disconnectDevice();
        disconnectBLEDevice();

        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().unregisterEBikeHMIDataParserListener(mEBikeHMIDataParserListener);

        BLEManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener_BLE);
        BLEManager.getInstance().unregisterESHMIDataListener(m_HMIDataListener);
    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock acquired in onCreate before tearing down the Bluetooth
        // connections.
        mWakeLock.release();
        uninit();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        refreshMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends every title change to the support toolbar. The page-change listener relies on this
        // through MainActivity.this.setTitle.
        getSupportActionBar().setTitle(title);
    }

    /**
     * Collects only the permissions not yet granted and requests them together with request code
     * 1. If all are already granted, no prompt is shown.
     */
    private void requestAllPermissions(String[] PERMISSIONS) {
        List<String> permission = new ArrayList<String>();

        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (checkCallingOrSelfPermission(PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                permission.add(PERMISSIONS[i]);
            }
        }

        if (!permission.isEmpty()) {
            ActivityCompat.requestPermissions(this, permission.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fine location is checked first and coarse location only if fine was not granted. Both
        // results are discarded here.
        if (!isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
            isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // The dialog tagged PERMISSION is dismissed only when this result grants both Bluetooth
        // permissions. Below Android 12 those permissions are never requested, so they are missing
        // from the result and the dialog stays.
        if (isPermissionGranted(permissions, grantResults, Manifest.permission.BLUETOOTH_SCAN) &&
                isPermissionGranted(permissions, grantResults, Manifest.permission.BLUETOOTH_CONNECT)) {
            Log.d(TAG, "onRequestPermissionsResult isPermissionGranted: BLUETOOTH_SCAN & BLUETOOTH_CONNECT");
            // dismissAllowingStateLoss lets the dismiss go through even if the activity's state
            // has already been saved.
            DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("PERMISSION");

            if (fragment != null)
            {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Finds the first entry equal to the permission and returns whether its matching result is
     * granted. A permission missing from the array gives false. For example, with ["A","B"] and
     * results [granted, denied], "B" returns false and "C" returns false.
     */
    public boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        boolean isGranted = false;
        for (int i = 0; i < grantPermissions.length; ++i) {
            if (permission.equals(grantPermissions[i])) {
                isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
        return isGranted;
    }

    public void onMenuToggleClick(View view) {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * version
     *
     * @return void
     */
    private void setVersion() {
        // If the package info lookup fails, the version stays empty and the label still shows,
        // with no version number in it.
        String version = "";
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.tvVersion.setText(getString(R.string.format_Version, version));
    }

    /**
     * A null device is ignored. The e-bike connection then continues asynchronously and reports
     * through m_BLEConnectListener and mEBikeHMIDataParserListener.
     */
    public void connectDevice(BluetoothDevice device)
    {
        if (device == null)
            return;

        EBikeManager.getInstance().connect(device);
        Log.d(TAG, "connect!!!!");
    }

    public void disconnectDevice()
    {
        EBikeManager.getInstance().disconnect();
        Log.d(TAG, "disconnect!!!!");
    }

    /**
     * Same as connectDevice but for BLEManager. Progress is reported to m_BLEConnectListener_BLE
     * and m_HMIDataListener.
     */
    public void connectBLEDevice(BLEDeviceData bleDeviceData)
    {
        if (bleDeviceData == null)
            return;

        BLEManager.getInstance().connect(bleDeviceData);
        Log.d(TAG, "connect!!!!");
    }

    public void disconnectBLEDevice()
    {
        BLEManager.getInstance().disconnect();
        Log.d(TAG, "disconnect!!!!");
    }

    public void onClickDisconnectDevice()
    {
        // When confirmed, both managers are disconnected and the model tab is selected right away,
        // without waiting for the disconnect callbacks.
        EbiiDialogCallback callback = new EbiiDialogCallback() {
            @Override
            public void clickPositiveButton() {
                disconnectDevice();
                disconnectBLEDevice();
                gotoTabAt(Index_Model);
                super.clickPositiveButton();
            }

            @Override
            public void clickNegativeButton() {
                super.clickNegativeButton();
            }
        };

        // The dialog is set up through string keys for title, buttons and message. The same key
        // set is used in signOut.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("title_text", MainApplication.mContext.getString(R.string.Disconnect_Device));
        properties.put("pos_btn_text", MainApplication.mContext.getString(R.string.DISCONNECT));
        properties.put("neg_btn_text", MainApplication.mContext.getString(R.string.Cancel));
        properties.put("msg_text", MainApplication.mContext.getString(R.string.Disconnect_Bike_Message));

        EbiiDialogFragment disconnectDialogFragment = EbiiDialogFragment.newInstance();
        disconnectDialogFragment.setProperties(properties);
        disconnectDialogFragment.setCallback(callback);
        disconnectDialogFragment.setCancelable(true);
        // showAllowingStateLoss lets the dialog appear even if it is triggered after the
        // activity's state has been saved.
        disconnectDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "DisconnectBike");
    }

    /**
     * The tag acts as a key: if a fragment with this tag is already in the manager, the call only
     * logs. This keeps a repeated tap from stacking a second scan screen.
     */
    public void addFragment(Fragment fragment, String tag) {
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, tag)
                    .commit();
        }
        else
            Log.d(TAG, "Fragment(" + tag + ") exist!");
    }

    /**
     * Returns whether a fragment with the tag was found and a removal committed. onBackPressed
     * uses that result to decide whether Back was handled.
     */
    public boolean removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open scan overlay. Because of the short-circuit, the BLE scan
        // fragment is tried only when no e-bike scan fragment was removed.
        if (!removeFragment(ScanFragment.TAG) && !removeFragment(BLEScanFragment.TAG)) {
            // On an action tab, Back disconnects both managers instead of leaving. The return to
            // the model tab then depends on the disconnect listeners. Only on the model tab does
            // Back use the default behavior.
            if (binding.contentMain.viewpager.getCurrentItem() !=0)
            {
                disconnectDevice();
                disconnectBLEDevice();
            }
            else {
                super.onBackPressed();
            }
        }
    }

    private void refreshMenu()
    {
        User user = PreferencesData.getUserProfile(this);
        // A stored uuid counts as signed in. The user's email is then shown in grey as the user
        // menu item; otherwise that item is hidden.
        if (!TextUtils.isEmpty(user.uuid))
        {
            SpannableString ss = new SpannableString(user.email);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, ss.length(), 0);
            binding.navView.getMenu().findItem(R.id.nav_user).setTitle(ss);
            binding.navView.getMenu().findItem(R.id.nav_user).setVisible(true);
        }
        else
        {
            binding.navView.getMenu().findItem(R.id.nav_user).setVisible(false);
        }

        // Runs on every resume, so the diagnostic item stays marked as the current drawer entry.
        binding.navView.getMenu().findItem(R.id.nav_diag_device).setChecked(true);
    }

    private void signOut()
    {
        EbiiDialogCallback callback = new EbiiDialogCallback() {
            @Override
            public void clickPositiveButton() {
                // Sign-out order: drop both Bluetooth connections, clear the stored login, wipe
                // WebView storage and cookies, then open InitActivity and finish this activity.
                // Finishing runs onDestroy, which releases the wake lock and unregisters the
                // listeners.
                EBikeManager.getInstance().disconnect();
                BLEManager.getInstance().disconnect();
                Log.d(TAG, "disconnect!!!!");
                PreferencesData.logout(MainApplication.mContext);

                WebStorage.getInstance().deleteAllData();
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, InitActivity.class);
                startActivity(intent);

                finish();
            }

            @Override
            public void clickNegativeButton() {
            }
        };

        HashMap<String, String> properties = new HashMap<>();
        properties.put("title_text", MainApplication.mContext.getString(R.string.Sign_Out));
        properties.put("pos_btn_text", MainApplication.mContext.getString(R.string.Sign_Out));
        properties.put("neg_btn_text", MainApplication.mContext.getString(R.string.Cancel));
        properties.put("msg_text", MainApplication.mContext.getString(R.string.Sign_Out_Message));

        EbiiDialogFragment signOutDialogFragment = EbiiDialogFragment.newInstance();
        signOutDialogFragment.setProperties(properties);
        signOutDialogFragment.setCallback(callback);
        signOutDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "SignOut");
    }

    public void onClickModelEbii(View view) {
        // addFragment's tag check means a second tap while the scan screen is open adds nothing.
        addFragment(ScanFragment.newInstance(), ScanFragment.TAG);
    }

    public void onClickModelAE(View view) {
        addFragment(BLEScanFragment.newInstance(), BLEScanFragment.TAG);
    }

    public void gotoTabAt(int index)
    {
        // getTabAt returns null for a position outside the tabs. Callers pass only the Index_
        // constants, which are all below NUM_ITEMS.
        bindingContentMain.tabs.getTabAt(index).select();
    }

    /**
     * The View Pager fragment adapter.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public static final int NUM_ITEMS = 3;
        /**
         * Maps each page position to its live fragment. getItem adds entries and destroyItem
         * removes them, so getFragment returns null for pages not currently created.
         */
        HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();
        Bundle bundle;

        public ViewPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm);
            this.bundle = bundle;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment and overwrites the matching activity field. A
            // position outside 0–2 returns null.
            Fragment fragment = null;
            if (position == Index_Model)
            {
                mModelFragment = ModelFragment.newInstance();
                fragment = mModelFragment;
            }
            else if (position == Index_ActionEbii)
            {
                mActionEbiiFragment = ActionEbiiFragment.newInstance();
                fragment = mActionEbiiFragment;
            }
            else if (position == Index_ActionAE)
            {
                mActionAEFragment = ActionAEFragment.newInstance();
                fragment = mActionAEFragment;
            }
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == Index_Model)
                return ModelFragment.tabTitle();
            else if (position == Index_ActionEbii)
                return ActionEbiiFragment.tabTitle();
            else if (position == Index_ActionAE)
                return ActionAEFragment.tabTitle();
            // Positions outside the three pages have no title.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mPageReferenceMap.remove(position);
        }

        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }
}
