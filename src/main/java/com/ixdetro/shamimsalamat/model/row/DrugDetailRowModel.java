package com.ixdetro.shamimsalamat.model.row;

/**
 * A row of a prescription's drug list.
 */
public class DrugDetailRowModel {

    public String drugName;

    /**
     * The drug name is stored as given and is the row's only value.
     */
    public DrugDetailRowModel(String drugName) {
        this.drugName = drugName;
    }
}
