package com.ixdetro.shamimsalamat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixdetro.shamimsalamat.tools.constants.Constants;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import healthapi.HealthApiServer;

/**
 * Runs each test against a fresh health API stand-in that the app's server setting points at.
 */
public abstract class ServerTest {

    protected HealthApiServer server;

    @Before
    public void startServer() {
        server = HealthApiServer.start(0);
        // BASE_URL is static, so every setup sets it anew and a value changed by one test never
        // outlives the next setup.
        Constants.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (the network answers on its own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds, before failing.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            // Idling runs the callbacks that the network threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Lays the list out on a phone-sized screen and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        // measure(0, 0) is an UNSPECIFIED spec; the fixed 1080 by 1920 layout then creates the
        // visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The user scrolls the list, shown on a short screen, down to its last row. */
    public static void scrollToEnd(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        // A distance far past any list's end: scrolling stops at the last row.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row, as the list's touch listeners see it. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN then UP at the row's centre, 50 ms apart, reads as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
