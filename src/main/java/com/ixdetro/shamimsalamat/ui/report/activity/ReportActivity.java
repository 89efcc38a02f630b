/*
 * Receives a pharmacy's code and name through the intent's "BUNDLE" extra and hosts the feedback
 * form for that pharmacy. processLogic first copies both values from the extra, then passes them
 * in a new bundle under the same keys to FeedBackFragment, which is placed in the R.id.fragment
 * container. If either value fails the empty check, no fragment is pushed.
 */
package com.ixdetro.shamimsalamat.ui.report.activity;

import android.os.Bundle;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.tools.utils.StringUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.report.fragment.FeedBackFragment;

public class ReportActivity extends BaseActivity {
    String pharmacyCode = "";
    String pharmacyName = "";

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Must run before the check below, because both fields start as empty strings and only
        // this call fills them.
        getPharmacyCode();
        if (!StringUtils.isNullOrEmpty(pharmacyCode) && !StringUtils.isNullOrEmpty(pharmacyName)) {
            Bundle bundle = new Bundle();
            bundle.putString("pharmacyCode", pharmacyCode);
            bundle.putString("pharmacyName", pharmacyName);
            pushFragment(FeedBackFragment.class, bundle, R.id.fragment, true);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_report;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_report;
    }

    @Override
    protected void setListener() {

    }

    private void getPharmacyCode() {
        Bundle args = getIntent().getBundleExtra("BUNDLE");

        if (args != null) {
            pharmacyCode = args.getString("pharmacyCode");
            pharmacyName = args.getString("pharmacyName");
        }
    }

    protected String getActivityName() {
        return "ReportActivity";
    }
}
