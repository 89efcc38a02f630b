package com.ixdetro.shamimsalamat.model.result.drugs;

import java.util.List;

/**
 * Answer to a new prescription request; the keys are PascalCase as the server sends them.
 */
public class ResultSendPrescription {

    /**
     * Renaming these fields changes the keys they are read from.
     */
    public boolean Success;
    public List<Msg> Messages;

    public static class Msg {
        public String Message;
    }
}
