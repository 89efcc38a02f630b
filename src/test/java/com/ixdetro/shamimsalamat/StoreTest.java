package com.ixdetro.shamimsalamat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import net.melsafen.jhub.api.ApiService;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.api.JsonService;
import net.melsafen.jhub.config.HostConfig;
import net.melsafen.jhub.util.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import analytics.client.AnalyticsHostConfig;
import analyticsapi.AnalyticsServer;
import store.StoreServer;

/**
 * Runs against a fresh store stand-in that the billing component's host and key settings point
 * at, with two products of this app, and binds the billing service as a client app does. The
 * analytics setting points at a fresh analytics stand-in, which the billing screens report to.
 */
public abstract class StoreTest {

    /**
     * The action the billing service answers to; bind() resolves it within this package only.
     */
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PHONE = "09121234567";

    protected StoreServer store;
    protected AnalyticsServer analytics;
    protected Application app;
    protected String pkg;

    @Before
    public void startStore() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        store = StoreServer.start(0);
        HostConfig.setHost(store.baseUrl());
        JsonService.setPublicKey(store.publicKey());
        // Prices are in the store's own units; coins_100 is inapp and premium a subscription.
        store.addProduct(pkg, "coins_100", "inapp", "100 coins", "A pack of 100 coins", 250000);
        store.addProduct(pkg, "premium", "subs", "Premium", "Every report, renewed monthly", 500000);
        analytics = AnalyticsServer.start(0);
        AnalyticsHostConfig.setHost(analytics.baseUrl());
    }

    @After
    public void stopStore() {
        store.stop();
        analytics.stop();
    }

    /**
     * Binds the service by its action in this app's package. The system's part (finding the service
     * in the manifest, creating it, handing its binder on) is done here the way Android does it.
     */
    protected IInAppBillingService bind() throws Exception {
        Intent intent = new Intent(BIND).setPackage(pkg);
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // Creates the service as the system would, then registers its binder so that bindService
        // hands it over.
        Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(pkg, info.serviceInfo.name), service.onBind(intent));
        // An array so the anonymous connection can set it; it stays null if the connection never
        // comes.
        final IInAppBillingService[] bound = new IInAppBillingService[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = IInAppBillingService.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // onServiceConnected is posted to the main looper, so idling delivers it before bound[0]
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return bound[0];
    }

    /** The purchase screen's sign-in on the store: the code the store sends, then the ticket kept. */
    protected void signIn() {
        ApiService api = ApiServiceImpl.getInstance();
        // registerMtn makes the store send a code and gives the user name the verify step needs.
        String userName = api.registerMtn(PHONE).getUserName();
        AccountUtil.setAuthToken(api.verifySignIn(PHONE, userName, store.codeSentTo(PHONE)).getTicket());
    }

    /** The purchase screen's bill for the product, which a test's own call then marks paid. */
    protected void buy(String sku, String type) {
        ApiService api = ApiServiceImpl.getInstance();
        Long articleId = api.queryInApp(AccountUtil.getAuthToken(), sku, type, pkg, null).getArticleId();
        store.markPaid(api.makeFactor(AccountUtil.getAuthToken(), articleId, "CONTENT", "MTN", "payload-1", null).getFactorId());
    }
}
