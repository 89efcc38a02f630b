/*
 * Handles an alert dialog's OK button: it calls the task's dismiss listener with the dialog first
 * and then dismisses it, so the listener runs before the dialog closes.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AlertDialogTask owner;

    final Dialog dialog;

    DialogDismissClickListener(AlertDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.dismissListener != null)
            owner.dismissListener.onDismiss(dialog);
        if (dialog != null)
            dialog.dismiss();
    }

}
