/*
 * Runs the home screen: an avatar, a rotating banner gallery filled by an API request, and a grid
 * of entries that open other screens; it can also download an APK and launch its install. onCreate
 * wires the views, loads the avatar, requests banners with code 245 and may schedule a delayed
 * task. The callback passed with the requests is a MainbannerHandler, and setupGallery binds items
 * to the gallery and the navigator dots. A broadcast receiver reloads the avatar when the user
 * identity or photo changes. startDownload builds a horizontal progress dialog and runs
 * ApkDownloadTask, which reports percentages while downloading and opens the package installer
 * when done.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.ActivityRegistry;
import org.selrivo.ApiRequest;
import org.selrivo.ImageGalleryAdapter;
import org.selrivo.AppUtils;
import org.selrivo.GalleryNavigator;
import org.selrivo.ImageHelper;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.gallery.OneFlingGallery;
import org.selrivo.imageview.round.RoundedImageView;

public class Mainbanner extends MyBaseActivity implements OnClickListener {
	RoundedImageView avatar;
	TextView titleView;
	OneFlingGallery gallery = null;
	GalleryNavigator navigator = null;
	int galleryIndex = 0;
	private ImageGalleryAdapter adapter;
	/**
	 * These are the banner entries handed to ImageGalleryAdapter; onResume treats an empty list as
	 * a reason to request the banners again.
	 */
	public ArrayList items = new ArrayList();
	ImageHelper imageHelper = null;
	int loadedCount = 0;
	int navigated = 0;
	String timestamp = "";
	String fileName = "";
	ProgressDialog progressDialog;
	boolean resumed = false;
	BroadcastReceiver unusedReceiver = null;
	MyBroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When no activity is registered as "mainActivity", the splash screen is started instead.
		// finish() only schedules the close, so the rest of onCreate still runs.
		Activity act = ActivityRegistry.get("mainActivity");
		if (act == null) {
			startActivity(new Intent(this, splashActivity.class));
			this.finish();
		}

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.fund_mainbanner);
		ActivityRegistry.register("Mainbanner", this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		gallery = (OneFlingGallery) findViewById(R.id.gallery);
		// The gallery is sized from the global banner width and height rather than from the
		// layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				myglobal.bannerWidth, myglobal.bannerHeight);
		gallery.setLayoutParams(params);
		navigator = (GalleryNavigator) findViewById(R.id.navi);

		titleView = (TextView) findViewById(R.id.t_title);

		

		avatar = (RoundedImageView) findViewById(R.id.menu3);
		avatar.setOnClickListener(this);
		LinearLayout learnLo = (LinearLayout) findViewById(R.id.r_learn);
		learnLo.setOnClickListener(this);
		LinearLayout cleanLo = (LinearLayout) findViewById(R.id.r_clean);
		cleanLo.setOnClickListener(this);
		LinearLayout storageLo = (LinearLayout) findViewById(R.id.r_storage);
		storageLo.setOnClickListener(this);
		LinearLayout repairLo = (LinearLayout) findViewById(R.id.r_sub);
		repairLo.setOnClickListener(this);
		LinearLayout fs4Lo = (LinearLayout) findViewById(R.id.r_4s);
		fs4Lo.setOnClickListener(this);
		LinearLayout otherLo = (LinearLayout) findViewById(R.id.r_other);
		otherLo.setOnClickListener(this);
		LinearLayout oldLo = (LinearLayout) findViewById(R.id.r_old);
		oldLo.setOnClickListener(this);
		LinearLayout bohuLo = (LinearLayout) findViewById(R.id.r_bohem);
		bohuLo.setOnClickListener(this);
		LinearLayout serviceLo = (LinearLayout) findViewById(R.id.r_service);
		serviceLo.setOnClickListener(this);

		
		loadAvatar();

		
		// The flag is set before any work starts; installApk clears it after the installer has
		// been launched.
		setThread_flag(true);
		requestBanners();
		scheduleDelayedTask();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.GetUserIdentify");
		filter.addAction("com.star.carcard.action.GOTO_userphoto");

		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);

	}

	private void scheduleDelayedTask() {
		// Nothing is scheduled when there is no logged-in user id or when navigated is non-zero.
		// Otherwise MainbannerDelayedTask runs on the main thread after 3000 ms.
		if (myglobal.userIdentify.getUserId().equals("") || navigated != 0) {
			return;
		}
		Handler handler = new Handler();
		handler.postDelayed(new MainbannerDelayedTask(this), 3000);
	}

	

	

	private void requestBanners() {
		// The shared requestParam is set to "0" just before request 245 is sent.
		myglobal.requestParam = "0";
		ApiRequest helper = new ApiRequest();
		helper.request(mContext, 245, null, handler);

	}

	private void loadAvatar() {

		// This is a timestamp with one-second resolution. It is appended as the aa query value, so
		// the avatar URL differs from the previous load whenever at least a second has passed.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前系统时间
		System.out.println(formatter.format(curDate));
		timestamp = formatter.format(curDate).toString();

		if (!myglobal.userIdentify.getUserId().equals("")) {
			// The URL is built as uploadsUrl + "person/" + userId + ".jpg?aa=" + timestamp; for
			// example, user id 42 gives person/42.jpg?aa= followed by the timestamp. No image is
			// requested when the user id is empty.
			String photoUrl = ApiRequest.uploadsUrl + "person/"
					+ myglobal.userIdentify.getUserId() + ".jpg" + "?aa="
					+ timestamp;
			imageLoader.displayImage(photoUrl, avatar, optionsIcon);
		}
	}

	/**
	 * This is a raw AsyncTask, so parameters, progress and result are cast by hand. doInBackground
	 * passes the URL to downloadFile, progress goes to updateProgress, and the file name, or null
	 * on failure, goes to installApk.
	 */
	private class ApkDownloadTask extends AsyncTask {
		/**
		 * Written on the background thread in downloadFile and read on the UI thread in
		 * updateProgress to build the KB message.
		 */
		long downloadedBytes = 0;
		int totalBytes = 0;

		@Override
		protected Object doInBackground(Object... params) {
			return downloadFile((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			installApk((String) result);
		}

		@Override
		protected void onProgressUpdate(Object... progress) {
			updateProgress((Integer[]) progress);
		}

		protected String downloadFile(String... s) {
			try {
				URL url = new URL(s[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				totalBytes = connection.getContentLength();
				// unknown length: assume 5 MB for the percentage
				int progressMax = totalBytes == -1 ? 1024 * 1024 * 5 : totalBytes;
				// download the file
				InputStream input = new BufferedInputStream(url.openStream());
				// The output file is downloadDir + fileName, so startDownload must set fileName
				// before the task runs.
				OutputStream output = new FileOutputStream(MyGlobal.downloadDir
						+ fileName);

				byte data[] = new byte[1024];
				long total = 0;
				int count = 0;
				int read;
				while ((read = input.read(data)) != -1) {
					total += read;
					downloadedBytes = total;
					count++;
					// publishing the progress....
					publishProgress(new Integer[] { (int) (total * 100 / progressMax) });
					output.write(data, 0, read);
				}

				output.flush();
				output.close();
				input.close();
				// The file name is returned only after the streams have been closed; any exception
				// is printed and null is returned instead.
				return fileName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog built in startDownload is shown here, so it must exist before execute is
			// called.
			progressDialog.show();
		}

		protected void updateProgress(Integer... progress) {
			super.onProgressUpdate(progress);
			progressDialog.setProgress(progress[0]);
			// With an unknown length only the downloaded KB is shown; otherwise both values are
			// shown, for example 512000 of 2048000 bytes shows 500KB/2000KB.
			if (totalBytes == -1) {
				progressDialog.setMessage("下载中！("
						+ Integer.toString((int) (downloadedBytes / 1024))
						+ "KB)");
			} else {
				progressDialog.setMessage("下载中！("
						+ Integer.toString((int) (downloadedBytes / 1024))
						+ "KB/" + Integer.toString((int) (totalBytes / 1024))
						+ "KB)");
			}
		}

		protected void installApk(String s) {
			if (progressDialog != null)
				progressDialog.hide();
			// After a failed download the dialog is hidden and no installer is opened.
			if (s == null)
				return;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(MyGlobal.downloadDir, fileName)),
					"application/vnd.android.package-archive");
			// The installer activity is started in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			setThread_flag(false);
		}

	}

	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only if it was created, so a null receiver is skipped.
		if (unusedReceiver != null)
			unregisterReceiver(unusedReceiver);
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu3:
			// Without a user id, a login prompt is opened on the parent activity; otherwise the
			// options screen opens.
			if (myglobal.userIdentify == null
					|| myglobal.userIdentify.getUserId() == null
					|| myglobal.userIdentify.getUserId().length() < 1) {
				AppUtils.showConfirmDialog(getParent(), "提示", "您还没有登录。", "立即登录", "稍后再说",
						new LoginConfirmListener(this), new LoginCancelListener(this));
			} else {
				Intent intent = new Intent(mContext, OptionsActivity.class);
				startActivity(intent);
				break;
			}
			break;
		case R.id.r_learn:
			startActivity(new Intent(mContext, learnMainActivity.class));
			break;
		case R.id.r_4s: {
			// f_binShopActivity serves several entries, and each entry passes a different title
			// extra to tell them apart.
			Intent it = new Intent(mContext, f_binShopActivity.class);
			it.putExtra("title", "4S店");
			startActivity(it);
			break;
		}
		case R.id.r_clean:
			startActivity(new Intent(mContext, YangcheMainActivity.class));
			break;
		case R.id.r_storage:
			startActivity(new Intent(mContext, storMainActivity.class));
			break;
		case R.id.r_other: {
			Intent it = new Intent(mContext, f_binShopActivity.class);
			it.putExtra("title", "租 车");
			startActivity(it);
			break;
		}
		case R.id.r_old: {
			Intent it = new Intent(mContext, f_binShopActivity.class);
			it.putExtra("title", "二 手");
			startActivity(it);
			break;
		}
		case R.id.r_sub:
			startActivity(new Intent(mContext, partMainActivity.class));
			break;
		case R.id.r_bohem: {
			Intent it = new Intent(mContext, f_binShopActivity.class);
			it.putExtra("title", "保 险");
			startActivity(it);
			break;
		}
		case R.id.r_service:{
			Intent it = new Intent(mContext, f_binShopActivity.class);
			it.putExtra("title", "服 务");
			startActivity(it);
			break;
		}
		}
	}

	final void setupGallery() {
		adapter = new ImageGalleryAdapter(this,
				"fund_banner",
				items);
		// The navigator dot count equals the number of banner items, so it must be set from the
		// same list as the adapter.
		navigator.setCount(items.size());
		gallery.setAdapter(adapter);
		gallery.start();
		gallery.setOnTouchListener(new BannerTouchListener(this));
		gallery.setOnItemSelectedListener(new BannerSelectListener(this));
		gallery.setOnItemClickListener(new BannerClickListener(this));
	}

	Handler handler = new MainbannerHandler(this);

	void startDownload() {
		String url = ApiRequest.uploadsUrl + myglobal.apkPath;
		// The file name is the text after the last '/', so a path ending in dir/car.apk gives
		// car.apk; a URL with no '/' gives the whole string.
		fileName = url.substring(url.lastIndexOf('/') + 1, url.length());

		progressDialog = new ProgressDialog(Mainbanner.this);
		progressDialog.setMessage("下载中！");
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		// The maximum of 100 matches the percentages published by downloadFile.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		ApkDownloadTask dt = new ApkDownloadTask();
		dt.execute(new String[] { url });
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& (intent.getAction().equals("com.star.carcard.action.GetUserIdentify") || intent.getAction().equals("com.star.carcard.action.GOTO_userphoto"))) {
				
				loadAvatar();
			}
		}
	}

	@Override
	protected void onResume() {
		// Resuming unpauses the banner rotation and requests banners again if none have loaded
		// yet.
		if (gallery != null)
			gallery.paused = false;
		if (items == null || items.size() == 0)
			requestBanners();
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (gallery != null)
			gallery.paused = true;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false before super is called, so this activity skips its default
		// back handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
