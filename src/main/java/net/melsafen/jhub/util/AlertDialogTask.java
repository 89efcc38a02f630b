/*
 * Builds and shows a one-button message dialog when run, which DialogHelper arranges on the main
 * thread through a Handler. The dialog is never stored in DialogHelper.currentDialog, so ask
 * dialogs do not dismiss it. Its OK button hands the dismiss listener and the dialog to
 * DialogDismissClickListener.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.melsafen.jhub.R;

final class AlertDialogTask implements Runnable {
    final Context context;
    final Boolean cancelable;
    final String message;
    final String buttonText;
    final DialogInterface.OnDismissListener dismissListener;

    AlertDialogTask(Context context, Boolean cancelable, String message, String buttonText, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
        this.buttonText = buttonText;
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        Dialog alertDialog = new Dialog(new ContextThemeWrapper(context, DialogHelper.dialogTheme));
        // Window features must be requested before content is added, so the title is removed
        // before show() and setContentView. The transparent window background leaves only the
        // inflated layout's background visible.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // If show() throws, the method returns early, so no content is set and the dismiss
        // listener is never called.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        alertDialog.setContentView(DialogHelper.alertLayout);

        // set UI properties
        DialogHelper.applyUiProperties(context, alertDialog);

        // A null cancelable means not cancelable, so the back key and outside touches do not close
        // the dialog.
        if (cancelable != null)
            alertDialog.setCancelable(cancelable);
        else
            alertDialog.setCancelable(false);

        TextView messageTextView = alertDialog.findViewById(R.id.dialogpal_message);
        messageTextView.setText(DeviceUtils.toPersianDigits(message));
        Button okButton = alertDialog.findViewById(android.R.id.button1);
        if (buttonText != null)
            okButton.setText(buttonText);
        okButton.setOnClickListener(new DialogDismissClickListener(AlertDialogTask.this, alertDialog));
    }
}
