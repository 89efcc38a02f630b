// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), a Google cloud service
// that is not available here. It hands out a token made once per install and kept in the app's
// preferences, the way the real one keeps its instance token. Only the members the app calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdetro.shamimsalamat.App;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    /**
     * This stub never returns null, unlike Firebase, which returns null until a token is fetched.
     */
    public synchronized String getToken() {
        SharedPreferences prefs = App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
