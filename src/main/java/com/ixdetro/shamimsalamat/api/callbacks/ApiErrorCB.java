package com.ixdetro.shamimsalamat.api.callbacks;

/**
 * Called on the main thread when the server can't be reached, answers with an error status, or
 * sends a body that is not a JSON object.
 */
public interface ApiErrorCB {
    /**
     * e is the BaseException that BaseApi builds; its cause is the VolleyError.
     */
    void onError(Exception e);
}
