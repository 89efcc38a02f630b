/*
 * Click handler for the bank payment option: it selects "BANK" on the owning InAppFacadeActivity
 * and then submits its current state.
 */
package net.melsafen.jhub.jstore.activity;

import android.view.View;

class BankClickListener implements View.OnClickListener {
            final InAppFacadeActivity activity;

            BankClickListener(InAppFacadeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {

                // The method is set first, so the value is already in place when
                // submitCurrentState runs.
                activity.paymentMethod = "BANK";
                activity.submitCurrentState();
            }
        }
