/*
 * Shows the medical advice rows for one item, using the "medicalAdvice" string from the fragment
 * arguments as the input to RequestGetMedicalAdvice. Only a non-empty argument triggers the
 * request. On success the response is parsed with Gson into ResultMedicalAdvice, and each entry
 * becomes a row built by MedicalAdviceRowCreator inside mainLayout; when the list is empty, a
 * single centred no-advice message is added instead. Parse and network failures are only logged,
 * leaving the layout empty. Closing the screen sets the toolbar title to the prescription detail
 * string.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.fragment.advice;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetMedicalAdvice;
import com.ixdetro.shamimsalamat.model.result.health.doc.result.ResultMedicalAdvice;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.tools.utils.StringUtils;
import com.ixdetro.shamimsalamat.tools.view.custom.MedicalAdviceRowCreator;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

public class MedicalAdviceFragment extends BaseFragment {


    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.medical_advice;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_medical_advice;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return true;
    }



    LinearLayout mainLayout;
    MedicalAdviceRowCreator medicalAdviceRow;
    String medicalAdvice;
    ResultMedicalAdvice result;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mainLayout = getViewById(R.id.mainLayout);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getArgs();

        if (!StringUtils.isNullOrEmpty(medicalAdvice))
            requestMedicalAdvice();
    }

    /**
     * Without arguments getArguments() returns null, and the exception is caught, leaving
     * medicalAdvice null for the check in processLogic.
     */
    private void getArgs() {
        try {
            medicalAdvice = getArguments().getString("medicalAdvice");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private TextView textViewNoAdvice(String message) {
        TextView textView = new TextView(mActivity);
        textView.setText(message);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setPadding(20, 20, 20, 20);
        return textView;
    }

    private void requestMedicalAdvice() {
        new RequestGetMedicalAdvice(mActivity, new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                try {
                    result = new Gson().fromJson(service.resJson.toString(), ResultMedicalAdvice.class);
                    // A response with a null result list throws here and is caught below, so
                    // neither rows nor the empty message appear.
                    if (!result.result.isEmpty()) {
                        createView();
                    } else {
                        mainLayout.addView(textViewNoAdvice(mActivity.getString(R.string.no_advice)));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                Log.e("prescriptionDetail",e.getMessage());

            }
        }, medicalAdvice).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The title is passed through FontUtils.textWithFont before being set, rather than set
        // from the plain resource id.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.prescription_detail));
    }

    private void createView() {

        // One builder per advice entry, each given the entry, mainLayout, the activity and this
        // fragment; the medicalAdviceRow field ends up holding only the last row's result.
        for (int i = 0; i < result.result.size(); i++) {
            medicalAdviceRow = new MedicalAdviceRowCreator().create()
                    .setData(result.result.get(i))
                    .setMainLayout(mainLayout)
                    .setActivity(mActivity)
                    .setFragment(this)
                    .adviceRowCreator();
        }
    }
}
