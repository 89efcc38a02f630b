package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for the mobile number the network sees.
 */
@Keep
public class ReqNumber extends ReqGeneric {
    /**
     * Boxed, so an unset time stays null rather than 0.
     */
    private Long time;

    public void setTime(Long time) {
        this.time = time;
    }
}
