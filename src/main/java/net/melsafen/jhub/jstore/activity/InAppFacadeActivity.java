/*
 * Runs an in-app purchase screen as a chain of background requests. Each request is started
 * through the single currentTask slot after the previous task is cancelled. On resume in
 * STATE_INTRO it queries the item. An unpaid item leads to loading payment methods, then to phone
 * entry (no auth token) or a sign-up status check, then to an SMS-code sign-in, a factor request,
 * and payment by the "MTN" method or by a bank web page. The string field state decides which
 * views showState reveals and what the OK button does. The activity closes through
 * finishWithResult or finishWithError, which set the RESPONSE_CODE extra returned to the caller.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tracking.TrackedName;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.R;
import net.melsafen.jhub.api.AnalyticsBridge;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonBought;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.DeviceUtils;
import net.melsafen.jhub.util.DialogHelper;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.PrefsStore;
import net.melsafen.jhub.util.PropertyUtils;
import net.melsafen.jhub.util.ResultAsyncTask;
import net.melsafen.jhub.util.ThemeStyler;
import net.melsafen.jhub.view.CHSDKButton;
import net.melsafen.jhub.view.CHSDKHtmlTextView;

/**
 * Implements ReconnectListener so that regained connectivity re-runs refresh. The NetworkMonitor
 * that receives this activity is registered only between onResume and onPause.
 */
@TrackedName("CharkhonehSDK")
public class InAppFacadeActivity extends Activity implements ReconnectListener {

    // inputs
    private String sku;
    private String developerPayload;
    private String productType;
    private String packageName;
    private String phoneNumber;
    /**
     * Stays null when the intent has no delayPayment extra, and is then passed as null to both
     * queryInApp and makeFactor.
     */
    private Integer delayPayment;

    /**
     * Builds the action from the host package name plus a fixed suffix, so each app embedding this
     * screen listens on its own action. Being public and static, code outside the activity can
     * build the same string without an instance.
     */
    public static String verifyCodeAction() {
        return CharkhoneSdkApp.getContext().getPackageName() + ".set_mtn_verify_code";
    }

    private NetworkMonitor networkMonitor;
    /**
     * The request in flight. Every start method cancels the task held here before storing and
     * executing a new one, so only the latest request is referenced.
     */
    private ResultAsyncTask<Void, Void, ? extends SonSuccess> currentTask;

    /**
     * Holds one of STATE_INTRO, STATE_INSERT_TELL, STATE_INSERT_VERIFY or STATE_VERIFY. showState,
     * refresh and submitCurrentState switch on it, and a switch on a null String throws, so it
     * must be set before setupView first runs.
     */
    private String state;
    /**
     * Item returned by queryInApp. It is set to null before each re-query, so a back press during
     * that query makes finishWithResult report RESPONSE_CODE 1 instead of a stale paid flag.
     */
    private SonContent content;
    /**
     * Set by AccountTask.onSuccess. SignInTask reads its user name, so sign-in depends on the code
     * request having succeeded first.
     */
    private SonAccount account;
    /**
     * Assigned only when the server reports a number that is both present and verified. The
     * STATE_VERIFY labels and openBankWeb read its number.
     */
    private SonSignUp signUp;
    /**
     * Stays null until PaymentMethodsTask succeeds. While it is null, updatePaymentOptions hides
     * the payment button row.
     */
    private SonPaymentMethods paymentMethods;
    /**
     * Becomes false only when the caller passes editAble as false together with a non-empty msisdn
     * extra. In every other case the phone field stays editable.
     */
    private boolean editable = true;

    private CHSDKButton okButton;
    private CHSDKButton mtnButton;
    private CHSDKButton ipgButton;
    private View contentLayout;
    private View tellLayout;
    private View verifyLayout;
    private View buyVerifyLayout;
    private View buttonLayout;
    private TextView titleView;
    private TextView typeView;
    private TextView producerView;
    private TextView descView;
    private TextView amountView;
    private TextView verifyView;
    private TextView verifyBuyView;
    private EditText tellEdit;
    EditText verifyEdit;
    /**
     * The getMsisdn response, kept only when its errorDetail has text. showState uses that text to
     * prefill the phone field.
     */
    private SonSuccess errorResult;
    private SmsRetrieverClient smsRetrieverClient;

    /**
     * Holds "MTN" or "BANK", set by the click listeners before a factor is requested. FactorTask
     * sends it to makeFactor and branches on it when the factor arrives.
     */
    String paymentMethod;

    /**
     * The OK button has no logic of its own; submitCurrentState picks the step from state.
     */
    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitCurrentState();
        }
    };

    /**
     * Sets paymentMethod before any request starts, because FactorTask reads the field only when
     * it runs.
     */
    private View.OnClickListener mtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            paymentMethod = "MTN";
            // When the number is already verified, MTN goes straight to a factor. Otherwise the
            // phone number the user entered is submitted.
            if (state.equals("STATE_VERIFY")) {
                requestFactor();
                return;
            }
            submitPhone();
        }
    };

    /**
     * Selecting "BANK" makes FactorTask.onSuccess open the bank web page instead of starting
     * PurchaseTask.
     */
    private View.OnClickListener ipgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            paymentMethod = "BANK";
            if (state.equals("STATE_VERIFY")) {
                requestFactor();
                return;
            }
            requestFactor();
        }
    };

    /**
     * Makes the views match state by changing only visibility and text; it starts no request, so
     * setupView can call it again after a configuration change. In STATE_VERIFY and
     * STATE_INSERT_TELL it ends with updatePaymentOptions(true). Once payment methods are loaded,
     * that call hides the OK button again in favour of the payment buttons.
     */
    private void showState() {
        switch (state) {
            case "STATE_INTRO":
                okButton.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                updatePaymentOptions(false, state);
                break;
            case "STATE_VERIFY":
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.CH_SDK_ok));
                tellLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.GONE);
                showContent();
                // signUp is non-null here because state becomes STATE_VERIFY only in
                // SignUpTask.onSuccess, right after signUp is assigned.
                verifyBuyView.setText(String.format(getString(R.string.CH_SDK_will_be_pay_by_mtn), DeviceUtils.toPersianDigits(signUp.getMtnNum())));
                // This layout is shown first, but the updatePaymentOptions call that follows hides
                // it again for non-subscription items once payment methods are loaded. The call
                // order decides the final visibility.
                buyVerifyLayout.setVisibility(View.VISIBLE);
                updatePaymentOptions(true, state);
                break;
            case "STATE_INSERT_TELL":
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.CH_SDK_ok));
                showContent();
                tellLayout.setVisibility(View.VISIBLE);
                // Prefill priority: the caller's msisdn first, then the text kept in errorResult.
                // If neither exists, the empty field gets focus and the soft keyboard.
                if (phoneNumber != null && !phoneNumber.isEmpty())
                    tellEdit.setText(phoneNumber);
                else if (errorResult != null && errorResult.getErrorDetail() != null && !errorResult.getErrorDetail().isEmpty()) {
                    tellEdit.setText(errorResult.getErrorDetail());
                } else {
                    tellEdit.requestFocus();
                    tellEdit.setSelection(tellEdit.getText().length());

                    // A failure to show the keyboard is ignored; the field still has focus, so the
                    // user can tap it to type.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(tellEdit, InputMethodManager.SHOW_IMPLICIT);
                    } catch (Exception e) {
                    }
                }
                // Runs in all three prefill cases, so a prefilled number is focused with the
                // cursor after its last character.
                tellEdit.requestFocus();
                tellEdit.setSelection(tellEdit.getText().length());
                updatePaymentOptions(true, state);
                break;
            case "STATE_INSERT_VERIFY":
                okButton.setVisibility(View.VISIBLE);
                // The five subscription types are checked here, in getSubscriptionSuffix, in
                // setSubscriptionText and in updatePaymentOptions. For these types OK reads
                // "complete payment", otherwise the plain OK text.
                if (content.getType() != null && (content.getType().equals("Subscription_Day") ||
                        content.getType().equals("Subscription_Week") || content.getType().equals("Subscription_Month") ||
                        content.getType().equals("Subscription_Year") || content.getType().equals("Subscription_Month_DayPay")))
                    okButton.setText(getString(R.string.CH_SDK_complete_payment));
                else
                    okButton.setText(getString(R.string.CH_SDK_ok));
                showContent();
                tellLayout.setVisibility(View.GONE);
                // Echoes the number typed on the previous step, converted to Persian digits, above
                // the code field.
                verifyView.setText(DeviceUtils.toPersianDigits(tellEdit.getText().toString()));
                verifyLayout.setVisibility(View.VISIBLE);
                verifyEdit.requestFocus();
                // Passing false hides the payment row, so OK is the only action on the code step.
                updatePaymentOptions(false, state);
                break;
        }
    }

    /**
     * Requires content to be non-null. An empty description hides its view, and nothing here makes
     * it visible again.
     */
    private void showContent() {
        titleView.setText(content.getTitle());
        setSubscriptionText(typeView);
        producerView.setText(content.getProducerTitle());
        if (content.getDescription() != null && !content.getDescription().isEmpty())
            descView.setText(content.getDescription());
        else
            descView.setVisibility(View.GONE);
        // Example: for Subscription_Week the amount reads " " + week label + " " followed by the
        // formatted cost. For a non-subscription item it is a single space followed by the cost.
        amountView.setText(TextUtils.concat(getSubscriptionSuffix(), GeneralUtil.formatCost(this, content)));

        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pads the period label with spaces on both sides. For Subscription_Month_DayPay it returns
     * the day label, because getSubscriptionDuration maps that type to the day string.
     */
    private String getSubscriptionSuffix() {
        if (content.getType() != null && (content.getType().equals("Subscription_Day") ||
                content.getType().equals("Subscription_Week") || content.getType().equals("Subscription_Month") ||
                content.getType().equals("Subscription_Year") || content.getType().equals("Subscription_Month_DayPay")))
            return " " + getSubscriptionDuration(content.getType()) + " ";
        else
            return " ";
    }

    /**
     * Fetches the msisdn with no arguments. Success and error both move to STATE_INSERT_TELL, so a
     * failed lookup still lets the user type a number.
     */
    private class InitTask extends ResultAsyncTask<Void, Void, SonSuccess> {
        @Override
        protected SonSuccess doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().getMsisdn();
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonSuccess result) {
            if (isFinishing())
                return;

            // Any non-empty errorDetail is kept so showState can put its text into the phone
            // field; an empty or null detail clears the previous value.
            if (result.getErrorDetail() != null && !result.getErrorDetail().isEmpty())
                errorResult = result;
            else
                errorResult = null;
            setLoading(false);
            state = "STATE_INSERT_TELL";
            showState();
        }

        @Override
        protected void onError(SonSuccess result) {
            if (isFinishing())
                return;

            setLoading(false);
            state = "STATE_INSERT_TELL";
            showState();
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Disables every button and input and shows the progress view while a request runs. The phone
     * field also honours editable, so a number locked by the caller stays disabled after loading
     * ends. Tasks that chain straight into another request skip setLoading(false), because the
     * next task's onPreExecute sets loading again.
     */
    private void setLoading(boolean loading) {
        okButton.setEnabled(!loading);
        mtnButton.setEnabled(!loading);
        ipgButton.setEnabled(!loading);
        tellEdit.setEnabled(!loading && editable);
        verifyEdit.setEnabled(!loading);
        findViewById(R.id.progressOnscreen).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the payment row only when showPayments is true and payment methods are loaded, and
     * then hides the OK button. Any other call hides the row.
     */
    private void updatePaymentOptions(boolean showPayments, String currentState) {
        if (showPayments && paymentMethods != null) {
            okButton.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            // If the method list is null or empty, the row is shown but both buttons keep whatever
            // visibility they had before.
            if (paymentMethods.getMethods() != null && paymentMethods.getMethods().size() > 0) {
                // Matches list entries exactly: "MTN" controls mtnButton and "IPG" controls
                // ipgButton.
                mtnButton.setVisibility(paymentMethods.getMethods().contains("MTN") ? View.VISIBLE : View.GONE);
                ipgButton.setVisibility(paymentMethods.getMethods().contains("IPG") ? View.VISIBLE : View.GONE);
            }
            if (buttonLayout.getVisibility() == View.VISIBLE) {
                // On the verified-number step, subscription types show the verify text and label
                // the MTN button "complete payment".
                if (currentState.equals("STATE_VERIFY")) {
                    if (content.getType() != null && (content.getType().equals("Subscription_Day") ||
                            content.getType().equals("Subscription_Week") || content.getType().equals("Subscription_Month") ||
                            content.getType().equals("Subscription_Year") || content.getType().equals("Subscription_Month_DayPay"))) {
                        buyVerifyLayout.setVisibility(View.VISIBLE);
                        mtnButton.setText(getString(R.string.CH_SDK_complete_payment));
                    } else {
                        buyVerifyLayout.setVisibility(View.GONE);
                        // Builds a two-line label: the buy text, a newline, then the sim label and
                        // the verified number in Persian digits.
                        mtnButton.setText(getString(R.string.CH_SDK_buy_by_mtn).concat("\n").concat(getString(R.string.CH_SDK_sim)).concat(" ").concat(DeviceUtils.toPersianDigits(signUp.getMtnNum())));
                    }
                }
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pays a factor through payByMtn. The id given to the constructor is the factor id passed by
     * FactorTask.onSuccess through startPurchase.
     */
    class PurchaseTask extends ResultAsyncTask<Void, Void, SonBought> {

        final InAppFacadeActivity activity = InAppFacadeActivity.this;
        private Long contentId;

        public PurchaseTask(Long contentId) {
            this.contentId = contentId;
        }

        @Override
        protected SonBought doInBackground(Void... params) {
            // Sends the stored token, the factor id, the fixed kind "CONTENT" and the analytics
            // session id of this activity.
            return ApiServiceImpl.getInstance().payByMtn(getToken(), contentId, "CONTENT", AnalyticsBridge.getSessionId(InAppFacadeActivity.this));
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonBought purchase) {
            if (isFinishing())
                return;

            setLoading(false);
            // The analytics event is reported before the dialog appears, so it is recorded
            // whatever the user does with the dialog.
            reportPurchase(purchase);
            // A non-empty errorDetail is shown even on success; only when it is empty does the
            // generic "buy done" text appear.
            DialogHelper.showMessage(InAppFacadeActivity.this, (purchase.getErrorDetail() != null && purchase.getErrorDetail().length() > 0) ? purchase.getErrorDetail() : getString(R.string.CH_SDK_buy_done),
                    new ReloadDismissListener(this));

        }

        @Override
        protected void onError(SonBought purchase) {
            // The server's own detail text is preferred; GeneralUtil builds a message from the
            // result only when that text is empty.
            DialogHelper.showMessage(InAppFacadeActivity.this, (purchase.getErrorDetail() != null && purchase.getErrorDetail().length() > 0) ? purchase.getErrorDetail() : GeneralUtil.getErrorMessage(InAppFacadeActivity.this, purchase),
                    new RefreshDismissListener(this));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * Clears the old error text before paying, so a message from an earlier step does not stay on
     * screen.
     */
    private void startPurchase(Long contentId) {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new PurchaseTask(contentId);
        currentTask.execute();
    }

    /**
     * A null message hides and empties the error view. A message makes it visible and scrolls
     * login_scroller to the top so the text is in view.
     */
    private void showError(String errorMessage) {
        TextView error = findViewById(R.id.textError);
        error.setVisibility(errorMessage != null ? View.VISIBLE : View.GONE);
        error.setText(errorMessage != null ? errorMessage : "");
        if (errorMessage != null) {
            final ScrollView sv = findViewById(R.id.login_scroller);
            sv.scrollTo(0, 0);
        }
    }

    /**
     * Only the first message is shown. submitPhone and submitVerifyCode each add at most one, so
     * nothing is dropped on those paths.
     */
    private void showErrors(List<String> errorMessages) {
        if (errorMessages != null && errorMessages.size() > 0)
            showError(errorMessages.get(0));
    }

    /**
     * Example: Subscription_Month_DayPay with renewable true reads subscription label, month name,
     * "with", the DayPay label, "and", "renewable". A null renewable counts as false.
     * Non-subscription types hide the view.
     */
    private void setSubscriptionText(TextView view) {
        if (content.getType() != null && (content.getType().equals("Subscription_Day") || content.getType().equals("Subscription_Week") ||
                content.getType().equals("Subscription_Month") || content.getType().equals("Subscription_Year") || content.getType().equals("Subscription_Month_DayPay"))) {
            view.setVisibility(View.VISIBLE);
            view.setText(DeviceUtils.toPersianDigits(getString(R.string.CH_SDK_subscription)).concat(" ").concat(getSubscriptionName(content.getType()))
                    .concat(content.getType().equals("Subscription_Month_DayPay") ? " ".concat(getString(R.string.CH_SDK_with)).concat(" ").concat(getString(R.string.CH_SDK_Subscription_Month_DayPay)) : "")
                    .concat((content.getRenewable() != null && content.getRenewable()) ? (" ".concat(getString(R.string.CH_SDK_and)).concat(" ").concat(getString(R.string.CH_SDK_renewable))) : ""));
        } else
            view.setVisibility(View.GONE);
    }

    /**
     * Maps Subscription_Month_DayPay to the month name, while getSubscriptionDuration maps it to
     * the day label. An unknown type yields an empty string.
     */
    private String getSubscriptionName(String type) {
        switch (type) {
            case "Subscription_Day":
                return getString(R.string.CH_SDK_Subscription_Day);
            case "Subscription_Week":
                return getString(R.string.CH_SDK_Subscription_Week);
            case "Subscription_Month":
            case "Subscription_Month_DayPay":
                return getString(R.string.CH_SDK_Subscription_Month);
            case "Subscription_Year":
                return getString(R.string.CH_SDK_Subscription_Year);
        }

        return "";
    }

    /**
     * Chooses the period printed before the price. An unknown type yields an empty string.
     */
    private String getSubscriptionDuration(String type) {
        switch (type) {
            case "Subscription_Day":
            case "Subscription_Month_DayPay":
                return getString(R.string.CH_SDK_Subscription_Day);
            case "Subscription_Week":
                return getString(R.string.CH_SDK_Subscription_Week);
            case "Subscription_Month":
                return getString(R.string.CH_SDK_Subscription_Month);
            case "Subscription_Year":
                return getString(R.string.CH_SDK_Subscription_Year);
        }

        return "";
    }

    /**
     * Sends the entered number to registerMtn. On success the returned account is kept and the
     * screen moves to the code step.
     */
    private class AccountTask extends ResultAsyncTask<Void, Void, SonAccount> {

        private String phone;

        public AccountTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected SonAccount doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().registerMtn(phone);
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonAccount account) {
            if (isFinishing())
                return;

            setLoading(false);
            InAppFacadeActivity.this.account = account;
            state = "STATE_INSERT_VERIFY";
            showState();
        }

        @Override
        protected void onError(SonAccount account) {
            if (isFinishing())
                return;

            try {
                // The receiver registered in requestSmsCode is dropped on failure. The screen
                // stays on the phone step with the error, and a fresh receiver is registered on
                // the next submit. Unregistering a receiver that is not registered throws, so the
                // throw is swallowed.
                unregisterReceiver(smsReceiver);
            } catch (Throwable e) {
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, account));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
            // Stores the time the code request started under PREFS_WAITING_FOR_SMS_TIMESTAMP,
            // before the request runs.
            PrefsStore.putLong2("PREFS_WAITING_FOR_SMS_TIMESTAMP", System.currentTimeMillis());
        }

    }

    /**
     * Starts InitTask, which ends on the phone-entry step whether the msisdn lookup works or not.
     */
    private void startPhoneEntry() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new InitTask();
        currentTask.execute();
    }

    /**
     * Checks the sign-up status of the stored token. A number that is present and verified leads
     * to STATE_VERIFY; anything else leads to phone entry.
     */
    private class SignUpTask extends ResultAsyncTask<Void, Void, SonSignUp> {

        @Override
        protected SonSignUp doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().getSignUpStatus(getToken());
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonSignUp signUp) {
            if (isFinishing())
                return;

            setLoading(false);
            // Both conditions are required: a number that exists but is unverified still sends the
            // user through phone entry.
            if (signUp.getMtnNum() != null && signUp.getMtnVerify()) {
                InAppFacadeActivity.this.signUp = signUp;
                state = "STATE_VERIFY";
                showState();
            } else {
                startPhoneEntry();
            }
        }

        @Override
        protected void onError(SonSignUp signUp) {
            if (isFinishing())
                return;

            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, signUp));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * Runs the sign-up status check that decides between STATE_VERIFY and phone entry.
     */
    private void startSignUp() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new SignUpTask();
        currentTask.execute();
    }

    /**
     * Validates the trimmed number. Example: an empty field gives the "mobile number is mandatory"
     * message; text that fails isValidMobile gives the invalid-number message. Only a valid number
     * reaches the hook and the code request.
     */
    private void submitPhone() {
        showError(null);
        List<String> errorMessages = new ArrayList<String>();

        if (TextUtils.isEmpty(tellEdit.getText())) {
            errorMessages.add(getString(R.string.CH_SDK_mobile_no) + " " + getString(R.string.CH_SDK_is_mandatory));
        } else if (!GeneralUtil.isValidMobile(tellEdit.getText().toString().trim())) {
            errorMessages.add(getString(R.string.CH_SDK_invalid_mobile_no));
        }

        if (errorMessages.size() > 0) {
            showErrors(errorMessages);
        } else {
            GeneralUtil.hideKeyboard(getWindow().getDecorView());

            // With a hook set, a false answer for the trimmed number closes the screen through
            // finishWithError and no code is requested. With no hook set, the flow continues.
            if (CharkhoneSdkApp.getNextStepHook() != null && !CharkhoneSdkApp.getNextStepHook()
                    .nextStep(tellEdit.getText().toString().trim())) {
                finishWithError();
                return;
            }

            requestSmsCode();
        }
    }

    /**
     * Registers the code receiver first, then starts AccountTask with the trimmed number, the same
     * value SignInTask later sends.
     */
    private void requestSmsCode() {
        registerSmsReceiver();

        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new AccountTask(tellEdit.getText().toString().trim());
        currentTask.execute();
    }

    /**
     * Accepts only the verifyCodeAction broadcast carrying a "code" extra. It fills the code field
     * and submits as if OK were pressed; other intents are ignored.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            if (intent.getAction().equals(verifyCodeAction()) &&
                    intent.getExtras() != null &&
                    intent.getExtras().containsKey("code")) {
                verifyEdit.setText(intent.getExtras().getString("code"));
                submitVerifyCode();
            }
        }
    };

    /**
     * The receiver is registered in both the success and failure listeners, so a code broadcast is
     * still accepted when SMS Retriever fails to start. RECEIVER_NOT_EXPORTED keeps broadcasts
     * from other apps from reaching it.
     */
    private void registerSmsReceiver() {
        Task<Void> response = smsRetrieverClient.startSmsRetriever();
        response.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                IntentFilter filter = new IntentFilter(verifyCodeAction());
                ContextCompat.registerReceiver(InAppFacadeActivity.this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        });
        response.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                IntentFilter filter = new IntentFilter(verifyCodeAction());
                ContextCompat.registerReceiver(InAppFacadeActivity.this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        });
    }

    /**
     * Example: "123" is rejected as shorter than 4 characters, while "1234" passes. The receiver
     * is unregistered before sign-in, so a second code broadcast cannot start another sign-in.
     */
    private void submitVerifyCode() {
        showError(null);
        List<String> errorMessages = new ArrayList<String>();

        if (TextUtils.isEmpty(verifyEdit.getText())) {
            errorMessages.add(getString(R.string.CH_SDK_mtn_verify_code) + " " + getString(R.string.CH_SDK_is_mandatory));
        } else if (verifyEdit.getText().length() < 4) {
            errorMessages.add(getString(R.string.CH_SDK_mtn_verify_code) + " " + getString(R.string.CH_SDK_must_be_4_letters_at_least));
        }

        if (errorMessages.size() > 0) {
            showErrors(errorMessages);
        } else {
            try {
                unregisterReceiver(smsReceiver);
            } catch (Throwable e) {
            }
            GeneralUtil.hideKeyboard(getWindow().getDecorView());
            if (currentTask != null)
                currentTask.cancel(true);
            // The phone is trimmed here as for AccountTask, so both send the same number.
            currentTask = new SignInTask(tellEdit.getText().toString().trim(), verifyEdit.getText().toString().trim());
            currentTask.execute();
        }
    }

    /**
     * Signs in with the phone, the user name from the account returned by AccountTask, and the
     * code.
     */
    private class SignInTask extends ResultAsyncTask<Void, Void, SonSignIn> {

        private String phone;
        private String verifyCode;

        public SignInTask(String phone, String verifyCode) {
            this.phone = phone;
            this.verifyCode = verifyCode;
        }

        @Override
        protected SonSignIn doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().verifySignIn(phone, account.getUserName(), verifyCode);
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonSignIn signIn) {
            if (isFinishing())
                return;

            // The ticket is stored before checkPaid, because PaidCheckTask and FactorTask read the
            // token through getToken.
            AccountUtil.setAuthToken(signIn.getTicket());

            // Loading is not turned off here; the PaidCheckTask started by checkPaid keeps the
            // progress view up.
            checkPaid();
        }

        @Override
        protected void onError(SonSignIn signIn) {
            if (isFinishing())
                return;

            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, signIn));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * Clears content before re-querying with the new token, so the paid flag comes from the
     * signed-in account.
     */
    private void checkPaid() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        content = null;
        currentTask = new PaidCheckTask();
        currentTask.execute();
    }

    /**
     * Re-queries the item after sign-in. An item already paid closes the screen with its purchase
     * data; otherwise a factor is requested with the chosen paymentMethod.
     */
    private class PaidCheckTask extends ResultAsyncTask<Void, Void, SonContent> {

        @Override
        protected SonContent doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().queryInApp(getToken(), sku, productType, packageName, delayPayment);
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonContent content) {
            if (isFinishing())
                return;

            InAppFacadeActivity.this.content = content;

            if (InAppFacadeActivity.this.content.getPaid()) {
                finishWithResult();
            } else {
                requestFactor();
            }
        }

        @Override
        protected void onError(SonContent result) {
            if (isFinishing())
                return;

            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * Used only after ContentLoadTask has stored content, because PaymentMethodsTask reads the
     * content's article id.
     */
    private void loadPaymentMethods() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new PaymentMethodsTask();
        currentTask.execute();
    }

    /**
     * Loads the methods for the current item. It then chooses phone entry when no auth token
     * exists, or the sign-up status check when one does.
     */
    private class PaymentMethodsTask extends ResultAsyncTask<Void, Void, SonPaymentMethods> {

        @Override
        protected SonPaymentMethods doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().getPaymentMethods(content.getArticleId());
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonPaymentMethods paymentMethods) {
            if (isFinishing())
                return;

            InAppFacadeActivity.this.paymentMethods = paymentMethods;

            if (getToken() == null) {
                startPhoneEntry();
            } else {
                startSignUp();
            }
        }

        @Override
        protected void onError(SonPaymentMethods result) {
            if (isFinishing())
                return;

            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Re-queries the item after the bank page returns. A paid item is reported to analytics, and
     * the screen then closes with finishWithResult either way.
     */
    private class ContentTask extends ResultAsyncTask<Void, Void, SonContent> {

        @Override
        protected SonContent doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().queryInApp(getToken(), sku, productType, packageName, delayPayment);
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonContent content) {
            if (isFinishing())
                return;

            setLoading(false);
            InAppFacadeActivity.this.content = content;
            if (InAppFacadeActivity.this.content.getPaid() != null && InAppFacadeActivity.this.content.getPaid()) {
                reportPurchase(null);
            }
            finishWithResult();
        }

        @Override
        protected void onError(SonContent result) {
            if (isFinishing())
                return;

            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * The first query, started from STATE_INTRO. A paid item closes the screen at once; an unpaid
     * one moves on to payment methods.
     */
    private class ContentLoadTask extends ResultAsyncTask<Void, Void, SonContent> {

        @Override
        protected SonContent doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().queryInApp(getToken(), sku, productType, packageName, delayPayment);
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonContent content) {
            if (isFinishing())
                return;

            InAppFacadeActivity.this.content = content;

            if (InAppFacadeActivity.this.content.getPaid()) {
                finishWithResult();
            } else {
                loadPaymentMethods();
            }

        }

        @Override
        protected void onError(SonContent result) {
            if (isFinishing())
                return;

            setLoading(false);

            // server error codes are offset by 250
            int responseCode = result.getErrorCode() - 250;
            // Example: errorCode 254 gives 4, the invalid buy id text, and 253 gives 3, the
            // billing-unavailable text. Codes with no match fall back to GeneralUtil.
            if (responseCode == 4) {
                showError(getString(R.string.CH_SDK_invalid_buy_id));
            } else if (responseCode == 5) {
                showError(getString(R.string.CH_SDK_developer_error));
            } else if (responseCode == 3) {
                showError(getString(R.string.CH_SDK_billing_unavailable));
            } else {
                showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
            }
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * Entry point of the whole chain, reached from refresh while state is STATE_INTRO.
     */
    final void loadContent() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        content = null;
        currentTask = new ContentLoadTask();
        currentTask.execute();
    }

    /**
     * Runs ContentTask after the bank page, which finishes the activity once the item's state is
     * known.
     */
    private void refreshPurchase() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        content = null;
        currentTask = new ContentTask();
        currentTask.execute();
    }

    /**
     * Creates a factor for the current item with the token, article id, kind "CONTENT",
     * paymentMethod, developer payload and delayPayment.
     */
    private class FactorTask extends ResultAsyncTask<Void, Void, SonFactor> {

        @Override
        protected SonFactor doInBackground(Void... params) {
            return ApiServiceImpl.getInstance().makeFactor(getToken(), content.getArticleId(), "CONTENT", paymentMethod, developerPayload, delayPayment);
        }

        @Override
        protected void onWarnings(List<String> warnings) {
            showWarnings(warnings);
        }

        @Override
        protected void onSuccess(SonFactor factor) {
            if (isFinishing())
                return;

            // For "MTN", payment starts at once and loading stays on for PurchaseTask. For "BANK",
            // loading ends and the bank page opens with the factor id.
            if (paymentMethod.equals("MTN")) {
                startPurchase(factor.getFactorId());
            } else if (paymentMethod.equals("BANK")) {
                setLoading(false);
                openBankWeb(factor.getFactorId());
            }
        }

        @Override
        protected void onError(SonFactor factor) {
            if (isFinishing())
                return;

            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, factor));
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

    }

    /**
     * Reached from the OK button on STATE_VERIFY, from the payment buttons, and from PaidCheckTask
     * when the item is unpaid.
     */
    private void requestFactor() {
        showError(null);
        if (currentTask != null)
            currentTask.cancel(true);
        currentTask = new FactorTask();
        currentTask.execute();
    }

    /**
     * Returns null before any sign-in; PaymentMethodsTask uses that null to choose phone entry.
     */
    private String getToken() {
        return AccountUtil.getAuthToken();
    }

    /**
     * Opens the bank page with the factor id and a cell number. Request code 21 is the value
     * onActivityResult matches to re-check the purchase.
     */
    private void openBankWeb(Long factorId) {
        Intent intent = new Intent(InAppFacadeActivity.this, BuyBankWebActivity.class);
        intent.putExtra("PARAM_FACTOR_ID", factorId);
        // Prefers the verified number from signUp; otherwise the typed text is sent untrimmed.
        intent.putExtra("PARAM_CELL_NUMBER", signUp != null && signUp.getMtnNum() != null ? signUp.getMtnNum() : tellEdit.getText().toString());
        startActivityForResult(intent, 21);
    }


    /**
     * Chooses the full-screen or dialog layout, reads the intent extras, binds the views and
     * listeners, styles them, then calls showState. onConfigurationChanged also runs it, so it
     * starts no request.
     */
    private void setupView() {
        if (CharkhoneSdkApp.isFullScreen() != null && CharkhoneSdkApp.isFullScreen()) {
            setContentView(R.layout.ch_sdk_inapp_activity_full);
            ImageView icon = findViewById(R.id.contentIcon);
            if (CharkhoneSdkApp.getContentIcon() != null) {
                icon.setImageDrawable(ContextCompat.getDrawable(this, CharkhoneSdkApp.getContentIcon()));
                icon.setVisibility(View.VISIBLE);
            } else
                icon.setVisibility(View.GONE);
        } else {
            setContentView(R.layout.ch_sdk_inapp_activity);
            resizeDialog();
        }

        if (getIntent().hasExtra("sku")) {
            sku = getIntent().getExtras().getString("sku");
        }

        if (getIntent().hasExtra("developerPayload")) {
            developerPayload = getIntent().getExtras().getString("developerPayload");
        }

        if (getIntent().hasExtra("type")) {
            productType = getIntent().getExtras().getString("type");
        }

        if (getIntent().hasExtra("packageName")) {
            packageName = getIntent().getExtras().getString("packageName");
        }

        if (getIntent().hasExtra("msisdn")) {
            phoneNumber = getIntent().getExtras().getString("msisdn");
        }

        if (getIntent().hasExtra("editAble")) {
            // msisdn is read first because this depends on it. Example: editAble false with a
            // non-empty msisdn gives false; editAble false with no msisdn still gives true.
            editable = getIntent().getExtras().getBoolean("editAble", true) || phoneNumber == null || phoneNumber.isEmpty();
        }

        if (getIntent().hasExtra("delayPayment")) {
            delayPayment = getIntent().getExtras().getInt("delayPayment");
        }

        okButton = findViewById(R.id.buttonOk);
        okButton.setOnClickListener(okListener);

        mtnButton = findViewById(R.id.buttonMTN);
        mtnButton.setOnClickListener(new MtnClickListener(this));

        ipgButton = findViewById(R.id.buttonIPG);
        ipgButton.setOnClickListener(ipgListener);

        contentLayout = findViewById(R.id.linearContent);
        tellLayout = findViewById(R.id.linearTell);
        verifyLayout = findViewById(R.id.linearVerify);
        buyVerifyLayout = findViewById(R.id.linearBuyVerify);
        buttonLayout = findViewById(R.id.linearButton);
        titleView = findViewById(R.id.contentTitle);
        typeView = findViewById(R.id.contentType);
        producerView = findViewById(R.id.contentProducer);
        descView = findViewById(R.id.contentDesc);
        amountView = findViewById(R.id.contentAmount);
        verifyView = findViewById(R.id.verifyTextView);
        verifyBuyView = findViewById(R.id.verifyBuyTextView);
        tellEdit = findViewById(R.id.tellEditText);
        tellEdit.setEnabled(editable);
        verifyEdit = findViewById(R.id.verifyEditText);

        // For a locked number, the field label is replaced and the field background uses bg.color
        // from params.properties, or white when that property is missing.
        if (!editable) {
            ((TextView) findViewById(R.id.in_tell)).setText(getString(R.string.CH_SDK_label_irancell_number));
            tellEdit.setBackgroundColor(PropertyUtils.getProperty("params.properties", "bg.color") != null ? Color.parseColor(PropertyUtils.getProperty("params.properties", "bg.color")) : Color.parseColor("#ffffff"));
        }

        ((TextView) findViewById(R.id.dialogpal_version)).setText("v.".concat("5.2"));

        applyStyles();
        showState();
    }

    /**
     * Any exception while styling is logged, and the views keep the look from the layout.
     */
    private void applyStyles() {
        try {
            ThemeStyler.applyBackground(findViewById(R.id.root));
            ThemeStyler.applyTitleColor(findViewById(R.id.contentTitle),
                    findViewById(R.id.in_tell), findViewById(R.id.tellEditText),
                    findViewById(R.id.in_code), findViewById(R.id.in_enter_code),
                    findViewById(R.id.verifyEditText), findViewById(R.id.verifyBuyTextView));
            ThemeStyler.applyAmountColor(findViewById(R.id.verifyTextView),
                    findViewById(R.id.contentAmount));
            ThemeStyler.applyTextColor(findViewById(R.id.contentDesc),
                    findViewById(R.id.contentProducer),
                    findViewById(R.id.contentType));

            ThemeStyler.applyButtonColors(Arrays.asList(okButton, mtnButton, ipgButton), Color.parseColor("#ffcb05"));
            ThemeStyler.applyButtonTextColors(Arrays.asList(okButton, mtnButton, ipgButton), Color.BLACK, Color.parseColor("#666666"));
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "unable to set UI properties", e);
        }
    }

    /**
     * Example: on a non-tablet 1080 px wide display, portrait gives 864 px (0.8 of the width) and
     * landscape gives 0.7 of it. Tablets take the fixed width from CH_SDK_activity_dialog_width.
     */
    private void resizeDialog() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        final boolean isLandscape = (display.getWidth() > display
                .getHeight());

        RelativeLayout rootView = findViewById(R.id.linearRoot);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();

        int width = 0;
        if (GeneralUtil.isTabletDevice(this)) {
            width = (int) getResources().getDimension(R.dimen.CH_SDK_activity_dialog_width);
        } else {
            width = (int) (isLandscape ? (getResources().getDisplayMetrics().widthPixels * 0.7)
                    : (getResources().getDisplayMetrics().widthPixels * 0.8));
        }

        params.width = width;
        rootView.setLayoutParams(params);
    }

    /**
     * Callback for regained connectivity; it re-runs the same step as onResume.
     */
    @Override
    public void onReconnect() {
        refresh();
    }

    /**
     * Reloads only in STATE_INTRO, where no user input exists yet. Later states keep their screen
     * and typed text on every resume or reconnect.
     */
    private void refresh() {
        showError(null);
        switch (state) {
            case "STATE_INTRO":
                loadContent();
                break;
        }
    }

    /**
     * A paid flag of true returns RESPONSE_CODE 0 with RESULT_OK, using shortDesc as purchase data
     * and author as signature. A null or false flag, or no content, returns 1 with
     * RESULT_CANCELED.
     */
    final void finishWithResult() {
        Intent resultIntent = new Intent();
        if (content != null && content.getPaid() != null && content.getPaid()) {
            resultIntent.putExtra("RESPONSE_CODE", 0);
            resultIntent.putExtra("INAPP_PURCHASE_DATA", content.getShortDesc());
            resultIntent.putExtra("INAPP_DATA_SIGNATURE", content.getAuthor());
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            resultIntent.putExtra("RESPONSE_CODE", 1);
            setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        finish();
    }

    /**
     * Used when the next-step hook refuses the number; it returns RESPONSE_CODE 9 with
     * RESULT_CANCELED.
     */
    private void finishWithError() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESPONSE_CODE", 9);
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are not read: any return from the bank page re-queries the
        // item.
        if (requestCode == 21) {
            refreshPurchase();
        }
    }

    @Override
    public void onBackPressed() {
        // Back cancels the running request and drops the code receiver, then reports through
        // finishWithResult. An item whose content shows it paid therefore still returns RESULT_OK.
        if (currentTask != null)
            currentTask.cancel(true);
        try {
            unregisterReceiver(smsReceiver);
        } catch (Throwable e) {
        }
        finishWithResult();
    }

    /**
     * Before content is loaded, the layout is left as is. Afterwards, setupView builds fresh
     * views, so the typed phone and code are saved first and written back with the cursor at the
     * end.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (content != null) {
            String phone = tellEdit.getText().toString();
            String verify = verifyEdit.getText().toString();
            setupView();
            verifyEdit.setText(verify);
            verifyEdit.setSelection(verifyEdit.getText().length());
            tellEdit.setText(phone);
            tellEdit.setSelection(tellEdit.getText().length());
            // showState runs inside setupView before the phone text is restored, so the echoed
            // number on the code step is set again here.
            verifyView.setText(DeviceUtils.toPersianDigits(phone));

        }
    }

    /**
     * STATE_INTRO has no case, because OK is invisible there.
     */
    final void submitCurrentState() {
        switch (state) {
            case "STATE_INSERT_TELL":
                submitPhone();
                break;
            case "STATE_INSERT_VERIFY":
                submitVerifyCode();
                break;
            case "STATE_VERIFY":
                requestFactor();
                break;
        }
    }

    /**
     * The theme is applied before super.onCreate and before any view is created, so the chosen
     * style takes effect. state is set before setupView because showState switches on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (CharkhoneSdkApp.isFullScreen() != null && CharkhoneSdkApp.isFullScreen()) {
            setTheme(R.style.CH_SDK_common);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else
            setTheme(R.style.CH_SDK_dialog);
        networkMonitor = new NetworkMonitor(this);
        super.onCreate(savedInstanceState);
        smsRetrieverClient = SmsRetriever.getClient(this);

        state = "STATE_INTRO";
        setupView();

        // Manual view tracking runs only when the analytics SDK is present and its automatic
        // activity tracking is off.
        if (AnalyticsBridge.isSdkAvailable() && !AnalyticsBridge.isAutoTrackViewActivityEnabled(this)) {
            AnalyticsBridge.trackViewSubject(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the monitor listens only while the screen
        // is in front.
        networkMonitor.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkMonitor.register(this);
        // Refreshes on every resume, including the first one after onCreate, which is what starts
        // the initial content query.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // The SMS receiver may still be registered when the screen closes while waiting for the code.
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch covers screens closed before the code step.
            unregisterReceiver(smsReceiver);
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    /**
     * A null list clears and hides the warning line. A non-empty list replaces it with one
     * inflated view per warning and scrolls to the top. An empty list leaves current warnings
     * unchanged.
     */
    private void showWarnings(List<String> warnings) {
        LinearLayout warningLine = findViewById(R.id.warningLine);

        if (warnings == null) {
            warningLine.removeAllViews();
            warningLine.setVisibility(View.GONE);
        } else {
            if (warnings.size() > 0) {
                warningLine.removeAllViews();
                warningLine.setVisibility(View.VISIBLE);
                for (String warning : warnings) {
                    CHSDKHtmlTextView warningView = (CHSDKHtmlTextView) getLayoutInflater().inflate(R.layout.ch_sdk_merge_warning_message, null);
                    warningView.setText(warning);
                    warningLine.addView(warningView);
                }
            }
            if (warnings.size() > 0) {
                final ScrollView sv = findViewById(R.id.login_scroller);
                sv.scrollTo(0, 0);
            }
        }

    }

    /**
     * Reports only for types "InApp" ("Purchase") and "Subscription_Month_DayPay" ("Subscribe");
     * other types return without an event. The tracer is the purchase token, and it is null when
     * called from ContentTask.
     */
    private void reportPurchase(SonBought purchase) {
        if (!AnalyticsBridge.isSdkAvailable())
            return;

        String eventName;
        Long tracer;
        switch (content.getType()) {
            case "InApp":
                eventName = "Purchase";
                tracer = purchase != null ? purchase.getToken() : null;
                break;
            case "Subscription_Month_DayPay":
                eventName = "Subscribe";
                tracer = purchase != null ? purchase.getToken() : null;
                break;
            default:
                return;
        }

        AnalyticsBridge.trackEvent(this, eventName, tracer, null, null);
    }
}
