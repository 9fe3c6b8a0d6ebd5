/*
 * Trades the saved authorization code for tokens off the main thread. doInBackground posts an
 * authorization_code grant with client credentials to TOKEN_URL and parses the JSON reply. It
 * saves the tokens, plus a profile built from the id token's claims, into PreferencesData and
 * returns the subject claim. onPostExecute then tells the callback, on the main thread, only
 * whether a subject came back. The code must be stored in preferences before execute, as
 * InitActivity does.
 */
package com.galdador.ebiidiag.init;

import android.os.AsyncTask;
import android.util.Log;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.User;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.auth0.android.jwt.JWT;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBackendAccessToken extends AsyncTask<String, Void, String> {
    public static final String TAG = "GetBackendAccessToken";
    /** The token endpoint, shared with RefreshBackendAccessToken; a run may point it elsewhere. */
    public static String TOKEN_URL = "https://login.example/oauth2/token";

    /**
     * Optional; when null the result is dropped.
     */
    private GetBackendAccessCallback   callback;

    public void setCallback(GetBackendAccessCallback Callback) {
        callback = Callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        String code =  PreferencesData.getAuthCode(MainApplication.mContext);
        String url = TOKEN_URL;
        // Value for the Basic header: base64 of "clientId:secret" taken from string resources.
        String encode = Utils.Base64encodeToString(MainApplication.mContext.getString(R.string.aws_client_id) + ":" + MainApplication.mContext.getString(R.string.aws_secret) );
        // Form body for the code grant. redirect_uri must match the one sent in the authorize
        // request in InitActivity.signin, or the grant is refused.
        String param = "client_id=" + MainApplication.mContext.getString(R.string.aws_client_id) + "&redirect_uri=https://app.example/index.html&code=" + code + "&grant_type=authorization_code";


        StringBuilder response = new StringBuilder();

        HttpURLConnection urlConnection = null;
        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setRequestProperty("Authorization", "Basic " + encode);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Only connecting is limited to 5 seconds; no read timeout is set here.
            urlConnection.setConnectTimeout(5000);

            // writeBytes keeps only the low byte of each char, which is enough for an ASCII form
            // body.
            DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
            os.writeBytes(param);
            os.flush();
            os.close();

            // HttpURLConnection throws here on error statuses, so a refused grant leaves response
            // empty.
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while((line = input.readLine()) != null){
                response.append(line);
                // Lines are joined with '\r', which the JSON parser treats as whitespace.
                response.append('\r');
            }
            input.close();

        } catch (Exception e) {
            // Network failures are only logged, and parsing goes on with whatever was read.
            e.printStackTrace();
        }
        finally {
            if(urlConnection != null)
                urlConnection.disconnect();
        }

        try{
            Log.d(TAG, "response length: " + response.length());
            // An empty response makes this throw JSONException, so the method returns null.
            JSONObject jsonObject = new JSONObject(response.toString());

            if(!response.toString().isEmpty()) {
                // getString and getInt throw on a missing field, so all five fields are required.
                // Nothing is saved unless every one is present.
                String idToken = jsonObject.getString("id_token");
                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
                int    expiresIn = jsonObject.getInt("expires_in");
                String tokenType = jsonObject.getString("token_type");

                Log.d(TAG, "expires_in=" + expiresIn);
                Log.d(TAG, "token_type=" + tokenType);

                // Decodes the id token so its claims can be read and logged.
                JWT parsedJWT = new JWT(idToken);
                Map<String, com.auth0.android.jwt.Claim> hash = parsedJWT.getClaims();
                Set<String> keys = hash.keySet();
                for( String k : keys ) {
                    String n = parsedJWT.getClaim(k).asString();
                    Log.d(TAG, k + ": " + n);
                }

                // The subject claim becomes the user's uuid, which InitActivity treats as being
                // signed in.
                String uuid = parsedJWT.getClaim("sub").asString();
                String email = parsedJWT.getClaim("email").asString();
                String name = parsedJWT.getClaim("cognito:username").asString();

                //save access token
                PreferencesData.saveToken(MainApplication.mContext,
                    idToken,
                    accessToken,
                    refreshToken,
                    expiresIn,
                    tokenType );

                // save user profile
                User user = new
                    User(uuid,
                    email,
                    name,
                    null );
                // Surname is saved as null because the claims read here do not supply it.
                PreferencesData.saveUserProfile(MainApplication.mContext, user);
                return uuid;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure; onPostExecute reports it as false.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground.
        if(callback != null){
            callback.onResult(result != null);
        }
    }

    /**
     * bUUID is true when a subject was saved along with the tokens.
     */
    public interface GetBackendAccessCallback{
        void onResult(boolean bUUID);
    }
}
