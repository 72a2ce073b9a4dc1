/*
 * Shows a web page in a WebView with back, forward and refresh buttons or, when the launch URL
 * ends in apk, downloads that file under a progress dialog and hands it to the package installer.
 * onCreate reads the page_url and call_type extras, then either starts DownloadTask or records the
 * URL in myglobal.bh and calls loadPage. historyIndex points into myglobal.bh, which Web_view also
 * reads and writes. PageClient inserts followed links at historyIndex, and onClick moves the index
 * and reloads. DownloadTask runs downloadFile off the UI thread, feeds percentages to
 * updateProgress, and installApk finally closes the activity.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;

public class WebViewActivity extends MyBaseActivity implements View.OnClickListener {

	WebView webView = null;
	FrameLayout progressLayout = null;
	Button forwardButton;
	Button backwardButton;
	TextView titleView;

	/**
	 * Position of the shown page within myglobal.bh; the back button is enabled only when it is
	 * above 0, and forward only when it is below the last index.
	 */
	int historyIndex = 0;
	int callType = 0;
	boolean restrictedFlag = false;
	/**
	 * Set to true once a link has been handed to another app through ACTION_VIEW.
	 */
	boolean externalLaunched = false;
	String url = "";
	String title = "";
	String fileName;
	ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        
        handler=new Handler();
        webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollbarOverlay(true);
		progressLayout = (FrameLayout) findViewById(R.id.section_progress);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		Intent intentLaunch = getIntent();
		url = intentLaunch.getStringExtra("page_url");
		if (url.indexOf("://") < 0)
			url = "http://" + url;
		
		callType = intentLaunch.getIntExtra("call_type", 0);

		// Initialize the title
		titleView = (TextView) findViewById(R.id.tvTitle);
		// call_type 0, also the default when the extra is missing, leaves the title blank; any
		// other value shows the title extra and keeps it for share.
		if (callType == 0)
			titleView.setText("");
		else {
			titleView.setText(intentLaunch.getStringExtra("title"));
			title = intentLaunch.getStringExtra("title");
		}

		// Initializes the back and forward buttons
		forwardButton = (Button) findViewById(R.id.btn_forward);
		forwardButton.setOnClickListener(this);
		
		Button btn = (Button) findViewById(R.id.btn_refresh);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.btn_share);
		btn.setOnClickListener(this);

		backwardButton = (Button) findViewById(R.id.btn_backward);
		backwardButton.setOnClickListener(this);
		
		// Only the last three characters are compared, ignoring case, so app.apk and APP.APK both
		// take the download path; url always has at least three characters here because it now
		// contains ://.
		if (url.substring(url.length() - 3).equalsIgnoreCase("apk")) {
			fileName = url.substring(url.lastIndexOf('/') + 1,
					url.length());

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("下载中！");
			// 设置ProgressDialog 是否不确定
			progressDialog.setIndeterminate(false);
			// 设置ProgressDialog的最大刻度值
			progressDialog.setMax(100);
			// 设置ProgressDialog为水平型样式
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog is configured before execute because onPreExecute shows it on the UI
			// thread; this path never touches myglobal.bh or the WebView.
			new DownloadTask().execute(url);
		}
		else{
			// Reopening a URL already recorded resumes at its first occurrence instead of adding a
			// duplicate; a new URL goes to the end.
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
	 * Hides the WebView behind the progress layout until PageClient.onPageFinished swaps them
	 * back, reapplies settings and attaches a fresh PageClient and DownloadStarter on every call,
	 * loads pageUrl, then recomputes both buttons from historyIndex and the size of myglobal.bh.
	 */
	private void loadPage(String pageUrl) {
		// progress indicator
		progressLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);

		// set web view properties
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new PageClient());
		webView.setDownloadListener(new DownloadStarter(this));

		webView.loadUrl(pageUrl);

		// enable/disable navigation buttons
		if (historyIndex > 0)
			backwardButton.setEnabled(true);
		else
			backwardButton.setEnabled(false);

		// With three entries, index 1 enables forward and index 2 disables it.
		if (historyIndex < myglobal.bh.size() - 1)
			forwardButton.setEnabled(true);
		else
			forwardButton.setEnabled(false);
	}

	/**
	 * Every navigation is intercepted and true is returned, so the WebView never follows a link by
	 * itself; only the http branch calls loadUrl.
	 */
	private class PageClient extends WebViewClient {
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
				intent.putExtra(Intent.EXTRA_TEXT, "嗨车主软件");
				startActivity(intent);
			}

			else if ((url.startsWith("http") || url.indexOf("://") <= 0)) // http link
			{
				// add this url to history
				historyIndex++;
				// A followed link is inserted just after the current page, e.g. [A, B] at index 0
				// plus C gives [A, C, B] at index 1, so later entries shift rather than being
				// dropped. When the new index would pass the end, add would throw, so the
				// increment is rolled back and nothing loads.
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
				// Other schemes go to whichever app handles ACTION_VIEW; a failure, such as no
				// matching app, is only printed and the current page stays.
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
			// Reveals the WebView that loadPage hid when loading began.
			progressLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);	
				
			String title = view.getTitle();
			if (title!=null&&!title.equals("")) {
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

	@Override
	public void onClick(View v) {
		switch(v.getId()){	
		
		case R.id.btnBack:
		{
			finish();
			break;
		}
		// Steps one entry back and reloads it through loadPage, which also refreshes both buttons.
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

		// Refresh reloads the entry at historyIndex through loadPage rather than asking the
		// WebView to reload.
		case R.id.btn_refresh:
			if (historyIndex > myglobal.bh.size())
				historyIndex--;
			else 
				loadPage((String) myglobal.bh.get(historyIndex));
			break;
		}
	}

	/**
	 * Sends the title and current url, joined by a space, through MyGlobal.share together with a
	 * fixed page link.
	 */
	protected void share(){
		MyGlobal.share(mContext, false, null,  title+" "+url, "http://203.0.113.10:9090/introduce.html", null);
	}
	
	
	  private Handler handler;
	  Handler messageHandler = new DownloadHandler(this);
	  
	  
	    /**
	     * Takes the apk URL in, publishes int percentages, and returns the saved file name, or
	     * null on failure, to onPostExecute.
	     */
	    private class DownloadTask extends AsyncTask<String, Integer, String> 
	    { 
	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog.show();

	    	}
	    	@Override
	    	protected void onProgressUpdate(Integer... values) {
	    		updateProgress(values);
	    	}
	        @Override 
	        protected String doInBackground(String... sUrl) { 
	            return downloadFile(sUrl);
	        } 

	        @Override 
	        protected void onPostExecute(String result) { 
	            installApk(result);
	        }

	        /**
	         * Runs on the UI thread via onProgressUpdate and reads downloadedBytes and totalBytes
	         * written by the background thread, e.g. 2,560,000 of 5,120,000 bytes shows
	         * 2500KB/5000KB; a length of -1 leaves the total out.
	         */
	        protected void updateProgress(Integer... progress) {
	    		super.onProgressUpdate(progress);

				progressDialog.setProgress(progress[0]);
				if (totalBytes == -1)
					progressDialog.setMessage("下载中！("
							+ Integer.toString((int) (downloadedBytes / 1024))
							+ "KB)");
				else
					progressDialog.setMessage("下载中！("
							+ Integer.toString((int) (downloadedBytes / 1024))
							+ "KB/" + Integer.toString(totalBytes / 1024)
							+ "KB)");
	    	}
	        
	            
	        long downloadedBytes=0;
	        int totalBytes=0;
	        protected String downloadFile(String... sUrl) { 
	        			
	            try { 
	                URL url = new URL(sUrl[0]); 
	                URLConnection conn = url.openConnection(); 
	                conn.connect();
	    			// getContentLength gives -1 when the server sends no length.
	    			totalBytes = conn.getContentLength();

	    			// unknown length: assume 5 MB for the progress percentage
	    			int progressTotal = totalBytes == -1 ? 5 * 1024 * 1024 : totalBytes;
	                // input stream to read file - with 8k buffer 
	                InputStream input = new BufferedInputStream(url.openStream()); 
	                // Output stream to write file 
	                OutputStream output = new FileOutputStream(MyGlobal.downloadDir+ fileName); 
	                byte data[] = new byte[1024]; 
	                downloadedBytes = 0;
	                int count;
	                while ((count = input.read(data)) !=-1)  { 
	        			downloadedBytes += count;
	        			
	        			// The product is computed in long before the cast, so e.g. 3,000,000 of
	        			// 6,000,000 bytes gives 50 without int overflow.
	        			publishProgress((int) ((downloadedBytes * 100) / progressTotal));

	                    // writing data to file 
	                    output.write(data, 0, count); 
	                    
	                } 
	                // flushing output 
	                output.flush();  
	                output.close(); 
	                input.close(); 
	                return fileName;
	            } 
	            catch (Exception e) { 
	            } 
				// Any exception ends here with null, which installApk treats as failure and only
				// hides the dialog.
				return null;
	        } 
	          
	        /**
	         * Rebuilds the file from MyGlobal.downloadDir and fileName, opens it with the
	         * package-archive MIME type so the system installer handles it, then closes this
	         * activity.
	         */
	        protected void installApk(String result) {
				progressDialog.hide();
				if (result == null)
					return;

				// 下载完成后，自动安装下载完成的apk文件
				File apkfile = new File(MyGlobal.downloadDir, fileName);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(apkfile),
						"application/vnd.android.package-archive");
				startActivity(i);

			        Toast.makeText(WebViewActivity.this, "下载成功！", Toast.LENGTH_SHORT).show();

				WebViewActivity.this.finish();
			}
	    } 
}
