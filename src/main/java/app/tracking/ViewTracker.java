/*
 * Turns an Activity, a Fragment, a support Fragment or a plain String into a view name and passes
 * it to Tracker.track. Classes annotated with TrackedName use its value, others use their simple
 * class name, and fragments are named as activityName#fragmentName. Subjects of any other type,
 * and fragments not attached to an activity, throw IllegalArgumentException to the caller, while
 * failures inside tracking are only logged.
 */
package app.tracking;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

public class ViewTracker {

    public static void track(Context context, Object trackSubject) {
        String code = null;
        if (trackSubject instanceof String) {
            code = (String) trackSubject;
        } else if (trackSubject instanceof Activity && trackSubject.getClass() != null) {
            TrackedName annotation = trackSubject.getClass().getAnnotation(TrackedName.class);
            code = annotation != null ? annotation.value() : trackSubject.getClass().getSimpleName();
        } else if (trackSubject instanceof Fragment && ((Fragment) trackSubject).getActivity()!=null && ((Fragment) trackSubject).getActivity().getClass() != null) {
            TrackedName activityAnnotation = ((Fragment) trackSubject).getActivity().getClass().getAnnotation(TrackedName.class);
            String activityName = activityAnnotation!=null ? activityAnnotation.value() : ((Fragment) trackSubject).getActivity().getClass().getSimpleName();

            TrackedName fragmentAnnotation = trackSubject.getClass().getAnnotation(TrackedName.class);
            String fragmentName = fragmentAnnotation!=null ? fragmentAnnotation.value() : trackSubject.getClass().getSimpleName();

            // Example: a ProfileFragment inside a MainActivity annotated @TrackedName("Home")
            // gives Home#ProfileFragment.
            code = activityName + "#" + fragmentName;

        } else if (trackSubject instanceof android.support.v4.app.Fragment && ((android.support.v4.app.Fragment) trackSubject).getActivity() != null && ((android.support.v4.app.Fragment) trackSubject).getActivity().getClass() != null) {
            TrackedName activityAnnotation = ((android.support.v4.app.Fragment) trackSubject).getActivity().getClass().getAnnotation(TrackedName.class);
            String activityName = activityAnnotation!=null ? activityAnnotation.value() : ((android.support.v4.app.Fragment) trackSubject).getActivity().getClass().getSimpleName();

            TrackedName fragmentAnnotation = trackSubject.getClass().getAnnotation(TrackedName.class);
            String fragmentName = fragmentAnnotation!=null ? fragmentAnnotation.value() : trackSubject.getClass().getSimpleName();

            code = activityName + "#" + fragmentName;
        } else {
            // This is thrown outside the try below, so it reaches the caller instead of being
            // logged.
            throw new IllegalArgumentException("Invalid trackSubject type: " + trackSubject.getClass().getName());
        }
        // Tracker.track only checks configuration and queues the send, so this catch sees
        // synchronous failures alone.
        try {
            Tracker.getInstance().track(context, code);
        } catch (Exception e) {
            Log.e("Amaroid", "Unable to Track View", e);
        }
    }
}
