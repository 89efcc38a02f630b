/*
 * Holds the app's HTTPS base host, read lazily from PrefsStore under "PREFS_HOST_HTTPS" and cached
 * in a static field, with an HTTP form derived from it. Calling setHost writes the preference and
 * clears the cache, so the next getHttpsHost call reads the new value again.
 */
package net.melsafen.jhub.config;

import net.melsafen.jhub.util.PrefsStore;

public class HostConfig {
    private static String host;
    private static String httpsHostCache;

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        // A null argument is ignored, so neither the in-memory host nor the stored preference can
        // be cleared through this method.
        if (newHost != null) {
            host = newHost;
            PrefsStore.putString2("PREFS_HOST_HTTPS", host);
            // Clearing the cache after the write makes getHttpsHost re-read the preference, which
            // now holds the new host.
            httpsHostCache = null;
        }
    }

    public static String getHttpsHost() {
        // The first call, or the first call after setHost, reads the preference and falls back to
        // the built-in default when it is unset.
        if (httpsHostCache == null) {
            httpsHostCache = PrefsStore.getStringOrDefault("PREFS_HOST_HTTPS", "https://mobi.appstore.example/");
        }
        return httpsHostCache;
    }

    public static String getHttpHost() {
        return getHttpsHost().replaceFirst("https","http");
    }
}
