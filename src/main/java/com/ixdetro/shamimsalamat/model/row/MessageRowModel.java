package com.ixdetro.shamimsalamat.model.row;

/**
 * An inbox row; data is the message's JSON data text.
 */
public class MessageRowModel {

    public String title, desc, date, data;

    /**
     * data stays raw text; nothing here parses or checks it.
     */
    public MessageRowModel(String title, String desc, String date, String data) {
        this.title = title;
        this.desc = desc;
        this.date = date;
        this.data = data;
    }
}
