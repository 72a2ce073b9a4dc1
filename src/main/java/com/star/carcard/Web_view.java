/*
 * Shows a page whose URL and title arrive in the e_url and e_title extras, keeping history in
 * myglobal.bh with historyIndex just as WebViewActivity does, but with wide-viewport layout, DOM
 * storage and a WebChromeClient. PageNavigationClient handles every link itself, while onClick and
 * the back key move through the history or leave. Leaving by btnBack or the back key clears
 * myglobal.bh. onDestroy pauses the WebView through reflection and schedules WebViewDestroyTask
 * after the zoom-controls timeout.
 */
package com.star.carcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;

import org.selrivo.base.MyBaseActivity;

@SuppressWarnings("deprecation")
public class Web_view extends MyBaseActivity implements View.OnClickListener {

	WebView webView = null;
	FrameLayout progressLayout = null;
	Button forwardButton;
	Button backwardButton;
	TextView titleView;

	int historyIndex = 0;
	boolean restrictedFlag = false;
	int callType = 0;
	boolean externalLaunched = false;
	String url = "";
	String rawUrl = "";
	String title = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_view);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollbarOverlay(true);
		progressLayout = (FrameLayout) findViewById(R.id.section_progress);
	
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	
		Intent intentLaunch = getIntent();
		rawUrl = intentLaunch.getStringExtra("e_url");
		title = intentLaunch.getStringExtra("e_title");
		
		url = rawUrl;
		// The != test compares references, so the equals check decides; a missing extra throws
		// here. With an empty URL the title, buttons and listeners are never set up and no page
		// loads.
		if (url != "" && !url.equals("")) {

			if (url.indexOf("://") < 0)
				url = "http://" + url;
	
			titleView = (TextView) findViewById(R.id.tvTitle);
			titleView.setText(title);
	
			forwardButton = (Button) findViewById(R.id.btn_forward);
			forwardButton.setOnClickListener(this);
	
			Button btn = (Button) findViewById(R.id.btn_refresh);
			btn.setOnClickListener(this);
	
			btn = (Button) findViewById(R.id.btn_share);
			btn.setOnClickListener(this);
	
			backwardButton = (Button) findViewById(R.id.btn_backward);
			backwardButton.setOnClickListener(this);
	
			if (myglobal.bh.contains(url))
				historyIndex = myglobal.bh.indexOf(url);
			else {
				myglobal.bh.add(url); // add to history to the end of list
				historyIndex = myglobal.bh.size() - 1;
			}
			loadPage(url);
		}

	}

	/**
	 * Unlike WebViewActivity.loadPage, this never shows the progress layout; settings are
	 * reapplied on every call, and the later setScrollBarStyle replaces the earlier one.
	 */
	@SuppressWarnings("deprecation")
	private void loadPage(String pageUrl) {
		webView.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
		// set web view properties
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebChromeClient(new JsDialogChromeClient());
		webView.setWebViewClient(new PageNavigationClient());
		//初次载入网页是自适应屏幕大小，而不是按比例放大
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webView.loadUrl(pageUrl);

		// enable/disable navigation buttons
		if (historyIndex > 0)
			backwardButton.setEnabled(true);
		else
			backwardButton.setEnabled(false);

		if (historyIndex < myglobal.bh.size() - 1)
			forwardButton.setEnabled(true);
		else
			forwardButton.setEnabled(false);
	}

	private class PageNavigationClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView wb, String url) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				startActivity(intent);
			}

			else if (url.startsWith("mailto")) {
				String url2 = url;
				Uri uri = Uri.parse(url2);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, "Lookback");
				startActivity(intent);
			}

			else if ((url.startsWith("http") || url.indexOf("://") <= 0)) // http link
			{
				// add this url to history
				historyIndex++;
				// A followed link is inserted after the current page, e.g. [A, B] at 0 plus C
				// gives [A, C, B] at 1; the rollback keeps add from being called past the end.
				if (historyIndex > myglobal.bh.size())
					historyIndex--;
				else {
					myglobal.bh.add(historyIndex, url);

					// load url normally
					wb.loadUrl(url);
					// enable/disable navigation buttons
					if (historyIndex > 0)
						backwardButton.setEnabled(true);
					else
						backwardButton.setEnabled(false);

					if (historyIndex < myglobal.bh.size() - 1)
						forwardButton.setEnabled(true);
					else
						forwardButton.setEnabled(false);
				}
			}

			else // other known protocol
			{
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					externalLaunched = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);	
				
			String title = view.getTitle();
			// When the page has a non-empty title of its own, the header still shows the e_title
			// extra instead.
			if (null!=title&&!title.equals("")) {
				titleView.setText(Web_view.this.title);
			}	
			setProgressBarIndeterminateVisibility(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			setProgressBarIndeterminateVisibility(true);
			super.onPageStarted(view, url, favicon);
		}
	}
	
	/**
	 * Alerts get default handling; only confirm dialogs are changed.
	 */
	private class JsDialogChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			boolean ret = false;
			try {
				// Blocks the calling thread for two seconds, then, if a link was already sent to
				// another app, cancels the dialog and closes the activity; otherwise the default
				// confirm handling applies.
				Thread.sleep(2000);// wait for opening webpage
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (externalLaunched) {
				result.cancel();
				finish();
				ret = true;
			} else {
				ret = super.onJsConfirm(view, url, message, result);
			}
			return ret;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){	
		
		case R.id.btnBack:
		{
			// Clearing myglobal.bh here means the next activity to use it starts with an empty
			// history.
			myglobal.bh.clear();
			finish();
			break;
		}
		case R.id.btn_backward:
			if (historyIndex > 0) {
				historyIndex--;

				if (historyIndex > myglobal.bh.size())
					historyIndex--;
				else {
					loadPage((String) myglobal.bh.get(historyIndex));
				}
			}
			break;

		case R.id.btn_forward:
			if (historyIndex < myglobal.bh.size() - 1) {
				historyIndex++;
				loadPage((String) myglobal.bh.get(historyIndex));
			}
			break;

		case R.id.btn_refresh:
			if (historyIndex > myglobal.bh.size())
				historyIndex--;
			else {
				loadPage((String) myglobal.bh.get(historyIndex));
			}
			break;

		case R.id.btn_share:
			share();
			break;
		}
		
	}

	protected void share(){
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Only the back key's ACTION_DOWN is handled here: it clears myglobal.bh, finishes and
		// returns false, while every other key and action goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				myglobal.bh.clear();
				finish();
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		// Calls WebView.onPause by reflection, looked up by name with no parameters; each failure
		// is printed and teardown continues.
		try {
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// The WebView is hidden and WebViewDestroyTask runs after
		// ViewConfiguration.getZoomControlsTimeout() milliseconds, the time the built-in zoom
		// controls stay on screen.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Timer timer = new Timer();
			timer.schedule(new WebViewDestroyTask(this), timeout);
		}
		super.onDestroy();
	}
}
