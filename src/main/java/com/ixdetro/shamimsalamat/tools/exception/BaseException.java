package com.ixdetro.shamimsalamat.tools.exception;

import android.content.Context;

/**
 * The app's own unchecked exception; tag is one of ErrorTags (or an error's class name).
 */
public class BaseException extends RuntimeException {

    public final String tag;

    /**
     * The tag is kept apart from the message, so handlers can branch on it.
     */
    public BaseException(String tag, String message, Context context) {
        super(message);
        this.tag = tag;
    }
}
