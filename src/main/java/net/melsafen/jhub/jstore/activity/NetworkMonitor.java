/*
 * Links a ReconnectListener to a ConnectivityReceiver registered on an Activity for
 * CONNECTIVITY_CHANGE broadcasts. The package-private fields are read directly by the receiver,
 * and lastConnectedTime marks the latest register call.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class NetworkMonitor {
    BroadcastReceiver receiver;
    ReconnectListener listener;
    long lastConnectedTime;

    public NetworkMonitor(ReconnectListener listener) {
        receiver = new ConnectivityReceiver(this);
        this.listener = listener;
    }

    public void register(Activity activity) {
        try {
            // The stamp is taken before registering, so a broadcast delivered during registration
            // already falls inside the receiver's 1.5 s ignore window.
            lastConnectedTime = System.currentTimeMillis();
            activity.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void unregister(Activity activity) {
        try {
            // Errors, such as unregistering a receiver that was never registered, are printed and
            // swallowed, so unbalanced pause calls do not crash the activity.
            activity.unregisterReceiver(receiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
