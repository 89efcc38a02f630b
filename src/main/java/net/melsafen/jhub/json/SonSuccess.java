package net.melsafen.jhub.json;

import java.util.List;

import androidx.annotation.Keep;

/**
 * A store answer: its error code (null or 0 on success), the server's detail text and warnings to show.
 */
@Keep
public class SonSuccess {
    /**
     * Null and 0 both mean success, so check both before treating an answer as failed.
     */
    private Integer errorCode;
    private String errorDetail;
    private List<String> warnings;

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * The only setter, so a caller can give an answer an error code of its own.
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public List<String> getWarnings() {
        return warnings;
    }

}
