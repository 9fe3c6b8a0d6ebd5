/*
 * Drives the app's launch screen and main shell under Robolectric and checks what each shows or
 * starts. InitActivity is built directly when no profile is stored, and TestSupport.start()
 * supplies a ready MainActivity for the other tests. The tests read the tabs, the version text and
 * the drawer, run the hex drawer action and compare the two strings it logs, and open and close
 * the two scan overlays. They also check that Bluetooth scanning follows the overlay's resumed
 * state and that a dialog does not survive a recreate. After each click or transaction that queues
 * work, the main looper is idled so the work has run before the asserts.
 */
package com.galdador.ebiidiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galdador.ebiidiag.TestSupport.start;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.galdador.ebiidiag.init.InitActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLog;

/** The start and the main shell: login gate, tabs, version, drawer, model choices. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void withoutProfileTheLoginScreenWaitsForItsButton() {
        // setup() takes the activity through create, start and resume. A null next-started
        // activity shows that the login screen launched nothing on its own and waits for the
        // button.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        TextView login = init.findViewById(R.id.btnLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(init.getString(R.string.Login), login.getText().toString());
        assertNull(shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void storedProfileGoesOnToMainWithTabsVersionAndDrawer() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Three tabs are expected. Each tab's text must equal the tabTitle() of the fragment in
        // that position, so reordering the pages breaks this test.
        assertEquals(3, tabs.getTabCount());
        assertEquals(ModelFragment.tabTitle(), tabs.getTabAt(0).getText().toString());
        assertEquals(ActionEbiiFragment.tabTitle(), tabs.getTabAt(1).getText().toString());
        assertEquals(ActionAEFragment.tabTitle(), tabs.getTabAt(2).getText().toString());
        // The check uses contains rather than equals, so the label may carry other text around the
        // build's version name.
        assertTrue(((TextView) main.findViewById(R.id.tvVersion)).getText().toString().contains(BuildConfig.VERSION_NAME));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The user item shows the email of the profile that start() leaves in place. The device
        // item must start out checked.
        assertEquals("rider@example.com", nav.getMenu().findItem(R.id.nav_user).getTitle().toString());
        assertTrue(nav.getMenu().findItem(R.id.nav_diag_device).isChecked());
    }

    @Test
    public void hexItemRoundTripsItsString() {
        MainActivity main = start();
        // The log is cleared first so that only lines written by the hex action are scanned.
        ShadowLog.clear();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_hex, 0);
        String str = null, str2 = null;
        // The action logs lines beginning "str= " and "str2= ", and substrings 5 and 6 strip
        // exactly those prefixes. When a prefix appears more than once, the last line wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.msg.startsWith("str= ")) str = item.msg.substring(5);
            if (item.msg.startsWith("str2= ")) str2 = item.msg.substring(6);
        }
        // A non-null str shows the action ran, and equality shows the string survived the round
        // trip.
        assertNotNull(str);
        assertEquals(str, str2);
    }

    @Test
    public void modelChoicesOpenTheScanOverlaysAndBackClosesThem() {
        MainActivity main = start();
        // The first ModelFragment's root is taken, and its child 0 holds the choices. Choice i
        // sits at child i + 1, so i = 0 clicks child 1 and expects ScanFragment.TAG, and i = 1
        // clicks child 2 and expects BLEScanFragment.TAG.
        ViewGroup choices = (ViewGroup) ((ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelFragment).findFirst().get().getView()).getChildAt(0);
        String[] tags = {ScanFragment.TAG, BLEScanFragment.TAG};
        for (int i = 0; i < 2; i++) {
            choices.getChildAt(i + 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(tags[i]));
            // Back must remove the overlay by tag, which leaves the shell clean for the next
            // choice.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
    }

    @Test
    public void scanOverlaysScanOnlyWhileResumed() {
        TestSupport.phoneReady();
        MainActivity main = start();
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (String tag : new String[]{ScanFragment.TAG, BLEScanFragment.TAG}) {
            // onClickModelEbii opens the fragment with ScanFragment.TAG and onClickModelAE the one
            // with BLEScanFragment.TAG, matching the loop's tag order.
            if (tag.equals(ScanFragment.TAG)) main.onClickModelEbii(null); else main.onClickModelAE(null);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment scan = main.getSupportFragmentManager().findFragmentByTag(tag);
            // Exactly one scan callback is registered while the overlay is resumed.
            assertEquals(1, scanner.getScanCallbacks().size());
            // Capping the max lifecycle at STARTED pauses the overlay without removing it, and
            // commitNow applies that before the broadcast.
            main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(scan, Lifecycle.State.STARTED).commitNow();
            // Bluetooth comes on while the overlay is paused: it waits for its resume to scan again
            main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            shadowOf(Looper.getMainLooper()).idle();
            // The scan stopped on pause, and the STATE_ON broadcast did not start a new one.
            assertTrue(scanner.getScanCallbacks().isEmpty());
            // Raising the cap back to RESUMED must register exactly one callback again, not a
            // second one.
            main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(scan, Lifecycle.State.RESUMED).commitNow();
            assertEquals(1, scanner.getScanCallbacks().size());
            // Closing the overlay here lets the next tag start from an empty scanner.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDialogRestoredAfterRotationClosesInsteadOfShowingBlank() {
        // start() is called only for its setup. The activity under test is built through its own
        // controller because recreate() needs an ActivityController.
        start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onClickDisconnectDevice();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog tagged "DisconnectBike" exists before the recreate.
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("DisconnectBike"));
        // recreate() destroys the activity and restores a new instance from saved state. The
        // restored dialog must close itself, so no fragment with that tag remains.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("DisconnectBike"));
    }
}
