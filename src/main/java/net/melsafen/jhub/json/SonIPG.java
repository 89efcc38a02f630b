package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * What the bank page posts to the gateway.
 */
@Keep
public class SonIPG extends SonSuccess {
    private String merchantId;
    /**
     * Boxed, so it is null when the answer leaves it out; unboxing without a check throws.
     */
    private Long amount;
    private String returnUrl;
    private String gatewayUrl;

    public String getMerchantId() {
        return merchantId;
    }

    public Long getAmount() {
        return amount;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }
}
