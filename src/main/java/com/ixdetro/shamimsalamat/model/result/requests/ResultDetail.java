/*
 * Pairs one PrescriptionModel request with its list of Response entries.
 */
package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.pojo.PrescriptionModel;
import com.ixdetro.shamimsalamat.model.pojo.Response;

import java.util.ArrayList;

public class ResultDetail {
    public ArrayList<Response> response;
    public PrescriptionModel request;
}
