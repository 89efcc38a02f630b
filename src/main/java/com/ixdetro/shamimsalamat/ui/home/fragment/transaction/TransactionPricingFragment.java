/*
 * Lists pricing plans in a horizontal carousel with left and right arrows, and lets the user
 * toggle a plan's subscription by sending an SMS. The plans come either from a single "product"
 * argument or, when there are no arguments, from a pricing request whose results are appended and
 * redrawn. Tapping a plan records the row and its target state, then checks SEND_SMS and then
 * RECEIVE_SMS. If either permission must be requested, onRequestPermissionsResult resumes the flow
 * for the row stored in currentIndex. Once the SMS is sent, a progress dialog stays up until
 * updateView applies the new state five seconds later.
 */
package com.ixdetro.shamimsalamat.ui.home.fragment.transaction;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetPricing;
import com.ixdetro.shamimsalamat.model.result.requests.ResultPricing;
import com.ixdetro.shamimsalamat.model.row.PricingRowModel;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.tools.view.custom.WrapContentLinearLayoutManager;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.PricingAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransactionPricingFragment extends BaseFragment implements OnRecyclerViewItemClick {

    RecyclerView recyclerView;
    List<PricingRowModel> data;
    PricingAdapter adapter;
    ImageView arrow_left, arrow_right;
    WrapContentLinearLayoutManager layoutManager;
    /**
     * The plan passed in the "product" argument, if any.
     */
    PricingRowModel product;
    private ProgressDialog progressDialog;
    /**
     * Row and target subscription state set by the last tap. updateView reads them when its
     * delayed task runs, not when the task is scheduled.
     */
    int positionToUpdate;
    boolean activate;

    /**
     * These two request codes tell the permission requests apart in onRequestPermissionsResult.
     */
    private static final int SEND_SMS_REQUEST_CODE = 1;
    private static final int RECEIVE_SMS_REQUEST_CODE = 2;
    /**
     * Row carried across permission requests, so the permission result continues with the same
     * plan.
     */
    private int currentIndex;

    /**
     * data is created here so getDataAndShowSelectedItem can add to it before the adapter exists.
     */
    public TransactionPricingFragment() {
        data = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        // The fragment handles both arrows in onClick(View). This relies on initView having found
        // the arrows first.
        arrow_left.setOnClickListener(this);
        arrow_right.setOnClickListener(this);
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.my_services;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pricing;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        arrow_left = getViewById(R.id.arrow_left);
        arrow_right = getViewById(R.id.arrow_right);

        recyclerView = getViewById(R.id.recyclerView);
    }

    private void initRecyclerViewData() {
        adapter = new PricingAdapter(data, getContext(), this);
        recyclerView.setAdapter(adapter);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With a single item both arrows hide. Otherwise, when the first visible item is
                // the last position only the left arrow shows, and at position 0 only the right
                // arrow shows. In between, the arrows keep their state. For example, with 3 plans
                // and first visible position 2, the right arrow hides and the left one shows. This
                // runs only on scroll events.
                if (data.size() == 1) {
                    arrow_right.setVisibility(View.GONE);
                    arrow_left.setVisibility(View.GONE);
                } else {
                    if (layoutManager.findFirstVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                        arrow_right.setVisibility(View.GONE);
                        arrow_left.setVisibility(View.VISIBLE);
                    } else {
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            arrow_left.setVisibility(View.GONE);
                            arrow_right.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Data is gathered before the adapter is built. With an argument, the single product is
        // already in data when the adapter is created. The server path appends later and then
        // calls notifyDataSetChanged on the adapter.
        getDataAndShowSelectedItem();
        initRecyclerViewData();
    }

    private void getDataAndShowSelectedItem() {
        Bundle args = getArguments();
        if (args != null) {
            product = (PricingRowModel) args.getSerializable("product");
            // Only the passed product is shown, and no server request is made in this case.
            data.add(product);
        } else
            getPricingFromServer();
    }

    public boolean checkSendSmsPermission() {
        int res = mActivity.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public boolean checkReceiveSmsPermission() {
        int res = mActivity.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case checks the first grant result, since each request asks for exactly one
        // permission.
        switch (requestCode) {
            case SEND_SMS_REQUEST_CODE:
                // After SEND_SMS is granted, the flow continues into checkReceiveSmsAndSend, which asks
                // for RECEIVE_SMS in turn.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkReceiveSmsAndSend(currentIndex);
                } else {
                    ToastUtils.showToast(mActivity, R.string.sms_permission_not_allowed);
                }
                break;
            case RECEIVE_SMS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once RECEIVE_SMS is granted, the SMS for the stored row is sent and the
                    // delayed update scheduled. A refusal dismisses the dialog that
                    // checkReceiveSmsAndSend already showed.
                    sendSms(currentIndex, data.get(currentIndex).serviceInfo.number);
                    updateView();
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ToastUtils.showToast(mActivity, R.string.sms_permission_not_allowed);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(int position) {
        try {
            // The target state is the opposite of the row's current one. For example, a subscribed
            // row gives activate false, so an unsubscribe SMS follows.
            activate = ! data.get(position).subscribed;
            positionToUpdate = position;
            if (!checkSendSmsPermission()) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.SEND_SMS},
                        SEND_SMS_REQUEST_CODE);
                // Stored so that, once SEND_SMS is granted, the permission result continues with
                // this row.
                currentIndex = position;
            } else {
                checkReceiveSmsAndSend(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkReceiveSmsAndSend(int index) {
        try {
            // The dialog is shown before the RECEIVE_SMS check, so it stays up during a permission
            // request. It is closed either by updateView or by a refusal in
            // onRequestPermissionsResult.
            showProgressDialog();
            currentIndex = index;
            if (!checkReceiveSmsPermission()) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        RECEIVE_SMS_REQUEST_CODE);
            } else {
                // sendSms reads subscribed before updateView's delayed task changes it, so the
                // text matches the row's current state.
                sendSms(index, data.get(index).serviceInfo.number);
                updateView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(mActivity, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(mActivity.getString(R.string.plz_wait));
        progressDialog.show();
    }

    // After a delay, applies the new subscription state to the row and hides the progress dialog
    private void updateView() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                data.get(positionToUpdate).subscribed = activate;
                if (activate)
                    data.get(positionToUpdate).serviceInfo.onInstruction = data.get(positionToUpdate).serviceInfo.offInstruction;
                else
                    data.get(positionToUpdate).serviceInfo.onInstruction = data.get(positionToUpdate).serviceInfo.onInstruction;

                // Only the changed row is redrawn.
                adapter.notifyItemChanged(positionToUpdate);
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        };

        // The task runs after 5000 ms on the looper of the thread that created the Handler.
        handler.postDelayed(r, 5000);
    }

    @Override
    public void onClick(View view) {
        try {
            if (view == arrow_right) {
                // Scrolls one position from the first visible item; for example, from position 1
                // the right arrow moves to 2 and the left arrow to 0. The opposite arrow is then
                // shown, because an item now lies in that direction.
                layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
                arrow_left.setVisibility(View.VISIBLE);
            } else if (view == arrow_left) {
                layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                arrow_right.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendSms(int index, String number) {
        try {
            // The SMS body is the plan's code, with " off" appended when the row is currently
            // subscribed. For example, code ABC on a subscribed row sends "ABC off".
            String text = data.get(index).serviceInfo.code;
            if (data.get(index).subscribed)
                text += " off";
            SmsManager smsManager = SmsManager.getDefault();
            // No sent or delivery PendingIntents are passed, so this code never learns whether the
            // message was delivered.
            smsManager.sendTextMessage(number, null, text, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPricingFromServer() {
            // Parses the JSON response into ResultPricing, and parse failures are only logged. A
            // request error shows the exception message in a toast.
            new RequestGetPricing(getContext(), new ApiSuccessCB() {
                @Override
                public void onSuccess(BaseApi service) {
                    try {
                        ResultPricing result = new Gson().fromJson(service.resJson.toString(), ResultPricing.class);
                        parseData(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ApiErrorCB() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast(getContext(), e.getMessage());
                    Log.e("getPricingFromServer", e.getMessage());
                }
            }, "YOUR_API_TOKEN").execute();

    }

    private void parseData(ResultPricing result) {

        // Returned plans are appended in order after any existing entries, and then the whole list
        // is redrawn.
        for (int i = 0; i < result.data.size(); i++) {
            data.add(result.data.get(i));
        }

        adapter.notifyDataSetChanged();
    }
}
