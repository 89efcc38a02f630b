/*
 * Android service that gives each binding client a new BillingBinder over itself.
 */
package net.melsafen.jhub.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InAppBillingService2 extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new BillingBinder(this);

	}
}
