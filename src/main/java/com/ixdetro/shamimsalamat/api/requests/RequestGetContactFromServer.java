package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /contacts: the support phone numbers and the title to save them under.
 */
public class RequestGetContactFromServer extends BaseApi {

    public RequestGetContactFromServer(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB) {
        super(context, successCB, errorCB);
        // No key is set, so the request goes out without the key header.
        this.path = "/contacts";
    }
}
