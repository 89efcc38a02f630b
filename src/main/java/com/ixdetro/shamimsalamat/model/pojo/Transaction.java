package com.ixdetro.shamimsalamat.model.pojo;

/**
 * One entry of the account's transaction list (ResultGetTransaction.data); price is in rials.
 */
public class Transaction {

    public String date, description, transactionType;
    /**
     * An int, so no price above 2,147,483,647 rials fits.
     */
    public int price;
}
