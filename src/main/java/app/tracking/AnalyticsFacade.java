package app.tracking;

import android.content.Context;

/**
 * The analytics entry that net.melsafen.jhub's AnalyticsBridge looks up by name: the static
 * members it calls, over ViewTracker and Tracker.
 */
public class AnalyticsFacade {

    // The context of the last call, for getSessionId, which the bridge calls without one.
    private static Context context;

    public static void trackViewSubject(Context context, Object trackSubject) {
        // The application context is kept, not the caller's, so this static field never holds an
        // activity alive.
        AnalyticsFacade.context = context.getApplicationContext();
        ViewTracker.track(context, trackSubject);
    }

    /**
     * The event goes out under its category; this client's event has no field for the rest.
     */
    public static void trackEvent(Context context, String category, Long value, String label, String action) {
        AnalyticsFacade.context = context.getApplicationContext();
        Tracker.getInstance().track(context, category);
    }

    /**
     * Views are not tracked from the activity lifecycle here: callers track their own.
     */
    public static Boolean isAutoTrackViewActivityEnable() {
        return false;
    }

    /**
     * The current session, opened if there is none; null while tracking is off or before a call
     * has given a context.
     */
    public static Long getSessionId() {
        // canTrack needs a context, so the one saved by the last trackViewSubject or trackEvent
        // call is used; before any such call there is none, and the answer is null.
        if (context == null || !Tracker.getInstance().canTrack(context)) {
            return null;
        }
        return Tracker.getInstance().getSessionId(context);
    }
}
