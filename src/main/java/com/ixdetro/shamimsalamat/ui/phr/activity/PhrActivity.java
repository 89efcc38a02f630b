/*
 * Hosts the personal health record screens. Once the base activity reaches processLogic, it puts
 * the record list into the fragment_phr container, and that fragment does all further work. The
 * toolbar title and menu overrides both return 0.
 */
package com.ixdetro.shamimsalamat.ui.phr.activity;

import android.os.Bundle;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.phr.fragment.PhrListFragment;

public class PhrActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_phr;
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // No arguments are passed, so the list fragment loads its first page by itself. The last
        // flag is the same one the other screens pass when they push onto the back stack.
        pushFragment(PhrListFragment.class,null,R.id.fragment_phr,true);
    }

    protected String getActivityName() {
        return "PhrActivity";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
