package com.ixdetro.shamimsalamat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;

import net.melsafen.jhub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A client app's part for the billing service: starts the store stand-in, points the component's
 * store host and key at it, binds the service, asks it each of its jobs and prints the answers,
 * then opens the buy intent's purchase screen, prints its texts and saves a picture of it as
 * target/billing-purchase.png. On the screen it signs in with the code the store sent and pays by
 * operator (the store answers unpaid), then prints what the analytics stand-in recorded.
 * Run with: mvn -q test -Dtest=BillingRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingRun extends StoreTest {

    @Test
    public void run() throws Exception {
        IInAppBillingService billing = bind();
        System.out.println("== store stand-in at " + store.baseUrl() + ", billing service bound in " + pkg);
        System.out.println("isBillingSupported(3, " + pkg + ", inapp) = " + billing.isBillingSupported(3, pkg, "inapp"));
        // The same question for another package shows how the service answers a caller other than
        // this app.
        System.out.println("isBillingSupported(3, com.other.app, inapp) = " + billing.isBillingSupported(3, "com.other.app", "inapp"));

        Bundle skus = new Bundle();
        skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList("coins_100", "premium")));
        print("getSkuDetails(inapp: coins_100, premium)", billing.getSkuDetails(3, pkg, "inapp", skus));
        // The same SKUs asked for under subs; the store holds coins_100 as inapp and premium as
        // subs.
        print("getSkuDetails(subs: coins_100, premium)", billing.getSkuDetails(3, pkg, "subs", skus));
        // Nothing is signed in yet, so these show the answers before any ticket exists.
        print("getPurchases(inapp), not signed in", billing.getPurchases(3, pkg, "inapp", null));
        System.out.println("consumePurchase(token), not signed in = " + billing.consumePurchase(3, pkg, "token"));

        Bundle buy = billing.getBuyIntent(3, pkg, "coins_100", "inapp", "order-1");
        print("getBuyIntent(coins_100, inapp, order-1)", buy);
        ((PendingIntent) buy.getParcelable("BUY_INTENT")).send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the manifest to learn which screen class to build.
        Class<?> screenClass = Class.forName(app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class), intent).setup().get();
        final TextView title = screen.findViewById(R.id.contentTitle);
        // The title fills in only once the store's answer, which comes on other threads, has
        // arrived.
        ServerTest.await(() -> title.getText().length() > 0);

        View decor = screen.getWindow().getDecorView();
        // UNSPECIFIED lets the screen take its natural size, and the picture then copies that
        // size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        System.out.println("== the buy intent opened " + screenClass.getSimpleName() + ":");
        printTexts(decor);
        Bitmap picture = Bitmap.createBitmap(decor.getMeasuredWidth(), decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The target directory must exist, or the FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/billing-purchase.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/billing-purchase.png");

        ((EditText) screen.findViewById(R.id.tellEditText)).setText(PHONE);
        // Paying by operator first makes the store send a code, then shows the verify field.
        screen.findViewById(R.id.buttonMTN).performClick();
        ServerTest.await(() -> screen.findViewById(R.id.linearVerify).isShown());
        System.out.println("== " + PHONE + " and \"" + screen.getString(R.string.CH_SDK_buy_by_mtn) + "\": the store sent the code " + store.codeSentTo(PHONE) + ":");
        printTexts(decor);
        ((EditText) screen.findViewById(R.id.verifyEditText)).setText(store.codeSentTo(PHONE));
        screen.findViewById(R.id.buttonOk).performClick();
        // Waits for the result dialog in particular: its message view must be there, not just any
        // dialog.
        ServerTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_message) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        System.out.println("== the code signed in, a bill was made and paid by operator; the screen's dialog:");
        printTexts(answer.getWindow().getDecorView());
        // button1 is the dialog's positive button.
        answer.findViewById(android.R.id.button1).performClick();
        // After the dialog the screen asks the store again; the spinner hides once that answer is
        // in.
        ServerTest.await(() -> screen.findViewById(R.id.progressOnscreen).getVisibility() != View.VISIBLE);
        System.out.println("  (the operator payment carried the analytics session id " + store.analyticsSessionOf(1) + ")");
        System.out.println("== after the dialog, the screen asked the store again:");
        printTexts(decor);
        // Back ends the flow; the result intent carries RESPONSE_CODE, printed as -1 when absent.
        screen.onBackPressed();
        System.out.println("== back: result " + (shadowOf(screen).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + ", RESPONSE_CODE " + shadowOf(screen).getResultIntent().getIntExtra("RESPONSE_CODE", -1));

        // Waits for at least two events, then prints everything that came.
        ServerTest.await(() -> analytics.events().size() >= 2);
        System.out.println("== the analytics stand-in at " + analytics.baseUrl() + " recorded:");
        for (JsonObject session : analytics.sessions())
            System.out.println("  session " + session);
        for (JsonObject event : analytics.events())
            System.out.println("  event " + event);
    }

    /**
     * Prints every key, so unexpected extras show up too.
     */
    private static void print(String call, Bundle answer) {
        System.out.println(call + ":");
        for (String key : answer.keySet())
            System.out.println("  " + key + " = " + answer.get(key));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
