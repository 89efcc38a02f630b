package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * POST /phr: a new health record with its note, uploaded image URLs and tags.
 */
public class RequestInsertPhrRec extends BaseApi {

    public RequestInsertPhrRec(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String key, String note, List<String> images, List<String> tags) {
        super(context, successCB, errorCB);
        this.method = Request.Method.POST;
        this.key = key;
        this.path = "/phr";
        try {
            JSONObject json = new JSONObject();
            // A null note leaves the "note" key out, since JSONObject.put with null removes the
            // mapping.
            json.put("note", note);
            json.put("images", new JSONArray(images));
            // Null tags go out as an empty array rather than being left out.
            json.put("tags", tags == null ? new JSONArray() : new JSONArray(tags));
            this.body = json.toString();
        } catch (JSONException e) {
            // Rethrown unchecked, so a body that cannot be built fails construction instead of
            // sending a partial record.
            throw new IllegalArgumentException(e);
        }
    }
}
