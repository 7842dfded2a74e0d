/*
 * Displays a policy HTML page bundled in the app's raw resources inside a full-screen WebView,
 * loading it once when the screen is created.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Security_policy extends Activity
{
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_police);
		webView = (WebView) findViewById(R.id.main_webView);
		// The android_res URL scheme reads the file straight from res/raw, so no network access is
		// needed.
		webView.loadUrl("file:///android_res/raw/policy.html");
		webView.getSettings().setJavaScriptEnabled(true);

	}
}
