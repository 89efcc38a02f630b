package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /phr/files: one base64 image; the answer holds the URL it is stored under.
 */
public class RequestUploadPhrFile extends BaseApi {

    public RequestUploadPhrFile(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String content) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.path = "/phr/files";
        try {
            // JSONObject escapes the text. A null content removes the key, giving {}.
            this.body = new JSONObject().put("content", content).toString();
        } catch (JSONException e) {
            // Rethrown unchecked, so construction fails instead of sending an empty upload.
            throw new IllegalArgumentException(e);
        }
    }
}
