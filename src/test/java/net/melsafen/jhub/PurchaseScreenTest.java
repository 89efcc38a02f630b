package net.melsafen.jhub;

import static com.ixdetro.shamimsalamat.ServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetro.shamimsalamat.StoreTest;

import net.melsafen.jhub.config.HostConfig;
import net.melsafen.jhub.jstore.activity.BuyBankWebActivity;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The purchase screen's jobs, started as a client app starts it, against the store stand-in; the
 * billing screens report to the analytics stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseScreenTest.PostingWebView.class)
public class PurchaseScreenTest extends StoreTest {

    /** Robolectric's WebView drops a post: this one keeps it, for the test to send as the browser. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String url;
        byte[] form;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            form = postData;
        }
    }

    private InAppFacadeActivity screen;

    /** Opens the buy intent that the billing service gives, and waits for the screen to load. */
    private void open(String sku, String type) throws Exception {
        ((PendingIntent) bind().getBuyIntent(3, pkg, sku, type, "order-1").getParcelable("BUY_INTENT")).send();
        // Robolectric records the start instead of running it, so the screen is built from the
        // recorded intent.
        start(shadowOf(app).getNextStartedActivity());
    }

    private void start(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(InAppFacadeActivity.class, intent).setup().get();
        settle();
    }

    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Settled once the screen finishes or hides its progress view; a screen that finishes at
        // once never shows content.
        await(() -> screen.isFinishing() || screen.findViewById(R.id.progressOnscreen).getVisibility() != View.VISIBLE);
    }

    private void click(int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The store's answer that the screen's dialog shows. */
    private String resultDialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_message)).getText().toString();
    }

    private void pressDialogButton() throws Exception {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
    }

    private List<String> pagesTracked() {
        List<String> pages = new ArrayList<>();
        for (JsonObject event : analytics.events())
            pages.add(event.get("page").getAsString());
        return pages;
    }

    @Test
    public void theProductIsShownInTheDialogOrFullScreen() throws Exception {
        store.setTerms(pkg, "premium", 600000, "Subscription_Month_DayPay", true);
        open("premium", "subs");
        assertEquals("Premium", text(R.id.contentTitle));
        assertEquals("Subscription month with daily payment and renewable", text(R.id.contentType));
        assertEquals(pkg, text(R.id.contentProducer));
        assertEquals("Every report, renewed monthly", text(R.id.contentDesc));
        // The amount is shown in Persian digits, so the expected text is converted the same way.
        assertEquals(DeviceUtils.toPersianDigits(" day 60,000  50,000 Toman"), text(R.id.contentAmount));
        assertNotNull(screen.findViewById(R.id.linearRoot));
        assertTrue(screen.findViewById(R.id.linearTell).isShown());
        // colours from assets/params.properties
        assertEquals(Color.parseColor("#00695C"), ((TextView) screen.findViewById(R.id.contentTitle)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.buttonMTN)).getCurrentTextColor());

        CharkhoneSdkApp.fullScreen = true;
        CharkhoneSdkApp.contentIcon = android.R.drawable.ic_dialog_info;
        // Static settings; the finally puts them back to null so later tests get the default
        // layout.
        try {
            open("coins_100", "inapp");
        } finally {
            CharkhoneSdkApp.fullScreen = null;
            CharkhoneSdkApp.contentIcon = null;
        }
        // The full-screen layout has no linearRoot.
        assertNull(screen.findViewById(R.id.linearRoot));
        assertNotNull(((ImageView) screen.findViewById(R.id.contentIcon)).getDrawable());
        assertEquals("100 coins", text(R.id.contentTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.contentType).getVisibility());
    }

    @Test
    public void aProductAlreadyPaidReturnsAtOnceWithItsData() throws Exception {
        signIn();
        buy("coins_100", "inapp");
        open("coins_100", "inapp");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // 0 is the billing OK code.
        assertEquals(0, result.getIntExtra("RESPONSE_CODE", -1));
        assertEquals("coins_100", JsonParser.parseString(result.getStringExtra("INAPP_PURCHASE_DATA"))
                .getAsJsonObject().get("productId").getAsString());
        assertNotNull(result.getStringExtra("INAPP_DATA_SIGNATURE"));
    }

    @Test
    public void theCodeTheHostAppPassesOnSignsIn() throws Exception {
        start(new Intent(app, InAppFacadeActivity.class).putExtra("sku", "coins_100").putExtra("type", "inapp")
                .putExtra("packageName", pkg).putExtra("msisdn", PHONE).putExtra("editAble", false));
        assertEquals(PHONE, text(R.id.tellEditText));
        assertFalse(screen.findViewById(R.id.tellEditText).isEnabled());

        click(R.id.buttonMTN);
        assertNotNull(store.codeSentTo(PHONE));
        assertTrue(screen.findViewById(R.id.linearVerify).isShown());
        // Play services aren't on this machine: their library's dialog says so, and is closed.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().cancel();
        String sent = store.codeSentTo(PHONE);
        Intent code = new Intent(InAppFacadeActivity.verifyCodeAction()).setPackage(pkg).putExtra("code", sent);
        // The code receiver is registered only after the code is requested; a broadcast sent
        // before it is there would be lost.
        await(() -> shadowOf(app).hasReceiverForIntent(code));
        app.sendBroadcast(code);
        settle();

        assertEquals(sent, text(R.id.verifyEditText));
        assertNotNull(AccountUtil.getAuthToken());
        // signed in, the bill is made and paid by operator; the store answers unpaid
        assertTrue(resultDialog().contains("not paid"));
        pressDialogButton();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // 1 is the billing code for a purchase the user cancelled.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("RESPONSE_CODE", -1));
    }

    @Test
    public void thePhoneMustMatchThePatternAndTheCodeHaveFourCharacters() throws Exception {
        open("coins_100", "inapp");
        click(R.id.buttonMTN);
        assertEquals("Mobile number is required.", text(R.id.textError));
        // Ten digits, one short of the eleven in 09xxxxxxxxx, so no code is sent.
        type(R.id.tellEditText, "0912123456");
        click(R.id.buttonMTN);
        assertEquals("The mobile number is not valid (09xxxxxxxxx).", text(R.id.textError));
        assertNull(store.codeSentTo("0912123456"));

        type(R.id.tellEditText, PHONE);
        click(R.id.buttonMTN);
        // Three characters, one under the minimum of four.
        type(R.id.verifyEditText, "123");
        click(R.id.buttonOk);
        assertEquals("Code must be at least 4 characters.", text(R.id.textError));
        assertNull(AccountUtil.getAuthToken());
    }

    @Test
    public void payByOperatorReturnsThePurchaseOnceTheStoreSaysItIsPaid() throws Exception {
        signIn();
        open("coins_100", "inapp");
        assertTrue(text(R.id.buttonMTN).endsWith(DeviceUtils.toPersianDigits(PHONE)));
        // The screen's first view is tracked before paying, so a session exists for the payment to
        // carry.
        await(() -> pagesTracked().contains("CharkhonehSDK"));

        click(R.id.buttonMTN);
        resultDialog();
        // Bill 1 is marked paid before the dialog button makes the screen ask again.
        store.markPaid(1);
        pressDialogButton();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("RESPONSE_CODE", -1));
        assertNotNull(shadowOf(screen).getResultIntent().getStringExtra("INAPP_PURCHASE_DATA"));
        // the screen's view and the purchase reached analytics, whose session the payment carried
        await(() -> pagesTracked().contains("Purchase"));
        assertEquals(analytics.sessions().get(0).get("sessionId").getAsLong(), (long) store.analyticsSessionOf(1));
    }

    @Test
    public void theBankPagePostsTheStoresFormAndClosesOnItsReturnPage() throws Exception {
        signIn();
        open("coins_100", "inapp");
        click(R.id.buttonIPG);
        Intent bankIntent = shadowOf(app).getNextStartedActivity();
        BuyBankWebActivity bank = Robolectric.buildActivity(BuyBankWebActivity.class, bankIntent).setup().get();
        WebView web = bank.findViewById(R.id.web);
        PostingWebView browser = Shadow.extract(web);
        await(() -> browser.url != null);

        String form = new String(browser.form, StandardCharsets.UTF_8);
        // ResNum=1 is the same bill that is marked paid below.
        assertTrue(form, form.contains("Amount=250000&ResNum=1&"));
        assertTrue(form, form.endsWith("&CellNumber=" + PHONE));
        // the browser's part: the form goes to the gateway, whose link is followed
        HttpURLConnection post = (HttpURLConnection) new URL(browser.url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(browser.form);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        store.markPaid(1);
        // The gateway's return page starting is what closes the bank screen.
        browser.getWebViewClient().onPageStarted(web, link.group(1), null);
        assertTrue(bank.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());

        // The bank screen's result is handed back to the purchase screen by hand.
        shadowOf(screen).receiveResult(bankIntent, Activity.RESULT_OK, null);
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("RESPONSE_CODE", -1));
        await(() -> pagesTracked().contains("Purchase"));
        assertTrue(pagesTracked().contains("CharkhonehIPG"));
    }

    @Test
    public void withoutANetworkTheErrorShowsAndTheScreenRetriesOnReconnect() throws Exception {
        String storeUrl = store.baseUrl();
        // The port is free again once the socket closes, so the store host points where nothing
        // listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            HostConfig.setHost("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network while the screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("coins_100", "inapp");
        assertEquals("Could not connect to the store.", text(R.id.textError));

        HostConfig.setHost(storeUrl);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Thread.sleep(1600); // the monitor lets 1.5 s pass after it starts
        // The connectivity broadcast is what makes the screen retry.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("100 coins", text(R.id.contentTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.textError).getVisibility());
    }

    @Test
    public void signingOutForgetsTheTicket() throws Exception {
        signIn();
        // 0 while signed in.
        assertEquals(0, bind().getPurchases(3, pkg, "inapp", null).getInt("RESPONSE_CODE"));

        AccountUtil.removeAccount();
        // 6 once the account is removed.
        assertEquals(6, bind().getPurchases(3, pkg, "inapp", null).getInt("RESPONSE_CODE"));
        open("coins_100", "inapp");
        assertTrue(screen.findViewById(R.id.linearTell).isShown());
    }
}
