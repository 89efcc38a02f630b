package com.ixdetro.shamimsalamat.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.ixdetro.shamimsalamat.R;

/**
 * The app's questions: turning location on, and calling a number.
 */
public class CustomAlertDialog {

    /**
     * Request code of the location settings screen, and of the CALL_PHONE permission request.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Used only by the location dialog; callAlert is static and takes its own context.
     */
    private Context context;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Asks to turn location on; yes opens the location settings for a result with request code
     * 1. The context must be an Activity.
     */
    public void showLocationPermissionAlertDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.location_alert_title)
                .setMessage(R.string.location_alert_message)
                .setPositiveButton(R.string.location_alert_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, so the dialog is not still showing when the user comes
                        // back from settings.
                        dialog.dismiss();
                        ((Activity) context).startActivityForResult(
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
                    }
                })
                .setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks whether to call the number; yes calls it. Without CALL_PHONE the permission is asked
     * for instead, with request code 1, and the caller shows this again once it is granted. The
     * context must be an Activity.
     */
    public static void callAlert(final String phone, final Context context) {
        // ACTION_CALL without CALL_PHONE throws a SecurityException, so the permission is asked
        // for first and no dialog is shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The answer goes to the activity's onRequestPermissionsResult with code 1, the same
            // code the location settings screen returns with.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.call_alert_message, phone))
                .setPositiveButton(R.string.call_alert_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_CALL places the call at once, so this dialog is the only
                        // confirmation.
                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                })
                .setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
