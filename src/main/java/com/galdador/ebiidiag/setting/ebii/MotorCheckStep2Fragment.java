package com.galdador.ebiidiag.setting.ebii;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentMotorcheckStep2Binding;

/**
 * Step 2 of the motor check: waits while the activity watches for walk mode and wheel movement.
 */
public class MotorCheckStep2Fragment extends Fragment {
    public static final String TAG = MotorCheckStep2Fragment.class.getSimpleName();

    private Context mContext;
    ContentMotorcheckStep2Binding binding = null;

    public MotorCheckStep2Fragment() {
        // Required empty public constructor
    }

    public static MotorCheckStep2Fragment newInstance() {
        return new MotorCheckStep2Fragment();
    }

    public static String tabTitle() {
        return MainApplication.mContext.getString(R.string.Step2_Test_motor_output);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ContentMotorcheckStep2Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null listener still makes the root clickable, so taps do not reach pages underneath.
        binding.getRoot().setOnClickListener(null);
        binding.btnNext.setOnClickListener(v -> ((MotorCheckActivity) mContext).onNext());
        onWaiting();
    }

    /**
     * Next stays disabled until the activity reports movement through onDetected.
     */
    public void onWaiting() {
        binding.btnNext.setEnabled(false);
        binding.tvHint.setText(R.string.Waiting_detection_data);
    }

    public void onDetected() {
        binding.btnNext.setEnabled(true);
        binding.tvHint.setText(R.string.Data_collection_completed);
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * This page never consumes back, so the activity always handles it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
