/*
 * Headlight page of the lighting check. The user marks the light normal or abnormal, which enables
 * Next; Next calls the hosting LightingCheckActivity's onNext, and that activity later reads the
 * choice through isDiagNormal.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentLightingcheckHeadlightBinding;

public class LightingHeadlightFragment extends Fragment {
    public static final String TAG = LightingHeadlightFragment.class.getSimpleName();

    private Context mContext;
    ContentLightingcheckHeadlightBinding binding = null;

    public LightingHeadlightFragment() {
        // Required empty public constructor
    }

    public static LightingHeadlightFragment newInstance() {
        return new LightingHeadlightFragment();
    }

    /**
     * Static and built on the application context, so the activity can get the tab title before
     * this fragment exists.
     */
    public static String tabTitle() {
        return MainApplication.mContext.getString(R.string.Headlight);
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
        // Holds the host activity; onNext casts it, so this fragment must be hosted by
        // LightingCheckActivity.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        binding = ContentLightingcheckHeadlightBinding.inflate(inflater, container, false);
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

    private void setViewListener(){
        // Setting a click listener, even null, makes the root clickable, so taps on empty parts of
        // the page are consumed there.
        binding.getRoot().setOnClickListener(null);
        binding.btnNext.setOnClickListener(view -> {
            onNext(view);
        });

        // Start state: nothing selected, the hint shown and Next disabled until a choice is made.
        // Because this runs from onViewCreated, a recreated view starts over without a choice.
        binding.btnNormal.setSelected(false);
        binding.btnAbnormal.setSelected(false);
        binding.imgCheckStaus.setVisibility(View.INVISIBLE);
        binding.tvHint.setVisibility(View.VISIBLE);
        binding.btnNext.setEnabled(false);

        // The choice is held only as the selected state of the two buttons. Each handler clears
        // the other button's state, so at most one is selected.
        binding.btnNormal.setOnClickListener(view -> {
            binding.btnNormal.setSelected(true);
            binding.btnAbnormal.setSelected(false);
            binding.imgCheckStaus.setImageResource(R.mipmap.img_lighting_check_normal);
            binding.imgCheckStaus.setVisibility(View.VISIBLE);
            binding.tvHint.setVisibility(View.INVISIBLE);
            binding.btnNext.setEnabled(true);
        });
        binding.btnAbnormal.setOnClickListener(view -> {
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
        // Binding becomes null with the view, and isDiagNormal reads it, so the result is only
        // available while the view exists.
        binding = null;
        super.onDestroyView();
    }

    private void onNext(View v) {
        ((LightingCheckActivity)mContext).onNext();
    }

    /**
     * Never consumes back, so the activity always performs its default back handling on this tab.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * With no selection the page reports abnormal, so an unanswered headlight is recorded as a
     * failure.
     */
    public boolean isDiagNormal() {
        if(binding.btnNormal.isSelected()) {
            return true;
        } else if(binding.btnAbnormal.isSelected()) {
            return false;
        } else {
            return false;
        }
    }

    private void findContentView(){

    }

    private void init(){
    }

    private void uninit()
    {
    }

    private Handler m_Handler = new Handler();

    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
            m_Handler.postDelayed(this, 1000);
        }
    };
}
