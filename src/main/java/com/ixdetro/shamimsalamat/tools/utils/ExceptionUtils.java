package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;

import com.ixdetro.shamimsalamat.tools.exception.BaseException;

public final class ExceptionUtils {
    /**
     * this method for throw exception with its own structure
     *  @param ex  extended exception
     * @param tag problem tag
     * @param context application context
     */
    public static void throwException(Exception ex, String tag, Context context) {
        BaseException baseException = new BaseException(tag, ex.getMessage(), context);
        baseException.setStackTrace(ex.getStackTrace());
        throw baseException;
    }

    public static void throwException(String tag, String message, Context context) {
        throw new BaseException(tag, message, context);
    }

    /**
     * Uses the tag as the message too.
     */
    public static void throwException(String tag, Context context) {
        throw new BaseException(tag, tag, context);
    }

}
