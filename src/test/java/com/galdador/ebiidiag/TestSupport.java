package com.galdador.ebiidiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.function.BooleanSupplier;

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
        newScanners();
        PreferencesData.saveUserProfile(RuntimeEnvironment.getApplication(), new User("uuid-test", "rider@example.com", "rider", null));
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle(100);
        return follow(init, MainActivity.class);
    }

    /** The scanner singletons outlive a test (they keep the adapter they first saw), so each start gets new ones. */
    public static void newScanners() {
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

    /** Runs the main looper, in real time, until done holds (the app's background tasks and servers). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits, in clock and real time, until from starts an activity, and gives its intent. */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
            idle(50);
        }
        throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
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

    /** The finished child's result goes back to parent, as to the startActivityForResult that opened it. */
    public static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(500);
    }

    /** The resource id of the image that the ImageView with id shows. */
    public static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** FileProvider keeps the roots it first resolved (an earlier test's data folder) in a static cache: each test starts it afresh. */
    public static void freshFileProvider() {
        try {
            Field f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** On the model page: the AE family, then Connect on the one AE bike listed and in its dialog. */
    public static MainActivity connectAe(MainActivity main) {
        main.onClickModelAE(null);
        idle(1500);
        click(page(main, BLEScanFragment.class), string(R.string.CONNECT));
        click(dialog(), string(R.string.CONNECT));
        idle(15000);
        return main;
    }
}
