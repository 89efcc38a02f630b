/*
 * Shows the home screen as a single-column vertical list of fixed menu rows, and opens another
 * screen when a row is tapped, chosen by the row's position. processLogic relies on initView
 * having already found the RecyclerView. It first reads the optional "sModel" argument and then
 * builds the list. On the first launch only, it shows a VasDialog built from that argument.
 */
package com.ixdetro.shamimsalamat.ui.home.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;
import com.ixdetro.shamimsalamat.model.row.MainRowModel;
import com.ixdetro.shamimsalamat.tools.listener.RecyclerItemClickListener;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.tools.utils.StaticData;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.tools.view.custom.DividerItemDecoration;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui._rv.adapter.MainAdapter;
import com.ixdetro.shamimsalamat.ui.finder.health.activity.HealthFinderActivity;
import com.ixdetro.shamimsalamat.ui.finder.prescription.activity.PrescriptionFinderActivity;
import com.ixdetro.shamimsalamat.ui.health.doc.activity.HealthDocActivity;
import com.ixdetro.shamimsalamat.ui.score.fragment.ScoreFragment;
import com.ixdetro.shamimsalamat.ui.vas.VasDialog;

import java.util.List;

public class HomeFragment extends BaseFragment {

    RecyclerView recyclerView;
    MainAdapter adapter;
    List<MainRowModel> data;
    /**
     * Optional payload read from the fragment arguments under the key "sModel". It stays null when
     * there are no arguments, and then no dialog is shown.
     */
    SModel sModel = null;


    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_home;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected boolean hasToolbarBackPressedBtn() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = getViewById(R.id._mainRecyclerView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getBundle();
        // The rows come from StaticData. The click switch below assumes their order, so positions
        // 0 to 3 must keep matching the screens listed there.
        data = StaticData.getMainRecyclerViewStaticData(mActivity);
        adapter = new MainAdapter(data, 2);
        recyclerView.setAdapter(adapter);
        // A staggered grid with one span and vertical orientation lays the rows out as a single
        // column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Routing depends only on the tapped position, so reordering the rows in
                // StaticData changes what each row opens. Positions 0 to 2 start activities, 3
                // pushes ScoreFragment into the R.id.fragment_home container, and any other
                // position falls back to the health finder.
                switch (position) {
                    case 0:
                        Utility.runActivity(mActivity, HealthFinderActivity.class);
                        break;
                    case 1:
                        Utility.runActivity(mActivity, PrescriptionFinderActivity.class);
                        break;
                    case 2:
                        Utility.runActivity(mActivity, HealthDocActivity.class);
                        break;
                    case 3:
                        mActivity.pushFragment(ScoreFragment.class, R.id.fragment_home);
                        break;
                    default:
                        Utility.runActivity(mActivity, HealthFinderActivity.class);
                        break;
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first-launch flag is cleared before sModel is checked, so the dialog is offered at
        // most once. If sModel is null on that first launch, the chance is used up without showing
        // anything.
        if (SPUtils.isFirstLaunch(mActivity)) {
            SPUtils.setFirstLaunch(mActivity, false);

            if (sModel != null) {
                VasDialog.newInstance(
                        sModel.getService(),
                        sModel.getUrl(),
                        sModel.getImageUrl(),
                        sModel.getTitle(),
                        sModel.getDetail(),
                        sModel.getbText()
                ).show(getFragmentManager());
            }
        }
    }

    /**
     * When the fragment has no arguments, sModel keeps its null default.
     */
    private void getBundle() {
        if (getArguments() != null) {
            sModel =
                    (SModel) getArguments().getSerializable("sModel");
        }
    }
}
