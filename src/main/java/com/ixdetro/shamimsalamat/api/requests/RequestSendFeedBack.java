package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.model.pojo.FeedBack;

/**
 * POST /feedback: a report about a pharmacy or prescription.
 */
public class RequestSendFeedBack extends BaseApi {

    public RequestSendFeedBack(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String key, FeedBack feedBack) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.key = key;
        this.path = "/feedback";
        // Gson omits a null image or review, while an unset rating or type goes out as 0.
        this.body = new Gson().toJson(feedBack);
    }
}
