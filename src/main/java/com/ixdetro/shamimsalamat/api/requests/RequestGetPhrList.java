package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /phr?page={page}: one page (1-based) of the user's health records.
 */
public class RequestGetPhrList extends BaseApi {

    public RequestGetPhrList(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, int page) {
        super(context, successCB, errorCB);
        // Not checked: page 0 or below is sent as is, giving "/phr?page=0".
        this.path = "/phr?page=" + page;
    }
}
