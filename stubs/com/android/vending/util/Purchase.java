// Stand-in for the in-app billing helper's Purchase: the store's purchase data and its signature.
package com.android.vending.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
	{
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mSku = new JSONObject(jsonPurchaseInfo).optString("productId");
	}

	public String getSku() { return mSku; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
