package net.zendezo;

/**
 * The body of a POST request: an optional prefix, then the body text. HttpDownloader reads it
 * from the request's params under "param".
 */
public class RequestParam {

    /**
     * Both fields are set once in the constructor and never change afterwards.
     */
    private final String prefix;
    private final String body;

    public RequestParam(String prefix, String body) {
        this.prefix = prefix;
        this.body = body;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getBody() {
        return body;
    }
}
