package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * A bill made for a purchase.
 */
@Keep
public class SonFactor extends SonSuccess {
    /**
     * A Long, so it is null when never set; callers must check before unboxing.
     */
    private Long factorId;

    public Long getFactorId() {
        return factorId;
    }
}
