/*
 * Reads and writes the persisted login through one shared-preferences helper. saveLoginData writes
 * the platform fields and then the WA user id and token, and the getters return empty strings for
 * missing keys. Both reset methods write empty strings rather than removing keys, so a cleared
 * login reads the same as one never saved.
 */
package com.wa.sdk.wa.user;

import android.content.Context;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.user.model.WALoginResult;

/**
 * The stored login, in wa_sdk_login_config under the WAConfig keys.
 */
public class WALoginSession {
    private final WASharedPrefHelper mHelper;

    public WALoginSession(Context context) {
        // Uses the application context, so the helper holds no Activity for as long as the session
        // lives.
        mHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), WAConfig.SHARE_PRE_LOGIN_CONFIG);
    }

    public void saveLoginData(WALoginResult result) {
        // Null fields are stored as empty strings, so the getters never return null for values
        // written here.
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM, nonNull(result.getPlatform()));
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM_USER_ID, nonNull(result.getPlatformUserId()));
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM_TOKEN, nonNull(result.getPlatformToken()));
        saveWALoginData(result.getUserId(), result.getToken());
    }

    public void saveWALoginData(String userId, String token) {
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, nonNull(userId));
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_WA_TOKEN, nonNull(token));
    }

    public String getLoginPlatform() {
        return mHelper.getString(WAConfig.SP_KEY_LOGIN_PLATFORM, "");
    }

    public String getUserId() {
        return mHelper.getString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, "");
    }

    public String getToken() {
        return mHelper.getString(WAConfig.SP_KEY_LOGIN_WA_TOKEN, "");
    }

    /** Drops the WA user id and token; the platform login stays. */
    public void resetWALoginData() {
        saveWALoginData("", "");
    }

    /** Drops the whole stored login. */
    public void reset() {
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM, "");
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM_USER_ID, "");
        mHelper.saveString(WAConfig.SP_KEY_LOGIN_PLATFORM_TOKEN, "");
        resetWALoginData();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
