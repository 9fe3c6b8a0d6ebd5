/*
 * Renews tokens off the main thread using the stored refresh token. It posts a refresh_token grant
 * with client credentials to the same TOKEN_URL as GetBackendAccessToken, saves the answer through
 * PreferencesData and returns the new access token. onPostExecute passes the callback only whether
 * that succeeded. The user profile is not touched here.
 */
package com.galdador.ebiidiag.init;

import android.os.AsyncTask;
import android.util.Log;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.preference.PreferencesData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshBackendAccessToken extends AsyncTask<String, Void, String> {
    public static final String TAG = "RefreshBackendAccessToken";
    /**
     * Optional; when null the outcome is dropped.
     */
    private RefreshBackendAccessCallback callback;

    public void setCallback(RefreshBackendAccessCallback Callback) {
        callback = Callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        String refreshToken =  PreferencesData.getRefreshAccessToken(MainApplication.mContext);
        // Shares the endpoint field, so pointing GetBackendAccessToken.TOKEN_URL elsewhere moves
        // both requests.
        String url = GetBackendAccessToken.TOKEN_URL;
        // Basic credentials built the same way as in the code exchange.
        String encode = Utils.Base64encodeToString(MainApplication.mContext.getString(R.string.aws_client_id) + ":" + MainApplication.mContext.getString(R.string.aws_secret) );
        // Form body for the refresh grant, with the stored refresh token appended.
        String param = "client_id=" + MainApplication.mContext.getString(R.string.aws_client_id) + "&refresh_token=" + refreshToken + "&grant_type=refresh_token";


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
            // Only connecting is limited to 5 seconds; reading has no timeout set here.
            urlConnection.setConnectTimeout(5000);

            DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
            os.writeBytes(param);
            os.flush();
            os.close();

            // HttpURLConnection throws here on error statuses, and that is caught below with
            // response left empty.
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while((line = input.readLine()) != null){
                response.append(line);
                response.append('\r');
            }
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(urlConnection != null)
                urlConnection.disconnect();
        }

        // Length 0 means the request failed or returned nothing.
        Log.d(TAG, "response length: " + response.length());

        try{
            // Empty text throws JSONException here, and null is returned.
            JSONObject jsonObject = new JSONObject(response.toString());
            // access_token, id_token, expires_in and token_type are required. All arguments are
            // read before saveToken runs, so a missing field saves nothing.
            String accessToken = jsonObject.getString("access_token");
            // A refresh answer may leave out the refresh token; the stored one then stays in use.
            PreferencesData.saveToken(MainApplication.mContext,
                jsonObject.getString("id_token"),
                accessToken,
                jsonObject.optString("refresh_token", refreshToken),
                jsonObject.getInt("expires_in"),
                jsonObject.getString("token_type") );
            // The access token is returned only after the save, so a non-null result means
            // preferences hold the new tokens.
            return accessToken;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(callback != null){
            // The callback runs on the main thread and receives only whether new tokens were saved.
            callback.onResult(result != null);
        }
    }

    /**
     * Despite its name, bUUID is true when new tokens were saved.
     */
    public interface RefreshBackendAccessCallback{
        void onResult(boolean bUUID);
    }
}
