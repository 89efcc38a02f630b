package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for payment methods, a bill, or an operator payment of a bill.
 */
@Keep
public class ReqFactor extends ReqGeneric {
    /**
     * Each field stays null until set. Which ones are filled depends on whether methods, a bill or
     * a payment is asked for.
     */
    private Long articleId;
    private Long factorId;
    private String type;
    private String payment;
    private String developerPayload;
    /**
     * Boxed, so an unset value stays null rather than 0.
     */
    private Integer delayPayment;
    private Long amaroidSessionId;

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setFactorId(Long factorId) {
        this.factorId = factorId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setDelayPayment(Integer delayPayment) {
        this.delayPayment = delayPayment;
    }

    public void setAmaroidSessionId(Long amaroidSessionId) {
        this.amaroidSessionId = amaroidSessionId;
    }
}
