package com.ixdetro.shamimsalamat.model.row;

/**
 * A row of the user's requests. MyReqAdapter shows title after "sent date" and date in the note
 * line, and RequestsFragment passes the request date first and the request's name second, so the
 * first parameter is the title and the second the date.
 */
public class RequestsRowModel {

    public String title, date, responseCount, state;

    public RequestsRowModel(String title, String date, String responseCount, String state) {
        this.title = title;
        this.date = date;
        this.responseCount = responseCount;
        this.state = state;
    }
}
