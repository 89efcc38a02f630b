package com.ixdetro.shamimsalamat;

import android.content.Context;
import android.os.Handler;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * The application. It also serves the billing component, whose holder it extends.
 */
public class App extends CharkhoneSdkApp {

    /**
     * Posts to the main thread (see ThreadUtils).
     */
    public static volatile Handler applicationHandler;

    private static volatile Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        applicationHandler = new Handler(appContext.getMainLooper());
    }

    public static Context getAppContext() {
        return appContext;
    }
}
