package net.melsafen.jhub.util;

import android.view.View;

/**
 * Works on the shared DialogHelper.currentDialog, not the dialog that created it, so a newer ask
 * dialog can be the one dismissed.
 */
class DismissButtonListener implements View.OnClickListener {
    final AskDialogTask task;

    DismissButtonListener(AskDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then notifies; the listener gets currentDialog, which may be null.
        if (DialogHelper.currentDialog != null)
            DialogHelper.currentDialog.dismiss();
        if (task.dismissListener != null)
            task.dismissListener.onDismiss(DialogHelper.currentDialog);
    }
}
