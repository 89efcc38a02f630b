package com.ixdetro.shamimsalamat.model.pojo;

/**
 * What an inbox message carries: its type ("link") and content (for a link, an object with "link").
 */
public class Data {

    private String type;
    /**
     * An Object because its shape depends on type; Gson reads a JSON object here as a map.
     */
    private Object content;

    public String getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}
