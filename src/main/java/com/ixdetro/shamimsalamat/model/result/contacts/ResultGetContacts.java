package com.ixdetro.shamimsalamat.model.result.contacts;

import java.util.List;

/**
 * The support phone numbers and the contact title to save them under.
 */
public class ResultGetContacts {

    private Contacts result;

    public Contacts getResult() {
        return result;
    }

    public static class Contacts {
        private List<String> phones;
        private String title;

        /**
         * All these numbers are saved under the one title below. The list itself is returned, not
         * a copy.
         */
        public List<String> getPhones() {
            return phones;
        }

        public String getTitle() {
            return title;
        }
    }
}
