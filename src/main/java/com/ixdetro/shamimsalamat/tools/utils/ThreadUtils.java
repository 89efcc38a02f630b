package com.ixdetro.shamimsalamat.tools.utils;

import com.ixdetro.shamimsalamat.App;

/**
 * handle all command about run something on thread
 * for example, run on UI Thread
 */

public abstract class ThreadUtils {

    public static void runOnUIThread(Runnable runnable) {
        // A delay of 0 goes to post, so the runnable still waits its turn and never runs right
        // away.
        runOnUIThread(runnable, 0);
    }

    /**
     * Removes every pending post of this exact runnable instance.
     */
    public static void cancelRunOnUIThread(Runnable runnable) {
        App.applicationHandler.removeCallbacks(runnable);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            App.applicationHandler.post(runnable);
        } else {
            App.applicationHandler.postDelayed(runnable, delay);
        }
    }


}
