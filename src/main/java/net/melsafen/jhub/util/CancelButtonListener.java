/*
 * Handles the negative button of an ask dialog: it first notifies the task's cancel listener with
 * the shared current dialog, then cancels that dialog.
 */
package net.melsafen.jhub.util;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final AskDialogTask task;

    CancelButtonListener(AskDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.cancelListener != null)
            task.cancelListener.onCancel(DialogHelper.currentDialog);
        if (DialogHelper.currentDialog != null)
            DialogHelper.currentDialog.cancel();
    }
}
