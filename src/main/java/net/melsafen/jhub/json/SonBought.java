package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The answer to an operator payment; the token traces it.
 */
@Keep
public class SonBought extends SonSuccess {
    /**
     * Filled from the answer. It may be null if absent.
     */
    private Long token;

    public Long getToken() {
        return token;
    }
}
