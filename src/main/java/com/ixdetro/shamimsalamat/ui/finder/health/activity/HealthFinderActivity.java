/*
 * Hosts the health-center finder: it gives a layout with no toolbar menu or title of its own, and
 * its logic step places a HealthCenterFragment in the fragment_health_finder container, which then
 * runs the screen.
 */
package com.ixdetro.shamimsalamat.ui.finder.health.activity;

import android.os.Bundle;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.finder.health.fragment.HealthCenterFragment;

public class HealthFinderActivity extends BaseActivity {



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_health_finder;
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

        // The fragment shows the center list and starts the map search.
        pushFragment(HealthCenterFragment.class, R.id.fragment_health_finder);

    }

    protected String getActivityName() {
        return "HealthFinderActivity";
    }


    @Override
    protected void setListener() {
    }


}
