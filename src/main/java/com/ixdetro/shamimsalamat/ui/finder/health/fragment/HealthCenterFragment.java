/*
 * Lists kinds of health centers and opens a map for the one tapped. processLogic loads rows from
 * StaticData into a HealthCenterAdapter on a vertical list with dividers. A tap passes its row
 * position to selectOrganizationType, which turns it into an OrganizationType name kept in
 * orgType. startMapActivity then logs that choice and hands it to MapActivity.
 */
package com.ixdetro.shamimsalamat.ui.finder.health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.MainRowModel;
import com.ixdetro.shamimsalamat.tools.enums.OrganizationType;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.FirebaseLogUtils;
import com.ixdetro.shamimsalamat.tools.utils.StaticData;
import com.ixdetro.shamimsalamat.tools.view.custom.DividerItemDecoration;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.HealthCenterAdapter;
import com.ixdetro.shamimsalamat.ui.map.MapActivity;

import java.util.List;

public class HealthCenterFragment extends BaseFragment {

    RecyclerView health_center_RecyclerView;

    HealthCenterAdapter adapter;

    LinearLayoutManager linearLayoutManager;

    List<MainRowModel> data;

    /**
     * Name of the chosen OrganizationType; selectOrganizationType sets it just before
     * startMapActivity reads it.
     */
    String orgType;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_health_center_list;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.health_finder;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        health_center_RecyclerView = getViewById(R.id.health_center_RecyclerView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Taps are mapped by index in selectOrganizationType, so the row order StaticData returns
        // decides which type each row opens.
        data = StaticData.generateHealthCenterStaticData(mActivity);
        adapter = new HealthCenterAdapter(data);
        health_center_RecyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        health_center_RecyclerView.setLayoutManager(linearLayoutManager);

        // Only single taps act; long presses are ignored.
        health_center_RecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, health_center_RecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectOrganizationType(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        health_center_RecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // Tells the list that adapter changes never alter its own size, so it can skip a full
        // relayout on item changes.
        health_center_RecyclerView.setHasFixedSize(true);
        health_center_RecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void setListener() {

    }

    private void selectOrganizationType(int position) {
        // Maps a row index to a type: 0 Pharmacy, 1 Hospital, 2 MedicalLaboratory; any other
        // index, e.g. 3, falls back to Pharmacy.
        switch (position) {
            case 0:
                orgType = OrganizationType.Pharmacy.toString();
                break;
            case 1:
                orgType = OrganizationType.Hospital.toString();
                break;
            case 2:
                orgType = OrganizationType.MedicalLaboratory.toString();
                break;
            default:
                orgType = OrganizationType.Pharmacy.toString();
                break;
        }
        startMapActivity();
    }

    private void startMapActivity() {
        // Logs the chosen type first, then passes the same string to MapActivity under the
        // PartyType extra and plays the push-left animations for the switch.
        FirebaseLogUtils.logSalamatYabSelectionEvent(mActivity, orgType);
        Intent intent = new Intent(mActivity,MapActivity.class);
        intent.putExtra("PartyType",orgType);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
