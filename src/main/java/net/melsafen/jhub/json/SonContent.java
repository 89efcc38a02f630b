package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * A product as the store describes it to the purchase screen; when paid, shortDesc and author carry the purchase data and its signature. Prices are in rials.
 */
@Keep
public class SonContent extends SonSuccess {
    private Long articleId;
    private String type;
    private String title;
    private String producerTitle;
    private String description;
    /**
     * In rials, so a cost of 50000 is 5000 toman.
     */
    private Long cost;
    private Long preCost;
    private Boolean trial;
    private Long deric;
    private Boolean renewable;
    /**
     * Boxed, so a missing value is null. Unboxing without a check throws.
     */
    private Boolean paid;
    /**
     * Holds the purchase data only when paid. Its signature is in author.
     */
    private String shortDesc;
    private String author;

    public Long getArticleId() {
        return articleId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getProducerTitle() {
        return producerTitle;
    }

    public String getDescription() {
        return description;
    }

    public Long getCost() {
        return cost;
    }

    public Long getPreCost() {
        return preCost;
    }

    public Boolean getTrial() {
        return trial;
    }

    public Long getDeric() {
        return deric;
    }

    public Boolean getRenewable() {
        return renewable;
    }

    public Boolean getPaid() {
        return paid;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getAuthor() {
        return author;
    }
}
