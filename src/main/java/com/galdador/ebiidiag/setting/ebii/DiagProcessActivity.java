/*
 * Hosts DiagProcessFragment in a container screen whose toolbar Up arrow acts as Back. Each back
 * press is offered to the fragment in R.id.container first. The default close happens only when
 * that fragment is absent or declines by returning false.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ContentContainerBinding;

/**
 * Hosts DiagProcessFragment, which runs the guided diagnosis and then opens InspectionActivity.
 */
public class DiagProcessActivity extends AppCompatActivity {
    public static final String TAG = "DiagProcessActivity";
    private ContentContainerBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        binding = ContentContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appbar.toolbar);
        // getSupportActionBar is non-null because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Results of the fragment's own startActivityForResult calls go straight back to it.
        if (savedInstanceState == null) {
            // First start only. On recreation the FragmentManager brings back the saved fragment,
            // and replacing here would create a duplicate.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DiagProcessFragment.newInstance(), DiagProcessFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so both paths give the fragment the same first chance.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The cast is valid because onCreate puts only a DiagProcessFragment in this container.
        DiagProcessFragment fragment = (DiagProcessFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
