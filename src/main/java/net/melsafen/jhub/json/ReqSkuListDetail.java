package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for the details of SKUs; the list is a JSON array text.
 */
@Keep
public class ReqSkuListDetail extends ReqGeneric {
    /**
     * A JSON array as text, e.g. ["a","b"], not a list.
     */
    private String skuList;
    private String type;
    private String packageName;

    public void setSkuList(String skuList) {
        this.skuList = skuList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
