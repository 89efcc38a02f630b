/*
 * Hosts the health document screen by pushing HealthDocFragment into R.id.fragment during
 * processLogic, and lets callers broadcast a changed Phr to bus subscribers through postEvent.
 */
package com.ixdetro.shamimsalamat.ui.health.doc.activity;

import android.os.Bundle;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.Phr;
import com.ixdetro.shamimsalamat.tools.eventbus.EventUpdatePhr;
import com.ixdetro.shamimsalamat.tools.eventbus.GlobalBus;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.health.doc.fragment.doc.HealthDocFragment;

public class HealthDocActivity extends BaseActivity {
    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_health_document;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        pushFragment(HealthDocFragment.class, R.id.fragment);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected String getActivityName() {
        return "HealthDocActivity";
    }

    /**
     * Wraps the Phr in an EventUpdatePhr and posts it on the shared bus returned by GlobalBus, so
     * any registered subscriber can refresh from it.
     */
    public void postEvent(Phr phr) {
        GlobalBus.getBus().post(new EventUpdatePhr(phr));
    }
}
