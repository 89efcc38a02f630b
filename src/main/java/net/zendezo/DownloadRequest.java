/*
 * Mutable holder shared by the caller and a Downloader. The caller fills in URL, body parameters,
 * headers and output target. The downloader writes back response code, content length, error
 * details and response headers.
 */
package net.zendezo;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class DownloadRequest {

    public String url;
    public Map<String, Object> params;
    public HttpMethod method = HttpMethod.POST;
    public Map<String, String> headers;
    /**
     * -1 means no resume; HttpDownloader rejects any other value.
     */
    public long offset = -1;
    public File file;
    public OutputStream outputStream;
    public SSLSocketFactory sslSocketFactory;
    public int responseCode;
    public String errorMessage;
    public long contentLength;
    public boolean gzipAccepted;
    /**
     * Expected CRC32 of file; 0 turns verification off.
     */
    public long checksum;
    /**
     * Set by Downloader.run to whatever Throwable ended the download, so callers can inspect its
     * cause.
     */
    public Throwable error;

    public enum HttpMethod {
        POST, GET
    }

    public DownloadRequest(String url, Map<String, Object> params,
            HttpMethod method) {
        super();
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Only URL, parameters and method count for equality; headers and results are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadRequest) {
            DownloadRequest r = (DownloadRequest) o;
            return r.url.equals(url) && r.params.equals(params)
                    && r.method.equals(method);
        }
        return false;
    }

}
