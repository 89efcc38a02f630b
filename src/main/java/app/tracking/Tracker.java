/*
 * Gates, queues and submits page-view tracking, and owns the session id those views are sent
 * under. track checks manifest meta-data through canTrack and hands a SubmitPageViewTask to a
 * single-thread executor, so views go out one at a time in submit order. On that thread
 * getSessionId returns the cached id, else the stored id, else requests a new one by sending
 * build, screen, feature, ABI and device-id details. clearSession moves the current id to the
 * previous-id preference so that the next request reports it.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import analytics.client.AdvertisingIdHelper;
import analytics.client.ApiClient;
import app.tracking.model.SessionResponse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton. The session id is cached in memory and in default SharedPreferences
 * under MELSAFEN_ANALYTICS_SESSION_ID, where -1 means absent.
 */
public class Tracker {

    private static Tracker instance;

    private String appId;
    private String advertisingId;
    private String trackingCode;
    private String campaignId;
    private String campaignSource;
    private Long sessionId;
    private boolean initialized = false;
    /**
     * A single worker thread means submitted tasks never run concurrently and always run in
     * submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String, String);
     * the static method ignores the receiver passed to invoke. Any failure, including an absent
     * class or method, returns defValue.
     */
    private String getSystemProperty(String propName, String defValue) {
        String res = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m;
            m = c.getMethod("get", new Class[]{String.class, String.class});
            res = (String) m.invoke(c, propName, defValue);
        } catch (Exception ignored) {

        }
        return res;
    }

    /**
     * Gathers the two legacy ABI fields, two extra ABI properties and, on API 21 and later, every
     * supported ABI. Empty or repeated names are harmless because abiMask ignores unknown names
     * and ORs the bits. Example: a device reporting arm64-v8a and armeabi-v7a yields 34.
     */
    private long getAbiFlags() {
        List<String> abis = new ArrayList<String>();
        abis.add(Build.CPU_ABI);
        abis.add(Build.CPU_ABI2);
        abis.add(getSystemProperty("ro.product.cpu.abi3", ""));
        abis.add(getSystemProperty("ro.product.cpu.abi4", ""));

        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.SUPPORTED_ABIS != null) {
                abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
            }
        }
        return FeatureBits.abiMask(abis);
    }

    /**
     * Defaults to enabled when the flag is absent or the meta-data cannot be read, so only an
     * explicit false disables tracking.
     */
    private boolean isEnabled(Context context) {
        boolean enabled = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            enabled = appInfo.metaData.getBoolean("net.melsafen.amaroidsdk.ENABLE", true);
        } catch (Exception ignored) {
        }
        if (!enabled) {
            Log.w("Amaroid", "AmaroidSDK is disable by 'net.melsafen.amaroidsdk.ENABLE' meta-data");
        }
        return enabled;
    }

    /**
     * Returns true only when the SDK version meta-data equals exactly 136, tracking is enabled and
     * an app id can be read. A missing or mismatched version throws inside the try, and a missing
     * app id makes getAppId throw IllegalArgumentException. Both are caught, logged and turned
     * into false.
     */
    boolean canTrack(Context context) {
        Integer sdkVersion;
        try {
            sdkVersion = getSdkVersion(context);
            if (sdkVersion == null || sdkVersion == -1 || !sdkVersion.equals(136)) {
                throw new IllegalArgumentException("Amaroid SDK version must be set in AndroidManifest.xml correctly!");
            }
            if (isEnabled(context)) {
                if (!getAppId(context).isEmpty()) {
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("Amaroid", "AmaroidSDK is disable!", e);
        }
        return false;
    }

    /**
     * Returns null when the meta-data cannot be read and -1 when the key is absent; canTrack
     * rejects both.
     */
    private Integer getSdkVersion(Context context) {
        Integer sdkVersion = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sdkVersion = appInfo.metaData.getInt("net.melsafen.amaroidsdk.VERSION", -1);
        } catch (Exception e) {
            Log.e("Amaroid", "unable to get sdkVersion from manifest");
        }
        return sdkVersion;
    }

    /**
     * Caches the first id read successfully. A failed read throws and leaves the cache empty, so
     * the next call retries.
     */
    final String getAppId(Context context) {
        if (appId == null || appId.isEmpty()) {
            this.appId = getAmaroidId(context);
        }
        return appId;
    }

    /**
     * Missing meta-data, a missing key (default -1) or any lookup error all surface as
     * IllegalArgumentException. The exception thrown for -1 is caught by the same catch and
     * rethrown with a message.
     */
    private String getAmaroidId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int amaroidId = appInfo.metaData.getInt("net.melsafen.amaroidsdk.amaroidId", -1);
            if (amaroidId == -1) {
                throw new IllegalArgumentException();
            }
            return String.valueOf(amaroidId);
        } catch (Exception e) {
            throw new IllegalArgumentException("unable to get amaroidId from manifest");
        }
    }

    /**
     * The id is cached only after a successful fetch. On failure the error is logged and null is
     * returned, so later calls retry.
     */
    private String getAdvertisingId(Context context) {
        if (advertisingId == null || advertisingId.isEmpty()) {
            try {
                advertisingId = AdvertisingIdHelper.fetchAdvertisingInfo(context).getAdvertisingId();
            } catch (Exception e) {
                Log.e("Amaroid", "unble to get Advertising ID", e);
            }
        }
        return advertisingId;
    }

    /**
     * Falls back to the locally derived getDeviceId value when the secure setting is null.
     */
    private String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = getDeviceId();
        }
        return androidId;
    }

    /**
     * A null feature array yields an empty list, which still maps to the two forced screen bits.
     */
    private Long getFeatureFlags(Context context) {
        FeatureInfo[] deviceFeatures = context.getPackageManager().getSystemAvailableFeatures();
        List<String> features = new ArrayList<String>();
        if (deviceFeatures != null) {
            for (FeatureInfo featureInfo : deviceFeatures) {
                features.add(featureInfo.name);
            }
        }
        return FeatureBits.featureMask(features);
    }

    /**
     * Produces "widthxheight bucket", for example 1080x1920 normal. A size bucket outside the four
     * handled ones gives "unknown " plus its raw value, for example unknown 0.
     */
    private String getScreenSize(Context context) {
        String res = "";
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (size) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                res += context.getResources().getDisplayMetrics().widthPixels;
                res += "x";
                res += context.getResources().getDisplayMetrics().heightPixels;
                res += " large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                res += context.getResources().getDisplayMetrics().widthPixels;
                res += "x";
                res += context.getResources().getDisplayMetrics().heightPixels;
                res += " normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                res += context.getResources().getDisplayMetrics().widthPixels;
                res += "x";
                res += context.getResources().getDisplayMetrics().heightPixels;
                res += " small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                res += context.getResources().getDisplayMetrics().widthPixels;
                res += "x";
                res += context.getResources().getDisplayMetrics().heightPixels;
                res += " x-large";
                break;
            default:
                res += "unknown ";
                res += size;
                break;

        }
        return res;
    }

    /**
     * Reads the id saved by clearSession; -1, meaning nothing was saved, becomes null.
     */
    private Long getPreviousSessionId(Context context) {
        Long preSessionId = PreferenceManager.getDefaultSharedPreferences(context).getLong("MELSAFEN_ANALYTICS_PRE_SESSION_ID", -1);
        if (preSessionId == -1) {
            preSessionId = null;
        }
        return preSessionId;
    }

    /**
     * Synchronized so that concurrent callers share one lookup instead of each requesting a
     * session. If requestSessionId fails, IllegalArgumentException propagates and nothing is
     * stored, so the next call tries again.
     */
    final synchronized Long getSessionId(Context context) {
        if (sessionId != null) {
            return sessionId;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        sessionId = preferences.getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1);
        if (sessionId == -1) {
            sessionId = null;
        }
        if (sessionId != null) {
            return sessionId;
        }

        // Persisted so that the same session survives process restarts until clearSession removes
        // it.
        sessionId = requestSessionId(context);
        preferences.edit().putLong("MELSAFEN_ANALYTICS_SESSION_ID", sessionId).apply();

        return sessionId;
    }

    /**
     * canTrack runs on the caller's thread, so a disabled or misconfigured app never queues a
     * task. The send itself happens on the executor.
     */
    public void track(Context context, String eventName) {

        if (!canTrack(context)) {
            return;
        }

        executor.submit(new SubmitPageViewTask(Tracker.this, context, eventName));
    }

    /**
     * Records the current id as the previous session, then forgets it in memory and in
     * preferences. The next getSessionId therefore requests a new session that reports the old
     * one.
     */
    final void clearSession(Context context) {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    	preferences.edit().putLong("MELSAFEN_ANALYTICS_PRE_SESSION_ID", sessionId).apply();

    	sessionId = null;
        preferences.edit().remove("MELSAFEN_ANALYTICS_SESSION_ID").apply();
    }

    private Long requestSessionId(Context context) {
        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SessionResponse response = ApiClient.getInstance().sendSession(
                    context.getPackageName(),
                    pInfo.versionName,
                    pInfo.versionCode,
                    trackingCode,
                    campaignId,
                    campaignSource,

                    Build.BRAND,
                    Build.MODEL,
                    Build.ID,
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT,

                    getScreenSize(context),
                    context.getResources().getDisplayMetrics().densityDpi,
                    getFeatureFlags(context),
                    getAbiFlags(),


                    getAndroidId(context),
                    getAdvertisingId(context),

                    getAppId(context),

                    getPreviousSessionId(context)
            );

            // A null or zero error code counts as success. Any other code, and any exception from
            // the package lookup or the request, ends as IllegalArgumentException.
            if (response.getErrorCode() == null || response.getErrorCode() == 0) {
                return response.getSessionId();

            }
            throw new IllegalAccessException("unable to get session, errorCode: " + response.getErrorCode());

        } catch (Exception e) {
            throw new IllegalArgumentException("unable to get session");
        }
    }

    /**
     * Builds a UUID from two string hashes. The first hashes "9" followed by the last digit of
     * each of six Build string lengths; for example, a BOARD of length 12 contributes 2. The
     * second hashes ro.serialno, falling back to ril.serialnumber and then a fixed string. Each
     * int hash is sign-extended to fill one long half of the UUID.
     */
    private String getDeviceId() {
        String deviceId = "9";
        deviceId = deviceId
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);

        String serial = null;
        try {
            serial = getSystemProperty("ro.serialno", getSystemProperty("ril.serialnumber", "00000000"));
        } catch (Exception ignored) {
        }

        if (serial == null) {
            serial = "00000000";
        }

        return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
    }

}
