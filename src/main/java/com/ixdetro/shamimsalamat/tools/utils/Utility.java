package com.ixdetro.shamimsalamat.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.ixdetro.shamimsalamat.R;

import java.util.Locale;

/**
 * General helpers: prices, screen starts, the app version, the exit question and saving a
 * picture.
 */
public abstract class Utility {

    /**
     * For example 12500 gives "12,500".
     */
    public static String setCommaSeparatorToPrice(long price) {
        // Locale.US keeps the comma separator and Latin digits whatever the device language is; a
        // negative price keeps its sign, so -1500 gives "-1,500".
        return String.format(Locale.US, "%,d", price);
    }

    /**
     * M is API 23, the first level with runtime permissions.
     */
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Opens the screen on top of the current one, sliding in from the right.
     */
    public static void runActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
        // This must follow startActivity, or it does not apply to this start.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens the screen as the only one of the task; every other screen is closed.
     */
    public static void runActivityAndFinishAllActivities(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // CLEAR_TASK only works together with NEW_TASK, and a context that is not an activity
        // needs NEW_TASK anyway.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The versionName of the installed app, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Asks whether to leave; yes closes the activity.
     */
    public static void showExitAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_alert_message)
                .setPositiveButton(R.string.exit_alert_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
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
     * Saves the picture to the device's images and gives its content Uri, or null when it could
     * not be saved.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // Each call adds a new entry titled "Title", so saving the same bitmap twice gives two
        // images.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
}
