package app.tracking.model;

/**
 * An event sent to the analytics server; lecCode is the session it belongs to.
 */
public class EventRequest {

    /**
     * There are no getters; these fields are only set here, for sending.
     */
    private String eventType;
    private Long lecCode;
    private String page;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setLecCode(Long lecCode) {
        this.lecCode = lecCode;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
