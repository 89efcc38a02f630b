package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.pojo.Message;

import java.util.ArrayList;

/**
 * Model Object send by Service
 */

public class ResultMessages {

    public ArrayList<Message> result;


}
