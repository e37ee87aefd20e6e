/*
 * Activity that shows the address from the "url" intent extra in the WebView of the goto_web
 * layout, with JavaScript on. Its WebViewClient loads each followed link into that same view and
 * returns true, so navigation never leaves this screen.
 */
package de.zalnoria.stellplatz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * In-App-Browser: zeigt die Adresse aus dem Extra "url" in einer WebView. Links bleiben in der
 * Ansicht.
 */
public class StellplatzBrowser extends SherlockActivity {

	WebView browserView;

	/**
	 * The lint warning about turning on JavaScript is silenced for this method only.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_web);

		browserView = (WebView) findViewById(R.id.link4_view);
		browserView.getSettings().setJavaScriptEnabled(true);
		browserView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		browserView.loadUrl(getIntent().getExtras().getString("url"));
	}
}
