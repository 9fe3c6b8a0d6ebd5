/*
 * Loads EXTRA_LOGIN_URL in a WebView with JavaScript enabled and checks each navigation the page
 * starts. Navigations stay inside the WebView until a URL starts with EXTRA_REDIRECT_URL. That URL
 * finishes the activity, and its "code" query parameter becomes the result.
 */
package com.galdador.ebiidiag.setting.ebii;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ActivityLoginBinding;

/**
 * Shows the hosted login page and returns the authorization code ("RESULT_CODE") once the page
 * redirects to EXTRA_REDIRECT_URL. Back leaves with RESULT_CANCELED.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String TAG = "LoginActivity";
    private ActivityLoginBinding binding = null;
    /**
     * Null when the intent has no EXTRA_REDIRECT_URL. Then no URL matches, and the activity can
     * only be left with Back.
     */
    private String mRedirectUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Login);

        mRedirectUrl = getIntent().getStringExtra("EXTRA_REDIRECT_URL");
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // The request variant of shouldOverrideUrlLoading hands over to this one by default.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match. For a redirect value R, the URL R + "?code=abc&state=x"
                // matches and yields "abc". Any other URL returns false, so the WebView loads it
                // itself.
                if (mRedirectUrl == null || !url.startsWith(mRedirectUrl)) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                // A matching redirect with no code parameter still finishes, but with
                // RESULT_CANCELED and a null RESULT_CODE extra.
                setResult(code != null ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("RESULT_CODE", code));
                finish();
                // Returning true keeps the WebView from loading the redirect target.
                return true;
            }
        });
        // A missing EXTRA_LOGIN_URL passes null straight to loadUrl.
        binding.webView.loadUrl(getIntent().getStringExtra("EXTRA_LOGIN_URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
