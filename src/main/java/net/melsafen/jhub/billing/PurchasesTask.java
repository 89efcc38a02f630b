/*
 * Fetches the purchases of the logged-in account for BillingBinder's getPurchases, passing type,
 * package and continuation token to the server. It packs the answer into a Bundle as three string
 * lists: SKUs, purchase data and signatures. The server's error code becomes a response code the
 * same way as in ConsumeTask.
 */
package net.melsafen.jhub.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.util.AccountUtil;

class PurchasesTask implements Callable<Object> {

	final BillingBinder owner;
	final String type;
	final String packageName;
	final String continuationToken;

	PurchasesTask(BillingBinder owner,
			String type,
			String packageName,
			String continuationToken)
	{
		this.owner = owner;
		this.type = type;
		this.packageName = packageName;
		this.continuationToken = continuationToken;
	}

	@Override
	public Object call() {
		try {
			Bundle result = new Bundle();
			// A null token skips the query and falls to response 6 below.
			String authToken = AccountUtil.getAuthToken();
			if (authToken != null) {
				SonPurchaseList purchases = ApiServiceImpl.getInstance().getPurchases(authToken, type, packageName, continuationToken);
				// A null or 0 code is success and 500 gives 6; other codes are lowered by 250,
				// e.g. 254 gives 4.
				if ((purchases.getErrorCode() == null) || (purchases.getErrorCode() == 0)) {

					try {
						// The raw casts need each getter to return an ArrayList; any other list
						// type throws ClassCastException, which is caught and reported as 6.
						result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", (ArrayList) purchases.getSkus());

						result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", (ArrayList) purchases.getPurchases());

						result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", (ArrayList) purchases.getSignatures());

						result.putInt("RESPONSE_CODE", 0);
					} catch (Exception e) {
						Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed", e);
						result.putInt("RESPONSE_CODE", 6);
					}
				} else if (purchases.getErrorCode() == 500) {
					Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#Server Error");
					result.putInt("RESPONSE_CODE", 6);
				} else {
					result.putInt("RESPONSE_CODE", purchases.getErrorCode() - 250);
					return result;
				}
				return result;
			}
			Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#no login to query purchases.");
			result.putInt("RESPONSE_CODE", 6);

			return result;
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed querying purchases", e);
			// Any other exception, such as a null result from the server call, yields a fresh
			// Bundle holding 6.
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 6);
			return result;
		}
	}

}
