/*
 * Play services task success callback. It re-registers the activity's smsReceiver for the action
 * returned by InAppFacadeActivity.verifyCodeAction().
 */
package net.melsafen.jhub.jstore.activity;

import android.content.IntentFilter;

import com.google.android.gms.tasks.OnSuccessListener;

class ReceiverRegistrar implements OnSuccessListener<Void> {
            final InAppFacadeActivity activity;

            ReceiverRegistrar(InAppFacadeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onSuccess(Void result) {
                try {
                    // Unregistering first leaves the receiver with a single registration even if
                    // this runs more than once; the error thrown when it was not registered is
                    // ignored.
                    activity.unregisterReceiver(activity.smsReceiver);
                } catch (Throwable ignored) {
                }
                activity.registerReceiver(activity.smsReceiver, new IntentFilter(InAppFacadeActivity.verifyCodeAction()));
            }
        }
