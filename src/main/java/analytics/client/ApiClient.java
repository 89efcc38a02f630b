/*
 * Builds JSON requests for analytics sessions and page-view events, posts them through
 * HttpDownloader and turns every outcome into a response bean. sendSession and sendPageView fill
 * request models and hand them to request. request serializes them with a lazily built Gson that
 * has Date adapters. The response body is collected into a byte array through requestBytes and
 * requestToStream, then parsed. Any failure becomes an error code on a freshly constructed
 * response bean instead of an exception.
 */
package analytics.client;

import analytics.error.ApiException;
import net.zendezo.DownloadRequest;
import net.zendezo.RequestParam;
import net.zendezo.Downloader;
import net.zendezo.HttpDownloader;
import app.tracking.model.ApiResponse;
import app.tracking.model.EventRequest;
import app.tracking.model.SessionRequest;
import app.tracking.model.SessionResponse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class ApiClient {

    private static Gson gson = null;
    private static ApiClient instance;
    private static SimpleDateFormat dateFormat = null;

    private ApiClient() {}

    public static ApiClient getInstance() {
        if(instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Built on first use and reused afterwards; the two adapters make Date fields travel in the
     * getDateFormat pattern.
     */
    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
            gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * One US-locale formatter is shared by DateSerializer and DateDeserializer, so both sides use
     * the same pattern.
     */
    static SimpleDateFormat getDateFormat() {
        if(dateFormat ==  null)
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        return dateFormat;
    }

    /**
     * Send session to server
     */
    public SessionResponse sendSession(String packageName, String versionName, int versionCode, String trackingCode, String campaignId, String campaignSource, String brand, String model, String buildId, String osVersion, Integer sdkVersion, String screenSize, Integer densityDpi, Long featureFlags, Long abiFlags, String androidId, String advertisingId, String accountId, Long previousSessionId) {

        // accountId is not part of the body; it travels as an HTTP header set in requestToStream.
        SessionRequest session = new SessionRequest();
        session.setPackageName(packageName);
        session.setVersionName(versionName);
        // The int version code is widened to long for the request model.
        session.setVersionCode((long) versionCode);
        session.setTrackingCode(trackingCode);
        session.setCampaignId(campaignId);
        session.setCampaignSource(campaignSource);
        session.setBrand(brand);
        session.setModel(model);
        session.setBuildId(buildId);
        session.setOsVersion(osVersion);
        session.setScreenSize(screenSize);
        session.setSdkVersion(sdkVersion);
        session.setDensityDpi(densityDpi);
        session.setFeatureFlags(featureFlags);
        session.setAbiFlags(abiFlags);
        session.setAndroidId(androidId);
        session.setAdvertisingId(advertisingId);
        session.setPreviousSessionId(previousSessionId);

        return (SessionResponse) request(AnalyticsHostConfig.getHost(), "ws/analytics/session", session, SessionResponse.class, accountId);
    }

    /**
     * Send page view event to server
     */
    public ApiResponse sendPageView(Long lecCode, String page, String accountId) {
        EventRequest event = new EventRequest();
        // The event type is fixed, so this method only ever produces page-view events.
        event.setEventType("PageView");
        event.setLecCode(lecCode);
        event.setPage(page);

        return (ApiResponse) request(AnalyticsHostConfig.getHost(), "ws/analytics/event", event, ApiResponse.class, accountId);
    }

    /**
     * call server with specified request data
     */
    private Object request(String baseUrl, String path, Object requestBean, Class responseBeanClass, String accountId) {
        // There are four outcomes. A non-empty body is parsed, and an empty body gives error code
        // 99. An ApiException gives its own code, and any other Throwable, such as bad JSON, is
        // logged and gives 99. The response class needs a no-arg constructor and must be an
        // ApiResponse, otherwise the failure is wrapped in a RuntimeException.
        Object resp = null;
        try {

            byte[] result = requestBytes(baseUrl, path, requestBean, accountId);
            // The body is decoded as UTF-8 before being handed to Gson.
            String responseStr = new String(result, Charset.forName("UTF-8"));
            if (responseStr.length() != 0) {
                resp = getGson().fromJson(responseStr, responseBeanClass);
            } else {
                try {
                    resp = responseBeanClass.newInstance();
                    ((ApiResponse) resp).setErrorCode(99);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

        } catch (ApiException e) {
            try {
                resp = responseBeanClass.newInstance();
                ((ApiResponse) resp).setErrorCode(e.getCode());
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        } catch (Throwable e) {
            Log.e("Tracker", "JsonSyntaxException and other unknown exception", e);
            try {
                resp = responseBeanClass.newInstance();
                ((ApiResponse) resp).setErrorCode(99);
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }

        return resp;
    }

    private byte[] requestBytes(String baseUrl, String path, Object requestBean, String accountId) throws ApiException {
        ByteArrayOutputStream requestOutputStream = new ByteArrayOutputStream();

        requestToStream(baseUrl, path, requestBean, requestOutputStream, accountId);
        return requestOutputStream.toByteArray();
    }

    private void requestToStream(String baseUrl, String path, Object requestBean, OutputStream requestOutputStream, String accountId) throws ApiException {

        // params stays null for a null bean, so HttpDownloader writes no request body.
        Map<String, Object> params = null;
        if (requestBean != null) {
            params = new HashMap<String, Object>();
            // The JSON goes under the key param with no prefix, which is the only entry
            // HttpDownloader writes out.
            params.put("param", new RequestParam(null, getGson().toJson(requestBean)));
        }
        DownloadRequest downloadRequest = new DownloadRequest(baseUrl + path, params, DownloadRequest.HttpMethod.POST);
        downloadRequest.headers = new HashMap<String, String>();
        downloadRequest.headers.put("accountId", accountId);
        // Every request also carries a fixed sdkVersion header alongside the caller's accountId.
        downloadRequest.headers.put("sdkVersion", String.valueOf(136));
        // The response body streams into this buffer, which requestBytes then turns into the byte
        // array.
        downloadRequest.setOutputStream(requestOutputStream);
        downloadRequest.gzipAccepted = isGzipEnabled();

        // The listener turns a FAILED status into a RuntimeException. run's final FAILED report
        // sits outside its try, so that exception escapes start and lands in the catch below.
        Downloader httpDownloader = new HttpDownloader(downloadRequest,
                new ErrorThrowingListener(ApiClient.this));
        try {
            httpDownloader.start();
        } catch (Exception e) {
            // openConnection wraps setup failures with the original as cause, so a TLS handshake
            // failure shows up here. A message mentioning current time maps to 461 and any other
            // handshake failure to 460.
            if (downloadRequest.error.getCause() != null
                    && downloadRequest.error.getCause() instanceof SSLHandshakeException) {
                if (downloadRequest.error.getCause().getMessage()
                        .contains("current time"))
                    throw new ApiException(461);
                throw new ApiException(460);
            }
            // A responseCode of 0 means no HTTP status was recorded, such as a connection error,
            // giving 98; a server answer of 500 gives ApiException(500).
            throw new ApiException(downloadRequest.responseCode == 0 ? 98
                    : downloadRequest.responseCode);
        }
    }

    private boolean isGzipEnabled() {
        return true;
    }

}
