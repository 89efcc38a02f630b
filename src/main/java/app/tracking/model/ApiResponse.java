package app.tracking.model;

/**
 * The analytics server's answer: null or 0 is success, any other code an error (see ApiClient).
 */
public class ApiResponse {

    private Integer errorCode;

    /**
     * Both null and 0 mean success, so compare null-safely rather than unboxing.
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
