package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET of the caller's url (one prescription request and the pharmacies' replies).
 */
public class RequestGetDetailRequest extends BaseApi {

    public RequestGetDetailRequest(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String key, String url) {
        super(context, successCB, errorCB);
        this.key = key;
        // url is used as given, so it must begin with "/" and already be encoded.
        this.path = url;
    }
}
