/*
 * Derives 15-character device ids and swaps ASCII digits in text for the digits in its table.
 * getDeviceSerial reads system properties through reflection and hashes any serial it finds, while
 * generateDeviceId hashes the build fingerprint.
 */
package net.melsafen.jhub.util;

import android.os.Build;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Locale;

public class DeviceUtils {
    public static String getDeviceSerial() {
        // The inner lookup runs first and serves as the fallback, so ril.serialnumber is used only
        // when ro.serialno is unset. When neither is set, the fallback string comes back unhashed.
        String serial = getSystemProperty("ro.serialno", getSystemProperty("ril.serialnumber", "000000000000000"));

        if (!"000000000000000".equals(serial)) {
            serial = buildIdFromSerial(serial);
        }

        return serial;
    }

    public static String toPersianDigits(String txt) {
        // Digits
        final char[] digits = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

        if (txt != null) {
            // Replace
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < txt.length(); i++) {
                // Only ASCII 0 to 9 are replaced, by index into the table. Other chars are copied
                // as they are, so the length is unchanged.
                final char c = txt.charAt(i);
                // Check is number
                if (c >= '0' && c <= '9')
                    result.append(digits[c - '0']);
                else
                    result.append(c);
            }
            // Set txt value
            txt = result.toString();
        }

        // Return
        return txt;
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // Any failure, such as the class being absent, leaves the default.
            value = (String) (get.invoke(c, propName, defaultValue));
        } catch (Exception e) {
        }
        return value;
    }

    public static String generateDeviceId() {
        String id = "111111111111111";
        try {
            BigInteger hashInt = new BigInteger(Build.FINGERPRINT.getBytes());
            Long idLong = hashInt.multiply(BigInteger.valueOf(Build.FINGERPRINT.hashCode())).mod(BigInteger.valueOf(10000000000000L)).longValue();
            id = String.format(Locale.US, "00%013d", idLong);
        } catch (Exception e) {
        }
        return id;
    }

    private static String buildIdFromSerial(String serial) {
        long id = 1;
        char[] c = serial.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Example: serial AB (65, 66) gives 1 + 65 = 66, then 66 + 66*10 = 726, which is
            // formatted as 99 followed by 0000000000726.
            id = (long) (id + c[i] * Math.pow(10, i)) % 10000000000000L;
        }
        return String.format(Locale.US, "99%013d", id);
    }

}
