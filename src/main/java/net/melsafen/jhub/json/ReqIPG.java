package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for the bank gateway's parameters for a bill.
 */
@Keep
public class ReqIPG extends ReqGeneric {
    /**
     * Null until set.
     */
    private Long paymentId;

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }
}
