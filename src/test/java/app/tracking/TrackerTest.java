package app.tracking;

import static com.ixdetro.shamimsalamat.ServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import net.melsafen.jhub.api.AnalyticsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import analytics.client.AnalyticsHostConfig;
import analytics.client.ApiClient;
import analyticsapi.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @TrackedName("Shop")
    public static class ShopActivity extends FragmentActivity {
    }

    public static class ListFragment extends Fragment {
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private AnalyticsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = AnalyticsServer.start(0);
        AnalyticsHostConfig.setHost(server.baseUrl());
        // Tracker is one per process and keeps its session in memory: each test starts without.
        Field instance = Tracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits until at least count events have come; more may follow, so tests check the size where
     * it matters.
     */
    private List<JsonObject> awaitEvents(int count) throws Exception {
        await(() -> server.events().size() >= count);
        return server.events();
    }

    @Test
    public void pageViewsOpenOneSessionAndReachTheServer() throws Exception {
        ViewTracker.track(context, "Home");
        // A second view of the same page must reuse the open session, hence one session below.
        ViewTracker.track(context, "Home");
        List<JsonObject> events = awaitEvents(2);

        assertEquals(1, server.sessions().size());
        JsonObject session = server.sessions().get(0);
        assertEquals("com.ixdetro.shamimsalamat", session.get("packageName").getAsString());
        assertEquals("1.0", session.get("versionName").getAsString());
        assertEquals("1", session.get("accountId").getAsString());
        // A first session has no predecessor.
        assertFalse(session.has("previousSessionId"));
        long id = session.get("sessionId").getAsLong();
        for (JsonObject event : events) {
            assertEquals("PageView", event.get("eventType").getAsString());
            assertEquals("Home", event.get("page").getAsString());
            // Every event carries its session id in lecCode.
            assertEquals(id, event.get("lecCode").getAsLong());
        }
        // The session id is also kept in the default preferences, where -1 means none.
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1));
    }

    @Test
    public void screensAreNamedByTrackedNameAndFragmentsCarryTheirActivity() throws Exception {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        // A screen without TrackedName falls back to its simple class name.
        Activity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ViewTracker.track(activity, activity);
        ViewTracker.track(activity, fragment);
        ViewTracker.track(plain, plain);
        List<JsonObject> events = awaitEvents(3);

        assertEquals("Shop", events.get(0).get("page").getAsString());
        // A fragment is named by its activity's name, then "#", then its own class name.
        assertEquals("Shop#ListFragment", events.get(1).get("page").getAsString());
        assertEquals("FragmentActivity", events.get(2).get("page").getAsString());
    }

    @Test
    public void aGoneSessionIsRenewedAndTheEventSentOnceMore() throws Exception {
        ViewTracker.track(context, "Home");
        awaitEvents(1);
        long first = server.sessions().get(0).get("sessionId").getAsLong();
        server.forget(first);

        ViewTracker.track(context, "Profile");
        List<JsonObject> events = awaitEvents(2);

        // Only the renewed session remains, and it points back at the one that was forgotten.
        assertEquals(1, server.sessions().size());
        JsonObject second = server.sessions().get(0);
        assertEquals(first, second.get("previousSessionId").getAsLong());
        assertEquals("Profile", events.get(1).get("page").getAsString());
        assertEquals(second.get("sessionId").getAsLong(), events.get(1).get("lecCode").getAsLong());
        // Two events in all: the resent view arrives once, not twice.
        assertEquals(2, server.events().size());
    }

    @Test
    public void trackingOffByTheManifestSendsNothing() throws Exception {
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        try {
            // ENABLE set to false in the manifest metadata stops both the tracker and the bridge.
            metaData.putBoolean("net.melsafen.amaroidsdk.ENABLE", false);
            ViewTracker.track(context, "Off");
            AnalyticsBridge.trackViewSubject(context, "Off");
            assertNull(AnalyticsBridge.getSessionId(context));
            metaData.putBoolean("net.melsafen.amaroidsdk.ENABLE", true);
            // With VERSION 135 the view is dropped as well; 136, restored below, sends again.
            metaData.putInt("net.melsafen.amaroidsdk.VERSION", 135);
            ViewTracker.track(context, "Old");
        } finally {
            metaData.putBoolean("net.melsafen.amaroidsdk.ENABLE", true);
            metaData.putInt("net.melsafen.amaroidsdk.VERSION", 136);
        }
        // The tracker sends in order: once this one is in, nothing went before it.
        ViewTracker.track(context, "On");
        List<JsonObject> events = awaitEvents(1);

        assertEquals(1, events.size());
        assertEquals("On", events.get(0).get("page").getAsString());
        assertEquals(1, server.sessions().size());
    }

    @Test
    public void theBillingBridgeReachesTheServerThroughTheFacade() throws Exception {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertTrue(AnalyticsBridge.isSdkAvailable());
        // Activities are not tracked on their own, so views are sent only by explicit calls.
        assertFalse(AnalyticsBridge.isAutoTrackViewActivityEnabled(activity));

        AnalyticsBridge.trackViewSubject(activity, activity);
        // A plain event is recorded with its name in page.
        AnalyticsBridge.trackEvent(activity, "Purchase", 7L, null, null);
        List<JsonObject> events = awaitEvents(2);

        assertEquals("Shop", events.get(0).get("page").getAsString());
        assertEquals("Purchase", events.get(1).get("page").getAsString());
        assertEquals(server.sessions().get(0).get("sessionId").getAsLong(),
                (long) AnalyticsBridge.getSessionId(activity));
        assertEquals(1, server.sessions().size());
    }

    @Test
    public void anUnreachableServerGivesError98AndNoSession() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with no listener, so
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            AnalyticsHostConfig.setHost("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        // 98 is the code the client gives when it cannot reach the server.
        assertEquals(98, (int) ApiClient.getInstance().sendPageView(1L, "Home", "1").getErrorCode());
        // Without a session, getSessionId throws rather than returning null, and nothing is
        // stored.
        assertThrows(IllegalArgumentException.class, () -> Tracker.getInstance().getSessionId(context));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1));
    }
}
