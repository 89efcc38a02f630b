package app.tracking.model;

/**
 * The answer to a session request: the id of the session opened.
 */
public class SessionResponse extends ApiResponse {

    private Long sessionId;

    /**
     * Null when the answer carried no id; check getErrorCode first.
     */
    public Long getSessionId() {
        return sessionId;
    }
}
