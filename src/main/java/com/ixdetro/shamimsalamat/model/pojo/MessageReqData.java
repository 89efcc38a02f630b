package com.ixdetro.shamimsalamat.model.pojo;

/**
 * Body of the inbox request: which page of messages to send.
 */
public class MessageReqData {

    public int offset, limit;

    /**
     * Neither value is checked: offset 20 with limit 10 asks for the third page of ten.
     */
    public MessageReqData(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
