/*
 * Helpers for SDK screens: cost text with a struck-out old price, error messages from result
 * codes, manifest meta-data and an APK CRC32, mobile-number checks, keyboard hiding and tablet
 * detection. formatCost feeds buildCostText, which relies on isDiscounted, formatNumber and
 * DeviceUtils.toPersianDigits. getApkChecksum passes the package's source path to computeCrc32. No
 * state is kept between calls.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import net.melsafen.jhub.R;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonSuccess;

public class GeneralUtil {

    /**
     * Builds the old price, two spaces and the new price with its unit when there is a discount,
     * or only the new price and unit otherwise. A null or non-positive cost adds no new-price
     * part.
     */
    private static SpannableString buildCostText(Context context, Long preCost, Long cost, Boolean trial, Long deric) {
        String durationString;

        durationString = context.getString(R.string.CH_SDK_t);

        // ساخت متن و توصیفات
        String txt = "";
        if (isDiscounted(preCost, cost)) {
            // Both prices are divided by 10 with integer division before grouping, so 12345
            // becomes 1234 and shows as 1,234.
            txt = formatNumber(preCost / 10);
            txt += "  ";
        }
        // Example: preCost 150000 gives "15,000  " of length 8, so strikeTo is 6 and covers
        // 15,000. With no discount, txt is empty and strikeTo is -2, so nothing is struck.
        int strikeTo = txt.length() - 2;
        if (cost != null && cost > 0) {
            txt += formatNumber(cost / 10);
            txt += " " + durationString;
        }
        // Digit conversion keeps each char in its place, so span offsets computed on txt still
        // fit.
        SpannableString str = new SpannableString(DeviceUtils.toPersianDigits(txt));

        if (strikeTo > 0) {
            // خط زدن به قسمت گران شده
            str.setSpan(new StrikethroughSpan(), 0, strikeTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#ef5350")), 0, strikeTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public static SpannableString formatCost(Context context, final SonContent content) {
        return buildCostText(context, content.getPreCost(), content.getCost(), content.getTrial(), content.getDeric());
    }

    /**
     * Returns the int stored under name in the app's manifest meta-data, or -1 when the key is
     * absent. It returns null when the lookup throws, including when the app has no meta-data
     * bundle.
     */
    public static Integer getSdkVersionFromManifest(Context context, String name) {
        Integer result = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            result = bundle.getInt(name, -1);
        } catch (Exception e) {
            Log.e("GeneralUtil", "unable to get sdkVersion from manifest", e);
        }
        return result;
    }

    /**
     * Returns null when package info cannot be read. computeCrc32 can still return null if the
     * file itself cannot be read.
     */
    public static Long getApkChecksum(Context context) {
        String packageName = context.getPackageName();
        String sourceDir;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            sourceDir = app.publicSourceDir;
        } catch (Throwable th) {
            return null;
        }
        return computeCrc32(sourceDir);
    }

    public static String getErrorMessage(Context context, SonSuccess result) {
        // The server's detail text is used unless the code is one listed below, which maps to a
        // local string. If neither gives any text, the generic error string followed by the code
        // is returned.
        String toastText = result.getErrorDetail();
        switch (result.getErrorCode()) {
            case 98:
                toastText = context.getString(R.string.CH_SDK_failed_connect);
                break;
            case 99:
                toastText = context.getString(R.string.CH_SDK_failed_empty_result);
                break;
            case 120:
                toastText = context.getString(R.string.CH_SDK_invalid_uuid);
                break;
            case 401:
                toastText = context.getString(R.string.CH_SDK_failed_download_401);
                break;
            case 460:
                toastText = context.getString(R.string.CH_SDK_failed_ssl_handshake);
                break;
            case 461:
                toastText = context.getString(R.string.CH_SDK_failed_ssl_handshake_time);
                break;
            case 500:
                toastText = context.getString(R.string.CH_SDK_failed_service);
                break;
            case 503:
                toastText = context.getString(R.string.CH_SDK_failed_temp_down);
                break;
        }
        if (toastText == null)
            toastText = context.getString(R.string.CH_SDK_error_number) + " " + result.getErrorCode();
        return toastText;
    }

    /**
     * Groups thousands with commas under US symbols whatever the device locale, so 1234567 becomes
     * 1,234,567.
     */
    private static String formatNumber(Long number) {
        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
        return new DecimalFormat("###,###", sym).format(number);
    }

    public static void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * True only when both prices are present, the old price is positive and it is above the new
     * one. Equal prices count as no discount.
     */
    private static boolean isDiscounted(Long preCost, Long cost) {
        return preCost != null && preCost > 0
                && cost != null && preCost > cost;
    }

    public static boolean isValidMobile(String mobile) {
        if (mobile == null)
            return false;
        // matches() requires the whole string to fit: 09 followed by exactly nine digits, 11 chars
        // in all, as in 09123456789. Java's \d matches only ASCII digits by default, so non-ASCII
        // digits, spaces or any prefix make it fail.
        return mobile.matches("09\\d{9}");
    }

    private static Long computeCrc32(String packagePath) {
        try (FileInputStream fis = new FileInputStream(packagePath)) {
            Checksum checksum = new CRC32();
            // The file is read in 10240-byte blocks and only the bytes actually read are added,
            // which also handles a short last block.
            int BLOCKSIZE = 10240;
            byte[] byteByffer = new byte[BLOCKSIZE];

            // update the current checksum with the specified array of bytes
            int readBytes;
            while (-1 != (readBytes = fis.read(byteByffer, 0, BLOCKSIZE))) {
                checksum.update(byteByffer, 0, readBytes);
            }

            // get the current checksum value
            return checksum.getValue();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A device counts as a tablet only when its screen size class is large or xlarge and its
     * density is one of the listed buckets. DENSITY_DEFAULT equals DENSITY_MEDIUM, and denser
     * screens such as xxhdpi return false.
     */
    public static boolean isTabletDevice(Context activityContext) {
        boolean largeScreen = ((activityContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE)
                || ((activityContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);

        if (largeScreen) {
            int densityDpi = activityContext.getResources().getDisplayMetrics().densityDpi;

            return densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || densityDpi == DisplayMetrics.DENSITY_HIGH
                    || densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || densityDpi == DisplayMetrics.DENSITY_TV
                    || densityDpi == DisplayMetrics.DENSITY_XHIGH;
        }
        return false;
    }

}
