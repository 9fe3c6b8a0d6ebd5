/*
 * Entry screen that either goes straight to MainActivity or starts a sign-in. On create it loads
 * the saved profile, and a non-empty uuid moves straight on. Otherwise the login button opens
 * LoginActivity for a result. The returned code is saved, and GetBackendAccessToken trades it for
 * tokens and a profile. Its callback reloads the profile and moves on if a uuid is now present.
 * Showing and hiding progress goes through messages on m_Handler, so fragment changes run after
 * the current callback returns.
 */
package com.galdador.ebiidiag.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.MainActivity;
import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.databinding.ActivityInitBinding;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.setting.ebii.LoginActivity;
import com.galdador.ebiidiag.view.MyPregressFragment;

public class InitActivity extends AppCompatActivity {
    public static final String TAG = "InitActivity";
    /**
     * Matched in onActivityResult to pick out the sign-in result.
     */
    public static final int RequestCode_Signin = 1000;

    private ActivityInitBinding binding = null;

    private User user = null;

    private final int WHAT_PROGRESS = 1;
    private final int WHAT_PROGRESS_OVER = 2;
    /**
     * Created with no Looper, so it binds to the thread building the activity, the main thread,
     * and handleMessage runs there.
     */
    private Handler m_Handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case WHAT_PROGRESS:
                    showProgress(true);
                    break;
                case WHAT_PROGRESS_OVER:
                    showProgress(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        binding = ActivityInitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        init();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        uninit();
        super.onDestroy();
    }

    private void init(){

        // The fields below are read without a null check, so getUserProfile must return a User
        // even when none is saved.
        user = PreferencesData.getUserProfile(this);

        Log.d(TAG," uuid:"+user.uuid);
        Log.d(TAG," email:"+user.email);
        Log.d(TAG," name:"+user.name);
        Log.d(TAG," surname:"+user.surname);

        String code = PreferencesData.getAuthCode(MainApplication.mContext);
        String access_token = PreferencesData.getAccessToken(MainApplication.mContext);
        Log.d(TAG," code set:"+!TextUtils.isEmpty(code));
        Log.d(TAG," access_token set:"+!TextUtils.isEmpty(access_token));

        binding.btnLogin.setOnClickListener(this::onLogin);

        // A saved user goes straight on to the main screen
        if( !TextUtils.isEmpty(user.uuid) ){
            // Show is queued before checkUser queues hide, so the two run in that order after init
            // returns.
            m_Handler.sendEmptyMessage(WHAT_PROGRESS);
            checkUser(user);
        }
    }

    /**
     * Nothing to release yet; called from onDestroy.
     */
    private void uninit(){

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Toolbar home acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    private void onLogin(View view){
        signin();
    }

    private void signin(){
        // Asks for an authorization code with email, openid and phone scopes. The redirect matches
        // the one GetBackendAccessToken sends when it trades the code.
        final String LOGINURL = "https://login.example/oauth2/authorize?response_type=code&client_id="+MainApplication.mContext.getString(R.string.aws_client_id)+"&redirect_uri=https://app.example/index.html&scope=email+openid+phone";
        final String REDIRECTURL = "https://app.example/index.html";
        final String ENDPOINTURL = "https://login.example/oauth2/authorize?response_type=code";

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("EXTRA_LOGIN_URL", LOGINURL);
        intent.putExtra("EXTRA_REDIRECT_URL", REDIRECTURL);
        intent.putExtra("ENDPOINT_URL", ENDPOINTURL);
        // The reply arrives in onActivityResult under RequestCode_Signin.
        startActivityForResult(intent, RequestCode_Signin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult " + requestCode);
        // A cancelled or empty result does nothing, and the login button stays available.
        if(requestCode == RequestCode_Signin && resultCode == RESULT_OK && data != null){
            m_Handler.sendEmptyMessage(WHAT_PROGRESS);

            String code = data.getStringExtra("RESULT_CODE");
            Log.d(TAG, "code set: " + !TextUtils.isEmpty(code));

            // Saved first because GetBackendAccessToken reads the code from preferences, not from
            // this method.
            PreferencesData.saveAuthCode(MainApplication.mContext, code);

            GetBackendAccessToken getBackendAccessToken = new GetBackendAccessToken();
            // The flag is ignored; moving on depends only on the uuid now stored in preferences.
            getBackendAccessToken.setCallback(bUUID -> {
                user = PreferencesData.getUserProfile(this);
                checkUser(user);
            });
            // No arguments are needed; the task takes everything from preferences and resources.
            getBackendAccessToken.execute();

        }
    }

    private void checkUser(User user){
        // Progress is hidden in every case, including when the user stays on this screen.
        m_Handler.sendEmptyMessage(WHAT_PROGRESS_OVER);
        if(!TextUtils.isEmpty(user.uuid)){
            gotoMain();
        }
    }

    private void gotoMain(){
        Intent intent = new Intent(MainApplication.mContext, MainActivity.class);
        startActivity(intent);
        // Finishing keeps back from returning to this screen after MainActivity opens.
        finish();
    }

    public void showProgress(boolean bShow) {
        Log.d(TAG,"showProgress:"+Boolean.toString(bShow));
        // Looked up by tag so that at most one progress fragment exists. It is added when absent
        // and shown, removed when present and hidden, and left alone otherwise.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyPregressFragment.TAG);
        if( null == fragment ){
            if( bShow ){
                MyPregressFragment myPregressFragment = new MyPregressFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container, myPregressFragment, MyPregressFragment.TAG).commit();
                getSupportFragmentManager().beginTransaction().show(myPregressFragment);
            }
        }
        else{
            if( !bShow ){
                // commitAllowingStateLoss lets the removal go through even after the instance
                // state is saved.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
