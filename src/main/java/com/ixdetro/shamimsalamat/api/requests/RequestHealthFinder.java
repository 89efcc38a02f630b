package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import org.json.JSONObject;

/**
 * POST /health-centers/search: centres of a type near a point (body from JsonUtils.createAnswer).
 */
public class RequestHealthFinder extends BaseApi {

    public RequestHealthFinder(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String token, JSONObject answer) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.key = token;
        this.path = "/health-centers/search";
        // Serialized once, at construction: later edits to answer are not sent, and a null answer
        // throws here.
        this.body = answer.toString();
    }
}
