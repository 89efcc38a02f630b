package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The answer to a sign-in: the ticket later requests carry.
 */
@Keep
public class SonSignIn extends SonSuccess {
    private String ticket;

    /**
     * Null when unset; callers hand it on as the auth token for later store calls.
     */
    public String getTicket() {
        return ticket;
    }
}
