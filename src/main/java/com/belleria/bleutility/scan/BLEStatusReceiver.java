/*
 * Turns Bluetooth adapter state broadcasts into on and off calls on one optional listener.
 * Register it with the filter from getIntentFilter so that only state changes arrive.
 */
package com.belleria.bleutility.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belleria.ebikeutility.MyLog;

public class BLEStatusReceiver extends BroadcastReceiver {
    private BLEStatusReceiver.BLEStatusListener m_BLEStatusListener = null;

    public IntentFilter getIntentFilter() {
        return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    /**
     * Replaces any earlier listener; passing null stops the on and off calls.
     */
    public void setBLEStatusListener(BLEStatusReceiver.BLEStatusListener l) {
        m_BLEStatusListener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra reads as BluetoothAdapter.ERROR, which matches no case and is
            // ignored.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    if (m_BLEStatusListener != null) {
                        m_BLEStatusListener.off();
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (m_BLEStatusListener != null) {
                        m_BLEStatusListener.on();
                    }
                    break;
                // Transitional states are only logged; the listener hears only the final off and
                // on states.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    MyLog.v("BluetoothAdapter.STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    MyLog.v("BluetoothAdapter.STATE_TURNING_ON");
                    break;
            }
        }
    }

    /**
     * Implement both methods; each fires once per matching broadcast.
     */
    public interface BLEStatusListener {
        public void off();
        public void on();
    }


}
