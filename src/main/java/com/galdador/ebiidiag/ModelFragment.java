/*
 * Inflates the model-choice layout through view binding and holds the binding only while the view
 * exists. tabTitle supplies the tab label from the app's string resources.
 */
package com.galdador.ebiidiag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.databinding.ContentModelBinding;

/**
 * Lets the user pick the device family. The choices call MainActivity.onClickModelEbii and
 * onClickModelAE through android:onClick in content_model.
 */
public class ModelFragment extends Fragment {
    public final static String TAG = "ModelFragment";

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    ContentModelBinding binding = null;

    public ModelFragment() {
        // Required empty public constructor
    }

    public static ModelFragment newInstance() {
        return new ModelFragment();
    }

    public static String tabTitle() {
        // Reads through a static application context, so it works before the fragment is attached.
        return MainApplication.mContext.getString(R.string.choose_model_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        binding = ContentModelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so dropping the binding lets the old view tree be
        // collected.
        binding = null;
        super.onDestroyView();
    }
}
