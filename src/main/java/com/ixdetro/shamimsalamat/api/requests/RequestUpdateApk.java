package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.model.pojo.UpdateApk;

/**
 * POST /app/update: sends the os and installed version; the result is present only when a newer one exists.
 */
public class RequestUpdateApk extends BaseApi {

    public RequestUpdateApk(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, UpdateApk updateApk) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.path = "/app/update";
        // A success with no result means the installed version is current; an error status still
        // goes to errorCB.
        this.body = new Gson().toJson(updateApk);
    }
}
