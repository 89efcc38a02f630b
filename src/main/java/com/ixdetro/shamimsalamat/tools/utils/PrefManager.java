/*
 * Persists a single first-launch flag in the private SharedPreferences file pref_name. That file
 * is separate from the PrefsLogin file used by SPUtils, so the two flags never share state.
 */
package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "pref_name";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every setter call.
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously before it returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the flag has never been written.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
