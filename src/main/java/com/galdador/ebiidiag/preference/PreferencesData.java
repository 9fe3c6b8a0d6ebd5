/*
 * Persists the signed-in user's profile, auth code and tokens in one private preferences file, and
 * firmware version records as Gson JSON in a second file. Every method is static and opens its
 * file by name on each call, so the class holds no cached state. Writes use apply(), which updates
 * the in-memory preferences at once and writes to disk in the background. logout clears the
 * profile file and the device update times, but leaves stored firmware versions in place.
 */
package com.galdador.ebiidiag.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdador.ebiidiag.data.FirmwareVersion;
import com.galdador.ebiidiag.data.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PreferencesData {

    public static final String TAG = "PreferencesData";
    private static final String PREFERENCE_USER_PROFILE = "PREFERENCE_USER_PROFILE";
    private static final String PREFERENCE_FIRMWARE_VERSION = "PREFERENCE_FIRMWARE_VERSION";
    /**
     * Holds no state; every method is static, so getInstance gives nothing beyond what the class
     * itself offers.
     */
    private static PreferencesData INSTANCE = new PreferencesData();

    static public void logout(Context context) {
        // Clearing the profile file also drops the auth code and tokens, because saveAuthCode and
        // saveToken write into this same file.
        context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).edit().clear().apply();
        PreferencesDevice.remove(context);
    }

    /**
     * Each field goes under its own key; a null field reads back as null, the same as a key that
     * was never written.
     */
    static public void saveUserProfile(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).edit();
        editor.putString("uuid", user.uuid);
        editor.putString("email", user.email);
        editor.putString("name", user.name);
        editor.putString("surname", user.surname);
        editor.apply();
    }

    /**
     * Always returns a User object, never null: before any save or after logout every field is
     * null, so callers must test fields such as uuid rather than the returned object.
     */
    static public User getUserProfile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        String email = preferences.getString("email", null);
        String name = preferences.getString("name", null);
        String surname = preferences.getString("surname", null);
        return new User(uuid, email, name, surname);
    }

    static public void saveAuthCode(Context context, String code) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).edit();
        editor.putString("code", code);
        editor.apply();
    }

    /**
     * expires_in is stored exactly as the int passed in and is not turned into an absolute time.
     */
    static public void saveToken(Context context, String id_token, String access_token, String refresh_token, int expires_in, String token_type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).edit();
        editor.putString("id_token", id_token);
        editor.putString("access_token", access_token);
        editor.putString("refresh_token", refresh_token);
        editor.putInt("expires_in", expires_in);
        editor.putString("token_type", token_type);
        editor.apply();
    }

    static public String getAuthCode(Context context) {
        // Returns null when no code has been saved or after logout; the token getters below follow
        // the same rule.
        return context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).getString("code", null);
    }

    static public String getAccessToken(Context context) {
        return context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).getString("access_token", null);
    }

    static public String getRefreshAccessToken(Context context) {
        return context.getSharedPreferences(PREFERENCE_USER_PROFILE, Context.MODE_PRIVATE).getString("refresh_token", null);
    }

    public static PreferencesData getInstance() {
        return INSTANCE;
    }

    /**
     * The key is "HMI_" plus the serial, so each device keeps its own record, and a later save for
     * the same serial overwrites the earlier one.
     */
    static public void saveHMIFirmwareVersion(Context context, String serialNumber, FirmwareVersion version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(version);
        editor.putString(String.format("HMI_%s", serialNumber), json);
        editor.apply();
    }

    static public void saveDFUFirmwareVersion(Context context, FirmwareVersion version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(version);
        // Uses one fixed key, so only a single DFU record exists and each save replaces it.
        editor.putString("ebii_DFU", json);
        editor.apply();
    }

    static public void saveControllerFirmwareVersion(Context context, String serialNumber, FirmwareVersion version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(version);
        editor.putString(String.format("Controller_%s", serialNumber), json);
        editor.apply();
    }

    static public FirmwareVersion getHMIFirmwareVersion(Context context, String serialNumber) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The key must be built exactly as in saveHMIFirmwareVersion, or the lookup misses and
        // returns null.
        String strJson = preferences.getString(String.format("HMI_%s", serialNumber), null);
        // Gson returns null for a null JSON string, so a missing entry yields null rather than an
        // exception.
        return gson.fromJson(strJson, new TypeToken<FirmwareVersion>() {
        }.getType());
    }

    static public FirmwareVersion getDFUFirmwareVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String strJson = preferences.getString("ebii_DFU", null);
        return gson.fromJson(strJson, new TypeToken<FirmwareVersion>() {
        }.getType());
    }

    static public FirmwareVersion getControllerFirmwareVersion(Context context, String serialNumber) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String strJson = preferences.getString(String.format("Controller_%s", serialNumber), null);
        return gson.fromJson(strJson, new TypeToken<FirmwareVersion>() {
        }.getType());
    }
}
