/*
 * Checks a web service for newer HMI firmware for the currently connected BLE device and keeps the
 * result in preferences for later queries. checkFirmware starts a single-thread executor whose
 * runnable captures the device's software version when it is built, maps it to a device type, and
 * downloads the SoftwareList JSON. It saves the first matching entry that has a higher revision
 * under the device address. The runnable then shuts its executor down and posts a message, which
 * the Handler turns into onChecked(HMI) for every registered listener. Versions are dot-separated
 * strings of ENV, TYPE and a numeric revision, and the static flags and strings switch checks on
 * or off and can substitute fixed fake versions.
 */
package com.galdador.ebiidiag.setting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.FirmwareVersion;
import com.galdador.ebiidiag.data.Version;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ModelType;
import com.belleria.bleutility.ebikehmimodule.connect.EBikeController;
import com.belleria.bleutility.ebikehmimodule.connect.EBikeHMI;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmwareManager {

    public static final String TAG = FirmwareManager.class.getSimpleName();
    /**
     * Endpoint fetched synchronously on the executor thread by CheckFirmwareHMIRunnable.run.
     */
    public static String URL_eMobilityVersion = "https://webapi.vendor.example/connectServer/api/eMobilityVersion";
    /**
     * These prefixes are joined with the first two version parts to form the DeviceType matched
     * against each SoftwareList entry.
     */
    public static String DeviceType_EBike_prefix = "EBike_";
    public static String DeviceType_EBike_FINDMY_prefix = "EBikeF_";
    public static String DeviceType_ESCOOTER_prefix = "eScooter_";
    /**
     * The ENV values are tested with startsWith on the raw version string; a "ZE" version does not
     * start with "E", so the PROD and UAT tests never both match.
     */
    public static String ENV_EBike_FINDMY = "B";
    public static String ENV_ESCOOTER_PROD = "E";
    public static String ENV_ESCOOTER_UAT = "ZE";
    // Min FW version design
    public static boolean Enabled_HMI_CHECK = true;
    /**
     * Read only by IsConformedMinFWVersion; for example "E.01.04" parses to ENV "E", TYPE "01" and
     * minimum revision 4.
     */
    public static String MinFWVersion_HMI_EBike = "";
    public static String MinFWVersion_HMI_EBike_FINDMY = "";
    public static String MinFWVersion_HMI_ESCOOTER_PROD = "E.01.04";
    public static String MinFWVersion_HMI_ESCOOTER_UAT = "ZE.01.017";
    public static boolean Enabled_Controller_CHECK = false;
    // eScooter UAT/PROD FAKE VERSION
    public static boolean Enabled_FAKE_HMI_CHECK = false;
    /**
     * When Enabled_FAKE_HMI_CHECK is true, a real version with the matching prefix is replaced by
     * one of these strings before any comparison, in the runnable, getHMIUpdateFirmwareVersion and
     * IsConformedMinFWVersion alike.
     */
    public static String FAKE_FWVersion_HMI_EBike_FINDMY = "B.11.006";
    public static String FAKE_FWVersion_HMI_ESCOOTER_PROD = "E.01.003";
    public static String FAKE_FWVersion_HMI_ESCOOTER_UAT = "ZE.01.013";
    public static boolean Enabled_DFU_CHECK = false;
    private static FirmwareManager INSTANCE;

    static {
        // Eager singleton, so the Handler field below is created on whichever thread first
        // initializes this class.
        INSTANCE = new FirmwareManager();
    }

    /**
     * Stays non-null and not shut down while an HMI check runs; checkFirmware relies on this to
     * avoid starting a second check at the same time.
     */
    private ExecutorService m_ExecutorServiceHMI = null;
    private ExecutorService m_ExecutorServiceController = null;
    private ExecutorService m_ExecutorServiceDFU = null;
    private CheckFirmwareHMIRunnable m_CheckHMIRunnable = null;
    /**
     * Duplicates are allowed, and a listener added twice is called twice per check.
     */
    private ArrayList<FirmwareCheckListener> mFirmwareCheckListenerList = new ArrayList<FirmwareCheckListener>();

    /**
     * Message codes that link the end of a background check to the matching listener dispatch in
     * m_Handler.
     */
    private final int WHAT_CHECK_HMI = 101;
    private final int WHAT_CHECK_Controller = 102;
    private final int WHAT_CHECK_DFU = 103;

    /**
     * A Handler built without a Looper binds to the creating thread's Looper and throws if that
     * thread has none, so onChecked runs on that thread and not on the executor thread.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_HMI:
                    // ArrayList's iterator is fail-fast, so a listener must not register or
                    // unregister listeners from inside onChecked; the same holds for the other two
                    // cases.
                    Iterator<FirmwareCheckListener> itr001 = mFirmwareCheckListenerList.iterator();
                    while (itr001.hasNext()) {
                        FirmwareCheckListener listener = itr001.next();
                        listener.onChecked(FirmwareType.HMI);
                    }
                    break;
                case WHAT_CHECK_Controller:
                    Iterator<FirmwareCheckListener> itr002 = mFirmwareCheckListenerList.iterator();
                    while (itr002.hasNext()) {
                        FirmwareCheckListener listener = itr002.next();
                        listener.onChecked(FirmwareType.Controller);
                    }
                    break;
                case WHAT_CHECK_DFU:
                    Iterator<FirmwareCheckListener> itr003 = mFirmwareCheckListenerList.iterator();
                    while (itr003.hasNext()) {
                        FirmwareCheckListener listener = itr003.next();
                        listener.onChecked(FirmwareType.DFU);
                    }
                    break;
            }
        }
    };

    private FirmwareManager() {
    }

    public static FirmwareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing while a check is still in flight, because its executor is not yet shut down.
     * The runnable is constructed here on the caller's thread, so the device version is captured
     * at call time, and the next call after run finishes starts a fresh check.
     */
    public void checkFirmware() {

        if (Enabled_HMI_CHECK) {
            if (m_ExecutorServiceHMI == null || m_ExecutorServiceHMI.isShutdown()) {
                m_ExecutorServiceHMI = Executors.newSingleThreadExecutor();
                m_CheckHMIRunnable = new CheckFirmwareHMIRunnable();
                m_ExecutorServiceHMI.execute(m_CheckHMIRunnable);
            }
        }
    }

    /**
     * Rereads the record saved by the runnable and compares it again with the live device version,
     * so a device that has since been updated stops reporting an update. Returns the record only
     * when ENV and TYPE match and its revision is higher, otherwise null.
     */
    public static FirmwareVersion getHMIUpdateFirmwareVersion() {

        Log.d(TAG,"getHMIUpdateFirmwareVersion");
        String HMIVer = BLEManager.getInstance().getSWVer();

        // For aeEBike, only a version with the FINDMY prefix is swapped; every other model type
        // goes through the scooter branch below.
        if (BLEManager.getInstance().getConnectModelType() == ModelType.aeEBike) {
            if (Enabled_FAKE_HMI_CHECK && !TextUtils.isEmpty(HMIVer) && HMIVer.startsWith(ENV_EBike_FINDMY)) {
                Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                HMIVer = FAKE_FWVersion_HMI_EBike_FINDMY;
            }
        } else {
            if (Enabled_FAKE_HMI_CHECK && !TextUtils.isEmpty(HMIVer) && HMIVer.startsWith(ENV_ESCOOTER_UAT)) {
                Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                HMIVer = FAKE_FWVersion_HMI_ESCOOTER_UAT;
            } else if (Enabled_FAKE_HMI_CHECK && !TextUtils.isEmpty(HMIVer) && HMIVer.startsWith(ENV_ESCOOTER_PROD)) {
                Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                HMIVer = FAKE_FWVersion_HMI_ESCOOTER_PROD;
            }
        }

        // Keyed by the connected device address, the same key the runnable saves under.
        FirmwareVersion obj = PreferencesData.getHMIFirmwareVersion(MainApplication.mContext, BLEManager.getInstance().getDeviceAddress());
        // Requires both a stored record and a non-blank live version before parsing either one.
        if (obj != null && isHMIAvailable(HMIVer)) {
            Version versionCurrent = getVersionCodeHmi(HMIVer);
            Version versionUpdate = getVersionCodeHmi(obj.Version);

            // Example: stored "E.01.05" against live "E.01.04" gives 4 < 5, so the record is
            // returned; once the device reports "E.01.05" the result is null.
            if (IsVersionHMIAvailable(versionCurrent, versionUpdate) && versionCurrent.versionCode < versionUpdate.versionCode) {
                return obj;
            }
        }
        return null;
    }

    public static FirmwareVersion getControllerUpdateFirmwareVersion() {
        return null;
    }

    public static FirmwareVersion getDFUUpdateFirmwareVersion() {
        // Returns the last saved DFU record as-is, with no version comparison, or null if none was
        // saved.
        return PreferencesData.getDFUFirmwareVersion(MainApplication.mContext);
    }

    public void registerFirmwareCheckListener(FirmwareCheckListener obj) {
        // Unregistering removes only the first occurrence of a listener that was added more than
        // once.
        mFirmwareCheckListenerList.add(obj);
    }

    public void unregisterFirmwareCheckListener(FirmwareCheckListener obj) {
        mFirmwareCheckListenerList.remove(obj);
    }

    public enum FirmwareType {
        HMI,
        Controller,
        DFU,
    }

    /**
     * Accepts only versions with exactly three dot parts, after trimming, and returns null
     * otherwise. Example: aeEBike with "B.11.006" gives "EBikeF_B.11", and a scooter with
     * "E.01.04" gives "eScooter_E.01".
     */
    public static String getDeviceTypeHMI(ModelType modelType, String Version) {
        String res = null;
        try {

            if (Version != null) {
                Version = Version.trim();
                String[] sub = Version.split("\\.");
                if (sub.length == 3) {
                    if (modelType == ModelType.aeEBike) {
                        if (Version.startsWith(ENV_EBike_FINDMY)) {
                            res = DeviceType_EBike_FINDMY_prefix + sub[0] + "." + sub[1];
                        } else {
                            res = DeviceType_EBike_prefix + sub[0] + "." + sub[1];
                        }
                    } else {
                        res = DeviceType_ESCOOTER_prefix + sub[0] + "." + sub[1];
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "getDeviceTypeHMI:" + Version + "/" + res + "/");
        return res;
    }

    /**
     * Splits "ENV.TYPE.revision" into fields; for example "ZE.01.017" gives ENV "ZE", TYPE "01"
     * and versionCode 17, because parseInt drops the leading zero.
     */
    public static Version getVersionCodeHmi(String Version) {
        Version obj = new Version();


        int revision = -1;
        try {
            if (Version != null) {
                obj.version = Version;
            }

            try {
                Version = Version.trim();
                String[] sub = Version.split("\\.");
                // parseInt runs before ENV and TYPE are assigned, so a version with fewer than
                // three parts or a non-numeric third part leaves ENV, TYPE and versionCode unset.
                // A null input throws at trim and is caught the same way.
                revision = Integer.parseInt(sub[2]);
                obj.ENV = sub[0];
                obj.TYPE = sub[1];
                obj.versionCode = revision;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, " getVersionCodeHMI:" + Version + "/" + revision);
        return obj;
    }

    /**
     * Compares only ENV and TYPE, ignoring the revision: "E.01.04" and "E.01.05" match, while
     * "E.01.04" and "ZE.01.017" do not.
     */
    public static boolean IsVersionHMIAvailable(Version v1, Version v2) {
        return v1.ENV.contentEquals(v2.ENV) && v1.TYPE.contentEquals(v2.TYPE);
    }

    public static boolean isHMIAvailable(String HMIVersion) {
        // Rejects null, empty and whitespace-only strings.
        return !TextUtils.isEmpty(HMIVersion) && !TextUtils.isEmpty(HMIVersion.trim());
    }

    public static boolean isControllerAvailable(EBikeController controller) {
        // True only for a non-null controller whose controllerSWVer is not null, empty or blank.
        return controller != null && !TextUtils.isEmpty(controller.controllerSWVer) && !TextUtils.isEmpty(controller.controllerSWVer.trim());
    }

    public static String getDeviceTypeController(String Version) {
        return "";
    }

    public static int getVersionCodeController(String Version) {
        return -1;
    }


    /**
     * A null version passes. Otherwise the method picks the minimum for the model type and prefix,
     * applies any fake substitution, and then compares the version with that minimum by family and
     * revision.
     */
    public static boolean IsConformedMinFWVersion(String HMIVer, ModelType connectModelType) {

        Log.d(TAG, "IsConformedMinFWVersion");
        if (HMIVer == null) {
            return true;
        }
        String MinFWVersion_Current = "";

        if (connectModelType == ModelType.aeEBike) {
            if (HMIVer.startsWith(ENV_EBike_FINDMY)) {
                MinFWVersion_Current = MinFWVersion_HMI_EBike_FINDMY;
                if (Enabled_FAKE_HMI_CHECK) {
                    Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                    HMIVer = FAKE_FWVersion_HMI_EBike_FINDMY;
                }
            } else {
                MinFWVersion_Current = MinFWVersion_HMI_EBike;
            }
        } else {
            if (HMIVer.startsWith(ENV_ESCOOTER_PROD)) {
                MinFWVersion_Current = MinFWVersion_HMI_ESCOOTER_PROD;
                if (Enabled_FAKE_HMI_CHECK) {
                    Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                    HMIVer = FAKE_FWVersion_HMI_ESCOOTER_PROD;
                }
            } else if (HMIVer.startsWith(ENV_ESCOOTER_UAT)) {
                MinFWVersion_Current = MinFWVersion_HMI_ESCOOTER_UAT;
                if (Enabled_FAKE_HMI_CHECK) {
                    Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                    HMIVer = FAKE_FWVersion_HMI_ESCOOTER_UAT;
                }
            }
        }

        Version versionCurrent = getVersionCodeHmi(HMIVer);
        Version versionMin = getVersionCodeHmi(MinFWVersion_Current);

        // The minimum must have parsed, with ENV and TYPE set, and share its family with the
        // current version before the revisions are compared.
        boolean bAvailable = versionMin.ENV != null && versionMin.TYPE != null
                && IsVersionHMIAvailable(versionCurrent, versionMin);
        if (bAvailable && versionCurrent.versionCode >= versionMin.versionCode) {
            return true; //Normal case
        }

        // At this point a same-family version with a lower revision returns false: "E.01.03"
        // against the minimum "E.01.04" gives 3 < 4, so the result is false. A different family,
        // such as "E.02.01", or an unparsed minimum returns true.
        Log.d(TAG,"IsConformedMinFWVersion: version/" + HMIVer);
        Log.d(TAG,"                         min/" + MinFWVersion_Current);
        // Testing case (different ENV/TYPE) passes, otherwise none qualify case
        return !bAvailable;
    }


    public static boolean isEbiiHMI(EBikeHMI connectHMI) {
        return true;
    }

    public interface FirmwareCheckListener {
        void onChecked(FirmwareType type);
    }

    /**
     * Field initializers and the constructor run on the thread that calls checkFirmware, so
     * Version and DeviceType reflect the device at that moment, not when run starts.
     */
    private class CheckFirmwareHMIRunnable implements Runnable {
        String Version = BLEManager.getInstance().getSWVer();
        String DeviceType = null;

        public CheckFirmwareHMIRunnable() {

            ModelType connectModelType = BLEManager.getInstance().getConnectModelType();

            if (connectModelType == ModelType.aeEBike) {
                if (Enabled_FAKE_HMI_CHECK && !TextUtils.isEmpty(Version) && Version.startsWith(ENV_EBike_FINDMY)) {
                    Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                    Version = FAKE_FWVersion_HMI_EBike_FINDMY;
                }
            } else if (connectModelType == ModelType.AES || connectModelType == ModelType.PES) {
                if (Enabled_FAKE_HMI_CHECK && !TextUtils.isEmpty(Version) && Version.startsWith(ENV_ESCOOTER_UAT)) {
                    Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                    Version = FAKE_FWVersion_HMI_ESCOOTER_UAT;
                } else if (Enabled_FAKE_HMI_CHECK && !TextUtils.isEmpty(Version) && Version.startsWith(ENV_ESCOOTER_PROD)) {
                    Log.d(TAG,"Enabled_FAKE_HMI_CHECK");
                    Version = FAKE_FWVersion_HMI_ESCOOTER_PROD;
                }
            }

            // Null when the version lacks exactly three parts; then no SoftwareList entry can
            // match and nothing is saved.
            DeviceType = getDeviceTypeHMI(connectModelType, Version);
            Log.d(TAG, "DeviceType=" + DeviceType);
            Log.d(TAG, "Version=" + Version);
            Log.d(TAG, "ModelType=" + Utils.getEnumName(connectModelType));
        }

        @Override
        public void run() {
            Log.d(TAG, "[CheckRunnable HMI]!!!");

            //get json from URL
            String json = NoHttp.startRequestSync(NoHttp.createStringRequest(URL_eMobilityVersion)).get();
            // A null or empty response skips parsing, but listeners are still notified below.
            if (json != null && !json.isEmpty()) {
                Log.d(TAG, " json \n" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // Expects a top-level object whose SoftwareList array holds items with
                    // DeviceType, Version, ReleaseDate and FirmwareUrl.
                    JSONArray array = object.getJSONArray("SoftwareList");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // A missing or mistyped field throws JSONException, which is caught below
                        // and ends the whole loop, so later entries are not examined.
                        String strDeviceType = item.getString("DeviceType");
                        String strVersion = item.getString("Version");
                        Long ReleaseDate = item.getLong("ReleaseDate");
                        String FirmwareUrl = item.getString("FirmwareUrl");

                        // The device type matches the ENV and TYPE family; the revision is then
                        // compared separately.
                        if (DeviceType != null && DeviceType.contentEquals(strDeviceType)) {
                            Version versionCurrent = getVersionCodeHmi(Version);
                            Version versionUpdate = getVersionCodeHmi(strVersion);

                            if (IsVersionHMIAvailable(versionCurrent, versionUpdate) && versionCurrent.versionCode < versionUpdate.versionCode) {
                                Log.d(TAG, " Version: " + strVersion);
                                Log.d(TAG, " FirmwareUrl: " + FirmwareUrl);
                                // Stores the trimmed version under the device address and
                                // overwrites any earlier record for that address.
                                FirmwareVersion obj = new FirmwareVersion(strVersion.trim(), ReleaseDate, FirmwareUrl);
                                PreferencesData.saveHMIFirmwareVersion(MainApplication.mContext, BLEManager.getInstance().getDeviceAddress(), obj);
                                // The first qualifying entry wins, even if a later entry has a
                                // higher revision.
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(TAG, " Exception");
                }
            }

            // Shutting down lets checkFirmware start the next check. Listeners are notified on
            // every path, including failure and no update, so they must call
            // getHMIUpdateFirmwareVersion to learn the result.
            m_ExecutorServiceHMI.shutdown();
            m_Handler.sendEmptyMessage(WHAT_CHECK_HMI);
        }
    }
}
