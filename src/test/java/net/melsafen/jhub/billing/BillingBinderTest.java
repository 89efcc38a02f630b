package net.melsafen.jhub.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetro.shamimsalamat.ServerTest;
import com.ixdetro.shamimsalamat.StoreTest;

import net.melsafen.jhub.R;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The billing service's jobs, asked through its binder as a client app asks them.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingBinderTest extends StoreTest {

    private IInAppBillingService billing;

    @Before
    public void bindService() throws Exception {
        billing = bind();
    }

    private static Bundle skus(String... skus) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(skus)));
        return bundle;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void onlyTheOwnPackageIsServedAtVersion3() throws Exception {
        // 3 is the billing API's unavailable code: any version but 3, or a package other than the
        // test's own, gets it on every call.
        assertEquals(0, billing.isBillingSupported(3, pkg, "inapp"));
        assertEquals(3, billing.isBillingSupported(2, pkg, "inapp"));
        assertEquals(3, billing.isBillingSupported(3, "com.other.app", "inapp"));
        assertEquals(3, billing.getSkuDetails(3, "com.other.app", "inapp", skus("coins_100")).getInt("RESPONSE_CODE"));
        assertEquals(3, billing.getBuyIntent(3, "com.other.app", "coins_100", "inapp", null).getInt("RESPONSE_CODE"));
        assertEquals(3, billing.getPurchases(3, "com.other.app", "inapp", null).getInt("RESPONSE_CODE"));
        assertEquals(3, billing.consumePurchase(3, "com.other.app", "token"));
    }

    @Test
    public void skuDetailsComeAsTheStoreDescribesThem() throws Exception {
        // Three skus asked, one described: skus without details are left out, and the call still
        // answers 0.
        Bundle answer = billing.getSkuDetails(3, pkg, "inapp", skus("coins_100", "premium", "unknown"));
        assertEquals(0, answer.getInt("RESPONSE_CODE"));
        ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
        assertEquals(1, details.size());
        assertEquals("coins_100", json(details.get(0)).get("productId").getAsString());
        assertEquals("100 coins", json(details.get(0)).get("title").getAsString());

        // A missing sku bundle is the caller's error, 5.
        assertEquals(5, billing.getSkuDetails(3, pkg, "inapp", null).getInt("RESPONSE_CODE"));
    }

    @Test
    public void buyIntentOpensThePurchaseScreen() throws Exception {
        Bundle answer = billing.getBuyIntent(3, pkg, "coins_100", "inapp", "payload-1");
        assertEquals(0, answer.getInt("RESPONSE_CODE"));
        ((PendingIntent) answer.getParcelable("BUY_INTENT")).send();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Resolved through the package manager, so this holds whether the intent names the
        // activity directly or by action.
        assertEquals(InAppFacadeActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("coins_100", started.getStringExtra("sku"));
        assertEquals("inapp", started.getStringExtra("type"));
        assertEquals("payload-1", started.getStringExtra("developerPayload"));
        assertEquals(pkg, started.getStringExtra("packageName"));

        Activity screen = Robolectric.buildActivity(InAppFacadeActivity.class, started).setup().get();
        final TextView title = screen.findViewById(R.id.contentTitle);
        // The title shows only some time after setup, hence the wait.
        ServerTest.await(() -> "100 coins".contentEquals(title.getText()));

        // A null sku or type is refused with 5.
        assertEquals(5, billing.getBuyIntent(3, pkg, null, "inapp", "payload-1").getInt("RESPONSE_CODE"));
        assertEquals(5, billing.getBuyIntent(3, pkg, "coins_100", null, "payload-1").getInt("RESPONSE_CODE"));
    }

    @Test
    public void purchasesNeedASignIn() throws Exception {
        // 6, the general error, answers any purchase query before sign-in.
        assertEquals(6, billing.getPurchases(3, pkg, "inapp", null).getInt("RESPONSE_CODE"));

        signIn();
        // Signed in with nothing bought gives an empty list, not null.
        assertEquals(Collections.emptyList(), billing.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
        buy("coins_100", "inapp");
        Bundle answer = billing.getPurchases(3, pkg, "inapp", null);
        assertEquals(0, answer.getInt("RESPONSE_CODE"));
        assertEquals(Collections.singletonList("coins_100"), answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
        JsonObject data = json(answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0));
        assertEquals("coins_100", data.get("productId").getAsString());
        assertEquals("payload-1", data.get("developerPayload").getAsString());
        // One signature for each purchase listed.
        assertEquals(1, answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").size());
    }

    @Test
    public void consumeAtTheStoreAndItsCodes() throws Exception {
        // Before sign-in even a made-up token gives 6.
        assertEquals(6, billing.consumePurchase(3, pkg, "token"));

        signIn();
        buy("coins_100", "inapp");
        String token = json(billing.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0))
                .get("purchaseToken").getAsString();
        assertEquals(0, billing.consumePurchase(3, pkg, token));
        // A consumed purchase is no longer listed, so consuming it again below finds it not owned.
        assertTrue(billing.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
        // the store's own code less 250: 258, not owned, is 8
        assertEquals(8, billing.consumePurchase(3, pkg, token));
    }
}
