/*
 * Shows one dispensed drug's name, code, usage guide, count and patient cost, taken from the item
 * passed in its arguments under "drug_detail". processLogic reads the item first and then fills
 * the text views. onDestroy puts the drug list title back on the activity's toolbar.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.fragment.drug;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.CheckedOutMedicationItemInfo;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

public class DrugDetailFragment extends BaseFragment {

    CheckedOutMedicationItemInfo drug;

    private void getDrug() {
        // If the arguments are absent, the failure is caught and printed, and drug stays null.
        try {
            drug = (CheckedOutMedicationItemInfo) getArguments().getSerializable("drug_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar belongs to the activity, so the title is reset to the drug list's title as
        // this screen is destroyed.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.drug_list));
    }

    private void initView() {
        // A missing name shows "_", the same placeholder DrugListFragment uses for unnamed rows.
        if (drug.drugName != null)
            getTextView(R.id.drug_name).setText(drug.drugName.content);
        else
            getTextView(R.id.drug_name).setText("_");

        getTextView(R.id.drug_code).setText(drug.nationalDrugCode.content);
        getTextView(R.id.drug_usage_guide).setText(drug.frequencyUsage.content);

        getTextView(R.id.drug_count).setText(drug.deliveredMedicationCount.content);
        // The patient's payable amount is divided by 10 before comma formatting; for example, a
        // content of 25000 is passed on as 2500.
        getTextView(R.id.drug_cost_paid).setText(Utility.setCommaSeparatorToPrice(drug.costs.payableByPatient.content / 10));
    }

    private TextView getTextView(int id) {
        return getViewById(id);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.drug_detail;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_drug_detail;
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

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getDrug();
        initView();
    }
}
