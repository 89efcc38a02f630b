package com.ixdetro.shamimsalamat.model.row;

/**
 * A row of the transaction list; price is in rials.
 */
public class TransactionRowModel {

    public String date, description, transactionType;
    public int price;

    /**
     * Price comes before transactionType here, unlike the field order above.
     */
    public TransactionRowModel(String date, String description, int price, String transactionType) {
        this.date = date;
        this.description = description;
        this.price = price;
        this.transactionType = transactionType;
    }
}
