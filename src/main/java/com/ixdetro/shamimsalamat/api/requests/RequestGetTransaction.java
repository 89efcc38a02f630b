package com.ixdetro.shamimsalamat.api.requests;

import android.content.Context;

import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;

/**
 * GET /transactions: the account's balance and one page of its transactions.
 */
public class RequestGetTransaction extends BaseApi {

    public RequestGetTransaction(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB, String token, int offset, int limit) {
        super(context, successCB, errorCB);
        this.key = token;
        // Offset 20 and limit 10 give "/transactions?offset=20&limit=10"; neither value is
        // checked.
        this.path = "/transactions?offset=" + offset + "&limit=" + limit;
    }
}
