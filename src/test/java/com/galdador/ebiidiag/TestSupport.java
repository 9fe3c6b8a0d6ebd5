package com.galdador.ebiidiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.init.InitActivity;
import com.galdador.ebiidiag.preference.PreferencesData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/** Shared steps for the tests that run the app from its start. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The phone: Bluetooth on, and the user allowed the permissions the app asks for. */
    public static void phoneReady() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the start with a stored profile: InitActivity goes on to MainActivity. */
    public static MainActivity start() {
        freshScanners();
        PreferencesData.saveUserProfile(RuntimeEnvironment.getApplication(), new User("uuid-test", "rider@example.com", "rider", null));
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle(100);
        return follow(init, MainActivity.class);
    }

    /** The scanner singletons outlive a test (they keep the adapter they first saw), so each start gets new ones. */
    private static void freshScanners() {
        try {
            for (Class<?> c : new Class<?>[]{com.belleria.ebikeutility.scan.BLEScanner.class, com.belleria.bleutility.scan.BLEScanner.class}) {
                Constructor<?> k = c.getDeclaredConstructor();
                k.setAccessible(true);
                Field f = c.getDeclaredField("INSTANCE");
                f.setAccessible(true);
                f.set(null, k.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that from started last, checking it is of class cls. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return next;
    }

    /** Runs the main looper for ms of clock time (handler delays, the BLE queue, the device's answers). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static View page(FragmentActivity a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        return null;
    }

    /** The shown TextView (or button) whose text is s, or null. */
    public static TextView find(View v, String s) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static void click(View root, String s) {
        TextView t = find(root, s);
        assertNotNull("no \"" + s + "\" shown", t);
        t.performClick();
        idle(100);
    }

    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
