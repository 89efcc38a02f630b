package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * A sign-in request: the mobile number, then the user name and the code sent to it.
 */
@Keep
public class ReqMtn extends ReqGeneric {
    /**
     * MtnRequestValidator requires the number and checks the code only once it is set.
     */
    private String mtnNum;
    private String username;
    private String mtnCode;

    public String getMtnNum() {
        return mtnNum;
    }

    public void setMtnNum(String mtnNum) {
        this.mtnNum = mtnNum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMtnCode() {
        return mtnCode;
    }

    public void setMtnCode(String mtnCode) {
        this.mtnCode = mtnCode;
    }
}
