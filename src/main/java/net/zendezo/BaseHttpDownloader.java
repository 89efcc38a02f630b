/*
 * Adds HttpURLConnection handling for HTTP downloaders: it copies response headers onto the
 * request and disconnects on release.
 */
package net.zendezo;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHttpDownloader extends Downloader {

    /**
     * Static, so one setting applies to every downloader; HttpDownloader sends it as the
     * Connection header.
     */
    protected static boolean keepAlive;

    protected HttpURLConnection connection;

    public BaseHttpDownloader(DownloadRequest request, DownloadListener listener) {
        super(request, listener);
    }

    /**
     * A non-empty download-crc header must parse as a long, otherwise NumberFormatException
     * propagates. Headers are then stored with lower-cased names and only their first value; the
     * null key holding the status line is skipped.
     */
    protected void readResponseHeaders(HttpURLConnection connection) {
        String crcString = connection.getHeaderField("download-crc");
        if (crcString != null && crcString.length() > 0) {
            request.checksum = Long.parseLong(crcString);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        Map<String, List<String>> headers = connection.getHeaderFields();
        for (String key : headers.keySet()) {
            if (key != null)
                headerMap.put(key.toLowerCase(), headers.get(key).get(0));
        }
        request.headers = headerMap;
    }

    @Override
    protected void release() {
        // Errors while disconnecting are swallowed so release never interrupts run's cleanup.
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
        }

    }

}
