package com.ixdetro.shamimsalamat.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetPrescriptionDetail;
import com.ixdetro.shamimsalamat.tools.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so both fields start null every time.
     */
    private BaseApi succeeded;
    private Exception failed;

    private final ApiSuccessCB onSuccess = new ApiSuccessCB() {
        @Override
        public void onSuccess(BaseApi service) {
            succeeded = service;
        }
    };

    private final ApiErrorCB onError = new ApiErrorCB() {
        @Override
        public void onError(Exception e) {
            failed = e;
        }
    };

    private void awaitCallback() throws Exception {
        // Either callback ends the wait; which one came is checked afterwards.
        await(() -> succeeded != null || failed != null);
    }

    @Test
    public void successDeliversResJson() throws Exception {
        new RequestGetPrescriptionDetail(context, onSuccess, onError, "YOUR_API_KEY", "TR-1001").execute();
        awaitCallback();

        assertNull(failed);
        assertNotNull(succeeded);
        assertEquals("Sina Pharmacy", succeeded.resJson.getJSONObject("result")
                .getJSONObject("pharmacyInfo").getJSONObject("pharmacyName").getString("content"));
        // Exactly one request reached that path.
        assertEquals(1, server.bodies("/parvande-salamat/prescriptions/TR-1001").size());
    }

    @Test
    public void errorStatusReachesErrorCallback() throws Exception {
        new RequestGetPrescriptionDetail(context, onSuccess, onError, "YOUR_API_KEY", "NO-SUCH-CODE").execute();
        awaitCallback();

        assertNull(succeeded);
        assertNotNull(failed);
        // The error message begins with the status, as in "HTTP 404".
        assertTrue(failed.getMessage(), failed.getMessage().startsWith("HTTP 404"));
    }

    @Test
    public void serverDownReachesErrorCallback() throws Exception {
        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        // The port was just freed and nothing listens on it, so the connection is refused.
        Constants.BASE_URL = "http://127.0.0.1:" + freePort;

        new RequestGetPrescriptionDetail(context, onSuccess, onError, "YOUR_API_KEY", "TR-1001").execute();
        awaitCallback();

        assertNull(succeeded);
        assertNotNull(failed);
    }
}
