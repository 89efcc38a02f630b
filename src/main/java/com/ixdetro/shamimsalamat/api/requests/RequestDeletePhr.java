package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * DELETE /phr/{id}: removes one health record.
 */
public class RequestDeletePhr extends BaseApi {

    public RequestDeletePhr(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, int id) {
        super(context, successCB, errorCB);
        this.method = Request.Method.DELETE;
        // The id goes in as a decimal number: 42 gives "/phr/42". No key is set, so no key header
        // is sent.
        this.path = "/phr/" + id;
    }
}
