/*
 * Full-screen web view that loads a fixed mobile start page and keeps all later navigation inside
 * itself. The custom client shows a progress dialog while the start page loads and removes it when
 * any page finishes. The back key steps back in the web history and counts presses with two flags,
 * each cleared 2 seconds after it is set. The web view's history is saved with the instance state
 * and restored, which is why onCreate loads the start page only on a fresh start.
 */
package de.zalnoria.stellplatz;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public class WebApp extends SherlockActivity {

	WebView mainWebView;
	private ProgressDialog progressBar;
	SharedPreferences spfPreferences;
	private boolean doubleBackToExitPressedOnce = false;
	private boolean backToExitPressedOnce = false;
	private String TAG = "WebApp";

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_web);

		mainWebView = (WebView) findViewById(R.id.link4_view);
		WebSettings webSettings = mainWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);

		mainWebView.setWebViewClient(new MyCustomWebViewClient());
		mainWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// A non-null bundle means restoreState will put the saved pages back, so loading the start
		// page here would replace them.
		if (savedInstanceState == null) {

			startUrl();
		}
	}

	private void startUrl() {
		mainWebView.loadUrl("http://stellplatzfuehrer.de/?device=iphone");
	}

	@Override
	public void onBackPressed() {

		Log.i(TAG, "onBackPressed--");

		// Each press also goes back one page when history exists, apart from the exit counting
		// below.
		if (mainWebView.canGoBack()) {

			mainWebView.goBack();
		}

		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {

			// A second press within 2 seconds sets doubleBackToExitPressedOnce and shows the hint;
			// a third press while that flag is still set reaches super.onBackPressed and closes
			// the activity.
			if (backToExitPressedOnce) {
				this.doubleBackToExitPressedOnce = true;
				showToast("Noch einmal R\u00fccktaste zum Beenden!");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;

					}
				}, 2000);

			}

			this.backToExitPressedOnce = true;

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					backToExitPressedOnce = false;

				}
			}, 2000);

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mainWebView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mainWebView.restoreState(savedInstanceState);
	}

	private class MyCustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps links from opening in
			// another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only the start page raises the dialog; one still showing is dismissed first, so at
			// most one is open.
			if (url.equals("http://stellplatzfuehrer.de/?device=iphone")) {
				if (progressBar != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				progressBar = ProgressDialog.show(WebApp.this, "Bitte warten",
						"öffne Stellplatzfuehrer.de...");
				progressBar.setCancelable(true);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Runs for every finished page, so any dialog still shown is closed once a load ends.
			if (progressBar != null) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		}

	}

}
