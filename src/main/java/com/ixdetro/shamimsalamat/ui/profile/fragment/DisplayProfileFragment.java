package com.ixdetro.shamimsalamat.ui.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseFragment;
import com.ixdetro.shamimsalamat.ui.profile.activity.ProfileActivity;

/**
 * Root of the profile tab: the name, phone and email stored at login; edit opens ProfileActivity
 * with a profile, and the stored values are shown again on the way back.
 */
public class DisplayProfileFragment extends BaseFragment {

    @Override
    protected void setListener() {
        getViewById(R.id.edit).setOnClickListener(this);
    }

    /**
     * Only the edit view has this listener, so any click here opens the editor.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // True makes ProfileActivity just finish after saving instead of starting HomeActivity.
        bundle.putBoolean("hasProfile", true);
        startActivity(new Intent(mActivity, ProfileActivity.class).putExtra("BUNDLE", bundle));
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

    }

    @Override
    public void onResume() {
        // Read on every resume rather than once in processLogic, so a name saved in
        // ProfileActivity shows on return.
        super.onResume();
        ((TextView) getViewById(R.id.name)).setText(SPUtils.getFname(mActivity));
        ((TextView) getViewById(R.id.phone)).setText(SPUtils.getPhone(mActivity));
        ((TextView) getViewById(R.id.email)).setText(SPUtils.getEmail(mActivity));
    }
}
