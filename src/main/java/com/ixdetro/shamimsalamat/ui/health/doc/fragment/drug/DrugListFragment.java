/*
 * Lists the drugs of one prescription by name and opens a detail screen for the tapped drug. The
 * medication list arrives serialized under "drugs". processLogic unpacks it, turns each entry into
 * a name-only row, then builds the adapter and the click listener. The rows and medicationsInfo
 * share indexes, so a tapped position picks the matching entry, and that entry's checked-out item
 * is handed to DrugDetailFragment.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.fragment.drug;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.MedicationsInfo;
import com.ixdetro.shamimsalamat.model.row.DrugDetailRowModel;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.DrugListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugListFragment extends BaseFragment {

    RecyclerView recyclerView;
    ArrayList<MedicationsInfo> medicationsInfo;

    DrugListAdapter adapter;
    private List<DrugDetailRowModel> list = new ArrayList<>();

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.drug_list;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_drug_list;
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
        recyclerView = getViewById(R.id.recyclerView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The order matters: setData reads medicationsInfo, and the adapter is created over list,
        // so each step needs the one before it.
        getDrugs();

        setData();

        initRecyclerViewData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the activity's shared toolbar to the prescription detail title as this screen is
        // destroyed.
        actionBar.setTitle(FontUtils.textWithFont(mActivity, R.string.prescription_detail));
    }

    private void initRecyclerViewData() {
        adapter = new DrugListAdapter(list);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mActivity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        startDrugDetailFragment(position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
    }

    private void startDrugDetailFragment(int position) {
        try {
            Bundle bundle = new Bundle();
            // This uses the "drug_detail" key that DrugDetailFragment reads. A position outside
            // medicationsInfo throws and is caught, so nothing opens.
            bundle.putSerializable("drug_detail", medicationsInfo.get(position).checkedOutMedicationItemInfo);
            mActivity.addFragment(DrugDetailFragment.class, bundle, R.id.fragment, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
            // Clearing first keeps rows from doubling if this runs again. If medicationsInfo is
            // null, the size call throws and the empty catch leaves list empty. A failure partway
            // through keeps the rows added so far.
            list.clear();
            for (int i = 0; i < medicationsInfo.size(); i++) {
                DrugDetailRowModel model;
                // A drug without a name still gets a "_" row, so the row count keeps matching
                // medicationsInfo.
                if (medicationsInfo.get(i).checkedOutMedicationItemInfo.drugName != null)
                    model = new DrugDetailRowModel(medicationsInfo.get(i).checkedOutMedicationItemInfo.drugName.content);
                else
                    model = new DrugDetailRowModel("_");
                list.add(model);
            }
        } catch (Exception e) {

        }
    }

    private void getDrugs() {
        try {
            medicationsInfo = (ArrayList<MedicationsInfo>) getArguments().getSerializable("drugs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
