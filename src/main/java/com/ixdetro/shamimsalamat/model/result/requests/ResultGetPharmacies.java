package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.pojo.Pharmacies;

import java.util.ArrayList;

/**
 * model class for result from getPharmacies
 */

public class ResultGetPharmacies {

    public ArrayList<Pharmacies> result;

}
