package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The answer to a sign-in code request: the account's user name, sent back with the code.
 */
@Keep
public class SonAccount extends SonSuccess {
    /**
     * Filled from the answer. There is no setter, so it is read-only here.
     */
    private String userName;

    public String getUserName() {
        return userName;
    }
}
