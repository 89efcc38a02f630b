package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET of the caller's url (one page of the user's prescription requests).
 */
public class RequestGetMyRequests extends BaseApi {

    public RequestGetMyRequests(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String token, String url) {
        super(context, successCB, errorCB);
        this.key = token;
        // url is the path as given, so it must begin with "/" and carry its own page query.
        this.path = url;
    }
}
