/*
 * Wraps a list of Phr records in response, read and replaced through a getter and setter.
 */
package com.ixdetro.shamimsalamat.model.result.phr;

import com.ixdetro.shamimsalamat.model.pojo.Phr;

import java.util.ArrayList;

public class ResultGetPhr {


    private ArrayList<Phr> response;



    public ArrayList<Phr> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<Phr> response) {
        this.response = response;
    }
}
