package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /pricing: the subscription plans.
 */
public class RequestGetPricing extends BaseApi {

    public RequestGetPricing(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String token) {
        super(context, successCB, errorCB);
        // Sent in the key header; a null token means no header at all.
        this.key = token;
        this.path = "/pricing";
    }
}
