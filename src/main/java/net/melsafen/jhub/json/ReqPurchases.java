package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for the user's purchases in an app.
 */
@Keep
public class ReqPurchases extends ReqGeneric {
    private String type;
    private String packageName;
    /**
     * Each field stays null until its setter is called.
     */
    private String continuationToken;

    public void setType(String type) {
        this.type = type;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
