package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;
import android.net.Uri;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /parvande-salamat/prescriptions/{trackingCode}: one prescription's full record.
 */
public class RequestGetPrescriptionDetail extends BaseApi {

    public RequestGetPrescriptionDetail(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String key, String trackingCode) {
        super(context, successCB, errorCB);
        this.key = key;
        // The tracking code is encoded so it stays one path segment, whatever characters it holds.
        this.path = "/parvande-salamat/prescriptions/" + Uri.encode(trackingCode);
    }
}
