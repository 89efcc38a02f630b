/*
 * Implements the in-app billing binder interface on top of InAppBillingService2. Every call first
 * passes isBillingSupported, which accepts only API version 3 or later and only the package name
 * this SDK app itself runs under. SKU, purchase and consume requests then swap in the package name
 * of the calling uid, run a task on a new single-thread executor and block on its Future for the
 * result Bundle. getBuyIntent builds a one-shot PendingIntent locally instead. Results use the
 * billing response codes 0 for success, 3 for unsupported, 5 for bad arguments and 6 for failure.
 */
package net.melsafen.jhub.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.android.vending.billing.IInAppBillingService;

import net.melsafen.jhub.CharkhoneSdkApp;

public class BillingBinder extends IInAppBillingService.Stub {

	/**
	 * Supplies the package manager and acts as the Context that owns each created PendingIntent.
	 */
	private InAppBillingService2 service;

	public BillingBinder(InAppBillingService2 service) {
		this.service = service;
	}

	private boolean isOwnPackage(String packageName) {
		return CharkhoneSdkApp.getInstance().getPackageName().equals(packageName);
	}

	// prefers the package name of the calling uid over the one supplied by the caller.
	private String resolveCallingPackage(String packageName) {
		String callingPackageName = null;

		try {
			// Any exception here leaves callingPackageName null, which the return below treats as
			// a failed lookup.
			callingPackageName = service.getPackageManager().getNameForUid(
					Binder.getCallingUid());
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.TAG,
					"IInAppBillingServiceImp2#failed to get calling app packageName",
					e);
		}

		// if there is a problem, callingPackageName will be null.
		if (!packageName.equals(callingPackageName)) {
			Log.e(CharkhoneSdkApp.TAG,
					"IInAppBillingServiceImp2#something wrong!, packageName suggested by dev is not equals to calling app PackageName!");
		}

		// The supplied name is used only when the lookup failed; on a mismatch the uid's name
		// still wins, e.g. supplied "a.b" with uid name "c.d" returns "c.d".
		return (callingPackageName == null) ? packageName : callingPackageName;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {

		// Any package other than this app's own gets 3, whatever the version; type is not
		// examined.
		if (!isOwnPackage(packageName))
			return 3;
		if (apiVersion >= 3)
			return 0;
		Log.e(CharkhoneSdkApp.TAG,
				"IInAppBillingServiceImp2#Billing not supported for api version: "
						+ apiVersion);
		return 3;

	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type,
			Bundle extras) {
		// A non-zero support check becomes 3, while null extras, checked next, become 5.
		if (isBillingSupported(apiVersion, packageName, type) != 0) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 3);
			return result;
		}
		if (extras != null) {
			Bundle result = new Bundle();

			// The task fills the empty result Bundle passed to it and returns that Bundle, while
			// this binder thread waits in future.get.
			ExecutorService executor = Executors.newFixedThreadPool(1);
			packageName = resolveCallingPackage(packageName);
			Future<Object> future = executor.submit(new SkuDetailsTask(this,
					extras, type, packageName, result));

			// Any failure inside the task or while waiting, including interruption, is reported as
			// response 6.
			try {
				return (Bundle) future.get();
			} catch (Throwable e) {
				e.printStackTrace();
				Bundle errorResult = new Bundle();
				errorResult.putInt("RESPONSE_CODE", 6);
				return errorResult;
			}

		} else {
			Log.e(CharkhoneSdkApp.TAG,
					"IInAppBillingServiceImp2#null bundle sent to getSkuDetails");
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 5);
			return result;
		}

	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {

		// Only a support check of 0 runs the query; every other value falls through to response 3.
		if (isBillingSupported(apiVersion, packageName, type) == 0) {

			ExecutorService executor = Executors.newFixedThreadPool(1);
			packageName = resolveCallingPackage(packageName);
			Future<Object> future = executor.submit(new PurchasesTask(this,
					type, packageName, continuationToken));

			try {
				return (Bundle) future.get();
			} catch (Throwable e) {
				Log.e(CharkhoneSdkApp.TAG,
						"IInAppBillingServiceImp2#failed querying purchases", e);

				Bundle result = new Bundle();
				result.putInt("RESPONSE_CODE", 6);
				return result;
			}

		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 3);

		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {

		if (isBillingSupported(apiVersion, packageName, type) != 0) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 3);

			return result;
		}
		// A null sku or type is rejected with 5 before any intent is built.
		if (sku == null || packageName == null || type == null) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 5);

			return result;
		}

		// setPackage limits resolution to the resolved calling package, and the same resolved name
		// goes into the extras.
		Intent buyIntent = new Intent(
				"net.melsafen.jhub.inappsdk.jstore.activity.InAppFacadeActivity");
		buyIntent.setPackage(resolveCallingPackage(packageName));

		buyIntent.putExtra("sku", sku);
		buyIntent.putExtra("developerPayload", developerPayload);
		buyIntent.putExtra("type", type);
		buyIntent.putExtra("packageName", resolveCallingPackage(packageName));

		// A time-seeded random request code makes each buy PendingIntent distinct, so an earlier
		// intent with other extras is not returned in its place.
		PendingIntent pendingIntent = PendingIntent.getActivity(service,
				new Random(System.currentTimeMillis()).nextInt(), buyIntent,
				PendingIntent.FLAG_ONE_SHOT);

		Bundle result = new Bundle();
		result.putParcelable("BUY_INTENT", pendingIntent);
		result.putInt("RESPONSE_CODE", 0);

		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {

		// Consuming needs no type, so null is passed; isBillingSupported does not look at it.
		if (isBillingSupported(apiVersion, packageName, null) != 0)
			return 3;

		ExecutorService executor = Executors.newFixedThreadPool(1);
		packageName = resolveCallingPackage(packageName);
		Future<Object> future = executor.submit(new ConsumeTask(this,
				purchaseToken, packageName));
		try {
			// Only the task's RESPONSE_CODE is returned; an exception from the wait becomes 6.
			return ((Bundle) future.get()).getInt("RESPONSE_CODE");
		} catch (Throwable e) {
			Log.e(CharkhoneSdkApp.TAG,
					"IInAppBillingServiceImp2#failed consuming purchase", e);
			return 6;
		}

	}

}
