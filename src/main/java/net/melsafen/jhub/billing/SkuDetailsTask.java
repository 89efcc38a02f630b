/*
 * Asks the store server for details of the SKUs named in the caller's extras and writes the answer
 * into the Bundle supplied by BillingBinder, which it also returns. Unlike the other tasks it
 * needs no login and has no catch around the server call. An exception there propagates through
 * the Future, and BillingBinder then reports 6.
 */
package net.melsafen.jhub.billing;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.json.SonSkuDetails;

class SkuDetailsTask implements Callable<Object> {

	final BillingBinder owner;
	final Bundle extras;
	final String type;
	final String packageName;
	final Bundle result;
	
	SkuDetailsTask(BillingBinder owner,Bundle extras,
			String type,
			String packageName,
			Bundle result)
	{
		this.owner = owner;
		this.extras = extras;
		this.type = type;
		this.packageName = packageName;
		this.result = result;
	}
	@Override
	public Object call() {

		// A missing ITEM_ID_LIST is sent as an empty list, which Gson serializes as "[]".
		ArrayList<String> itemList = extras.getStringArrayList("ITEM_ID_LIST");
		if (itemList == null)
			itemList = new ArrayList<String>();
		SonSkuDetails skuDetails = ApiServiceImpl.getInstance().getSkuDetails(
				new Gson().toJson(itemList), type, packageName);

		// A 500 code gives 6, and any other non-zero code is lowered by 250, e.g. 255 gives 5.
		if (skuDetails.getErrorCode() != null && skuDetails.getErrorCode() != 0) {
			Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#query skuDetails returned error code "
					+ skuDetails.getErrorCode());
			if (skuDetails.getErrorCode() == 500) {
				result.putInt("RESPONSE_CODE", 6);
			} else
				result.putInt("RESPONSE_CODE", skuDetails.getErrorCode() - 250);
		} else
			try {

				// The cast needs getSkus to return an ArrayList; a failure here becomes 6.
				result.putStringArrayList("DETAILS_LIST", (ArrayList) skuDetails.getSkus());
				result.putInt("RESPONSE_CODE", 0);

			} catch (Throwable e) {
				result.putInt("RESPONSE_CODE", 6);
				Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed parsing result", e);
			}

		return result;
	}
}
