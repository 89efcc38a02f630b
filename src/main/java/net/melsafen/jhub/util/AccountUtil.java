/*
 * Keeps the auth token under one preferences key: reading returns null when none is stored, and
 * removal deletes the key.
 */
package net.melsafen.jhub.util;

import androidx.annotation.Keep;

public class AccountUtil {

    public static String getAuthToken() {
        return PrefsStore.getString2("PREFS_AUTH_TOKEN");
    }

    public static void setAuthToken(String authToken) {
        PrefsStore.putString2("PREFS_AUTH_TOKEN", authToken);
    }

    @Keep
    public static void removeAccount() {
        PrefsStore.remove2("PREFS_AUTH_TOKEN");
    }

}
