/*
 * Gives screen facts: a cached tablet flag read from a boolean resource, the current Activity's
 * display size as a WIDTHxHEIGHT string, and a float-to-int rounding helper.
 */
package com.ixdetro.shamimsalamat.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ixdetro.shamimsalamat.App;
import com.ixdetro.shamimsalamat.R;

public class ScreenUtils {
    private static Boolean isTablet = null;

    public static boolean isTablet() {
        // Resolved from R.bool.isTablet once and reused on later calls.
        if (isTablet == null)
            isTablet = App.getAppContext()
                    .getResources()
                    .getBoolean(R.bool.isTablet);
        return isTablet;
    }

    public static String getScreenSize(Context context) {
        String screenSize;
        try {
            // A non-Activity context fails this cast, and the catch then returns an empty string.
            WindowManager wm = ((Activity) context).getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            screenSize = width + "x" + height;
        } catch (Exception e) {
            screenSize = "";
            e.printStackTrace();
            Log.e("getScreenSize", e.getMessage());
        }
        return screenSize;
    }


    public static int dp(final float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds up without scaling, so dp(2.3f) returns 3.
        return (int) Math.ceil(1 * value);
    }


}
