package net.melsafen.jhub.util;

import android.content.SharedPreferences;

import net.melsafen.jhub.CharkhoneSdkApp;

public class PrefsStore {

    private static SharedPreferences getPrefs() {
        // Mode 0 is MODE_PRIVATE, and every SDK key shares this one file.
        return CharkhoneSdkApp.getContext().getSharedPreferences("charkhone_inapp_sdk", 0);
    }

    public static String getString2(String key) {
        return getPrefs().getString(key, null);
    }

    public static void putLong2(String key, long val) {
        // apply writes asynchronously, so a crash right after it can lose the value.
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
