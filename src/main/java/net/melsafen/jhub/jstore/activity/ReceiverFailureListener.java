/*
 * Play services task failure callback for the SMS retriever. It unregisters the activity's
 * smsReceiver and logs the exception.
 */
package net.melsafen.jhub.jstore.activity;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import net.melsafen.jhub.CharkhoneSdkApp;

class ReceiverFailureListener implements OnFailureListener {
            final InAppFacadeActivity activity;

            ReceiverFailureListener(InAppFacadeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    // Unregistering a receiver that is not registered throws; the exception is
                    // ignored so the failure is still logged.
                    activity.unregisterReceiver(activity.smsReceiver);
                } catch (Throwable ignored) {
                }
                Log.e(CharkhoneSdkApp.TAG, "Failed to start retriever", e);
            }
        }
