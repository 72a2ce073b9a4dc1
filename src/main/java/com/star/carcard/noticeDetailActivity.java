/*
 * Shows myglobal.noticeDetail: its title in the header and, in a WebView, an HTML page made of the
 * escaped title and description followed by the notice content. Relative "/js/xheditor/" paths in
 * the content are rewritten as absolute paths under ApiRequest.baseUrl, because the page is loaded
 * without a base URL. Link clicks inside the page go through DetailWebViewClient, and downloads go
 * to NoticeDownloadListener.
 */
package com.star.carcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;

public class noticeDetailActivity extends MyBaseActivity implements View.OnClickListener
{
	 WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
		
		setContentView(R.layout.notice_detail_activity);
		
		RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView	tvTitle = (TextView)findViewById(R.id.tvTitle);
		// myglobal.noticeDetail has to be set before this screen starts, since both the title and
		// the content are read from it here.
		tvTitle.setText(myglobal.noticeDetail.getTitle());
		
		webView =(WebView)findViewById(R.id.wvStory);
		loadContent(webView, myglobal.noticeDetail.getContent()); 
	 }
	
	 private class DetailWebViewClient extends WebViewClient 
	 {    

		 /**
		  * tel: links start a call intent and pic: links are dropped. Links beginning with mailto
		  * open a mail composer with an empty subject and preset body text. Every other URL loads
		  * in the same WebView.
		  */
		 @Override    
		 public boolean shouldOverrideUrlLoading(WebView view, String url) 
		 {  
			 if(url.startsWith("tel:"))
			 {
				 Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse(url));                
				 startActivity(intent);                
			 }
			 else if(url.startsWith("pic:"))
			 {
				 // picture links are ignored
			 }
			 else if(url.startsWith("mailto"))
			 {
				 // The prefix test is "mailto" without the colon, so any URL that starts with
				 // those letters is handled as mail.
				 Uri uri = Uri.parse(url);

				 Intent it = new Intent(Intent.ACTION_SENDTO,uri);

				 it.putExtra(Intent.EXTRA_SUBJECT, "");

				 it.putExtra(Intent.EXTRA_TEXT, " 嗨车主软件"); 

				 startActivity(it);

			 }

			 else
			 {

				 view.loadUrl(url);    
			 }
			 return true;//返回true表示调用程序内部wevView，如果为false表示交由系统处理 
		 }

		 @Override

		 public void onPageFinished(WebView view, String url){ 

			 setProgressBarIndeterminateVisibility(true);
			 super.onPageFinished(view, url); 
		 }

		 @Override 

		 public void onPageStarted(WebView view, String url, Bitmap favicon)
		 { 
			 setProgressBarIndeterminateVisibility(true); 
			 super.onPageStarted(view, url, favicon); 
		 }
	 }    

	private void loadContent(WebView view, String guideText1){     

		 // The pattern contains no regex metacharacters, so every literal occurrence of the editor
		 // path is prefixed with baseUrl.
		 String guideText = guideText1.replaceAll("/js/xheditor/", ApiRequest.baseUrl+"/js/xheditor/");

		 WebSettings webSettings = view.getSettings();    
		 // JavaScript is switched on, so scripts embedded in the notice content can run.
		 webSettings.setJavaScriptEnabled(true);   
		 webSettings.setBuiltInZoomControls(true);        

		 webSettings.setDefaultTextEncodingName("UTF-8");
		 view.setWebViewClient(new DetailWebViewClient());  

		 view.setDownloadListener(new NoticeDownloadListener(this)); 

		 // The title and description go through String.valueOf and htmlEncode, so null shows as
		 // the text "null" and markup is escaped. guideText is inserted as raw HTML.
		 String html = "<!DOCTYPE html><html><head>" 

		 + "<meta http-equiv='content-type' content='text/html; charset=utf-8'>" 

		 + "<meta name='apple-mobile-web-app-capable' content='yes'>"

		 + "<meta name='apple-mobile-web-app-status-bar-style' content='black'>"

		 + "<meta name='format-detection' content='telephone=no'>"

		 + "<meta id='viewport' name='viewport' content='width=device-width,"

		 + "initial-scale=1.0,maximum-scale=1,user-scalable=no'>"

		 + "<meta http-equiv='pragma' content='cache'>"

		 + "</head><body>"

		 + "<DIV style='margin:auto;'>"

		 + "<div style='font-size:16px;font-color:#333333;margin:15px 10px 0px 10px;'>"+ TextUtils.htmlEncode(String.valueOf(myglobal.noticeDetail.getTitle()))+"</div>"
		 
		 + "<div style='font-size:14px;font-color:#333333;margin:10px 10px 10px 10px;'>"+TextUtils.htmlEncode(String.valueOf(myglobal.noticeDetail.getDescription()))+"</div>"

		 + guideText 

		 + "</div></body></html>"; 

		 // With a null base URL, relative links in the content other than the rewritten editor
		 // paths have no host to resolve against.
		 view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null); 

	} 

    @Override
    public void onClick(View v)
    {
    	switch(v.getId())
    	{
    		
    		case R.id.btnBack:
    			finish();
    			break;
    	
    		default:
    			break;
    	}
    }
}
