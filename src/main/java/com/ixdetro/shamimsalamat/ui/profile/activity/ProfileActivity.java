package com.ixdetro.shamimsalamat.ui.profile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.home.activity.HomeActivity;

/**
 * Profile entry. Started with "BUNDLE" {"hasProfile"}: without a profile, HomeActivity has already
 * finished, so saving starts it again; with one, saving returns to the caller.
 */
public class ProfileActivity extends BaseActivity {

    EditText name;
    Button save;
    boolean hasProfile;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_profile;
    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        name = getViewById(R.id.name);
        save = getViewById(R.id.save);
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        // A missing bundle counts as no profile, so saving then starts HomeActivity.
        hasProfile = args != null && args.getBoolean("hasProfile");
        // Prefilled with the stored first name.
        name.setText(SPUtils.getFname(this));
    }

    @Override
    public void onClick(View v) {
        if (v == save) {
            // Both calls store the same entered text.
            SPUtils.saveName(this, name.getText().toString());
            SPUtils.saveProfile(this, name.getText().toString());
            // Without a profile, HomeActivity is started before this finishes. With one, finishing
            // returns to the caller.
            if (!hasProfile)
                Utility.runActivity(this, HomeActivity.class);
            finish();
        }
    }

    protected String getActivityName() {
        return "ProfileActivity";
    }
}
