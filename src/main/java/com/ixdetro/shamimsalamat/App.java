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

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate, so it is null until the application exists; volatile so
        // other threads see the new value.
        applicationHandler = new Handler(getMainLooper());
    }

    public static Context getAppContext() {
        return getContext();
    }
}
