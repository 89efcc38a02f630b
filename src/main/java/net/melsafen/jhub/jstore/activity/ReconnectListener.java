package net.melsafen.jhub.jstore.activity;

/**
 * Callback that NetworkMonitor's receiver calls when a connected network appears.
 */
public interface ReconnectListener {
    void onReconnect();
}
