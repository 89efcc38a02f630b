/*
 * Dialog dismiss handler owned by a PurchaseTask; dismissing the dialog makes the task's activity
 * reload its content.
 */
package net.melsafen.jhub.jstore.activity;

import android.content.DialogInterface;

class ReloadDismissListener implements DialogInterface.OnDismissListener {
        final InAppFacadeActivity.PurchaseTask owner;

        ReloadDismissListener(InAppFacadeActivity.PurchaseTask owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // This runs for any dismissal of the dialog, so the content is reloaded however the
            // dialog is closed.
            owner.activity.loadContent();
        }
    }
