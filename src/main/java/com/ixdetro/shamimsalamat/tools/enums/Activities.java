/*
 * Eleven constants named after list adapters, usable as fixed tags that tell which adapter is
 * meant.
 */
package com.ixdetro.shamimsalamat.tools.enums;

public enum Activities {

    MainAdapter,
    MyRequestsRecyclerViewAdapter,
    HealthItemAdapter,
    PrescriptionListAdapter,
    DrugListAdapter,
    MessagesListAdapter,
    FeedBackTypeAdapter,
    HealthDocAdapter,
    TransactionAdapter,
    HistoryTransactionAdapter,
    HealthCenterAdapter


}
