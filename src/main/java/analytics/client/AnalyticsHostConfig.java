package analytics.client;

/**
 * Where the analytics server is: one setting, read by ApiClient for each request. The value is a
 * full base URL ending in "/".
 */
public class AnalyticsHostConfig {
    private static String host = "https://ws.tracker.example/";

    public static String getHost() {
        return host;
    }

    /**
     * No check is made: the value must already end in "/", as the class requires.
     */
    public static void setHost(String newHost) {
        host = newHost;
    }
}
