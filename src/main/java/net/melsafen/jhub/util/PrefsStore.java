/*
 * Wraps one private SharedPreferences file reached through the SDK's application context, looked
 * up again on each call. Writes use apply(), so the in-memory value changes at once and the disk
 * write happens in the background.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.melsafen.jhub.CharkhoneSdkApp;

public class PrefsStore {

    private static SharedPreferences getPrefs() {
        // Every SDK key shares this one private file.
        return CharkhoneSdkApp.getContext().getSharedPreferences("charkhone_inapp_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString2(String key) {
        return getPrefs().getString(key, null);
    }

    public static void putLong2(String key, long val) {
        getPrefs().edit().putLong(key, val).apply();
    }

    public static void putString2(String key, String val) {
        getPrefs().edit().putString(key, val).apply();
    }

    public static String getStringOrDefault(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void remove2(String key) {
        getPrefs().edit().remove(key).apply();
    }

}
