package com.ixdetro.shamimsalamat.ui._base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base of the dialog fragments. A subclass inflates its own view into mContentView in
 * onCreateView; setUp then runs on that view once it is created.
 */
public abstract class BaseDialog extends DialogFragment {

    protected BaseActivity mActivity;

    protected View mContentView;

    protected abstract void setUp(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only when onCreateView returned a view.
        setUp(view);
    }

    protected <T extends View> T getViewById(@IdRes int id) {
        // mContentView is null until the subclass sets it in onCreateView, so calling this earlier
        // throws NullPointerException.
        return mContentView.findViewById(id);
    }
}
