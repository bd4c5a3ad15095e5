// Stand-in for the in-app billing helper's Inventory: the verified purchases the store owns.
package com.android.vending.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory
{
	final List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>(mPurchases);
	}
}
