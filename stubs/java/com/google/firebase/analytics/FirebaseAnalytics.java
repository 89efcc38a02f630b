// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), a Google cloud
// service that is not available here. Events are kept in memory and written to the log instead
// of being sent. Only the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Firebase Analytics checks event names and drops invalid ones; this stub takes any name,
        // null included.
        String event = name + (params != null ? " " + params : "");
        events.add(event);
        Log.i(TAG, "logEvent " + event);
    }
}
