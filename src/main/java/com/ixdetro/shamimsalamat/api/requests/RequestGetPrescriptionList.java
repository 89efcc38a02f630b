package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import org.json.JSONObject;

/**
 * POST of the caller's JSON body (limit, offset) to the caller's url (one page of prescriptions).
 */
public class RequestGetPrescriptionList extends BaseApi {

    public RequestGetPrescriptionList(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String key, String url, JSONObject body) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.key = key;
        this.path = url;
        // Serialized here, so later changes to body are not sent; a null body throws
        // NullPointerException at construction.
        this.body = body.toString();
    }
}
