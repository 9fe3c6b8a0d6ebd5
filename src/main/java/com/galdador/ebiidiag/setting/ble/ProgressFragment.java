/*
 * Shows a dialog whose whole body is the content_progress layout, built with AlertDialogStyle.
 * showAllowingStateLoss adds it through a transaction that may commit even after the activity has
 * saved its state.
 */
package com.galdador.ebiidiag.setting.ble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentProgressBinding;

/**
 * A progress dialog shown while SpeedLimitActivity uploads its report.
 */
public class ProgressFragment extends DialogFragment {
    public static final String TAG = ProgressFragment.class.getSimpleName();

    public ProgressFragment() {
        // Required empty public constructor
    }

    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // Uses the activity's inflater so the view takes the activity's theme. getActivity is
        // non-null while the dialog is being created for an attached fragment.
        ContentProgressBinding binding = ContentProgressBinding.inflate(getActivity().getLayoutInflater());
        builder.setView(binding.getRoot());
        return builder.create();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // This commit works after onSaveInstanceState, but the dialog may then be missing
            // after a restore. If the transaction throws IllegalStateException, it is dropped and
            // no dialog appears.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}
