// Stand-in for the device's store app behind IInAppBillingService (a store service, not rebuilt).
// It answers unpaid: it owns no purchase until a test's own call adds one, and its purchase screen
// alone says whether anything was bought.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStore extends IInAppBillingService.Stub
{
	private final Context mContext;
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

	public InAppBillingStore(Context context)
	{
		mContext = context;
	}

	public void addPurchase(String purchaseData, String signature) throws JSONException
	{
		mOwned.put(new JSONObject(purchaseData).getString("purchaseToken"), new String[] { purchaseData, signature });
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			// Each detail holds only productId and type, where Google Play's details also carry
			// price, title and description.
			details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type) + "}");
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
				.putExtra("type", type).putExtra("developerPayload", developerPayload);
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// Every owned purchase is listed whatever type is asked, and continuationToken is ignored,
		// where Google Play lists only purchases of the asked type.
		for (String[] purchase : mOwned.values())
		{
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return mOwned.remove(purchaseToken) != null ? 0 : 8;
	}
}
