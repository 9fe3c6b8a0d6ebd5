/*
 * Hosts InspectionFragment under a toolbar whose Up arrow behaves like Back. Each back press goes
 * first to the fragment in R.id.container. It falls through to the default handling, which closes
 * the activity, only when the container is empty or the fragment returns false.
 */
package com.galdador.ebiidiag.setting.ble;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentContainerBinding;

/**
 * Hosts InspectionFragment, which shows the diagnosis result and sets the title to the device name.
 */
public class InspectionActivity extends AppCompatActivity {
    public static final String TAG = "InspectionActivity";
    private ContentContainerBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        binding = ContentContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appbar.toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Results of the fragment's own startActivityForResult calls go straight back to it.
        if (savedInstanceState == null) {
            // Skipped on recreation, when the FragmentManager restores the existing fragment.
            // Adding it again would stack a second copy in the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, InspectionFragment.newInstance(), InspectionFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing Up through onBackPressed gives the fragment the same chance to consume it as
            // the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The cast holds because onCreate places only an InspectionFragment in this container.
        InspectionFragment fragment = (InspectionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
