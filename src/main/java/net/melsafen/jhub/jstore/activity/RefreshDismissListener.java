/*
 * Dialog dismiss handler owned by a PurchaseTask; dismissing the dialog makes the task's activity
 * finish with its result.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;

class RefreshDismissListener implements DialogInterface.OnDismissListener {
        final InAppFacadeActivity.PurchaseTask owner;

        RefreshDismissListener(InAppFacadeActivity.PurchaseTask owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // This runs for any dismissal of the dialog, not only for a button press.
            owner.activity.finishWithResult();
        }
    }
