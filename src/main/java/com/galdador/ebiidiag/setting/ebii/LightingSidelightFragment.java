/*
 * Shows the side light page of a lighting check, where the user judges the light by tapping Normal
 * or Abnormal. onCreateView inflates the layout into binding, then onViewCreated resets the panel
 * and wires its buttons, with Next disabled until a choice is made. The host LightingCheckActivity
 * is asked to advance through onNext and can read the verdict with isDiagNormal while the view
 * exists.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentLightingcheckSidelightBinding;

public class LightingSidelightFragment extends Fragment {

    public static final String TAG = "LightingSidelightFragment";

    /**
     * Saved in onAttach; onNext casts it to LightingCheckActivity, so a host of any other type
     * makes that cast throw.
     */
    private Context mContext;
    private Handler m_Handler = new Handler();
    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is only usable while
     * the view exists.
     */
    ContentLightingcheckSidelightBinding binding = null;

    public static LightingSidelightFragment newInstance() {
        return new LightingSidelightFragment();
    }

    /**
     * Reads the string through the application-wide context, so no attached instance is needed.
     */
    public static String tabTitle(){
        String name;
        name = MainApplication.mContext.getString(R.string.Sidelight);
        return name;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        binding = ContentLightingcheckSidelightBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        findContentView();
        setViewListener();
        init();
    }

    private void setViewListener() {

        // Even a null listener makes the root clickable, so touches on blank parts of the page are
        // consumed here rather than passed to views underneath.
        binding.getRoot().setOnClickListener(null);

        binding.btnNext.setOnClickListener(v -> {
            onNext(v);
        });

        // Action Panel
        binding.btnNormal.setSelected(false);
        // Initial state: nothing selected, hint visible, status image hidden, Next disabled.
        binding.btnAbnormal.setSelected(false);
        binding.imgCheckStaus.setVisibility(View.INVISIBLE);
        binding.tvHint.setVisibility(View.VISIBLE);
        binding.btnNext.setEnabled(false);
        // A choice clears the other button, so at most one stays selected; it then replaces the
        // hint with the matching image and enables Next.
        binding.btnNormal.setOnClickListener(v -> {

            binding.btnNormal.setSelected(true);
            binding.btnAbnormal.setSelected(false);

            binding.imgCheckStaus.setImageResource(R.mipmap.img_lighting_check_normal);
            binding.imgCheckStaus.setVisibility(View.VISIBLE);
            binding.tvHint.setVisibility(View.INVISIBLE);

            binding.btnNext.setEnabled(true);
        });

        binding.btnAbnormal.setOnClickListener(v -> {

            binding.btnNormal.setSelected(false);
            binding.btnAbnormal.setSelected(true);

            binding.imgCheckStaus.setImageResource(R.mipmap.img_lighting_check_abnormal);
            binding.imgCheckStaus.setVisibility(View.VISIBLE);
            binding.tvHint.setVisibility(View.INVISIBLE);

            binding.btnNext.setEnabled(true);
        });

    }


    @Override
    public void onDestroyView() {
        uninit();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onNext(View v) {
        LightingCheckActivity activity = (LightingCheckActivity) mContext;

        activity.onNext();
    }

    /**
     * Returns true only for a Normal selection; Abnormal or no selection yield false. Depends on
     * binding, so it fails once onDestroyView has run.
     */
    public boolean isDiagNormal() {
        if (binding.btnNormal.isSelected()) {
            return true;
        } else if (binding.btnAbnormal.isSelected()) {
            return false;
        }
        return false;
    }

    private void findContentView() {
    }

    private void init() {
    }

    private void uninit() {
    }

    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
            m_Handler.postDelayed(this, 1000);
        }
    };

    public boolean onBackPressed() {
        return false;
    }


}
