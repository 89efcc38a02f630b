package net.melsafen.jhub;

import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.util.GeneralUtil;

/**
 * Checks a sign-in request before it is sent, by the purchase screen's own rules: a mobile number
 * like 09123456789 and, once a code is set, a code of at least 4 characters.
 */
public class MtnRequestValidator {

    public static void validate(ReqMtn reqMtn) {
        // The number is trimmed only for the check. The request keeps it as entered.
        if (reqMtn.getMtnNum() == null || !GeneralUtil.isValidMobile(reqMtn.getMtnNum().trim()))
            throw new IllegalArgumentException("invalid mobile number: " + reqMtn.getMtnNum());
        // A null code passes, as in the step that asks only for the number. Surrounding blanks
        // don't count, so " 123 " fails.
        if (reqMtn.getMtnCode() != null && reqMtn.getMtnCode().trim().length() < 4)
            throw new IllegalArgumentException("the code must be at least 4 characters");
    }
}
