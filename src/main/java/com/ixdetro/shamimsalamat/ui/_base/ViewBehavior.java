/*
 * Callbacks a screen implements: errors and messages given as a string resource or as text,
 * showing and hiding loading, checking the network, hiding the keyboard and handling token expiry.
 */
package com.ixdetro.shamimsalamat.ui._base;

import android.support.annotation.StringRes;

public interface ViewBehavior {
    void onError(@StringRes int resId);

    void onError(String message);

    void showMessage(@StringRes int resId);

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    boolean isNetworkConnected();

    void hideKeyboard();

    void openActivityOnTokenExpire();
}
