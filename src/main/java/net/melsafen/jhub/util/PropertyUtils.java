/*
 * Reads one key from a .properties file in the app's assets, opening and parsing the whole file
 * again on every call.
 */
package net.melsafen.jhub.util;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.InputStream;
import java.util.Properties;

import net.melsafen.jhub.CharkhoneSdkApp;

public class PropertyUtils {

    @Keep
    public static String getProperty(String propertyFileName, String key) {
        try {
            Properties properties = new Properties();
            AssetManager assetManager = CharkhoneSdkApp.getContext().getAssets();
            try (InputStream inputStream = assetManager.open(propertyFileName)) {
                properties.load(inputStream);
            }
            if (properties.containsKey(key))
                return properties.getProperty(key);
            else
                Log.w(CharkhoneSdkApp.TAG, "property not found! key: " + key);
        } catch (Exception e) {
            Log.w(CharkhoneSdkApp.TAG, "Unable to read properties from asset. propertyFileName: " + propertyFileName);
        }
        return null;
    }

}
