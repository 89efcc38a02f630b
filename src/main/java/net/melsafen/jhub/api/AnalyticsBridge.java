/*
 * Calls an optional analytics library through reflection, so the SDK runs whether or not
 * app.tracking.AnalyticsFacade can be loaded. Each method looks up the class and method again on
 * every call. Any failure is logged under CharkhoneSdkApp.TAG rather than thrown, so callers get a
 * fallback: nothing happens for the track calls, the checks return false and the session id is
 * null.
 */
package net.melsafen.jhub.api;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import net.melsafen.jhub.CharkhoneSdkApp;

public class AnalyticsBridge {

	public static void trackViewSubject(Context context, Object content) {
		try {
			Class<?> amaroidSdkClass = Class.forName("app.tracking.AnalyticsFacade");
			// The parameter types must match the facade's declared signature exactly; a mismatch
			// raises NoSuchMethodException, which is caught and logged like any other failure.
			Method method = amaroidSdkClass.getMethod("trackViewSubject", Context.class, Object.class);
			method.invoke(context, context, content);
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.TAG, "Unable to trackViewSubject: ", e);
		}
	}

	public static void trackEvent(Context context, String category, Long value, String label,
			String action) {
		try {
			Class<?> amaroidSdkClass = Class.forName("app.tracking.AnalyticsFacade");
			Method method = amaroidSdkClass.getMethod("trackEvent", Context.class, String.class, Long.class, String.class, String.class);
			method.invoke(context, context, category, value, label, action);
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.TAG, "Unable to submitEvent: ", e);
		}
	}

	public static boolean isSdkAvailable() {
		boolean available = true;
		try {
			// Only loads the class and checks no method, so true does not promise that trackEvent
			// or getSessionId will succeed.
			Class.forName("app.tracking.AnalyticsFacade");
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.TAG, "AmaroidSDK is not setup!");
			available = false;
		}
		return available;
	}

	public static boolean isAutoTrackViewActivityEnabled(Context context) {
		boolean enabled = false;
		try {
			Class<?> amaroidSdkClass = Class.forName("app.tracking.AnalyticsFacade");
			Method method = amaroidSdkClass.getMethod("isAutoTrackViewActivityEnable");
			// A null result from the facade fails on unboxing; the catch then leaves the default
			// false in place.
			enabled = (Boolean) method.invoke(context);
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.TAG, "Unable to isAutoTrackViewActivityEnable: ", e);
		}
		return enabled;
	}

	public static Long getSessionId(Context context) {
		Long sessionId = null;
		// Checked first so that a missing library costs one short log line and returns null,
		// without a second failed lookup logged with its stack trace.
		if (isSdkAvailable()) {
			try {
				Class<?> amaroidSdkClass = Class.forName("app.tracking.AnalyticsFacade");
				Method method = amaroidSdkClass.getMethod("getSessionId");
				sessionId = (Long) method.invoke(context);
			} catch (Exception e) {
				Log.e(CharkhoneSdkApp.TAG, "Unable to getSessionId: ", e);
			}
		}
		return sessionId;
	}

}
