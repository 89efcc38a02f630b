package net.melsafen.jhub.json;

import java.util.List;

import androidx.annotation.Keep;

/**
 * The user's purchases: their SKUs, purchase data and signatures, in the same order.
 */
@Keep
public class SonPurchaseList extends SonSuccess {
    /**
     * Index i of skus, purchases and signatures is one purchase, so the three sizes must agree.
     */
    private List<String> skus;
    private List<String> purchases;
    private List<String> signatures;

    public List<String> getSkus() {
        return skus;
    }

    public List<String> getPurchases() {
        return purchases;
    }

    public List<String> getSignatures() {
        return signatures;
    }
}
