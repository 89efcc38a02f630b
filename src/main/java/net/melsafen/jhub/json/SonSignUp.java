package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The signed-in account: its mobile number and whether the number is verified.
 */
@Keep
public class SonSignUp extends SonSuccess {
    private String mtnNum;
    /**
     * A boxed Boolean that is null when unset, so test it with Boolean.TRUE.equals rather than
     * unboxing.
     */
    private Boolean mtnVerify;

    public String getMtnNum() {
        return mtnNum;
    }

    public Boolean getMtnVerify() {
        return mtnVerify;
    }
}
