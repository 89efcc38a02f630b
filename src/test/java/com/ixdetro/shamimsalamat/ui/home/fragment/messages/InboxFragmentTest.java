package com.ixdetro.shamimsalamat.ui.home.fragment.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.tools.constants.Constants;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest extends ServerTest {

    @Before
    public void storeProfile() {
        SPUtils.saveProfile(RuntimeEnvironment.getApplication(), "Ali Karimi");
    }

    private static RecyclerView rows(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home).getView().findViewById(R.id.recyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationStartShowsPagesOnScrollUntilAnEmptyOneAndARowOpensItsMessage() throws Exception {
        // A "title" extra, as a notification sends, opens the inbox tab instead of home.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("title", "New pharmacies");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, notification).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof InboxFragment);
        final RecyclerView rows = rows(activity);
        await(() -> rows.getAdapter().getItemCount() == 9); // a page of 8 and the footer

        scrollToEnd(rows);
        // The second page adds 2 messages: 10 messages plus the footer.
        await(() -> rows.getAdapter().getItemCount() == 11);
        scrollToEnd(rows);
        await(() -> rows.getAdapter().getItemCount() == 10); // the empty page took the footer away
        // Three requests: two pages with messages, then the empty one, which stops further
        // loading.
        assertEquals(3, server.bodies("/inbox/messages-v2").size());

        // Position 9 is the last message, from the second page.
        row(rows, 9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home).getView();
        assertEquals("New version", text(detail, R.id.title));
        assertEquals("Update the app for the new health record screen.", text(detail, R.id.message));
    }

    @Test
    public void aFailedPageOffersRetryWhichLoadsIt() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_message);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView rows = rows(activity);
        await(() -> rows.getAdapter().getItemCount() == 9);

        // The next page request goes to a path the server does not serve, so it fails.
        Constants.BASE_URL = server.baseUrl() + "/nowhere";
        scrollToEnd(rows);
        // Position 8 is the footer. On failure it shows a retry button.
        await(() -> row(rows, 8).findViewById(R.id.load_more_retry).getVisibility() == View.VISIBLE);

        Constants.BASE_URL = server.baseUrl();
        row(rows, 8).findViewById(R.id.load_more_retry).performClick();
        await(() -> rows.getAdapter().getItemCount() == 11);
        // After the retry the page appears once: position 8 now holds a message instead of the
        // footer.
        assertEquals("Vaccination week", text(row(rows, 3), R.id.title));
        assertEquals("Nowruz hours", text(row(rows, 8), R.id.title));
    }
}
