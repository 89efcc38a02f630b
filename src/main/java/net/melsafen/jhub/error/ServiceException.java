/*
 * A checked exception that carries only a numeric error code, which JsonService copies onto the
 * response object it returns.
 */
package net.melsafen.jhub.error;

public class ServiceException extends Exception {

    private Integer errorCode;

    public ServiceException(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

}
