/*
 * Click handler for the MTN payment option: it sets "MTN" on the owning InAppFacadeActivity before
 * submitting its current state.
 */
package net.melsafen.jhub.jstore.activity;

import android.view.View;

class MtnClickListener implements View.OnClickListener {
            final InAppFacadeActivity activity;

            MtnClickListener(InAppFacadeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                // Set before submitting, so submitCurrentState runs with this method already
                // chosen.
                activity.paymentMethod = "MTN";
                activity.submitCurrentState();
            }
        }
