package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;
import android.net.Uri;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /parvande-salamat/medical-advice/{code}: the advice rows a prescription names by its medicalAdvice code.
 */
public class RequestGetMedicalAdvice extends BaseApi {

    public RequestGetMedicalAdvice(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String medicalAdvice) {
        super(context, successCB, errorCB);
        // Encoded so that a code containing "/", "?" or spaces stays one path segment: "a b"
        // becomes "a%20b".
        this.path = "/parvande-salamat/medical-advice/" + Uri.encode(medicalAdvice);
    }
}
