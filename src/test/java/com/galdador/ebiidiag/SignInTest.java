/*
 * Runs the sign-in, token refresh and sign-out flows against a SignInStandIn instance. Before each
 * test, that instance's token URL is put into the static GetBackendAccessToken.TOKEN_URL, and
 * every request body it receives lands in its requests list as a map. A successful sign-in goes
 * from InitActivity's login button to LoginActivity started for a result. The page's result is
 * handed back to InitActivity, which stores the profile, finishes and starts MainActivity. The
 * tests assert with waitFor where the outcome depends on the token exchange, and read the last
 * request to check the fields the app sent.
 */
package com.galdador.ebiidiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galdador.ebiidiag.TestSupport.start;
import static com.galdador.ebiidiag.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.galdador.ebiidiag.init.GetBackendAccessToken;
import com.galdador.ebiidiag.init.InitActivity;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.setting.ebii.LoginActivity;
import com.galdador.ebiidiag.standin.SignInStandIn;
import com.galdador.ebiidiag.view.MyPregressFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Sign in through the login page and the token endpoint, token refresh, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Created fresh for each test and closed after it.
     */
    private SignInStandIn signIn;

    @Before
    public void setUp() throws Exception {
        // These are the user id, email and names the sign-in reports. The tests later expect
        // "u-42" as the stored uuid and the email in the drawer.
        signIn = new SignInStandIn("u-42", "rider@example.org", "rider", "Doe");
        // TOKEN_URL is static, so it must be set before any activity is built for the app's token
        // requests to go to this instance.
        GetBackendAccessToken.TOKEN_URL = signIn.tokenUrl();
    }

    @After
    public void tearDown() {
        signIn.close();
    }

    /**
     * Reads under the list's own lock and returns the most recent request body. It returns null
     * while nothing has been sent, so waitFor conditions can test for the first request.
     */
    private Map<String, String> lastRequest() {
        synchronized (signIn.requests) {
            return signIn.requests.isEmpty() ? null : signIn.requests.get(signIn.requests.size() - 1);
        }
    }

    @Test
    public void loginButtonLeadsThroughTheTokenExchangeToMain() throws Exception {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.btnLogin).performClick();
        // The captured intent is used twice: to build LoginActivity and as the request key when
        // the result is handed back.
        ShadowActivity.IntentForResult login = shadowOf(init).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        // signIn drives the page's web view. A finishing page shows that it set its result.
        signIn.signIn((WebView) page.findViewById(R.id.web_view));
        assertTrue(page.isFinishing());
        // Robolectric does not carry results between activities by itself, so the page's result
        // code and intent are passed to InitActivity here.
        shadowOf(init).receiveResult(login.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // InitActivity finishes only after the exchange has stored the profile, so the next lines
        // can read it.
        waitFor(init::isFinishing);
        assertEquals("u-42", PreferencesData.getUserProfile(init).uuid);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("rider@example.org", nav.getMenu().findItem(R.id.nav_user).getTitle().toString());

        // the drawer's refresh trades the stored refresh token for new tokens, which are kept
        String access = PreferencesData.getAccessToken(main);
        nav.getMenu().performIdentifierAction(R.id.nav_refresh, 0);
        waitFor(() -> !access.equals(PreferencesData.getAccessToken(main)));
    }

    @Test
    public void cancelledOrRefusedLoginStaysOnTheLoginScreen() throws Exception {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.btnLogin).performClick();
        Intent login = shadowOf(init).getNextStartedActivityForResult().intent;
        // The cancelled result must change nothing. The OK result then carries a code the sign-in
        // never issued, so the exchange is attempted and refused.
        shadowOf(init).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(init).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("RESULT_CODE", "never-handed-out"));
        // The wait ends when a request has been sent and the progress fragment is gone, which
        // means the refusal has been handled before the asserts run.
        waitFor(() -> lastRequest() != null && init.getSupportFragmentManager().findFragmentByTag(MyPregressFragment.TAG) == null);
        // The refused code is still sent as the "code" field, which proves the exchange was tried.
        assertEquals("never-handed-out", lastRequest().get("code"));
        assertFalse(init.isFinishing());
        assertNull(PreferencesData.getUserProfile(init).uuid);
        assertEquals(View.VISIBLE, init.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void refreshSendsTheStoredRefreshToken() throws Exception {
        MainActivity main = start();
        // A known refresh token is stored so the request can be checked for it.
        PreferencesData.saveToken(main, "id", "access", "refresh-7", 3600, "Bearer");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_refresh, 0);
        waitFor(() -> lastRequest() != null);
        // A refresh uses grant_type refresh_token and sends the stored token unchanged.
        assertEquals("refresh_token", lastRequest().get("grant_type"));
        assertEquals("refresh-7", lastRequest().get("refresh_token"));
    }

    @Test
    public void signOutAsksFirstThenClearsTheLogin() {
        MainActivity main = start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The Negative button is tried first and Positive second. Both passes assert the profile
        // is still present while the dialog is open, so the Negative pass proves that cancelling
        // keeps the login.
        for (int button : new int[]{R.id.btnNegativeButton, R.id.btnPositiveButton}) {
            nav.getMenu().performIdentifierAction(R.id.nav_Sign_Out, 0);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SignOut");
            assertNotNull(dialog);
            // "uuid-test" is the profile that start() leaves stored.
            assertEquals("uuid-test", PreferencesData.getUserProfile(main).uuid);
            dialog.getDialog().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the Positive button clears the profile, finishes MainActivity and starts
        // InitActivity.
        assertNull(PreferencesData.getUserProfile(main).uuid);
        assertTrue(main.isFinishing());
        assertEquals(InitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
