package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Usage events for Firebase Analytics.
 */
public abstract class FirebaseLogUtils {

    public static void logEvent(Context context, String event) {
        // An empty Bundle logs the event with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }

    /**
     * A prescription request was sent; success tells whether the server took it.
     */
    public static void logSendPrescriptionEvent(Context context, boolean success) {
        Bundle params = new Bundle();
        params.putBoolean("success", success);
        // Reports group by this exact name, so changing it starts a separate event.
        FirebaseAnalytics.getInstance(context).logEvent("noskheyabNewRequest_requestSent", params);
    }

    /**
     * A kind of health centre (OrganizationType) was chosen in the health finder.
     */
    public static void logSalamatYabSelectionEvent(Context context, String orgType) {
        Bundle params = new Bundle();
        params.putString("org_type", orgType);
        FirebaseAnalytics.getInstance(context).logEvent("salamatyab_typeSelected", params);
    }

    /**
     * The user answered a permission request.
     */
    public static void logPermissionEvent(Context context, String name, boolean granted) {
        Bundle params = new Bundle();
        params.putBoolean("granted", granted);
        // name is the event name itself. It must use only letters, digits and underscores, start
        // with a letter, and be at most 40 characters.
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }
}
