/*
 * Full-screen help page that loads a bundled HTML asset into a WebView; finishit is a layout click
 * handler that closes the page.
 */
package com.cylelin.contactsmerge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class HelpScreen extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpscreen);
		WebView view=(WebView)findViewById(R.id.webView1);
		view.loadUrl("file:///android_asset/help.html");
	}
	public void finishit(View view)
	{
		finish();
	}
	
}
