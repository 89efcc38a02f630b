package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text.
 */
public abstract class ToastUtils {

    /**
     * Both overloads show the toast for Toast.LENGTH_SHORT; a longer toast needs its own
     * Toast.makeText call.
     */
    public static void showToast(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
