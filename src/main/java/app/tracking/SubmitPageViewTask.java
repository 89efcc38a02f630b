/*
 * Sends one page view on the tracker's executor thread. The session and app ids are fetched just
 * before the call, which keeps the session lookup, which may hit the network, off the caller's
 * thread.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import analytics.client.ApiClient;
import app.tracking.model.ApiResponse;

class SubmitPageViewTask implements Runnable {
    final Tracker tracker;
    final Context context;
    final String eventName;

    SubmitPageViewTask(Tracker tracker, Context context, String eventName) {
        this.tracker = tracker;
        this.context = context;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        try {
            ApiResponse response = ApiClient.getInstance().sendPageView(
                    tracker.getSessionId(context),
                    eventName,
                    tracker.getAppId(context)
                    );
            // For error code 100 or 101 the session is dropped and the view is resent once under a
            // freshly requested session. The retry's response is not inspected.
            if (response.getErrorCode() == 101 || response.getErrorCode() == 100) {
                tracker.clearSession(context);
                ApiClient.getInstance().sendPageView(
                        tracker.getSessionId(context),
                        eventName,
                        tracker.getAppId(context)
                );
            }
        } catch (Exception e) {
            Log.e("Amaroid", "Unable to submitEventPageView", e);
        }
    }
}
