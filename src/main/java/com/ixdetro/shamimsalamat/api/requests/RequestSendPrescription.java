package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * POST /khadamate-salamat/daru-requests-mobile: a new prescription request; body is the JSON text the caller built.
 */
public class RequestSendPrescription extends BaseApi {

    public RequestSendPrescription(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String key, String body) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.key = key;
        this.path = "/khadamate-salamat/daru-requests-mobile";
        // Sent as given and unchecked, so it must already be the JSON the endpoint takes; null
        // sends no body.
        this.body = body;
    }
}
