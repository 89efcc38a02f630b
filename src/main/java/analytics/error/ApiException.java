/*
 * Checked exception carrying a numeric code that ApiClient copies into response beans.
 */
package analytics.error;

public class ApiException extends Exception {

    private Integer code;

    public ApiException(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
