/*
 * Shows a two-button question dialog on the main thread and records it in
 * DialogHelper.currentDialog, the shared slot its button listeners also read. Any earlier dialog
 * in that slot is dismissed first, so at most one tracked ask dialog stays open. A button whose
 * text is null is hidden. The positive button goes to DismissButtonListener and the negative
 * button to CancelButtonListener, and each is given this task so it can reach its listeners.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.melsafen.jhub.R;

final class AskDialogTask implements Runnable {
    final Context context;
    final Boolean cancelable;
    final String message;
    final String positiveText;
    final DialogInterface.OnDismissListener dismissListener;
    final String negativeText;
    final DialogInterface.OnCancelListener cancelListener;

    AskDialogTask(Context context, Boolean cancelable, String message, String positiveText, DialogInterface.OnDismissListener dismissListener, String negativeText, DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
        this.positiveText = positiveText;
        this.dismissListener = dismissListener;
        this.negativeText = negativeText;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        // A failure to dismiss the previous dialog is only printed, so a stale or already closed
        // dialog does not stop the new one from being built.
        try {
            if (DialogHelper.currentDialog != null)
                DialogHelper.currentDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogHelper.currentDialog = new Dialog(context, DialogHelper.dialogTheme);
        DialogHelper.currentDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        DialogHelper.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // When show() throws, currentDialog still refers to the new, unshown dialog and no
        // listener is called.
        try {
            DialogHelper.currentDialog.show();
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
        DialogHelper.currentDialog.setContentView(DialogHelper.askLayout);

        // set UI properties
        DialogHelper.applyUiProperties(context, DialogHelper.currentDialog);

        // cancelable is unboxed here, so callers of showAskDialog must pass a non-null Boolean.
        DialogHelper.currentDialog.setCancelable(cancelable);

        TextView messageTextView = DialogHelper.currentDialog.findViewById(R.id.dialogpal_message);
        messageTextView.setText(DeviceUtils.toPersianDigits(message));
        Button okButton = DialogHelper.currentDialog.findViewById(android.R.id.button1);
        if (positiveText != null) {
            okButton.setText(positiveText);
            okButton.setVisibility(View.VISIBLE);
        } else
            okButton.setVisibility(View.GONE);
        // Both listeners read currentDialog at click time rather than holding this dialog, so they
        // act on whichever ask dialog was shown last.
        okButton.setOnClickListener(new DismissButtonListener(AskDialogTask.this));

        Button cancelButton = DialogHelper.currentDialog.findViewById(android.R.id.button2);
        if (negativeText != null) {
            cancelButton.setText(negativeText);
            cancelButton.setVisibility(View.VISIBLE);
        } else
            cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new CancelButtonListener(AskDialogTask.this));
    }
}
