package com.ixdetro.shamimsalamat.tools.exception;

// error tag which will be send in baseException object
public class ErrorTags {
    /**
     * ERROR_TOKEN_EXPIRED and ERROR_TIMEOUT hold the full Volley class names, so they can be
     * compared with an error's class name.
     */
    public static final String ERROR_SEND_REQUEST = "ERROR_SEND_REQUEST";
    public static final String ERROR_TOKEN_EXPIRED = "com.android.volley.AuthFailureError";
    public static final String ERROR_TIMEOUT = "com.android.volley.TimeoutError";
}
