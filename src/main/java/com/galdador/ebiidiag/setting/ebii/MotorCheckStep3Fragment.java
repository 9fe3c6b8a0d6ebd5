/*
 * The closing page of the motor check: it inflates its layout through view binding and forwards
 * each tap on Finish to the host activity's onNext, which decides what finishing does. The host is
 * the context saved in onAttach and resolves to this package's MotorCheckActivity. The binding is
 * valid only from onCreateView to onDestroyView.
 */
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
import com.galdador.ebiidiag.databinding.ContentMotorcheckStep3Binding;

/**
 * Step 3 of the motor check: Finish records a pass and closes the check.
 */
public class MotorCheckStep3Fragment extends Fragment {
    public static final String TAG = MotorCheckStep3Fragment.class.getSimpleName();

    /**
     * Set in onAttach and cast on each Finish tap; any other host class makes that tap throw
     * ClassCastException.
     */
    private Context mContext;
    ContentMotorcheckStep3Binding binding = null;

    public MotorCheckStep3Fragment() {
        // Required empty public constructor
    }

    public static MotorCheckStep3Fragment newInstance() {
        return new MotorCheckStep3Fragment();
    }

    /**
     * Static, so the tab label needs no instance; it depends on MainApplication.mContext being
     * set.
     */
    public static String tabTitle() {
        return MainApplication.mContext.getString(R.string.Step3_Complete_the_check);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the container adds the returned root itself.
        binding = ContentMotorcheckStep3Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null listener still makes the root clickable, so taps do not reach pages underneath.
        binding.getRoot().setOnClickListener(null);
        binding.btnFinish.setOnClickListener(v -> ((MotorCheckActivity) mContext).onNext());
    }

    @Override
    public void onDestroyView() {
        // Cleared so a fragment outliving its view keeps no hold on the destroyed views.
        binding = null;
        super.onDestroyView();
    }

    public boolean onBackPressed() {
        return false;
    }
}
