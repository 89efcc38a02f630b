package com.ixdetro.shamimsalamat.tools.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;

import com.ixdetro.shamimsalamat.R;

/**
 * A spinning wait dialog with a message.
 */
public class CustomProgressDialog {

    private ProgressDialog progressDialog;

    public CustomProgressDialog(Context context) {
        // Indeterminate, so it spins without a progress value.
        progressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
    }

    public void showProgressDialog(@StringRes int message, boolean cancelable) {
        // Message and cancelable are set on each show, so one dialog can be reused with different
        // texts.
        progressDialog.setMessage(progressDialog.getContext().getString(message));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * This class never hides the dialog itself; callers dismiss it through this.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
