/*
 * Exercises the billing bridge jniOB against an InAppBillingStore that Robolectric returns
 * whenever the game binds the Play billing service intent. Before each test, the recorded native
 * calls and the bridge's static mService are reset, a fresh store is registered, and the game is
 * launched. The tests call the bridge as native code would and answer the purchase screen through
 * onActivityResult. They then read what reached the game from Natives.calls, where the Billing
 * shadow keeps only the success flag, order id and callback id.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;
import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Natives.Game.class, Natives.Billing.class })
public class BillingTest
{
	// Carries order GPA.1 and token token-1. Calling replace("1", "2") on it changes every 1 to 2,
	// which makes a second, different purchase.
	private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"com.midera.motorworldcarfactory.cashpack1\",\"purchaseToken\":\"token-1\"}";

	private CarFabricBox2D game;
	private InAppBillingStore store;

	@Before
	public void launch()
	{
		Natives.calls.clear();
		// mService is static, so it is cleared here to keep one test's connection from carrying
		// into the next.
		jniOB.mService = null;
		store = new InAppBillingStore(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), store);
		game = Robolectric.buildActivity(CarFabricBox2D.class).setup().get();
	}

	// Signs data with SHA1withRSA and Base64-encodes the result; it verifies only against the
	// public key of the same pair.
	private static String sign(KeyPair keys, String data) throws Exception
	{
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	@Test
	public void listsBuysConsumesAndRetrievesPurchases() throws Exception
	{
		jniOB.getItemsJNI(11);
		shadowOf(Looper.getMainLooper()).idle();
		// Waits up to about five seconds for the item list, which is reported from another thread.
		for (int i = 0; i < 500 && Natives.calls.isEmpty(); i++) Thread.sleep(10);
		String items = Natives.calls.get(0);
		assertTrue(items, items.startsWith("onCompleteGetItemsJNI(11, [{\"productId\":\"com.midera.motorworldcarfactory.cashpack1\",\"type\":\"inapp\"}"));
		// Splitting on "productId" gives n+1 pieces for n occurrences, so 17 products are
		// expected.
		assertEquals(17, items.split("productId").length - 1);

		// The purchase screen is expected under request code 1001. The test answers it as the
		// store would, with response 0 and the purchase data.
		jniOB.createTransactionJNI(new JSONObject().put("productId", game.getString(R.string.cashpack1)), 1, "", 21);
		assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
		game.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "signature"));
		assertEquals("onCompleteCreateTransactionJNI(true, GPA.1, 21)", Natives.calls.get(1));

		// After finishTransactionJNI, consuming token-1 again is expected to answer 8.
		store.addPurchase(PURCHASE, "signature");
		jniOB.finishTransactionJNI(PURCHASE);
		assertEquals(8, store.consumePurchase(3, game.getPackageName(), "token-1"));

		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		store.addPurchase(PURCHASE, sign(keys, PURCHASE));
		// The second purchase is signed over the first one's data, so its signature does not match
		// and only GPA.1 is expected back as uncompleted.
		store.addPurchase(PURCHASE.replace("1", "2"), sign(keys, PURCHASE));
		final IabResult[] setup = new IabResult[1];
		// Replaces the game's helper with one holding the generated public key, so these
		// signatures can be checked.
		game.mHelper = new IabHelper(game, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		game.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result) { setup[0] = result; }
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(setup[0].isSuccess());
		jniOB.retrieveUncompletedPurchasesJNI(31);
		assertEquals("onRetrieveUncompletedPurchasesJNI(GPA.1, 31)", Natives.calls.get(2));
		assertEquals(3, Natives.calls.size());
	}

	@Test
	public void failedPurchasesAndUnverifiedOnesReachGameAsSuch() throws Exception
	{
		// Sets up three failures: product id x before mService is set, a cancelled screen, and a
		// response code other than 0. Each reaches the game as false with an empty order id.
		jniOB.createTransactionJNI(new JSONObject().put("productId", "x"), 1, "", 20);
		jniOB.mService = store;
		jniOB.createTransactionJNI(new JSONObject().put("productId", game.getString(R.string.cashpack2)), 1, "", 22);
		game.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 0));
		jniOB.createTransactionJNI(new JSONObject().put("productId", game.getString(R.string.cashpack2)), 1, "", 23);
		game.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
		assertEquals("[onCompleteCreateTransactionJNI(false, , 20), onCompleteCreateTransactionJNI(false, , 22), onCompleteCreateTransactionJNI(false, , 23)]", Natives.calls.toString());

		// An unverifiable signature is only logged by IabHelper; nothing more reaches the game, so
		// the count stays at 3.
		store.addPurchase(PURCHASE, "not-a-signature");
		jniOB.retrieveUncompletedPurchasesJNI(30);
		assertTrue(Natives.logs("IabHelper").toString().contains("Purchase signature verification FAILED"));
		assertEquals(3, Natives.calls.size());
	}
}
