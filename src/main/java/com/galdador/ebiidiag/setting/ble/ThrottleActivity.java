/*
 * Builds a toolbar screen titled with the throttle_mode string and fills one text field from the
 * BLEManager singleton. The field is set once in onCreate. It is not updated if the connection
 * status or device name changes while the screen is open.
 */
package com.galdador.ebiidiag.setting.ble;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ActivityThrottleBinding;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;

/**
 * Throttle mode screen. BLEManager offers no throttle read or write, so it only shows the
 * connected device's name.
 */
public class ThrottleActivity extends AppCompatActivity {
    public static final String TAG = "ThrottleActivity";
    private ActivityThrottleBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        binding = ActivityThrottleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.throttle_mode);

        // Only ConnectStatus.connected shows the device name. Any other status shows "-".
        binding.content.tvContent1.setText(BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected ?
                BLEManager.getInstance().getDeviceName() : "-");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // No fragment intercepts back here, so Up simply closes this activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
