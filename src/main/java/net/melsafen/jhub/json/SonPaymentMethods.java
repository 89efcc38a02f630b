package net.melsafen.jhub.json;

import java.util.List;

import androidx.annotation.Keep;

/**
 * The ways a product can be paid ("MTN", "IPG").
 */
@Keep
public class SonPaymentMethods extends SonSuccess {
    private List<String> methods;

    /**
     * Returned as held, not copied: changes made through the getter alter this answer.
     */
    public List<String> getMethods() {
        return methods;
    }
}
