/*
 * Consumes a purchase on the store server for BillingBinder's consumePurchase and runs on that
 * binder's executor. It needs an auth token from AccountUtil and maps the server's error code to a
 * billing response code in a Bundle. Every path returns a Bundle, including a thrown exception,
 * which becomes 6.
 */
package net.melsafen.jhub.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Callable;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;

class ConsumeTask implements Callable<Object> {

	final BillingBinder owner;
	final String purchaseToken;
	final String packageName;

	ConsumeTask(BillingBinder owner,
			String purchaseToken,
			String packageName)
	{
		this.owner = owner;
		this.purchaseToken = purchaseToken;
		this.packageName = packageName;
	}

	@Override
	public Object call() {

		try {
			String authToken = AccountUtil.getAuthToken();
			// A null token means no login and yields response 6.
			if (authToken != null) {
				Bundle result = new Bundle();
				SonSuccess success = ApiServiceImpl.getInstance().consumePurchase(authToken,
						purchaseToken, packageName);
				// A null or 0 code means success (0) and 500 means server error (6); any other
				// code is lowered by 250, e.g. 257 gives 7.
				if(success.getErrorCode() == null || success.getErrorCode() == 0)
				{
					result.putInt("RESPONSE_CODE", 0);
				}
				else if(success.getErrorCode() == 500)
				{
					Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#Server Error");
					result.putInt("RESPONSE_CODE", 6);
				}
				else
					result.putInt("RESPONSE_CODE", success.getErrorCode() - 250);
				return result;
			} else {
				Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed consuming purchase: no login");
				Bundle result = new Bundle();
				result.putInt("RESPONSE_CODE", 6);
				return result;
			}
		} catch (Throwable e) {
			Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed consuming purchase", e);
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 6);
			return result;
		}
	}

}
