// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a JSON object's values as a Bundle's.
package com.facebook.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleJSONConverter
{
	public static Bundle convertToBundle(JSONObject json) throws JSONException
	{
		Bundle bundle = new Bundle();
		for (Iterator<String> keys = json.keys(); keys.hasNext();)
		{
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
			else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
			else if (value instanceof Long) bundle.putLong(key, (Long) value);
			else if (value instanceof Double) bundle.putDouble(key, (Double) value);
			else if (value instanceof String) bundle.putString(key, (String) value);
			else if (value instanceof JSONObject) bundle.putBundle(key, convertToBundle((JSONObject) value));
			else if (value instanceof JSONArray)
			{
				ArrayList<String> list = new ArrayList<String>();
				JSONArray array = (JSONArray) value;
				// getString turns numbers and other items into strings here, where the Facebook
				// SDK throws IllegalArgumentException for a non-string item.
				for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
				bundle.putStringArrayList(key, list);
			}
			else if (value != JSONObject.NULL) throw new IllegalArgumentException("Unsupported type: " + value.getClass());
		}
		return bundle;
	}
}
