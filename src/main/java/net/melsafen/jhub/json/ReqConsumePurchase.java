package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Consumes a purchase of an app.
 */
@Keep
public class ReqConsumePurchase extends ReqGeneric {
    private String purchaseToken;
    private String packageName;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
