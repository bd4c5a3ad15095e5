// Stand-in for the key obfuscator of the in-app billing helper: the key in R.string.base64key is kept plain.
package com.android.vending.util;

public class PublicKeyObfuscator
{
	public static String deObfuscate(String key)
	{
		return key;
	}
}
