package net.melsafen.jhub.jstore.activity;

import android.util.Log;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * On failure, removes the SMS receiver and logs the error.
 */
class ReceiverFailureListener implements c.d.a.a.g.d_2 {
            final InAppFacadeActivity activity;

            ReceiverFailureListener(InAppFacadeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void a(Exception e) {
                try {
                    // Throws if the receiver was never registered, which is ignored.
                    activity.unregisterReceiver(activity.smsReceiver);
                } catch (Throwable ignored) {
                }
                Log.e(CharkhoneSdkApp.TAG, "Failed to start retriever", e);
            }
        }
