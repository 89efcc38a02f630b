/*
 * Broadcast receiver that copies the "verifyCode" extra into the activity's verification field and
 * moves the cursor to the end of the text.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class VerifyCodeReceiver extends BroadcastReceiver {
        final InAppFacadeActivity activity;

        VerifyCodeReceiver(InAppFacadeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                // A broadcast without extras leaves the field untouched.
                if (bundle != null) {
                    activity.verifyEdit.setText(bundle.getString("verifyCode"));
                    // The cursor is placed after the inserted code so the user can keep typing or
                    // deleting from there.
                    activity.verifyEdit.setSelection(activity.verifyEdit.getText().length());
                }
            } catch (Exception e) {
            }
        }
    }
