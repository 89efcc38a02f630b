package com.ixdetro.shamimsalamat.model.pojo;

import java.util.List;

/**
 * One page of the user's prescription requests.
 */
public class Requests {

    public List<Item> result;

    public static class Item {
        public String id, request_date, status;
        /**
         * An int, so it is 0 when the count is never set.
         */
        public int response_count;
    }
}
