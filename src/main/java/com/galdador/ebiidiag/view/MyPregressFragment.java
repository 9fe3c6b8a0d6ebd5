/*
 * A progress overlay fragment inflated from a bound layout, which blocks touches to the views
 * underneath.
 */
package com.galdador.ebiidiag.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.DialogProgressBinding;

public class MyPregressFragment extends Fragment {
    public static final String TAG = "MyPregressFragment";

    private DialogProgressBinding binding = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_progress, null, true);
        View view = binding.getRoot();
        // The transparent background lets the content behind the overlay show through.
        view.setBackgroundResource(android.R.color.transparent);
        // Setting even a null click listener makes the view clickable, so taps on the overlay are
        // consumed instead of reaching the views beneath it.
        view.setOnClickListener(null);
        return view;
    }
}
