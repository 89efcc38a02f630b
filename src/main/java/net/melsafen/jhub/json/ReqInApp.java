package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for a product of an app and whether it is paid.
 */
@Keep
public class ReqInApp extends ReqGeneric {
    /**
     * Each field stays null until its setter is called.
     */
    private String sku;
    private String type;
    private String packageName;
    private Integer delayPayment;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDelayPayment(Integer delayPayment) {
        this.delayPayment = delayPayment;
    }
}
