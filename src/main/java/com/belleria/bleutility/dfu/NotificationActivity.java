/*
 * Activity with no layout that finishes inside onCreate. isTaskRoot is called, but its result is
 * discarded.
 */
package com.belleria.bleutility.dfu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTaskRoot();
        // Nothing to show; close right away
        finish();
    }
}
