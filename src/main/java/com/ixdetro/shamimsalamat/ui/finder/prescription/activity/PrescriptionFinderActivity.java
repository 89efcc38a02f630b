/*
 * Hosts the prescription flow, starting it with a RequestsFragment in the
 * fragment_prescription_finder container, and builds argument bundles for fragments from pricing
 * rows or prescriptions.
 */
package com.ixdetro.shamimsalamat.ui.finder.prescription.activity;

import android.os.Bundle;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.PrescriptionModel;
import com.ixdetro.shamimsalamat.model.row.PricingRowModel;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.finder.prescription.fragment.request.list.RequestsFragment;

public class PrescriptionFinderActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_prescription_finder;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The request list is the first screen of the flow.
        pushFragment(RequestsFragment.class, R.id.fragment_prescription_finder);

    }

    @Override
    protected void setListener() {

    }


    protected String getActivityName() {
        return "PrescriptionFinderActivity";
    }

    /**
     * Picks the key by runtime type: a PricingRowModel goes under product, a PrescriptionModel
     * under prescription_key_obj, the key GetInfoFragment also uses; null or any other type gives
     * an empty bundle.
     */
    public Bundle getBundle(Object object) {
        Bundle bundle = new Bundle();
        if (object instanceof PricingRowModel)
            bundle.putSerializable("product", (PricingRowModel) object);
        else if (object instanceof PrescriptionModel)
            bundle.putSerializable("prescription_key_obj", (PrescriptionModel) object);
        return bundle;
    }
}
