/*
 * Connects native game code to the store app's in-app billing service. getItemsJNI binds the
 * service, waits on a worker thread for the connection, queries a fixed list of product ids, and
 * returns their parsed details through a native callback. createTransactionJNI uses the bound
 * mService directly to launch a purchase, and onTransactionFinished reports the outcome to the
 * single stored transactionCallback. finishTransactionJNI consumes a purchase, and
 * retrieveUncompletedPurchasesJNI replays owned purchases from the activity's helper inventory.
 * All state is static and shared.
 */
package com.midera.motorworldcarfactory;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class jniOB
{
	static final String TAG_NAME = "jniOB";

	/**
	 * Set when the service connects and cleared when it disconnects. It stays null until the
	 * binding started by getItemsJNI completes, and every billing call here uses it.
	 */
	static IInAppBillingService mService = null;
	/**
	 * Native handle of the pending purchase, or 0 when none is pending. Each createTransactionJNI
	 * overwrites it, so only one purchase outcome can be awaited at a time.
	 */
	static long transactionCallback = 0;

	static ServiceConnection mServiceConn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		   Log.d(TAG_NAME, "onServiceDisconnected");
		   mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, 
		   IBinder service)
		{
		   Log.d(TAG_NAME, "onServiceConnected");
		   mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	
	public static native void onCompleteInitialiseJNI(long callback);
	public static native void onCompleteGetItemsJNI(long callback,Object[] items);
	public static native void onCompleteCreateTransactionJNI(boolean success, String orderId, String content, String signature, long callback);
	public static native void onRetrieveUncompletedPurchasesJNI(String orderId, String content, String signature, long callback);
	
	// Change this value to change your live/test environment
	public static boolean isSandboxJNI()
	{
		// Constant, so native code always receives true here.
		return true;
	}

	/**
	 * Only logs; it uses neither callback handle and does not call onCompleteInitialiseJNI.
	 */
	public static void initialiseJNI(long callback, long callback2)
	{
		Log.d(TAG_NAME, "initialiseJNI");
	}
	
	/**
	 * Binding is asynchronous, so the query runs on an AsyncTask worker that polls mService every
	 * 10 ms until onServiceConnected sets it. If bindService returns false, only an error is
	 * logged and the callback is never called.
	 */
	public static void getItemsJNI(final long callback)
	{
		Log.d(TAG_NAME, "getItemsJNI 1");
		// Bind to service
		Intent serviceIntent =
		new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		Context context = CarFabricBox2D.sCurrentActivity.getApplicationContext();
		boolean ok = context.bindService(serviceIntent,
		   mServiceConn, Context.BIND_AUTO_CREATE);
		if (ok) {
			Log.d(TAG_NAME, "getItemsJNI 2");

			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					// Wait for service to be connected
					try {
						Log.d(TAG_NAME, "Waiting for the service");
						// The loop ends only once the connection callback has stored the service.
						while (mService == null) {
							Thread.sleep(10);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Get SKU details
					Log.d(TAG_NAME, "getItemsJNI 3");
					// SKU list
					ArrayList<String> skuList = new ArrayList<String>();
					// The product ids come from string resources: six cash packs and eleven
					// special offers, seventeen in all.
					skuList.add(context.getString(R.string.cashpack1));
					skuList.add(context.getString(R.string.cashpack2));
					skuList.add(context.getString(R.string.cashpack3));
					skuList.add(context.getString(R.string.cashpack4));
					skuList.add(context.getString(R.string.cashpack5));
					skuList.add(context.getString(R.string.cashpack6));
					// Special offers
					skuList.add(context.getString(R.string.specialoffer0));
					skuList.add(context.getString(R.string.specialoffer1));
					skuList.add(context.getString(R.string.specialoffer2));
					skuList.add(context.getString(R.string.specialoffer3));
					skuList.add(context.getString(R.string.specialoffer4));
					skuList.add(context.getString(R.string.specialoffer5));
					skuList.add(context.getString(R.string.specialoffer6));
					skuList.add(context.getString(R.string.specialoffer7));
					skuList.add(context.getString(R.string.specialoffer8));
					skuList.add(context.getString(R.string.specialoffer9));
					skuList.add(context.getString(R.string.specialoffer10));

					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

					// Final result
					ArrayList<JSONObject> result = new ArrayList<JSONObject>();
					// Get details
					try {
						Log.d(TAG_NAME, "getItemsJNI 4");
						// Billing API version 3 with product type "inapp". The reply holds
						// RESPONSE_CODE and, when that is 0, DETAILS_LIST with one JSON string per
						// product found.
						Bundle skuDetails = mService.getSkuDetails(3,
								CarFabricBox2D.sCurrentActivity.getPackageName(), "inapp", querySkus);
						Log.d(TAG_NAME, "getItemsJNI 5");

						int response = skuDetails.getInt("RESPONSE_CODE");
						Log.v(TAG_NAME, "getItemsJNI response = " + response);
						if (response == 0) {
							ArrayList<String> responseList
									= skuDetails.getStringArrayList("DETAILS_LIST");
							Log.v(TAG_NAME, "getItemsJNI responseList.size() = " + responseList.size());

							// Each detail string is parsed on its own, so a malformed entry is
							// logged and skipped while the others are kept.
							for (String thisResponse : responseList) {
								try {
									JSONObject object = new JSONObject(thisResponse);
									result.add(object);
								} catch (JSONException e) {
									e.printStackTrace();
									Log.d(TAG_NAME, "getItemsJNI JSONException : " + e.getLocalizedMessage());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG_NAME, "getItemsJNI Exception : " + e.getLocalizedMessage());
					}

					// Reached whenever the wait ends, even after an error, so native code then
					// receives an empty array rather than no callback.
					onCompleteGetItemsJNI(callback, result.toArray());
				}
			});
		}
		else
		{
			Log.e(TAG_NAME, "Cannot bind to the billing service");
		}
	}
	
	/**
	 * Reports a pending purchase once, then resets transactionCallback to 0, so later calls
	 * without a pending purchase do nothing. A null jsonString or invalid JSON reports failure
	 * with empty strings. Otherwise orderId is read from the JSON, or "" if absent, and a null
	 * signature is sent as "". For example, {"orderId":"A1"} with success true reports "A1" and
	 * the full text.
	 */
	public static void onTransactionFinished(boolean success, String jsonString, String signature)
	{

		Log.v(TAG_NAME, "onTransactionFinished");
		if (transactionCallback != 0)
		{
			try
			{
				if (jsonString == null)
				{
					onCompleteCreateTransactionJNI(false, "", "", "", transactionCallback);
				}
				else
				{
					JSONObject json = new JSONObject(jsonString);
					String orderId = json.has("orderId")?json.getString("orderId"):"";
					onCompleteCreateTransactionJNI(success, orderId, jsonString, signature == null?"":signature, transactionCallback);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				onCompleteCreateTransactionJNI(false, "", "", "", transactionCallback);
			}
			transactionCallback = 0;
		}
	}
	
	/**
	 * The product is a JSONObject holding a "productId".
	 * 
	 * @param product
	 * @param quantity
	 * @param receipt
	 * @param callback
	 */
	public static void createTransactionJNI(final Object product, int quantity, final String receipt, long callback)
	{
		// Stored first so that the failure paths below, which call onTransactionFinished, report
		// to this callback.
		transactionCallback = callback;
		try {
			// product must be a JSONObject with "productId". A wrong type, a missing key or a null
			// mService all end in the generic handler below, which reports a failed transaction.
			JSONObject json = (JSONObject) product;
			Bundle buyIntentBundle = 
			mService.getBuyIntent(3, CarFabricBox2D.sCurrentActivity.getPackageName(),
			json.getString("productId"), "inapp",
					"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

		    Intent dataIntent = new Intent();

			// Request code 1001 identifies this purchase flow in the activity's result handling.
			// The zero flag values leave the intent's flags unchanged.
			int requestCode = 1001;
			int flagsMask = 0;
			int flagsValues = 0;
			int extraFlags = 0;

			PendingIntent intent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Without a BUY_INTENT no purchase screen can be shown, so failure is reported at
			// once.
			if (intent != null)
			{
				CarFabricBox2D.sCurrentActivity.startIntentSenderForResult(intent.getIntentSender(),
					requestCode, dataIntent, flagsMask,
					flagsValues, extraFlags);
		   }
			else
			{
				onTransactionFinished(false, null, "");
			}
	    } catch (Exception e) {
			e.printStackTrace();
			onTransactionFinished(false, null, "");
		}
	}

	/**
	 * Consumes the purchase described by the JSON, using its purchaseToken. Any failure, including
	 * invalid JSON or no bound service, is only printed.
	 */
	public static void finishTransactionJNI(String transaction)
	{
        try {
            JSONObject json = new JSONObject(transaction);
            mService.consumePurchase(3, CarFabricBox2D.sCurrentActivity.getPackageName(),
                    json.getString("purchaseToken"));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Queries the helper's inventory synchronously and reports each owned purchase separately with
	 * the same callback handle, extracting orderId the same way onTransactionFinished does. With
	 * no purchases the callback is never called. An exception stops the loop and is only printed.
	 */
	public static void retrieveUncompletedPurchasesJNI(final long callback)
	{
        try {
            Inventory inventory = CarFabricBox2D.sCurrentActivity.mHelper.queryInventory();
            for (Purchase purchase : inventory.getAllPurchases())
            {
                Log.d(TAG_NAME, "purchase to complete " + purchase.getSku());
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                String orderId = json.has("orderId")?json.getString("orderId"):"";
                onRetrieveUncompletedPurchasesJNI(orderId, purchase.getOriginalJson(), purchase.getSignature(), callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	public static void onResumeJNI() 
	{
		// Lifecycle hook that only logs, as does onPauseJNI.
		Log.d(TAG_NAME, "onResumeJNI");
    }

    public static void onPauseJNI() 
    {
    	Log.d(TAG_NAME, "onPauseJNI");
    }
}
