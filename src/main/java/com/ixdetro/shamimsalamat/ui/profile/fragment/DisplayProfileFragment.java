package com.ixdetro.shamimsalamat.ui.profile.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;

/**
 * Root of the profile tab: the name, phone and email stored at login.
 */
public class DisplayProfileFragment extends BaseFragment {

    @Override
    protected void setListener() {

    }

    @Override
    protected int getToolbarIcon() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.profile;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_display_profile;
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
        ((TextView) getViewById(R.id.name)).setText(SPUtils.getFname(mActivity));
        ((TextView) getViewById(R.id.phone)).setText(SPUtils.getPhone(mActivity));
        ((TextView) getViewById(R.id.email)).setText(SPUtils.getEmail(mActivity));
    }
}
