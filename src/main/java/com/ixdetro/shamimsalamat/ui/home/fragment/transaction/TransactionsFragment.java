package com.ixdetro.shamimsalamat.ui.home.fragment.transaction;

import android.os.Bundle;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

/**
 * Root of the transactions tab.
 */
public class TransactionsFragment extends BaseFragment {

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.transactions;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_transactions;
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

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
