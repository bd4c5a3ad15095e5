// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): shows the web traffic page that throwBoomerang hands on.
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.draratix.android.sdk.api.data.WebTrafficObject;

public class DraraTixWebTrafficActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(((WebTrafficObject) getIntent().getSerializableExtra("kWebTrafficObjectKey")).getUrl());
	}
}
