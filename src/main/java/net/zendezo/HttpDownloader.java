/*
 * Performs the POST that Downloader.run reads from. openStream rejects resumes and GET requests.
 * openConnection configures an HttpURLConnection, writes the JSON body from the param entry and,
 * for HTTP 200, returns a stream decoded per Content-Encoding. For any other status it records the
 * code and error body on the request and returns null. Exceptions during setup are recorded in
 * errorMessage and rethrown wrapped.
 */
package net.zendezo;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpDownloader extends BaseHttpDownloader {

    public HttpDownloader(DownloadRequest request, DownloadListener listener) {
        super(request, listener);
    }

    @Override
    protected InputStream openStream(DownloadRequest request) {
        if (request.offset != -1)
            throw new RuntimeException("Not Implemented");
        if (DownloadRequest.HttpMethod.GET.equals(request.method))
            throw new RuntimeException("Not Implemented");

        return openConnection(request);
    }

    protected InputStream openConnection(DownloadRequest request) {
        RequestParam param;
        HttpURLConnection connection;
        URL url = null;
        try {
            url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            // A custom socket factory is applied only to https URLs.
            if ("https".equals(url.getProtocol())
                    && request.sslSocketFactory != null) {
                ((HttpsURLConnection) connection)
                        .setSSLSocketFactory(request.sslSocketFactory);
            }
            // Connecting and each read may each wait up to 30 seconds before failing.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);

            connection.setRequestMethod("POST");

            // gzip is offered only when the request accepts it; deflate is always offered.
            connection.setRequestProperty("Accept-Encoding",
                    request.gzipAccepted ? "gzip, deflate" : "deflate");
            connection.setRequestProperty("Content-Type",
                    "application/json;charset=UTF-8");

            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection
                    .setRequestProperty("Connection", keepAlive ? "Keep-Alive"
                            : "close");
            connection.setRequestProperty("User-Agent", "ExampleCo/Mobile FW");

            // Caller headers are set after the defaults, so they can override them; ApiClient's
            // accountId and sdkVersion are sent here.
            if (request.headers != null) {
                for (String key : request.headers.keySet()) {
                    connection.setRequestProperty(key, request.headers.get(key));
                }
            }

            // A body is written only when params holds a param entry; its prefix, if any, goes
            // first. The writer is flushed but not closed.
            if (request.params != null
                    && (param = (RequestParam) request.params
                            .get("param")) != null) {
                connection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(
                        connection.getOutputStream(), "UTF-8");
                if (param.getPrefix() != null)
                    wr.write(param.getPrefix());
                wr.write(param.getBody());
                wr.flush();

            }

            // getResponseCode sends the request and waits for the status line.
            int status = connection.getResponseCode();

            // This replaces request.headers with the response headers, so the caller's header map
            // is no longer on the request afterwards.
            readResponseHeaders(connection);

            if (status == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server sends no length.
                request.contentLength = connection.getContentLength();
                // For gzip, gzipAccepted keeps the requested value, which ApiClient sets to true,
                // so run skips the length check.
                if ("gzip".equals(connection.getContentEncoding()))
                    return new GZIPInputStream(connection.getInputStream());
                // A deflate body sets the flag, so run skips the Content-Length check as for gzip.
                if ("deflate".equals(connection.getContentEncoding())) {
                    request.gzipAccepted = true;
                    return new InflaterInputStream(connection.getInputStream());
                }
                // The body was not compressed, so clearing the flag makes run check the byte count
                // against the Content-Length.
                request.gzipAccepted = false;
                return connection.getInputStream();

            } else {
                // Control falls through to read the error body, and null is returned.
                request.responseCode = status;
            }
        } catch (Exception e) {
            // The wrapper keeps e as its cause, which lets ApiClient recognise an
            // SSLHandshakeException.
            request.errorMessage = String.valueOf(e);
            throw new RuntimeException(e);
        }
        try {
            // getErrorStream can be null when there is no error body; the resulting exception is
            // swallowed and errorMessage keeps its previous value.
            request.errorMessage = readString(connection.getErrorStream());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onCancelled() {
    }
}
