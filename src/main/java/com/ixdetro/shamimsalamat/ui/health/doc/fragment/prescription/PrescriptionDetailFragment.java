/*
 * Shows one prescription's patient, pharmacy, doctor and cost details, fetched from the server by
 * the tracking code passed in its arguments. processLogic reads the code and starts the request,
 * and the success callback parses the response into resultInfo and fills the text views. The two
 * buttons then open the drug list or the medical advice screen, each given its part of resultInfo.
 * If a prescription has loaded and its review flag is false, destroying the fragment opens the
 * feedback screen with the pharmacy and tracking code instead of restoring the prescriptions
 * title.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.fragment.prescription;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetPrescriptionDetail;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.ResultInfo;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.advice.MedicalAdviceFragment;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.drug.DrugListFragment;
import com.ixdetro.shamimsalamat.ui.report.fragment.FeedBackFragment;

public class PrescriptionDetailFragment extends BaseFragment implements View.OnClickListener {

    Button drug_list, medical_advice_btn;
    /**
     * This stays null until the request succeeds and parses; onClick and onDestroy both check it
     * before use.
     */
    ResultInfo resultInfo;
    /**
     * Starts empty and keeps that value if reading the arguments fails.
     */
    String trackingCode = "";

    @Override
    protected void setListener() {
        drug_list.setOnClickListener(this);
        medical_advice_btn.setOnClickListener(this);
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.prescription_detail;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_prescription_detail;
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
        drug_list = getViewById(R.id.drug_list);
        medical_advice_btn = getViewById(R.id.medical_advice_btn);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        FirebaseLogUtils.logEvent(mActivity, "myPriscriptionsDetailPage_visited");

        // The tracking code must be read before the request is built, because the request is
        // created with its current value.
        getTrackingCode();

        getPrescriptionDetailFromServer();
    }

    private AppCompatTextView getTextView(int id) {
        return mContentView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // resultInfo is set only after the server responds, so a tap before then opens nothing.
        if (resultInfo == null)
            return;
        if (view == drug_list) {
            FirebaseLogUtils.logEvent(mActivity, "myPriscriptionsDetailPage_medicinDetailClicked");
            Bundle bundle = new Bundle();
            // Passed under "drugs", the key DrugListFragment reads as its medication list.
            bundle.putSerializable("drugs", resultInfo.medicationsInfo);
            mActivity.addFragment(DrugListFragment.class, bundle, R.id.fragment, true);
        } else if (view == medical_advice_btn) {
            FirebaseLogUtils.logEvent(mActivity, "myPriscriptionsDetailPage_tosieDaruyiClicked");
            Bundle bundle = new Bundle();
            bundle.putSerializable("medicalAdvice", resultInfo.medicalAdvice);
            mActivity.addFragment(MedicalAdviceFragment.class, bundle, R.id.fragment, true);
        }
    }

    /**
     * Maps the server's gender value to a string resource; any value other than "FEMALE", null
     * included, shows as male.
     */
    private int getGender(String gender) {
        int result = R.string.male;

        switch (String.valueOf(gender)) {
            case "MALE":
                result = R.string.male;
                break;

            case "FEMALE":
                result = R.string.female;
                break;
        }

        return result;
    }

    private void initView() {
        // All fields share one try, so the first null object or field stops the rest. For example,
        // a null pharmacyInfo leaves the pharmacy, doctor and cost views unset, while the date,
        // patient and gender views are filled.
        try {
            getTextView(R.id.sending_date).setText(resultInfo.admissionInfo.admissionDate.content);//ارسال شده در
            getTextView(R.id.patient_name).setText(resultInfo.patientInfo.fullName.content);// نام بیمار
            getTextView(R.id.patient_ncode).setText(resultInfo.patientInfo.patientId.content);// کد ملی
            getTextView(R.id.patient_phone).setText(resultInfo.patientInfo.mobilePhoneNumber);// تلفن همراه
            getTextView(R.id.patient_gender).setText(getActivity().getString(getGender(resultInfo.patientInfo.gender)));// جنسیت
            getTextView(R.id.pharmacy_name).setText(resultInfo.pharmacyInfo.pharmacyName.content);// داروخانه
            getTextView(R.id.doctor_name).setText(resultInfo.admissionInfo.attendingDoctorInfo.attendingDoctorName);// نام پزشک
            getTextView(R.id.doctor_speciality).setText(resultInfo.admissionInfo.attendingDoctorInfo.specialityName);// تخصص
            // The payable amount is divided by 10 before comma formatting, as in the drug detail
            // screen.
            getTextView(R.id.payable_by_patient).setText(Utility.setCommaSeparatorToPrice(resultInfo.prescriptionCostInfo.payableByPatient.content / 10));// مبلغ قابل پرداخت
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTrackingCode() {
        try {
            // If the arguments hold no "trackingCode", getString returns null, which replaces the
            // empty default. With no arguments at all, the thrown error is caught and the default
            // stays.
            trackingCode = getArguments().getString("trackingCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startFeedBackFragment() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("pharmacyName", resultInfo.pharmacyInfo.pharmacyName.content);
            bundle.putString("pharmacyCode", resultInfo.pharmacyInfo.pharmacyCode.content);
            bundle.putString("trackingCode", trackingCode);
            // The feedback screen gets the pharmacy name and code along with the tracking code
            // this screen was opened with.
            mActivity.pushFragment(FeedBackFragment.class, bundle, R.id.fragment, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The feedback screen is pushed before super.onDestroy runs. When no result has loaded, or
        // it was already reviewed, the toolbar title just goes back to the prescriptions title.
        if (resultInfo != null && !resultInfo.review) {
            startFeedBackFragment();
        } else {
            actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.prescriptions));
        }
        super.onDestroy();
    }

    private void getPrescriptionDetailFromServer() {
        new RequestGetPrescriptionDetail(getContext(), new ApiSuccessCB() {
            @Override
            public void onSuccess(BaseApi service) {
                try {
                    // Only the "result" object of the response is parsed; a parse failure leaves
                    // resultInfo null and the view empty, and is told.
                    resultInfo = new Gson().fromJson(service.resJson.get("result").toString(), ResultInfo.class);
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mActivity, e.getMessage());
                }
            }
        }, new ApiErrorCB() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed request is only logged. resultInfo stays null, so the view stays empty,
                // the buttons do nothing and no feedback screen opens on destroy.
                Log.e("prescriptionDetail", String.valueOf(e.getMessage()));
            }
        },
                "YOUR_API_KEY",
                trackingCode).execute();
    }
}
