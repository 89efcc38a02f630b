/*
 * Click handler that submits the owning InAppFacadeActivity's current state, leaving paymentMethod
 * unchanged.
 */
package net.melsafen.jhub.jstore.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
            final InAppFacadeActivity activity;

            SubmitClickListener(InAppFacadeActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                activity.submitCurrentState();
            }
        }
