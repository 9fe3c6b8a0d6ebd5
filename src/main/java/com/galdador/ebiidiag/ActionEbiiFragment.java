/*
 * Shows the name of the connected e-bike and the time of its last stored diagnostic, both read
 * from EBikeManager and PreferencesDevice, and opens the diagnostic activity when its row is
 * tapped. The binding is created in onCreateView, wired through init in onViewCreated, and cleared
 * in onDestroyView. Unlike a polled screen, refreshUI runs only from onResume, so the fields show
 * the state at the moment of resuming.
 */
package com.galdador.ebiidiag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ContentActionEbiiBinding;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.galdador.ebiidiag.setting.ebii.DiagProcessActivity;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;

public class ActionEbiiFragment extends Fragment {
    public final static String TAG = "ActionEbiiFragment";

    // context
    private Context mContext;

    // UI binding
    ContentActionEbiiBinding binding = null;

    // Handler
    private Handler m_Handler = new Handler();

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     */
    public static ActionEbiiFragment newInstance() {

        ActionEbiiFragment fragment = new ActionEbiiFragment();

        return fragment;
    }

    public static String tabTitle() {
        return MainApplication.mContext.getString(R.string.select_action);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // The only refresh; changes made while the fragment stays visible appear only after the
        // next resume.
        refreshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    public ActionEbiiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the disconnect link, which casts it to MainActivity, so the host must be that
        // activity.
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

        // UI binding
        binding = ContentActionEbiiBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        findContentView();
        setViewListener();
        // init needs the binding created in onCreateView, so it runs only after the view exists.
        init();
    }

    private void findContentView() {

    }

    private void setViewListener() {
        binding.getRoot().setOnClickListener(null);
    }

    private void uninit() {

    }

    @Override
    public void onDestroyView() {
        // The binding is cleared below; refreshUI runs only from onResume, which cannot follow
        // onDestroyView for this view.
        uninit();

        // UI binding
        binding = null;

        super.onDestroyView();
    }

    private void init() {

        binding.layoutEbiiDiag.setOnClickListener(v -> onClickEbiiDiag());

        // Wraps the label in <u> tags so that Html.fromHtml renders it underlined.
        binding.tvDisconnectDevice.setText(Html.fromHtml("<u>" + getString(R.string.Disconnect_Device) + "</u>"));
        binding.tvDisconnectDevice.setOnClickListener(v -> ((MainActivity) mContext).onClickDisconnectDevice());
    }

    public void refreshUI() {
        Log.d(TAG, "refreshUI");

        // The bike counts as present only when the link is connected and the parsed HMI has a
        // non-empty full serial number; that same serial number is the key for the stored
        // diagnostic time.
        if (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected &&
                !TextUtils.isEmpty(EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber)) {
            // Device Name
            String deviceName = EBikeManager.getInstance().getDeviceName();
            binding.tvContent1.setText(deviceName);

            // Last Diagnostic
            long time = PreferencesDevice.getEbiiDeviceUpdateTime(getActivity(), EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber);
            // A stored time of 0 means no diagnostic has been saved for this serial number, so "-"
            // is shown.
            if (time != 0) {
                String strLastUpdate = Utils.getDateTime("yyyy-MM-dd HH:mm:ss", time);
                binding.tvLastUpdate.setText(getString(R.string.format_LastDiag, strLastUpdate));
            } else {
                binding.tvLastUpdate.setText(getString(R.string.format_LastDiag, "-"));
            }

        } else {
            // Placeholders when the bike is not connected or its serial number is still empty.
            binding.tvContent1.setText("-");
            binding.tvLastUpdate.setText(getString(R.string.format_LastDiag, "-"));
        }
    }

    private void onClickEbiiDiag() {

        // Opens the DiagProcessActivity from the setting.ebii package, not the BLE one of the same
        // name.
        Intent intent = new Intent(getActivity(), DiagProcessActivity.class);
        startActivity(intent);
    }

    /**
     * Always returns false; the fragment does nothing of its own on back.
     */
    public boolean onBackPressed() {

        return false;
    }
}
