package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.pojo.Requests;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;

/**
 * model object for response from server for get my requests
 */

public class ResultGetMyRequests {

    public String code,errorMsg;

    public Requests result;

    public boolean subscribed;

    public SModel sModel;
}
