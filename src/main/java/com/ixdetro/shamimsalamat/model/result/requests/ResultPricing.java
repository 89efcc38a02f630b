/*
 * Holds a list of PricingRowModel rows in the field data.
 */
package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.row.PricingRowModel;

import java.util.ArrayList;

public class ResultPricing {

    public ArrayList<PricingRowModel> data;
}
