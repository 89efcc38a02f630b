package analytics.client;

import analytics.error.ApiException;
import sdk.net.analytics.http.ApiRequest;
import sdk.net.analytics.http.ApiRequestParam;
import sdk.net.analytics.http.ApiRequestRunner;
import sdk.net.analytics.http.HttpApiRequestRunner;
import sdk.net.analytics.model.ApiResponse;
import sdk.net.analytics.model.EventRequest;
import sdk.net.analytics.model.SessionRequest;
import sdk.net.analytics.model.SessionResponse;

import android.util.Log;

import c.d.b.p;
import c.d.b.q;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * Lazily created singleton whose gson and date format are also lazy statics; none of these are
 * synchronized.
 */
public class ApiClient {

    private static p gson = null;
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
     * Registers both Date adapters so dates round-trip in "yyyy/MM/dd HH:mm:ss".
     */
    private static p getGson() {
        if (gson == null) {
            q gsonBuilder = new q();
            gsonBuilder.a(Date.class, new DateDeserializer());
            gsonBuilder.a(Date.class, new DateSerializer());
            gson = gsonBuilder.a();
        }
        return gson;
    }

    /**
     * SimpleDateFormat is not thread-safe and this single instance is shared by every serializer
     * call.
     */
    static SimpleDateFormat getDateFormat() {
        if(dateFormat ==  null)
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        return dateFormat;
    }

    /**
     * Send session to server
     */
    public SessionResponse sendSession(String deviceId, String sessionKey, int sessionType, String osName, String osVersion, String appVersion, String countryId, String language, String networkType, String networkName, Integer screenWidth, String resolution, Integer screenHeight, Long startTime, Long endTime, String uniqueId, String screenName, String accountId, Long elapsedTime) {

        SessionRequest session = new SessionRequest();
        session.setDeviceId(deviceId);
        session.setSessionKey(sessionKey);
        // The int session type is widened to long for the request model.
        session.setSessionType((long) sessionType);
        session.setOsName(osName);
        session.setOsVersion(osVersion);
        session.setAppVersion(appVersion);
        session.setCountryId(countryId);
        session.setLanguage(language);
        session.setNetworkType(networkType);
        session.setNetworkName(networkName);
        session.setResolution(resolution);
        session.setScreenWidth(screenWidth);
        session.setScreenHeight(screenHeight);
        session.setStartTime(startTime);
        session.setEndTime(endTime);
        session.setUniqueId(uniqueId);
        session.setScreenName(screenName);
        session.setElapsedTime(elapsedTime);

        return (SessionResponse) request("https://ws.tracker.example/", "ws/analytics/session", session, SessionResponse.class, accountId);
    }

    /**
     * Send page view event to server
     */
    public ApiResponse sendPageView(Long lecCode, String page, String accountId) {
        EventRequest event = new EventRequest();
        event.setEventType("PageView");
        event.setLecCode(lecCode);
        event.setPage(page);

        return (ApiResponse) request("https://ws.tracker.example/", "ws/analytics/event", event, ApiResponse.class, accountId);
    }

    /**
     * call server with specified request data
     */
    private Object request(String baseUrl, String pageId, Object requestBean, Class pResponseBeanClass, String accountId) {
        Object resp = null;
        try {

            byte[] result = requestBytes(baseUrl, pageId, requestBean, accountId);
            String charset = "UTF-8";
            String responseStr = new String(result, Charset.forName(charset));
            // An empty body is treated as error 99, not as a valid empty response.
            if (responseStr.length() != 0) {
                resp = getGson().a(responseStr, pResponseBeanClass);
            } else {
                try {
                    resp = pResponseBeanClass.newInstance();
                    ((ApiResponse) resp).setErrorCode(99);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

        } catch (ApiException e) {
            try {
                resp = pResponseBeanClass.newInstance();
                ((ApiResponse) resp).setErrorCode(e.getCode());
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        } catch (Throwable e) {
            // Malformed JSON and any other unexpected failure also map to error 99.
            Log.e("Tracker", "JsonSyntaxException and other unknown exception", e);
            try {
                resp = pResponseBeanClass.newInstance();
                ((ApiResponse) resp).setErrorCode(99);
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }

        return resp;
    }

    private byte[] requestBytes(String baseUrl, String pageId, Object requestBean, String accountId) throws ApiException {
        ByteArrayOutputStream requestOutputStream = new ByteArrayOutputStream();

        requestToStream(baseUrl, pageId, requestBean, requestOutputStream, accountId);
        return requestOutputStream.toByteArray();
    }

    private void requestToStream(String baseUrl, String pageId, Object requestBean, OutputStream requestOutputStream, String accountId) throws ApiException {

        Map<String, Object> params = null;
        if (requestBean != null) {
            params = new HashMap<String, Object>();
            // The request bean is sent as JSON under the "param" key, with no prefix.
            params.put("param", new ApiRequestParam(null, getGson().a(requestBean)));
        }
        ApiRequest downloadRequest = new ApiRequest(baseUrl + pageId, params, ApiRequest.HttpMethod.POST);
        downloadRequest.headers = new HashMap<String, String>();
        downloadRequest.headers.put("accountId", accountId);
        // Every request reports SDK version 136 in a header.
        downloadRequest.headers.put("sdkVersion", String.valueOf(136));
        downloadRequest.setOutputStream(requestOutputStream);
        downloadRequest.gzipAccepted = isGzipEnabled();

        ApiRequestRunner httpDownloader = new HttpApiRequestRunner(downloadRequest,
                new ErrorThrowingListener(ApiClient.this));
        try {
            httpDownloader.execute();
        } catch (Exception e) {
            // A failed TLS handshake maps to 461 when the message mentions "current time",
            // otherwise to 460.
            if (downloadRequest.error.getCause() != null
                    && downloadRequest.error.getCause() instanceof SSLHandshakeException) {
                if (downloadRequest.error.getCause().getMessage()
                        .contains("current time"))
                    throw new ApiException(461);
                throw new ApiException(460);
            }
            // A response code of 0 means no HTTP status was received, which is reported as 98.
            throw new ApiException(downloadRequest.responseCode == 0 ? 98
                    : downloadRequest.responseCode);
        }
    }

    private boolean isGzipEnabled() {
        return true;
    }

}
