package com.ixdetro.shamimsalamat.model.row;

/**
 * A row of the user's requests. MyReqAdapter shows sentDate after "sent date" and name in the note
 * line, and RequestsFragment passes the request date first and the request's name second.
 */
public class RequestsRowModel {

    public String sentDate, name, responseCount, state;

    /**
     * All four arguments are text, so swapping the date and the name still compiles. The two would
     * then show in each other's place.
     */
    public RequestsRowModel(String sentDate, String name, String responseCount, String state) {
        this.sentDate = sentDate;
        this.name = name;
        this.responseCount = responseCount;
        this.state = state;
    }
}
