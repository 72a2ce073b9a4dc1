/*
 * Shows a shop description: the recommend and view counts from the intent go into text views, and
 * the HTML in the content extra is rendered in a WebView. Link clicks go through
 * UrlLoadingWebClient, which sends tel: links to the dialer, ignores pic: links and loads
 * everything else in the same WebView. The back button and the back key both finish the screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class txtWeb_view extends MyBaseActivity implements View.OnClickListener {

	WebView wv;
	String viewCount, recommendCount, content, vendorIdx;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.txtweb_view);

        ((RelativeLayout)(findViewById(R.id.btnBack))).setOnClickListener(this);

        TextView tvTitle = (TextView)(findViewById(R.id.tvTitle));
        TextView tvRecommendCount = (TextView)(findViewById(R.id.t_recommand));
        TextView tvViewCount = (TextView)(findViewById(R.id.t_view));
        
        Intent intent = getIntent();
        recommendCount = intent.getStringExtra("recommendCount");
        viewCount = intent.getStringExtra("viewCount");
        content = intent.getStringExtra("content");
        vendorIdx = intent.getStringExtra("venderIdx");

        tvTitle.setText("店铺简介");
        tvRecommendCount.setText(recommendCount);
        tvViewCount.setText(viewCount);
        
        wv = (WebView) findViewById(R.id.wvStory);
        wv.setBackgroundColor(Color.WHITE);
        
        loadContent(wv, content);
   }

	/**
	 * Enables JavaScript, zoom and script-opened windows, attaches the link client and download
	 * listener, then loads the HTML string as UTF-8 text/html with a null base URL.
	 */
	private void loadContent(WebView wv, String content) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setFocusable(true);
		wv.setFocusableInTouchMode(true);
		wv.requestFocus(View.FOCUS_DOWN);
		wv.setWebViewClient(new UrlLoadingWebClient());
		wv.setDownloadListener(new ContentDownloadListener(this));
		wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every key-down is handled here and returns false, with only back acting by finishing; other
	 * actions such as key-up go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	protected void onResume() {
		super.onResume();
	}

	private class UrlLoadingWebClient extends WebViewClient {	
	    @Override	
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {	
	    	if(url.startsWith("tel:")) {
	    	    // ACTION_DIAL fills the dialer with the number without placing the call.
	    	    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	    	    startActivity(intent);
	    	}else if(url.startsWith("pic:")) {
	    		// "pic:" links are ignored
	    	}else {
	    		view.loadUrl(url);	
	    	}
	        return true;	
	    }
	
	    @Override	
	    public void onPageFinished(WebView view, String url) {	
	        txtWeb_view.this.setProgressBarIndeterminateVisibility(true);	
	        super.onPageFinished(view, url);	
	    }	
	
	    @Override	
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {	
	    	txtWeb_view.this.setProgressBarIndeterminateVisibility(true);	
	        super.onPageStarted(view, url, favicon);	
	    }	
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
		}
	}
}
