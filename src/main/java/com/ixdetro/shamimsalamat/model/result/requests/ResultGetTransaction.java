package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.pojo.Transaction;

import java.util.ArrayList;

/**
 * object send by server
 * {
 *      balance: 0,
 *      data:[],
 *  }
 */

public class ResultGetTransaction {

    public int balance;

    public ArrayList<Transaction> data;


}
