package net.melsafen.jhub;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.security.interfaces.RSAPrivateKey;

/**
 * The billing component's holder of the application and its settings. The host app's own
 * Application extends it, so one application object serves both.
 */
public class CharkhoneSdkApp extends Application {

    public static final String TAG = "CharkhoneSDK";

    /**
     * Signs the component's requests. The key is not part of the app; while it stays null,
     * signing fails and requests carry an empty sign header.
     */
    public static RSAPrivateKey signingKey;

    /**
     * Static so the component can reach the application without being handed a Context.
     */
    private static CharkhoneSdkApp instance;

    /**
     * Settings of the host app; each stays null until the host app sets it.
     */
    protected static Integer clientId;
    protected static Integer clientVersion;
    protected static Integer marketVersion;
    protected static Boolean fullScreen;
    protected static Integer contentIcon;
    protected static NextStepHook nextStepHook;

    /**
     * Asked before the sign-in code is requested for a mobile number; false ends the purchase.
     */
    public interface NextStepHook {
        boolean nextStep(String msisdn);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null and getContext throws.
        instance = this;
    }

    public static CharkhoneSdkApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * May be null. Check before unboxing.
     */
    public static Integer getClientId() {
        return clientId;
    }

    public static Integer getClientVersion() {
        return clientVersion;
    }

    public static Integer getMarketVersion() {
        return marketVersion;
    }

    /**
     * Whether the permission is granted to this app (declared in the manifest and, where needed,
     * granted at run time).
     */
    public static boolean hasPermission(String permission) {
        Context context = getContext();
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Full-screen purchase screen instead of the dialog; null means the dialog.
     */
    public static Boolean isFullScreen() {
        // Boxed, so unboxing it while unset throws.
        return fullScreen;
    }

    /**
     * Drawable resource shown on the full-screen purchase screen; null shows none.
     */
    public static Integer getContentIcon() {
        return contentIcon;
    }

    public static NextStepHook getNextStepHook() {
        return nextStepHook;
    }
}
