/*
 * Shows a static about screen: the base activity reads its layout and toolbar title from the
 * getters here, and any options-menu selection closes it.
 */
package com.ixdetro.shamimsalamat.ui.about;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected int getToolbarMenuLayout() {
        // Zero is never an Android resource ID, so no menu resource is given.
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The up button, which onOptionsItemSelected answers by closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Every menu item, the up arrow included, lands here; the screen finishes and returning true
     * marks the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    protected String getActivityName() {
        return "AboutActivity";
    }
}
