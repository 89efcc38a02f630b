package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.model.pojo.MessageReqData;

/**
 * POST of offset and limit to the caller's url (one page of inbox messages).
 */
public class RequestGetMessages extends BaseApi {

    public RequestGetMessages(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String token, String url, MessageReqData messageReqData) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        // The token goes in the key header; url must begin with "/".
        this.key = token;
        this.path = url;
        // Gson writes both public fields, for example {"offset":0,"limit":20}.
        this.body = new Gson().toJson(messageReqData);
    }
}
