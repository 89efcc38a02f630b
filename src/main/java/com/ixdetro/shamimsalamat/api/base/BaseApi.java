package com.ixdetro.shamimsalamat.api.base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.tools.constants.Constants;
import com.ixdetro.shamimsalamat.tools.exception.BaseException;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the health API. A subclass sets method, path, key and body in its constructor;
 * execute() sends it to Constants.BASE_URL + path on the shared Volley queue. Volley delivers both
 * callbacks on the main thread: success with resJson set to the response's JSON object, and any
 * failure (no connection, an error status, a body that is not a JSON object) as a BaseException
 * tagged with the Volley error's class name.
 */
public abstract class BaseApi {

    /** Request header carrying the key or token a caller passes. */
    public static final String KEY_HEADER = "X-Api-Key";

    /**
     * One queue is shared by every request and rebuilt only when a different application context
     * arrives; queueContext records which context it was built for.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    public JSONObject resJson;

    protected final Context context;
    protected int method = Request.Method.GET;
    protected String path;
    protected String key;
    protected String body;

    private final ApiSuccessCB successCB;
    private final ApiErrorCB errorCB;

    public BaseApi(Context context, ApiSuccessCB successCB, ApiErrorCB errorCB) {
        // The application context is kept so a pending request never holds an activity, and so
        // queue() compares the same object each time.
        this.context = context.getApplicationContext();
        this.successCB = successCB;
        this.errorCB = errorCB;
    }

    private static synchronized RequestQueue queue(Context appContext) {
        if (queue == null || queueContext != appContext) {
            // The old queue is stopped before being replaced, so its dispatcher threads end.
            if (queue != null)
                queue.stop();
            // Built by hand: Volley.newRequestQueue also links the legacy Apache HttpClient stack,
            // which current Android SDKs no longer have. Responses are not cached.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // Without start(), added requests would never be dispatched.
            queue.start();
            queueContext = appContext;
        }
        return queue;
    }

    /**
     * Each call sends a new request: calling twice sends it twice and fires the callbacks twice.
     */
    public void execute() {
        String base = Constants.BASE_URL.endsWith("/")
                ? Constants.BASE_URL.substring(0, Constants.BASE_URL.length() - 1) : Constants.BASE_URL;

        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(method, base + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // resJson is set before the callback, which reads it from the instance
                        // passed.
                        resJson = response;
                        successCB.onSuccess(BaseApi.this);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorCB.onError(toException(error));
                    }
                }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from Content-Type, or UTF-8 when the header names none.
                    String json = new String(response.data,
                            Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")));
                    // A body that is not a JSON object (an array, or empty text) throws here and
                    // reaches errorCB as a ParseError. The null entry means nothing is cached.
                    return Response.success(new JSONObject(json), null);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // A request that sets no key goes out without the header at all.
                if (key != null)
                    headers.put(KEY_HEADER, key);
                return headers;
            }
        };
        request.setShouldCache(false);
        queue(context).add(request);
    }

    private BaseException toException(VolleyError error) {
        String message = error.getMessage();
        // An HTTP status wins over Volley's message, for example "HTTP 404: {...}"; the body is
        // decoded with the platform default charset.
        if (error.networkResponse != null)
            message = "HTTP " + error.networkResponse.statusCode
                    + (error.networkResponse.data != null ? ": " + new String(error.networkResponse.data) : "");
        else if (message == null)
            message = error.getCause() != null ? error.getCause().toString() : error.getClass().getName();

        // Tagged with the Volley error's class name, such as com.android.volley.TimeoutError, so
        // callers can tell kinds of failure apart.
        BaseException exception = new BaseException(error.getClass().getName(), message, context);
        exception.initCause(error);
        return exception;
    }
}
