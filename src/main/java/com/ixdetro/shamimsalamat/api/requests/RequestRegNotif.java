package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.model.pojo.NotifRequest;

/**
 * POST /notifications/devices: registers this device's push token.
 */
public class RequestRegNotif extends BaseApi {

    public RequestRegNotif(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, NotifRequest notifRequest) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.path = "/notifications/devices";
        // Sent without a key header; Gson leaves out the null fields of notifRequest.
        this.body = new Gson().toJson(notifRequest);
    }
}
