package com.ixdetro.shamimsalamat.model.pojo;

import java.io.Serializable;

/**
 * An inbox message; data is JSON text (read as Data) saying what the message links to.
 */
public class Message implements Serializable {

    /**
     * Only String fields, so a whole Message can be serialized.
     */
    public String title, message, createdAt;
    public String data;
}
