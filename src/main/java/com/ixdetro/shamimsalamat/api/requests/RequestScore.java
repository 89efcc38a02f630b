package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /score: the user's lottery scores.
 */
public class RequestScore extends BaseApi {

    public RequestScore(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB) {
        super(context, successCB, errorCB);
        // No key is set, so the request carries no key header.
        this.path = "/score";
    }
}
