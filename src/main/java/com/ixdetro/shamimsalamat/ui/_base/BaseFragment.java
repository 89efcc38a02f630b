package com.ixdetro.shamimsalamat.ui._base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.tools.utils.FontUtils;

/**
 * Base of every fragment. Each time its view is created it inflates the layout into
 * mContentView, sets the action bar's title and up button, then runs initView, setListener and
 * processLogic in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ViewBehavior {

    /**
     * The host must be a BaseActivity, or the cast in onAttach throws.
     */
    protected BaseActivity mActivity;

    protected View mContentView;

    /**
     * The host activity's action bar, shared by all its fragments.
     */
    protected ActionBar actionBar;

    @LayoutRes
    protected abstract int getLayoutResource();

    @StringRes
    protected abstract int getToolbarTitle();

    /**
     * Zero sets no icon.
     */
    @DrawableRes
    protected abstract int getToolbarIcon();

    /**
     * Zero inflates no menu.
     */
    @MenuRes
    protected abstract int getToolbarMenuLayout();

    protected abstract boolean hasToolbarBackPressedBtn();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fragments with a menu take part in the options menu.
        setHasOptionsMenu(getToolbarMenuLayout() != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the container only supplies layout params; the fragment manager
        // adds the view itself.
        mContentView = inflater.inflate(getLayoutResource(), container, false);
        // This runs on every view creation, so a fragment coming back from the back stack sets the
        // title and up button again.
        setUpActionBar();
        // getView is still null until this method returns, so views are found through
        // mContentView.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
        return mContentView;
    }

    private void setUpActionBar() {
        actionBar = mActivity.getSupportActionBar();
        if (actionBar == null)
            return;
        if (getToolbarTitle() != 0)
            actionBar.setTitle(FontUtils.textWithFont(mActivity, getToolbarTitle()));
        // Unlike the up button, a zero icon leaves the previous fragment's icon in place.
        if (getToolbarIcon() != 0)
            actionBar.setIcon(getToolbarIcon());
        // This is always set, so a fragment without a back button hides an arrow that an earlier
        // fragment showed.
        actionBar.setDisplayHomeAsUpEnabled(hasToolbarBackPressedBtn());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getToolbarMenuLayout() != 0)
            inflater.inflate(getToolbarMenuLayout(), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
    }

    protected <T extends View> T getViewById(@IdRes int id) {
        return mContentView.findViewById(id);
    }

    @Override
    public void onError(@StringRes int resId) {
        // All UI feedback goes through the host, so these need mActivity, which is set in
        // onAttach.
        mActivity.onError(resId);
    }

    @Override
    public void onError(String message) {
        mActivity.onError(message);
    }

    @Override
    public void showMessage(@StringRes int resId) {
        mActivity.showMessage(resId);
    }

    @Override
    public void showMessage(String message) {
        mActivity.showMessage(message);
    }

    @Override
    public void showLoading() {
        mActivity.showLoading();
    }

    @Override
    public void hideLoading() {
        mActivity.hideLoading();
    }

    @Override
    public boolean isNetworkConnected() {
        return mActivity.isNetworkConnected();
    }

    /**
     * Works through the activity, so it also works after onDestroy (GetInfoFragment calls it
     * there).
     */
    @Override
    public void hideKeyboard() {
        mActivity.hideKeyboard();
    }

    @Override
    public void openActivityOnTokenExpire() {
        mActivity.openActivityOnTokenExpire();
    }
}
