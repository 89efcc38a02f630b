package net.melsafen.jhub.jstore.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import app.tracking.TrackedName;

import net.melsafen.jhub.api.AnalyticsBridge;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.R;
import net.melsafen.jhub.json.SonIPG;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.DialogHelper;
import net.melsafen.jhub.util.ResultAsyncTask;

@TrackedName("CharkhonehIPG")
public class BuyBankWebActivity extends Activity implements ReconnectListener {
    WebView webView;
    private NetworkMonitor networkMonitor;
    private Long factorId;
    private String cellNumber;
    /**
     * Set by onPageFinished; once it is true, resumes and reconnects no longer start a new gateway
     * request.
     */
    private boolean pageLoaded = false;
    /**
     * Latest started task; startPaymentTask cancels it before replacing it.
     */
    private ResultAsyncTask<Void, Void, ? extends SonSuccess> paymentTask;

    /**
     * Reacts to page navigation in the payment WebView. It ends the activity on the return markers
     * and mirrors the current https address into the address bar.
     */
    class BankWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished page hides the spinner and marks the flow as loaded, which stops the
            // retry path in startPaymentIfNeeded.
            setProgressVisible(false);
            pageLoaded = true;
            super.onPageFinished(view, url);
        }

        // Leaves SSL errors to the platform, which cancels the load.
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().contains("parshub://return")) {
                // The activity finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED; returning true keeps the WebView from loading the URL.
                finish();
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("parshub://return")) {
                finish();
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reaching empty.html ends the flow with RESULT_OK
            if (url.contains("/empty.html")) {
                setResult(RESULT_OK);
                finish();
            } else {
                try {
                    URI uri = new URI(url);
                    StringBuilder stringBuilder = new StringBuilder();
                    String scheme = uri.getScheme();
                    if (scheme.equals("https")) {
                        stringBuilder
                                .append("<font color=\"#0b8043\">" + scheme + "://</font>")
                                .append("<font color=\"#000000\">" + uri.getHost() + "</font>")
                                .append("<font color=\"#9f9f9f\">"
                                        + (uri.getPath() == null ? null : TextUtils.htmlEncode(uri.getPath()))
                                        + "</font>");
                        ((TextView) findViewById(R.id.textUrl))
                                .setText(Html.fromHtml(stringBuilder.toString()));
                        findViewById(R.id.linUrl).setVisibility(View.VISIBLE);
                        // Tapping the address line shows the current certificate's text in a
                        // dialog; nothing happens when the WebView has no certificate.
                        findViewById(R.id.linUrl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (webView.getCertificate() != null)
                                    DialogHelper.showMessage(BuyBankWebActivity.this, webView.getCertificate().toString(), null);
                            }
                        });
                    } else {
                        // For non-https pages the bar is hidden and its click handler removed, so
                        // a certificate from an earlier page cannot be shown.
                        findViewById(R.id.linUrl).setVisibility(View.INVISIBLE);
                        findViewById(R.id.linUrl).setOnClickListener(null);
                    }
                } catch (URISyntaxException e) {
                    // A URL that cannot be parsed leaves the address bar as it was; the page still
                    // loads with the spinner on.
                    e.printStackTrace();
                }
                // The spinner shown here stays visible until onPageFinished hides it.
                setProgressVisible(true);
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    private void postToGateway(SonIPG sonIPG){
        // Builds a form-encoded body. For merchant "T1", amount 5000 and factor 42 it yields
        // "language=fa&TerminalId=T1&Amount=5000&ResNum=42&RedirectURL=<encoded>&CellNumber=<cell>".
        // Only the return URL is URL-encoded, and Locale.US keeps the %d digits in ASCII.
        String postData = String.format(Locale.US,"language=fa&TerminalId=%s&Amount=%d&ResNum=%s&RedirectURL=%s&CellNumber=%s",
                sonIPG.getMerchantId(), sonIPG.getAmount(), factorId, URLEncoder.encode(sonIPG.getReturnUrl()),
                cellNumber);
        // The POST loads the gateway page inside the WebView, so BankWebViewClient handles
        // everything that follows.
        webView.postUrl(sonIPG.getGatewayUrl(), postData.getBytes());
    }

    /**
     * Fetches the gateway parameters for factorId with the current auth token. A success result is
     * posted to the gateway, and an error result is handed to onIpgError.
     */
    class PaymentTask extends ResultAsyncTask<Void, Void, SonIPG> {
        @Override
        protected void onPreExecute() {
            setProgressVisible(true);
        }

        protected SonIPG fetchIpg(Void... params) {
            return ApiServiceImpl.getInstance().getIpgParams(factorId, AccountUtil.getAuthToken());
        }

        @Override
        protected SonIPG doInBackground(Void... params) {
            return fetchIpg(params);
        }

        @Override
        protected void onWarnings(List warnings) {
        }

        protected void onIpgLoaded(SonIPG result) {
            // The activity may have been closed, for example by back, while the request ran; in
            // that case nothing is posted.
            if (isFinishing()) return;
            setProgressVisible(false);
            postToGateway(result);
        }

        @Override
        protected void onSuccess(SonIPG result) {
            onIpgLoaded(result);
        }

        protected void onIpgError(SonIPG sonIPG) {
            if (isFinishing()) return;
            // A dialog appears only when the error detail is non-empty, and dismissing it closes
            // the activity. With an empty detail the activity stays open with pageLoaded still
            // false, so a later resume or reconnect retries the request.
            if (sonIPG.getErrorDetail() != null && !sonIPG.getErrorDetail().isEmpty()) {
                DialogHelper.showMessage(BuyBankWebActivity.this, sonIPG.getErrorDetail(),
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }
            setProgressVisible(false);
        }

        @Override
        protected void onError(SonIPG result) {
            onIpgError(result);
        }
    }

    private void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        findViewById(R.id.progressOnscreen).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Configures the WebView before any payment request: JavaScript on, no caching with the cache
     * cleared, no saved passwords and no zoom. BankWebViewClient is installed, and the user agent
     * gets a suffix such as "JHub/com.x/12" (package name and version code).
     */
    private void setupWebView() {
        findViewById(R.id.linUrl).setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(false);
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new BankWebViewClient());
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String userAgentString = webView.getSettings().getUserAgentString();
            userAgentString += "JHub/" + packageInfo.packageName + "/" + packageInfo.versionCode;
            webView.getSettings().setUserAgentString(userAgentString);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the default user agent is kept.
            Log.e("BuyBankWebActivity", "failed to get package info!!");
        }
    }

    private void startPaymentIfNeeded() {
        if (!pageLoaded) {
            startPaymentTask();
        }
    }

    /**
     * Cancelling the previous task before starting a new one keeps only the newest task referenced
     * when resumes and reconnects follow each other quickly.
     */
    private void startPaymentTask() {
        if (paymentTask != null) {
            paymentTask.cancel(true);
        }
        paymentTask = new PaymentTask();
        paymentTask.execute();
    }

    @Override
    public void onReconnect() {
        startPaymentIfNeeded();
    }

    @Override
    public void onBackPressed() {
        // Closes directly instead of moving back through the WebView history, leaving the default
        // canceled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window flags are set before super.onCreate and setContentView, so the
        // inflated layout uses them.
        setTheme(R.style.CH_SDK_common);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Created here but only registered in onResume, so reconnect callbacks arrive only while
        // the activity is in the foreground.
        networkMonitor = new NetworkMonitor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_sdk_buy_credit_web);
        // -1 stands for a missing extra; the value is still sent to the API and used as ResNum.
        factorId = getIntent().getLongExtra("PARAM_FACTOR_ID", -1);
        cellNumber = getIntent().getStringExtra("PARAM_CELL_NUMBER");
        setupWebView();
        // Tracks the screen manually only when the analytics SDK is present and not already
        // tracking activities on its own.
        if (AnalyticsBridge.isSdkAvailable() && !AnalyticsBridge.isAutoTrackViewActivityEnabled(this)) {
            AnalyticsBridge.trackViewSubject(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume; NetworkMonitor swallows the error if the receiver was
        // never registered.
        networkMonitor.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering also restamps lastConnectedTime, which opens ConnectivityReceiver's 1.5 s
        // window for ignoring broadcasts.
        networkMonitor.register(this);
        // This is the first-launch path as well; it does nothing once a page has finished loading.
        startPaymentIfNeeded();
    }
}
