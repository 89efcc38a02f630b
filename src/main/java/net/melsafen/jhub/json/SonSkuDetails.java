package net.melsafen.jhub.json;

import java.util.List;

import androidx.annotation.Keep;

/**
 * The details of the SKUs asked for, each a JSON text.
 */
@Keep
public class SonSkuDetails extends SonSuccess {
    /**
     * Each entry is one SKU's JSON text, left for the reader to parse.
     */
    private List<String> skus;

    public List<String> getSkus() {
        return skus;
    }
}
