package com.ixdetro.shamimsalamat.ui._base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.tools.utils.CustomProgressDialog;
import com.ixdetro.shamimsalamat.tools.utils.ToastUtils;

/**
 * Base of every screen. onCreate sets the layout, then runs initView, setListener and
 * processLogic in that order. Fragments are shown in a container of the layout: push replaces
 * what the container shows, add puts the fragment on top of it.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ViewBehavior {

    /**
     * This is set in onCreate before any hook runs; fragments and dialogs reach the host through
     * their own mActivity.
     */
    protected BaseActivity mActivity;

    private CustomProgressDialog mProgressDialog;

    @LayoutRes
    protected abstract int getLayoutResource();

    /**
     * Zero sets no title; the fragments shown set their own.
     */
    @StringRes
    protected abstract int getToolbarTitle();

    /**
     * Zero inflates no menu.
     */
    @MenuRes
    protected abstract int getToolbarMenuLayout();

    /**
     * This runs after setContentView, so views can be found. savedInstanceState is null on a first
     * start.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * This runs last, once views and listeners are ready.
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * The screen's name; the class name unless a screen gives its own.
     */
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutResource());

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the title is left unset.
        if (actionBar != null && getToolbarTitle() != 0)
            actionBar.setTitle(getToolbarTitle());

        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getToolbarMenuLayout() != 0)
            getMenuInflater().inflate(getToolbarMenuLayout(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, so it pops a fragment before
        // it closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pops while more than one fragment is on the back stack; the last one closes the screen
     * with it.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Only back-stack entries count here, so a fragment shown without the back stack is not
        // removed by back.
        if (fm.getBackStackEntryCount() > 1)
            fm.popBackStack();
        else
            finish();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The type is inferred at the call site, so asking for the wrong type fails with
     * ClassCastException in the caller.
     */
    protected <T extends View> T getViewById(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * Replaces the container's fragment and puts the step on the back stack.
     */
    public void pushFragment(Class<? extends Fragment> clazz, @IdRes int containerId) {
        // The fragment gets no arguments.
        pushFragment(clazz, null, containerId, true);
    }

    /**
     * Replaces the container's fragment with a new one of clazz, args (may be null) as its
     * arguments.
     */
    public void pushFragment(Class<? extends Fragment> clazz, Bundle args, @IdRes int containerId, boolean addToBackStack) {
        showFragment(clazz, args, containerId, addToBackStack, true);
    }

    /**
     * Adds a new fragment of clazz on top of the container's fragment, which stays as it is
     * underneath.
     */
    public void addFragment(Class<? extends Fragment> clazz, Bundle args, @IdRes int containerId, boolean addToBackStack) {
        showFragment(clazz, args, containerId, addToBackStack, false);
    }

    private void showFragment(Class<? extends Fragment> clazz, Bundle args, @IdRes int containerId, boolean addToBackStack, boolean replace) {
        // clazz needs a public no-argument constructor, or instantiate throws.
        Fragment fragment = Fragment.instantiate(this, clazz.getName(), args);
        // The class name is both the tag and the back-stack name, so two fragments of one class
        // share a tag.
        String tag = clazz.getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (replace)
            transaction.replace(containerId, fragment, tag);
        else
            transaction.add(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        // Fragments also push from onDestroy and from request callbacks, which can come after the
        // state is saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops every fragment off the back stack at once.
     */
    protected void clearBackStack() {
        // The pops are done when the call returns, so a following push lands on an empty stack.
        // This throws if it is called after the state is saved.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermission(String permission) {
        // Below M, permissions are granted at install, so they count as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsSafely(String[] permissions, int requestCode) {
        // Below M nothing is asked and no result comes back, so callers check hasPermission first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions, requestCode);
    }

    /**
     * Fragments ask for permissions on this activity, so the answer is handed on to each of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragments this manager holds receive the answer; nested child fragments are not
        // reached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        // Errors and messages alike show as short toasts.
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showMessage(@StringRes int resId) {
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showLoading() {
        // Only one dialog is tracked, so the previous one is closed first and repeated calls do
        // not stack.
        hideLoading();
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.showProgressDialog(R.string.plz_wait, false);
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was shown or it has already closed.
        if (mProgressDialog != null && mProgressDialog.getProgressDialog().isShowing())
            mProgressDialog.getProgressDialog().dismiss();
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as offline. Being connected does not prove
        // that the internet is reachable.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void hideKeyboard() {
        // With no focused view there is no window token, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts the app over from its launcher screen, closing every screen of the task.
     */
    @Override
    public void openActivityOnTokenExpire() {
        // This is null when the package has no launcher activity; the screen then only closes.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // The screen finishes even when nothing was started.
        finish();
    }
}
