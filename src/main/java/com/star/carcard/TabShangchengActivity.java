/*
 * Builds the mall tab screen: a timed, auto-sliding advert banner, a horizontal list of hot
 * vendors and a list of community adverts, all filled from lists cached on myglobal. The three
 * fields topList, listItems and hotItems are the same list objects given to their adapters, so
 * refreshData updates the screen by clearing and refilling them and then notifying the adapters.
 * Advert, update-check and shop-detail requests go through ApiRequest, with `handler` as the place
 * their results are sent. When a download is started, ApkDownloadTask saves the APK to the app
 * data folder, checks its length and signature, and passes it to the system installer. onCreate
 * must build the views and adapters before refreshData runs, because refreshData notifies those
 * adapters.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.baidumap.LocationOverlayActivity;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.AdvertListByType;
import org.selrivo.items.VenderInfo;
import org.selrivo.listview.HorizontalListAdapter;
import org.selrivo.listview.HorizontalListView;

public class TabShangchengActivity extends MyBaseActivity implements View.OnClickListener{
	private ListItemAdapter myAdapter = null;
	private ImageView shequImage;
	TextView locationText;
	ViewPager topViewPager;
	String city="";
	ProgressDialog progressDialog;
	private TopBannerAdapter topAdapter;
	String apkFileName = "";
	private HorizontalListView hotListView;
	private ListView listView;
	private HorizontalListAdapter hotAdapter;
	/**
	 * Shared by reference with TopBannerAdapter, so changing this list changes what the banner
	 * pager shows.
	 */
	ArrayList topList = new ArrayList();
	/**
	 * Shared by reference with ListItemAdapter, so clearing and refilling it and then calling
	 * notifyDataSetChanged updates the community list.
	 */
	ArrayList<AdvertListByType> listItems = new ArrayList<AdvertListByType>();
	ArrayList<VenderInfo> hotItems = new ArrayList<VenderInfo>();
	private int topHeight = 0;
	int currentPage =0;
	/**
	 * refreshData replaces this timer when banner data exists, and onDestroy cancels it and sets
	 * it to null.
	 */
	Timer slideTimer = new Timer();
	Handler handler = new TabShangchengHandler(this);//处理网络请求的结果
	/**
	 * Created while the activity is being built, so it is bound to the main thread's looper, and
	 * messages that AutoSlideTask sends from the timer thread are handled on the UI thread.
	 */
	final Handler uiHandler = new Handler(new BannerMessageCallback(this));	//轮播定时回调
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_shangcheng_activity);
        
        // The adapters are created in initViews and initHotAndList, and refreshData calls
        // notifyDataSetChanged on them, so those two calls must come first.
        initViews();
        initHotAndList();
        initTopLayout();
        refreshData();
        checkAppUpdate();
    }
    
    
    /*
     * 
     * @see android.app.Activity#onResume()
     *  轮播广告为空时再次请求广告
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	if(topList == null || topList.size() < 1) {
    		requestAdverts();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// Cancelling stops any further slide messages once the activity is gone, and purge drops
    	// the cancelled tasks from the timer's queue.
    	if (slideTimer != null){
			slideTimer.cancel();
			slideTimer.purge();
			slideTimer = null;
		}
    	super.onDestroy();
    }
    
    /**轮播区域高度为宽度的一半**/
    private void initTopLayout(){
    	RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.rloViewPager);
    	// For example, an emojiBaseSize of 720 gives a 720 by 360 banner. The
    	// LinearLayout.LayoutParams type assumes the banner's parent is a LinearLayout.
    	topHeight = MyGlobal.emojiBaseSize / 2;
    	relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(MyGlobal.emojiBaseSize, topHeight));
    }
	
	/*
	 * 初始化布局，绑定点击事件等
	 */
	private void initViews(){
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		topViewPager = (ViewPager)findViewById(R.id.vpTop_Advertise);
		topViewPager.setOnTouchListener(new ShangchengTouchListener(this));		
		topViewPager.setOnPageChangeListener(new ShangchengPageChangeListener(this));
		/******* 轮播广告 *************/
		topAdapter = new TopBannerAdapter(topList);
		topViewPager.setAdapter(topAdapter);
		
		shequImage = (ImageView)findViewById(R.id.ivShequ);
		
		((LinearLayout)findViewById(R.id.lobtn_Xueche)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.lobtn_Yangche)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.lobtn_Weizhang)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.lobtn_Peijian)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.lobtn_Diche)).setOnClickListener(this);
		/*******定位按钮******/
		((LinearLayout)findViewById(R.id.loOption)).setOnClickListener(this);
		
		locationText = (TextView)findViewById(R.id.tvLocation);
		// An empty stored city leaves the default label in place.
		if (myglobal.getPref("location_city").equals(""))
			locationText.setText("位置");
		else {
			String localtionCity = myglobal.getPref("location_city");
			int cursor = 0;
			// Removes everything from the last "市" onward, so "北京市" becomes "北京". A result of -1
			// (no match) or 0 (the text starts with it) fails the cursor > 0 test and leaves the
			// text as it is.
			cursor = localtionCity.lastIndexOf("市");
			if (cursor > 0) {
				localtionCity = localtionCity.substring(0, cursor);
			}
			locationText.setText(localtionCity);
		}

		((TextView) findViewById(R.id.t_hot)).setOnClickListener(this);
	
	}
	
	/**
	 * 初始化热门横向列表和广告列表
	 */
	private void initHotAndList(){
		hotListView = (HorizontalListView)findViewById(R.id.lvHorizontal);
		hotAdapter = new HorizontalListAdapter(mContext, "hot_shop", hotItems);
		hotListView.setAdapter(hotAdapter);
		hotListView.setOnItemClickListener(new VendorItemClickListener(this));
		
		listView = (ListView)findViewById(R.id.lvList);
		myAdapter = new ListItemAdapter(this, listItems);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdvertItemClickListener(this));
	}

	/**
	 * 请求轮播广告
	 */
	private void requestAdverts(){
		//广告入口号 266
		new ApiRequest().request(mContext, 266, null, handler);
	}
	
	/**
	 * 检查应用更新
	 */
	private void checkAppUpdate() {
		// Runs only for a member with a non-empty id and while the thread flag is clear. The flag
		// is set before the request is sent, so a second call does not start another check, and
		// installApk clears it when a download finishes.
		if (!myglobal.member.getMemberIdx().equals("") && !getThread_flag()) {//线程忙线的标注flag
			setThread_flag(true);
			ApiRequest myApiRequest = new ApiRequest();
			com.loopj.android.http.RequestParams apiParams = new com.loopj.android.http.RequestParams();
			apiParams.put("appVersion", "1.1.6");
			apiParams.put("appType", "Android");
			
			// serverEnv 2 sends appCase "2", and any other value sends "0".
			if (ApiRequest.serverEnv == 2)
				apiParams.put("appCase", "2");
			else
				apiParams.put("appCase", "0");
			
			apiParams.put("appOSVersion", Build.VERSION.RELEASE);
			apiParams.put("deviceModel", Build.DEVICE);
			apiParams.put("deviceDetailModel", Build.MODEL);
			apiParams.put("channel", "car");
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Sends the value returned by getDeviceId as the deviceID parameter.
			apiParams.put("deviceID", telephonyManager.getDeviceId());
			myApiRequest.request(mContext, 131,
					apiParams, handler);
		}
	}
	
	/*
	 * 点击布局跳转
	 * @see android.view.View.OnClickListener#onClick(android.view.View) 
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each matching id starts its own activity, and ids with no case are ignored.
		switch (v.getId()) {
		case R.id.btnBack:
			intent = new Intent(mContext, ShopLeixingActivity.class);
			startActivity(intent);
			break;
		case R.id.loOption:
			intent = new Intent(this, LocationOverlayActivity.class);
			startActivity(intent);
			break;

		case R.id.lobtn_Xueche:
			intent = new Intent(mContext, learnMainActivity.class);
			startActivity(intent);
			break;

		case R.id.lobtn_Yangche:
			intent = new Intent(mContext, YangcheMainActivity.class);
			startActivity(intent);
			break;

		case R.id.lobtn_Weizhang:
			// This is the only target that gets a "title" extra.
			intent = new Intent(mContext, carcardTestActivity.class);		//违章
			intent.putExtra("title", "违 章");
			startActivity(intent);
			break;
		case R.id.lobtn_Peijian:
			intent = new Intent(mContext, partMainActivity.class);
			startActivity(intent);
			break;
		case R.id.lobtn_Diche:
			intent = new Intent(mContext, storMainActivity.class);
			startActivity(intent);
			break;
		case R.id.t_hot :
			intent = new Intent(mContext, recommandMainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用缓存的数据刷新轮播广告、社区广告和热门店铺
	 */
	final void refreshData(){
		// Each of the three sections is refilled only when its cached list is non-empty; otherwise
		// what the screen already shows is kept.
		if (myglobal.advertList != null && myglobal.advertList.size() > 0) {
			topList.clear();
			topList.addAll(myglobal.advertList);//左右轮换广告
			// Setting the adapter again makes the pager rebuild its pages from the refilled
			// topList.
			topViewPager.setAdapter(topAdapter);
			topAdapter.notifyDataSetChanged();
			slideTimer = new Timer();
			// The first slide message fires 5000 ms after this call, and another follows every
			// 6000 ms.
			slideTimer.schedule(new AutoSlideTask(), 5000, 6000);//延迟5秒，每6秒轮播
		}
		
		if (myglobal.communityList != null && myglobal.communityList.size() > 0) {
			listItems.clear();
			listItems.addAll(myglobal.communityList);
			myAdapter.notifyDataSetChanged();
			//社区广告 直接显示 listItems.get(0)的图片
			String adUrl = String.valueOf(ApiRequest.uploadsUrl)+((AdvertListByType) listItems.get(0)).imagePath;
			// The cast means mContext is expected to be this activity, since optionsBanner is read
			// from it.
			imageLoader.displayImage(adUrl, shequImage, ((TabShangchengActivity)mContext).optionsBanner);
		}
		
		if (myglobal.venderInfoList != null && myglobal.venderInfoList.size() > 0){
			hotItems.clear();
			hotItems.addAll(myglobal.venderInfoList);
			hotAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 打开店铺详情
	 */
	final void openShopDetail(){
	// Chooses the path by shopKindIdx. Kind "1" opens shoplearnDetail with call_type "10". Kind
	// "3" sends request 282 with the vendor id to `handler` instead of opening a screen. Any other
	// kind opens shopcleanDetail, with call_type "11" for "4", "12" for "7" and no call_type
	// otherwise.
	if(myglobal.shopDetail != null){
			if(myglobal.shopDetail.getShopKindIdx().equals("1")){//驾校 
				Intent intent = new Intent(mContext,shoplearnDetail.class);
				intent.putExtra("talk_idx", myglobal.shopDetail.getVenderIdx());
				intent.putExtra("talk_name", myglobal.shopDetail.getShopName());
				intent.putExtra("shopAddress", myglobal.shopDetail.getShopAddress());
				intent.putExtra("DetailAddress", myglobal.shopDetail.getShopDetailAddress());
				intent.putExtra("shopContent", myglobal.shopDetail.getShopContent());
				intent.putExtra("shopok", myglobal.shopDetail.getShopInterestCount());
				intent.putExtra("shopPhotoPath", myglobal.shopDetail.getShopPhotoPath());
				intent.putExtra("shopImages", myglobal.shopDetail.getShopImages());
				intent.putExtra("shopTelephone", myglobal.shopDetail.getShopTelephone());
				intent.putExtra("shoptxtcount", myglobal.shopDetail.getShopEvaluteCount());
				intent.putExtra("isStore", myglobal.shopDetail.getIsStore());
				intent.putExtra("isRating", myglobal.shopDetail.getIsRating());
				intent.putExtra("signPrice", myglobal.shopDetail.getSignPrice());
				intent.putExtra("updateTime", myglobal.shopDetail.getUpdateTime());
				intent.putExtra("venderName", myglobal.shopDetail.getVenderName());
				intent.putExtra("call_type","10");
				startActivity(intent);
			} else{
				if (myglobal.shopDetail.getShopKindIdx().equals("3")){
					ApiRequest myApiRequest = new ApiRequest();
					com.loopj.android.http.RequestParams apiParams = new com.loopj.android.http.RequestParams();
					apiParams.put("venderIdx", myglobal.shopDetail.getVenderIdx());	
					myApiRequest.request(mContext, 282, apiParams, handler);
				} else{
			Intent intent=new Intent(mContext,shopcleanDetail.class);
				intent.putExtra("talk_idx", myglobal.shopDetail.getVenderIdx());
				intent.putExtra("talk_name", myglobal.shopDetail.getShopName());
				intent.putExtra("shopAddress", myglobal.shopDetail.getShopAddress());
				intent.putExtra("DetailAddress", myglobal.shopDetail.getShopDetailAddress());
				intent.putExtra("shopContent", myglobal.shopDetail.getShopContent());
				intent.putExtra("shopok", myglobal.shopDetail.getShopInterestCount());
				intent.putExtra("shopPhotoPath", myglobal.shopDetail.getShopPhotoPath());
				intent.putExtra("shopImages", myglobal.shopDetail.getShopImages());
				intent.putExtra("shopTelephone", myglobal.shopDetail.getShopTelephone());
				intent.putExtra("shoptxtcount", myglobal.shopDetail.getShopEvaluteCount());
				intent.putExtra("isStore", myglobal.shopDetail.getIsStore());
				intent.putExtra("isRating", myglobal.shopDetail.getIsRating());				
				intent.putExtra("endDate", myglobal.shopDetail.getEndDate());
				intent.putExtra("startDate",myglobal.shopDetail.getStartDate());
				intent.putExtra("signPrice", myglobal.shopDetail.getSignPrice());
				intent.putExtra("memberIdx", myglobal.shopDetail.getMemberIdx());
				if (myglobal.shopDetail.getShopKindIdx().equals("3")){
					intent.putExtra("call_type","10");
				} else if (myglobal.shopDetail.getShopKindIdx().equals("4")){
									
					intent.putExtra("call_type","11");
				} else if (myglobal.shopDetail.getShopKindIdx().equals("7")){				
					intent.putExtra("call_type","12");
				}
				startActivity(intent);
				
				
			}
		}
		}
	}
	
	/**
	 * 下载新版本apk
	 */
	void downloadApk(){
		String url = ApiRequest.baseUrl + myglobal.downloadUrl;
		// The file name is the text after the last '/', so ".../files/app.apk" gives "app.apk". If
		// the URL has no '/', lastIndexOf returns -1 and the whole URL is used.
		apkFileName = url.substring(url.lastIndexOf('/')+1, url.length());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("下载中！");
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed, so it stays up until installApk hides it. It is shown in
		// onPreExecute.
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		ApkDownloadTask downloadTask = new ApkDownloadTask();
		downloadTask.execute(url);
	}
	
	/**
	 * 下载的apk与当前应用的包名和签名一致
	 */
	private boolean hasSameSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName))
				return false;
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	//屏蔽返回键
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// A Back key-down event returns false without reaching super, while every other key is
		// passed on to super.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
			return false;
		return super.onKeyDown(keyCode, event);
	}
	
	public class TopBannerAdapter extends PagerAdapter{
		/**
		 * The constructor replaces this list with the caller's list, so getCount always follows
		 * the activity's topList.
		 */
		ArrayList items = new ArrayList();
		public TopBannerAdapter(ArrayList list){
			this.items = list;
		}

		@Override
		public int getCount(){
			return items.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The position is stored as a string tag so the click listener can tell which banner
			// was tapped.
			imageView.setTag(Integer.toString(position));
			imageView.setOnClickListener(new ListItemClickListener(this));
			// This check guards against a position past the end of the list after it shrinks, in
			// which case the page is left without an image.
			if(items != null && items.size() > position){
				AdvertListByType item = (AdvertListByType)items.get(position);
				String adUrl = String.valueOf(ApiRequest.uploadsUrl)+item.imagePath;
				imageLoader.displayImage(adUrl, imageView, ((TabShangchengActivity)mContext).optionsBanner);
			}
			imageView.setPadding(0, 0, 0, 0);
			container.addView(imageView, 0);
			return imageView;
		}
		public void notifyDataSetChanged(){
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1){
			// instantiateItem returns the view itself as the key object, so a page matches only
			// its own view.
			return arg0.equals(arg1);
		}
		public void destroyItem(ViewGroup container, int position, Object object){
			container.removeView((View)object);
		}
	}	

	public class ListItemAdapter extends BaseAdapter{
		private ArrayList items = null;
		public ListItemAdapter(Context context, ArrayList list){
			items = list;
		}
		public int getCount(){
			return items.size();
		}
		public Object getItem(int position){
			return items.get(position);
		}
		public long getItemId(int position){
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent){
			View rView = convertView;
			ViewHolder holder;
			// Inflates the row layout once and keeps its views in a ViewHolder in the tag, so
			// recycled rows skip findViewById.
			if(rView == null){
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rView = inflater.inflate(R.layout.list_item_community, null);
			
				holder = new ViewHolder();
				holder.nameText = (TextView)rView.findViewById(R.id.tvName);
				holder.contentText = (TextView)rView.findViewById(R.id.tvContent);
				rView.setTag(holder);
			} else{
				holder = (ViewHolder)rView.getTag();
			}
			
			AdvertListByType advert = (AdvertListByType)items.get(position);
			if(advert != null){
				holder.nameText.setText(advert.title);
				holder.contentText.setVisibility(View.GONE);//把这个布局隐藏了
			}
			return rView;
		}
	}
	public class ViewHolder{
		TextView nameText = null;
		TextView contentText = null;
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				intent.getAction();
			}
		}
	}
	
	/**
	 * Downloads the APK off the main thread. downloadFile writes downloadedBytes and totalBytes on
	 * the worker thread, and updateProgress reads them on the UI thread. onPostExecute passes the
	 * saved path, or null on failure, to installApk.
	 */
	private class ApkDownloadTask extends AsyncTask<String, Integer, String>{
		long downloadedBytes = 0;
		int totalBytes = 0;
		protected void onPreExecute(){
			super.onPreExecute();
			progressDialog.show();
		}
		protected String doInBackground(String... urls){
			return downloadFile(urls);
		}
		protected void onProgressUpdate(Integer... progress) {
			updateProgress(progress);
		}
		protected void onPostExecute(String result) {
			installApk(result);
		}
		
		/**下载进度更新*/
		protected void updateProgress(Integer... progress){
			super.onProgressUpdate(progress);
			progressDialog.setProgress(progress[0]);
			// totalBytes is -1 when the server sends no length, so only the downloaded size is
			// shown. Otherwise 1,536,000 of 3,072,000 bytes reads "1500KB/3000KB".
			if (totalBytes == -1)
				progressDialog.setMessage("下载中！(" + Integer.toString((int)(downloadedBytes / 1024)) + "KB)");
			else
				progressDialog.setMessage("下载中！(" + Integer.toString((int)(downloadedBytes / 1024)) + "KB/" + Integer.toString(totalBytes / 1024) + "KB)");
		}
		
		/**安装apk*/
		protected void installApk(String result) {
			if (progressDialog != null)	progressDialog.hide();
			// A null result means the download failed or was rejected, so the partial file is
			// deleted and the thread flag is cleared so a later check can run.
			if (result == null) {
				new File(MyGlobal.appDataDir + "/", apkFileName).delete();
				setThread_flag(false);
				return;
			}
			/**安装*/
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// ACTION_VIEW with the package-archive MIME type hands the saved file to the system
			// installer. NEW_TASK starts it in its own task.
			intent.setDataAndType(Uri.fromFile(new File(MyGlobal.appDataDir + "/", apkFileName)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			setThread_flag(false);
		}
		
		/**下载文件*/
		protected String downloadFile(String... sUrl) {
			String filePath = MyGlobal.appDataDir + "/" + apkFileName;
			try {
				URL url = new URL(sUrl[0]);
				URLConnection connection = (URLConnection) url.openConnection();
				connection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int fileLength = connection.getContentLength();
				totalBytes = fileLength;
				//长度未知时按5MB计算进度
				int progressBase = fileLength == -1 ? 5120 * 1024 : fileLength;

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(filePath);//得到文件的输出流
				byte data[] = new byte[1024];		//1024byte缓存
				long total = 0;
				int count = 0,count_int=0;
				while ((count = input.read(data)) != -1) {
					total += count;
					downloadedBytes = total;
					count_int++;
					// total is a long, so total × 100 is computed without int overflow. For
					// example, 2,500,000 of 5,000,000 bytes publishes 50.
					publishProgress((int) (total * 100 / progressBase)); 
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				// A known length that does not match the bytes received counts as a failure, and
				// installApk then deletes the file.
				if (fileLength != -1 && total != fileLength)
					return null;
				// Only an archive with this app's package name and signatures is passed on for
				// install.
				if (!hasSameSignature(filePath))
					return null;
				return filePath;
			}catch (Exception e) {
			}
			// Any exception during connecting, reading or writing also ends up here and returns
			// null.
			return null;
		}
	}
	
	/**
	 * Runs on the Timer's thread and only posts message 0, so the banner is advanced by the
	 * uiHandler callback on the UI thread.
	 */
	class AutoSlideTask extends TimerTask{
		@Override
		public void run(){
			uiHandler.sendEmptyMessage(0);	
		}	
	}
}
