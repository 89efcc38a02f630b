/*
 * Request base object whose two fields are filled when it is constructed: the market version from
 * CharkhoneSdkApp and the market port parsed from the CH_SDK_marketId string resource. Both can be
 * overwritten through the setters before the object is sent.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.R;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class ReqGeneric {
    private Integer marketVersion = CharkhoneSdkApp.getMarketVersion();
    /**
     * Integer.parseInt throws NumberFormatException when the resource text is not a decimal
     * integer, so constructing a request fails in that case.
     */
    private Integer marketPort = Integer.parseInt(CharkhoneSdkApp.getContext().getResources().getString(R.string.CH_SDK_marketId));

    public Integer getMarketPort() {
        return marketPort;
    }

    public Integer getMarketVersion() {
        return marketVersion;
    }

    public void setMarketPort(Integer marketPort) {
        this.marketPort = marketPort;
    }

    public void setMarketVersion(Integer marketVersion) {
        this.marketVersion = marketVersion;
    }
}
