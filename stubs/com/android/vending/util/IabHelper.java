// Stand-in for the in-app billing helper (a store service's client, not rebuilt): it binds to the store as
// the game does, and keeps only the purchases whose signature verifies against the key it was built with.
package com.android.vending.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class IabHelper
{
	private static final String TAG = "IabHelper";

	private final Context mContext;
	private final String mSignatureBase64;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;

	public IabHelper(Context context, String base64PublicKey)
	{
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		mServiceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService = IInAppBillingService.Stub.asInterface(service);
				// Here setup succeeds as soon as the binder is the store's interface; the billing
				// helper also asks isBillingSupported before reporting success.
				listener.onIabSetupFinished(mService != null ? new IabResult(0, "Setup successful.")
						: new IabResult(3, "Billing service unavailable on device."));
			}
		};
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE))
		{
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}
	}

	public void dispose()
	{
		if (mServiceConn != null)
		{
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
	}

	public Inventory queryInventory() throws Exception
	{
		if (mService == null)
		{
			throw new IllegalStateException("IAB helper is not set up.");
		}
		// Only one page is read here: the continuation token stays null and RESPONSE_CODE is not
		// checked. The billing helper follows INAPP_CONTINUATION_TOKEN and fails on a nonzero
		// code.
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
		List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		Inventory inventory = new Inventory();
		for (int i = 0; i < data.size(); i++)
		{
			if (verify(data.get(i), signatures.get(i)))
			{
				inventory.mPurchases.add(new Purchase(data.get(i), signatures.get(i)));
			}
			else
			{
				Log.w(TAG, "Purchase signature verification FAILED for " + data.get(i));
			}
		}
		return inventory;
	}

	private boolean verify(String signedData, String signature)
	{
		try
		{
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			Log.e(TAG, "Signature check failed: " + e);
			return false;
		}
	}
}
