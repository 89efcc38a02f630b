/*
 * Handles connectivity-change broadcasts for NetworkMonitor. When the app holds
 * ACCESS_NETWORK_STATE and the active network is connected, it calls the monitor's
 * ReconnectListener, except within 1500 ms of the monitor's last register call.
 */
package net.melsafen.jhub.jstore.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import net.melsafen.jhub.CharkhoneSdkApp;

class ConnectivityReceiver extends BroadcastReceiver {
        final NetworkMonitor monitor;

        ConnectivityReceiver(NetworkMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Without the permission, each broadcast only logs an error and no reconnect
                // callback is made.
                if (CharkhoneSdkApp.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    try {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            // Ignore broadcasts within 1.5s of registering
                            if (Math.abs(System.currentTimeMillis() - monitor.lastConnectedTime) > 1500) {
                                if (monitor.listener != null)
                                    monitor.listener.onReconnect();
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure during the lookup or the callback is printed and not
                        // rethrown from the receiver.
                        t.printStackTrace();
                    }
                } else {
                    Log.e(CharkhoneSdkApp.TAG, "WifiAwareActivityDecorator#" + Manifest.permission.ACCESS_NETWORK_STATE + " not granted in manifest. Retry on reconnect will not be available.");
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
