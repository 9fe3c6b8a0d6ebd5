/*
 * Shows an alert dialog whose title, message and button labels come from a string map. That map
 * must be set with setProperties before the dialog is created. onCreateDialog inflates a bound
 * layout, fills in the texts and hides any button whose label is missing. Each button calls the
 * optional callback and then dismisses. showAllowingStateLoss adds the fragment through a
 * transaction that tolerates a saved activity state.
 */
package com.galdador.ebiidiag.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.FragmentEbiidialogBinding;

import java.util.HashMap;
import java.util.Map;

public class EbiiDialogFragment extends DialogFragment {
    public static final String TAG = "EbiiDialogFragment";

    private FragmentEbiidialogBinding mBinding= null;
    public static final String PROPERTY_TITLE_TEXT = "title_text";
    public static final String PROPERTY_MSG_TEXT = "msg_text";
    public static final String PROPERTY_POS_BUTTON_TEXT = "pos_btn_text";
    public static final String PROPERTY_NEG_BUTTON_TEXT = "neg_btn_text";
    /**
     * Read only once, in setDialog. Properties set after the dialog has been created do not change
     * it.
     */
    private HashMap<String, String> mProperties = new HashMap<String, String>();
    private EbiiDialogCallback mCallback = null;

    public EbiiDialogFragment() {
        // Required empty public constructor
    }


    public static EbiiDialogFragment newInstance() {
        return new EbiiDialogFragment();
    }

    public void setProperties (Map<String, String> properties){
        // The map is copied, so later changes to the caller's map do not reach the dialog. A null
        // map throws here.
        mProperties = new HashMap<String, String>(properties);
    }

    public void setCallback(EbiiDialogCallback listener) {
        mCallback = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy restored after a rotation or a process restart has lost its properties and
        // callback, so it closes instead of showing blank.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a cancel, such as a back press or a touch outside, reaches the callback's onCancel.
        // The button handlers dismiss instead, which does not call onCancel.
        if (mCallback != null) mCallback.onCancel();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AlertDialogStyle);
        // The layout and texts are bound into the builder before create(), so the dialog is built
        // with its view in place.
        setDialog(builder);
        return builder.create();
    }

    private void setDialog(AlertDialog.Builder builder) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ebiidialog, null, true);
        String title = mProperties.get(PROPERTY_TITLE_TEXT);
        String message = mProperties.get(PROPERTY_MSG_TEXT);
        String pos_button_text = null;
        String neg_button_text = null;
        // A label counts as present only when it is non-null. A key mapped to null hides its
        // button, just as a missing key does.
        if (mProperties.containsKey(PROPERTY_POS_BUTTON_TEXT)) {
            pos_button_text = mProperties.get(PROPERTY_POS_BUTTON_TEXT);
        }
        if (mProperties.containsKey(PROPERTY_NEG_BUTTON_TEXT)) {
            neg_button_text = mProperties.get(PROPERTY_NEG_BUTTON_TEXT);
        }
        mBinding.tvTitle.setText(title);
        mBinding.tvMessage.setText(message);
        mBinding.btnPositiveButton.setText(pos_button_text);
        mBinding.btnNegativeButton.setText(neg_button_text);
        // Buttons without a label are GONE. A dialog with neither key can then be closed only by
        // cancelling it.
        mBinding.btnPositiveButton.setVisibility(pos_button_text != null ? View.VISIBLE : View.GONE);
        mBinding.btnNegativeButton.setVisibility(neg_button_text != null ? View.VISIBLE : View.GONE);
        mBinding.btnNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.clickNegativeButton();
                // The callback runs before the dismiss. dismissAllowingStateLoss lets the click
                // close the dialog even after the activity has saved its state.
                EbiiDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        mBinding.btnPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.clickPositiveButton();
                EbiiDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        builder.setView(mBinding.getRoot());
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // The plain show commits normally and throws IllegalStateException if called after the
        // activity has saved its state. Use showAllowingStateLoss in that case.
        super.show(manager, tag);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            FragmentTransaction mFragmentTransaction = manager.beginTransaction();
            mFragmentTransaction.add(this, tag);
            // commitAllowingStateLoss does not throw on a saved state. An IllegalStateException
            // raised by the transaction is caught and ignored, and the dialog is then not shown.
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}
