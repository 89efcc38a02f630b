/*
 * Entry point for SDK dialogs. Each show method posts an AlertDialogTask or AskDialogTask to a
 * Handler on the context's main looper, so it may be called from any thread and the dialog is
 * built later on the UI thread. The tasks read the theme and layout ids held here and share
 * currentDialog. They call applyUiProperties after setting content so the styling can find the
 * inflated views.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.R;
import net.melsafen.jhub.view.CHSDKButton;

public class DialogHelper {

    protected static int dialogTheme = R.style.CH_SDK_dialog_theme;
    static int alertLayout = R.layout.ch_sdk_dialog_alert;
    static int askLayout = R.layout.ch_sdk_dialog_ask;
    /**
     * Holds only the latest ask dialog; alert dialogs are never stored here.
     */
    static Dialog currentDialog;
    private static Context appContext;

    private static Handler getMainHandler(Context context) {
        appContext = context;
        return new Handler(context.getMainLooper());
    }

    /**
     * Passes null button text and null cancelable, so the layout's own button text is kept and the
     * dialog cannot be cancelled.
     */
    public static void showMessage(Context context, String message, final DialogInterface.OnDismissListener dismissListener) {
        showDialog(context, message, null, null, dismissListener);
    }

    public static void showDialog(Context context, String message, String buttonText, Boolean cancelable, final DialogInterface.OnDismissListener dismissListener) {
        getMainHandler(context).post(new AlertDialogTask(context, cancelable, message, buttonText, dismissListener));
    }

    public static void showAskDialog(Context context, String message, String positiveBtnText, String negativeBtnText, Boolean cancelable, DialogInterface.OnDismissListener dismissListener,
                                     final DialogInterface.OnCancelListener cancelListener) {
        getMainHandler(context).post(new AskDialogTask(context, cancelable, message, positiveBtnText, dismissListener, negativeBtnText, cancelListener));
    }

    /**
     * Every color comes from the params.properties asset through ThemeStyler. A missing key leaves
     * that part of the layout as the layout defines it.
     */
    static void applyUiProperties(Context context, Dialog dialog) {
        try {

            View root = dialog.findViewById(R.id.root);
            ThemeStyler.applyBackground(root);

            // message text color
            TextView messageTextView = dialog.findViewById(R.id.dialogpal_message);
            ThemeStyler.applyTextColor(messageTextView);

            //** buttons style **//
            List<CHSDKButton> buttonList = new ArrayList<>();

            // okButton or cancelButton
            CHSDKButton okButton = dialog.findViewById(android.R.id.button1);
            // Transparent (0) is the normal button color only when some button color key is set
            // but the normal key is not.
            if (okButton != null)
                buttonList.add(okButton);
            CHSDKButton cancelButton = dialog.findViewById(android.R.id.button2);
            if (cancelButton != null)
                buttonList.add(cancelButton);

            // button colors
            ThemeStyler.applyButtonColors(buttonList, 0);

            // button text colors
            ThemeStyler.applyButtonTextColors(buttonList, Color.parseColor("#ba8b01"), Color.parseColor("#acacac"));


        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "unable to set UI properties", e);
        }

    }

}
