package com.ixdetro.shamimsalamat.ui.home.fragment.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TransactionsFragmentTest extends ServerTest {

    private HomeActivity activity;

    @Before
    public void openTheTab() throws Exception {
        SPUtils.saveProfile(RuntimeEnvironment.getApplication(), "Ali Karimi");
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab is selected only after start-up, with its requests, is out of the way.
        await(() -> server.bodies("/contacts").size() == 1); // its permission request comes first
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_transaction);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_home).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the services screen and taps the second service's subscribe button. */
    private RecyclerView tapSecondService() throws Exception {
        // The services list replaces the transactions view in the same fragment container.
        shown().findViewById(R.id.services).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView services = shown().findViewById(R.id.recyclerView);
        await(() -> services.getAdapter().getItemCount() == 2);
        // Scrolling makes sure the second row is bound before row() looks for it.
        services.scrollToPosition(1);
        row(services, 1).findViewById(R.id.subscription_btn).performClick();
        // Request code 1 belongs to SEND_SMS.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        return services;
    }

    private void answer(int requestCode, String permission, int result) {
        // Robolectric delivers no permission results by itself, so the handler is called directly.
        activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    @Test
    public void showsTheBalanceAndTransactionsPageByPage() throws Exception {
        final RecyclerView rows = shown().findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 9);
        // Amounts use thousands separators: 68500 is shown as "68,500".
        assertEquals("Balance: 68,500 Toman", text(shown(), R.id.balance));
        assertEquals("Prescription request 3", text(row(rows, 0), R.id.description));
        assertEquals("1,000 Toman", text(row(rows, 0), R.id.price));

        scrollToEnd(rows);
        // 8 rows plus the footer becomes 10 rows plus the footer. The empty third page then
        // removes the footer.
        await(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("Account top-up", text(row(rows, 9), R.id.description));
        scrollToEnd(rows);
        await(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aServiceTapAsksForSmsSendsTheSubscriptionAndUpdatesTheRow() throws Exception {
        RecyclerView services = tapSecondService();
        // Granting in the shadow as well keeps permission checks consistent with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        answer(1, Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
        // RECEIVE_SMS is requested only after SEND_SMS is granted, under request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        answer(2, Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("300002", sms.getDestinationAddress());
        assertEquals("PARVANDE", sms.getText());
        // Advances the main looper clock by 5 seconds, so delayed work that updates the row has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        services.scrollToPosition(1);
        View row = row(services, 1);
        assertEquals(View.GONE, row.findViewById(R.id.subscription_btn).getVisibility());
        assertEquals("Send PARVANDE off to 300002 to unsubscribe.", text(row, R.id.onInstruction));
    }

    @Test
    public void noSmsIsSentWithoutThePermission() throws Exception {
        tapSecondService();
        // Denied and never granted in the shadow, so no message may go out.
        answer(1, Manifest.permission.SEND_SMS, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("SMS permission is not allowed.", ShadowToast.getTextOfLatestToast());
    }
}
