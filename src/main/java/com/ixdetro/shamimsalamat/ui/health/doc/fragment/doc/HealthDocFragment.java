/*
 * Shows the health-document menu as a vertical list built from static rows and routes each tapped
 * row to its screen. All setup happens in processLogic: it fills the list, then attaches an
 * adapter, a layout manager, a divider and a touch listener whose click handler maps row positions
 * to actions. Rows 0 and 1 push the prescription list and the personal-record list fragments into
 * the same container. Row 2 leaves for the map activity, set to pharmacies.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.fragment.doc;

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
import com.ixdetro.shamimsalamat.tools.utils.StaticData;
import com.ixdetro.shamimsalamat.tools.view.custom.DividerItemDecoration;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.MainAdapter;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.prescription.PrescriptionListFragment;
import com.ixdetro.shamimsalamat.ui.map.MapActivity;
import com.ixdetro.shamimsalamat.ui.phr.fragment.PhrListFragment;

import java.util.List;

public class HealthDocFragment extends BaseFragment {

    RecyclerView recyclerView;
    MainAdapter adapter;
    List<MainRowModel> data;

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.health_document;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_health_document;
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
        recyclerView = getViewById(R.id.recyclerView);

        data = StaticData.generateHealthDocStaticData(mActivity);
        adapter = new MainAdapter(data, 1);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mActivity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Actions are chosen by position alone, so the order of the rows from
                        // generateHealthDocStaticData must match this chain. A tap on any row past
                        // index 2 does nothing.
                        if (position == 0) {
                            mActivity.pushFragment(PrescriptionListFragment.class, R.id.fragment);
                        } else if (position == 1) {
                            mActivity.pushFragment(PhrListFragment.class, R.id.fragment);
                        } else if (position == 2) {
                            runMapActivity();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        // A fixed size lets RecyclerView skip remeasuring itself when items change, which holds
        // here because this class does not change the rows after setup.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void runMapActivity() {
        Intent intent = new Intent(mActivity, MapActivity.class);
        // The enum is sent in its string form under "PartyType", so the map activity receives text
        // rather than the enum value itself.
        intent.putExtra("PartyType", OrganizationType.Pharmacy.toString());
        startActivity(intent);
        // This is called right after startActivity so the slide-in and slide-out animations
        // replace the default transition for this launch.
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
