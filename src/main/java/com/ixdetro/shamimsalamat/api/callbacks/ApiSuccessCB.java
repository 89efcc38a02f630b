package com.ixdetro.shamimsalamat.api.callbacks;

import com.ixdetro.shamimsalamat.api.base.BaseApi;

/**
 * Called on the main thread with the finished request; its resJson holds the response body.
 */
public interface ApiSuccessCB {
    /**
     * service is the request itself; cast it to its subclass to reach that subclass's fields.
     */
    void onSuccess(BaseApi service);
}
