/*
 * Reads and writes the signed-in user's token, email, name, phone, profile string and a
 * first-launch flag, all in the private SharedPreferences file PrefsLogin. Each save method opens
 * its own editor and calls apply, so the in-memory values change at once while the disk write
 * happens in the background. Getters return null when a key was never saved, and hasLoginData
 * tells whether a full login set exists.
 */
package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * handle all command with shared prefs.
 */
public abstract class SPUtils {

    /*-------------------------- save data to shared pref -----------------------------------------------*/
    public static void saveLoginData(Context context, String token, String email, String name, String phone, String profile) {
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.putString("email", email);
        editor.putString("fname", name);
        editor.putString("phone", phone);
        editor.putString("profile", profile);
        // All five keys go in one apply, so readers see them change together.
        editor.apply();
    }

    /**
     * Overwrites only the profile key; the other login keys keep their values.
     */
    public static void saveProfile(Context context, String profile) {
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE).edit();
        editor.putString("profile", profile);
        editor.apply();
    }

    public static void saveName(Context context, String fname) {
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE).edit();
        editor.putString("fname", fname);
        editor.apply();
    }

    /**
     * Replaces the token alone, leaving email, name and phone as they were saved.
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.apply();
    }
    /*-------------------------------------------------------------------------------------------------*/
    /*-------------------------------- get data from shared pref --------------------------------------*/

    /**
     * checks whether all login data (token, email, name and phone) are saved
     *
     * @return true only if all of them are available
     */
    public static boolean hasLoginData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        String email = prefs.getString("email", null);
        String fname = prefs.getString("fname", null);
        String phone = prefs.getString("phone", null);
        // Profile is not part of this check, so login data can exist without a saved profile.
        return (phone != null && token != null && fname != null && email != null);

    }

    public static String getFname(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        // fname holds the name passed to saveLoginData or saveName; it is null if neither has run.
        return prefs.getString("fname", null);
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        return prefs.getString("token", null);
    }

    public static String getPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        return prefs.getString("phone", null);
    }

    public static String getEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        return prefs.getString("email", null);
    }

    public static String getProfileFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        // Returns the raw profile string as saved by saveLoginData or saveProfile.
        return prefs.getString("profile", null);
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        // Defaults to true until setFirstLaunch stores a value; it is kept apart from
        // PrefManager's flag.
        return prefs.getBoolean("firstLaunch", true);
    }

    public static void setFirstLaunch(Context context, boolean isFirstLaunch) {
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstLaunch", isFirstLaunch);
        // apply returns before the write reaches disk.
        editor.apply();
    }


}
