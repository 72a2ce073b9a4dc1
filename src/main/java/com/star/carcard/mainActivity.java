/*
 * Hosts the four-tab main screen and sets up app-wide services at launch: push registration and
 * tags, location, preference writes, follow-up requests for a pending scan, and a broadcast
 * receiver. Location fixes fill latitude and longitude, and the first fix starts a reverse-geocode
 * request whose reply goes to addressHandler. onResume repeats that request while city is still
 * empty. Contacts are read on a background thread into contacts, then announced to callbackHandler
 * with message 1201. Global state is torn down in onDestroy only when appGlobal.exiting is set.
 */
package com.star.carcard;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.star.task.GeocodeTask;

import java.util.ArrayList;
import java.util.List;

import org.selrivo.AppUtils;
import org.selrivo.ActivityRegistry;
import org.selrivo.ApiRequest;
import org.selrivo.TextPair;
import org.selrivo.base.MyBaseTabActivity;
import org.selrivo.items.PinyinName;

/**
 * appGlobal, activityContext and progressDialog are not declared here, so they come from
 * MyBaseTabActivity.
 */
public class mainActivity extends MyBaseTabActivity {
	private TabHost tabHost;
	boolean is_run=false;
	/**
	 * Set only for a single scan: true when scanFlag equals "1", false otherwise.
	 */
	boolean singleMode=false;
	int counter=0;
	/**
	 * Filled from scanData and scanCode when the launch carries a single scan.
	 */
	String pendingCode=null;
	String pendingName;
	MyBroadcastReceiver receiver=null;
	public ArrayList<PinyinName> contacts=new ArrayList<PinyinName>(); //电话档案。
	/**
	 * Given a fresh BDLocation in initLocation; fixes are written to appGlobal.myLocation instead.
	 */
	BDLocation lastLocation=null;
	boolean locating=false;
	public LocationListener locationListener=new LocationListener();
	LocationClient locationClient=null;
	boolean shareSdkStarted=false;
	String lastMessage="";
	String lastNotice="";
	String lastToken="";
	/**
	 * Both stay 0 until the first fix arrives, so an earlier address request sends location
	 * "0.0,0.0".
	 */
	double latitude=0;
	double longitude=0;
	/**
	 * Taken from the launch intent's call_type extra; the value 1 opens AccountActivity at the end
	 * of onCreate.
	 */
	int callType=0;
	String city="";
	boolean locationPosted=false; //是否已经请求过地址。
	/**
	 * Assigned by addTab for indexes 0 to 3 and null before initTabs runs, so resetTabColors must
	 * not be called earlier.
	 */
	TextView tabTitleShop;
	TextView tabTitleHall;
	TextView tabTitleWallet;
	TextView tabTitleMine;
	
	/* Handler */
	public Handler callbackHandler=new MainMessageHandler(this);
	/**
	 * Receives the reply of the GeocodeTask started in requestAddress.
	 */
	Handler addressHandler=new ResultMessageHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置不显示标题 

        setContentView(R.layout.main_activity);
        
        callType=getIntent().getIntExtra("call_type",0);
        
        shareSdkStarted=false;
        ActivityRegistry.register("mainActivity", this);
        
        /* 初始化baidu推送服务。 */
    	PushManager.startWork(
    		getApplicationContext(),
    		0,
    		AppUtils.getMetaData(activityContext,"api_key")
    	);
       
        // Publishes this activity globally so other screens can reach it; onDestroy clears it when
        // the app exits.
        appGlobal.mainScreen=mainActivity.this;
        
        /* 初始化选项卡。 */
        initTabs();
        
        /* 初始化定位服务。 */
    	initLocation();
    	
        /* 清除通知栏消息。 */
        NotificationManager mn=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification posted by the app once the main screen opens.
        if (mn!=null) mn.cancelAll();
        
    	/* 先删除已注册的推送标签，再重新设置。 */
        if (appGlobal.pushCodes!=null && appGlobal.pushCodes.length()>0) {
            // Old tags come from groupIds split on commas and are deleted before the new tags are
            // written; both branches do this.
            List listCurrentPushTag=splitComma(appGlobal.groupIds);
            PushManager.delTags(activityContext, listCurrentPushTag);
        	
        	appGlobal.pushCodes=","+appGlobal.pushCodes;
        	appGlobal.pushCodes=appGlobal.pushCodes.replaceAll(",",",crarp");
        	AppUtils.setPushTag(activityContext,appGlobal.member.getMemberIdx()+appGlobal.pushCodes); //重新覆盖。
        }
        else {
            List listCurrentPushTag=splitComma(appGlobal.groupIds);
            PushManager.delTags(activityContext, listCurrentPushTag);
            AppUtils.setPushTag(activityContext,appGlobal.member.getMemberIdx()); //重新覆盖。
        }
        
        AppUtils.loadSmsFlag(this);
        
        if (appGlobal.isRegistered) {
        	appGlobal.member.setFirstLogin(false);
        }
        
        AppUtils.saveThirdPartySession(this);
        
        AppUtils.clearMemberCredentials(this);
        
		AppUtils.saveUserProfile(this);

		AppUtils.saveUserFlags(this);
		
		AppUtils.saveBalances(this);
		
        AppUtils.openPrefsEditor(this);
        
        /* single/multi 处理。 */
        if (appGlobal.scanType!=null) {
        	if (appGlobal.scanType.equals("single")) { 
        		appGlobal.requestId=appGlobal.scanCode;
        		appGlobal.requestId2="-1";
                appGlobal.requestId3=appGlobal.scanFlag;
                if (appGlobal.scanFlag.equals("1")) {
                	singleMode=true;
                }
                else {
                	singleMode=false;
                }
                pendingCode=appGlobal.scanData;
                pendingName=appGlobal.scanCode;
                
                ApiRequest apiRequest = new ApiRequest();
    			apiRequest.request(this, 0x32, null, callbackHandler);
    				
        		/* 显示等候提示。 */
        		this.progressDialog=ProgressDialog.show(this, "", "请稍等!", true); //显示进度条。        		
        		this.progressDialog.setCancelable(true);
        	}
        	else {
        		if (appGlobal.scanType.equals("multi")) {
        			appGlobal.codeList.clear();
        			appGlobal.requestId="1";
        			
        			ApiRequest apiRequest = new ApiRequest();
        			apiRequest.request(this, 0x36, null, callbackHandler);
    				
        			/* 显示等候提示。 */
        			this.progressDialog=ProgressDialog.show(this, "", "请稍等!", true); //显示进度条。        		
        			this.progressDialog.setCancelable(true);
        		}
	        }
        	appGlobal.scanType=null;
        }	
        if (appGlobal.pendingNotice!=null) {
        	appGlobal.pendingNotice=null;
        }
        
    	// These actions are handled by MyBroadcastReceiver; the receiver is unregistered in
    	// onDestroy only when appGlobal.exiting is set.
    	IntentFilter filter=new IntentFilter();
    	filter.addAction("com.star.carcard.action.GetPhoneInformation");
    	filter.addAction("com.star.carcard.action.RedrawMessageCount");
    	filter.addAction("com.star.carcard.action.RedrawNewFriendMessageCount");
    	filter.addAction("com.star.carcard.action.GOTO_WODE");
    	filter.addAction("com.star.carcard.action.SET_CLOSE");
        receiver=new MyBroadcastReceiver();
    	registerReceiver(receiver, filter);
        
        if (callType==1) {
        	Intent intent=new Intent(activityContext, AccountActivity.class);
        	intent.putExtra("call_type","1");
            startActivity(intent);
        }

        // Copies the member index and the nuts balance, passed through trimDecimals with 2, into
        // static AppUtils fields.
        AppUtils.currentUserId=appGlobal.member.getMemberIdx();
        AppUtils.currentBalance=AppUtils.trimDecimals(appGlobal.profileInfo.getNuts(), 2);
    }
    
    /**
     * Adds the tabs in index order 0 to 3. Tabs 1 and 2 use bin_jiaoyi and bin_pengyou when there
     * is no member, or when its index is null or empty. All four title views exist after the last
     * addTab, so the colors are reset, the shop title is marked active, and TabChangeListener is
     * attached for later switches.
     */
    private void initTabs() {
		tabHost = getTabHost();
		
		addTab(0, "商城", R.drawable.selector_tab1,		TabShangchengActivity.class);

		//如果没有登陆，为游客模式。
		if(appGlobal.member == null || appGlobal.member.getMemberIdx() == null || appGlobal.member.getMemberIdx().length() < 1){
			addTab(1, "大厅", R.drawable.selector_tab3,		bin_jiaoyi.class);
			addTab(2, "钱包", R.drawable.selector_tab2,		bin_pengyou.class);
		}else{
	        addTab(1, "大厅", R.drawable.selector_tab3,		hangqingActivity.class);
	        addTab(2, "钱包", R.drawable.selector_tab2,		qianbaoActivity.class);
		}
        addTab(3, "我的", R.drawable.selector_tab5,		wodermainActivity.class);
        
        resetTabColors();
        tabTitleShop.setTextColor(getResources().getColor(R.color.tab_active));
        tabHost.setOnTabChangedListener( new TabChangeListener( this ) );
    }
    
    /**
     * Starts the client with GPS on, bd09ll coordinates and a 600000 ms (10 minute) scan span;
     * LocationListener stops the client again after the first fix.
     */
    private void initLocation(){
    	//百度定位服务。
    	locationClient=new LocationClient(this);
    	lastLocation=new BDLocation();
    	locationClient.registerLocationListener(locationListener);
    	LocationClientOption option=new LocationClientOption();
    	option.setOpenGps(true); //打开gps
    	option.setCoorType("bd09ll"); //设置坐标类型
    	option.setScanSpan(600000); //定位间隔（毫秒）。
    	locationClient.setLocOption(option);
    	locationClient.start();
    }
    
    /**
     * The inflated tab_indicator view is the tab's indicator, class c is launched as its content,
     * and title also serves as the tab tag. The index chooses which title field is stored, so an
     * index outside 0 to 3 sets none of them.
     */
    private void addTab(int index, String title, int icon, Class c){
        Intent intent = new Intent(this, c);

        TabHost.TabSpec spec = tabHost.newTabSpec(title);
		LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.tab_indicator, null);
        ImageView ivTabIcon = (ImageView)v.findViewById(R.id.ivTabIcon);
        ivTabIcon.setImageResource(icon);
        if(index == 0){
        	tabTitleShop = (TextView)v.findViewById(R.id.ivTabTitle);
        	tabTitleShop.setText(title);
        }else if(index == 1){
        	tabTitleHall = (TextView)v.findViewById(R.id.ivTabTitle);
        	tabTitleHall.setText(title);
        }else if(index == 2){
        	tabTitleWallet = (TextView)v.findViewById(R.id.ivTabTitle);
        	tabTitleWallet.setText(title);
        }else if(index == 3){
        	tabTitleMine = (TextView)v.findViewById(R.id.ivTabTitle);
        	tabTitleMine.setText(title);
        }
        spec.setIndicator(v);
        spec.setContent(intent);
        tabHost.addTab( spec );
    }
    
    /**
     * All four title views must already be set, which holds only after initTabs has added every
     * tab.
     */
    final void resetTabColors(){
    	tabTitleShop.setTextColor(getResources().getColor(R.color.tab_inactive));
    	tabTitleHall.setTextColor(getResources().getColor(R.color.tab_inactive));
    	tabTitleWallet.setTextColor(getResources().getColor(R.color.tab_inactive));
    	tabTitleMine.setTextColor(getResources().getColor(R.color.tab_inactive));
    }
    
    @Override
    protected void onDestroy() {
        // The receiver and global state are released only when appGlobal.exiting is set, while the
        // location client is stopped and dropped on every destroy.
        if (receiver!=null && appGlobal.exiting) unregisterReceiver(receiver);
        if (appGlobal.exiting) {
        	if (shareSdkStarted) ShareSDK.stopSDK(this);
            appGlobal.onTerminate();
            ActivityRegistry.register("mainActivity", null);
            AppUtils.setPrefBoolean(activityContext,"mainActivity",false);
            appGlobal.mainScreen=null;
        }
        if (locationClient!=null) {
        	locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient=null;
        }        
        super.onDestroy();
    }
	/**
	 * Splits on every comma and keeps empty pieces. For example, "a,,b" gives a, an empty entry,
	 * then b, and "a,b," ends with an empty entry; code must not be null.
	 */
	private static List splitComma(String code){
		int iCommaIndex=0;
		List list=new ArrayList();
		
		iCommaIndex=code.indexOf(',');
		//按逗号分隔出单条数据。
		while (iCommaIndex!=-1) {
			list.add(code.substring(0,iCommaIndex));
			code=code.substring(iCommaIndex+1);
			iCommaIndex=code.indexOf(',');
		}
		list.add(code);
		return list;
	}
    
    @Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
    	boolean ret=false;
    	// Back does not reach super.onKeyDown; instead a confirm dialog shows the nuts balance,
    	// with ExitDialogListener and MainDialogClickListener as its two handlers, and false is
    	// returned.
    	if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK) {  
    		AppUtils.showConfirmDialog(activityContext, "提示", "现在你有"+appGlobal.profileInfo.getNuts()+"枚车主币。\n确认退出 嗨车主软件吗？", "退出", "取消", new ExitDialogListener(this), new MainDialogClickListener(this));
    	}
		else {
			ret=super.onKeyDown(keyCode, event);
		}
    	return ret;
	}

	@Override
	public void onResume() {
		// Repeats the address lookup on each resume until city has been filled.
		if(this.city.equals("")){
			requestAddress();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Formats the coordinates into one parameter, e.g. 31.2 and 121.5 become "31.2,121.5", and
	 * starts GeocodeTask as a daemon thread so it cannot keep the process alive.
	 */
	private void requestAddress() {
		String location=new StringBuilder(String.valueOf(latitude)).append(",").append(longitude).toString();
		
		GeocodeTask t_SinglaTask=new GeocodeTask(activityContext,addressHandler,(byte) 64);
		ArrayList listParas=new ArrayList();
		listParas.add(new TextPair("location",location));
		listParas.add(new TextPair("output","address"));
		listParas.add(new TextPair("key","YOUR_GEOCODER_KEY"));
		t_SinglaTask.setParams(listParas);
		
		t_SinglaTask.setDaemon(true);
		t_SinglaTask.setDaemon(true);
		t_SinglaTask.start();
		
		//显示我的地址。
		city=appGlobal.geoInfo.address.toString();
		if(!city.equals("")){
			appGlobal.setPref("location_city", city);
			appGlobal.setPref("txt_longitude", Double.toString(longitude));
			appGlobal.setPref("txt_latitude", Double.toString(latitude));
		}
	}

	/**
	 * Switches on the action: the two message-count actions do nothing, GetPhoneInformation loads
	 * contacts on a new thread, GOTO_WODE selects tab index 2, and SET_CLOSE finishes this
	 * activity.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with no action are ignored before any equals call is made on the action.
			if (intent==null) return;
			if (intent.getAction()==null) return;
			
			if(intent.getAction().equals("com.star.carcard.action.RedrawMessageCount") ||
					intent.getAction().equals("com.star.carcard.action.RedrawNewFriendMessageCount")){
			}
			
	        /* 查询手机联系人数据。 */	
			else if(intent.getAction().equals("com.star.carcard.action.GetPhoneInformation")){
				appGlobal.contactsRequested=true;
	            ContactLoader mContactLoader=new ContactLoader();
	            mContactLoader.start();
	        }
	        
	        /* 切换到第三个选项卡。 */	
			else if(intent.getAction().equals("com.star.carcard.action.GOTO_WODE")){
				if (getTabHost()!=null) getTabHost().setCurrentTab(2);
            }
	        
	        /* 结束程序运行。 */	
			else if(intent.getAction().equals("com.star.carcard.action.SET_CLOSE")){
				mainActivity.this.finish();
            }
        }
    }
	
	/**
	 * Copies each fix into appGlobal.myLocation, marks located and stops the client, so updates
	 * end with this fix. Only the first fix calls requestAddress, guarded by locationPosted.
	 */
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location==null) return;
			//记录最后一次定位。
			appGlobal.myLocation.setLatitude(location.getLatitude());
			appGlobal.myLocation.setLongitude(location.getLongitude());
			appGlobal.myLocation.setRadius(location.getRadius());
			appGlobal.myLocation.setDirection(location.getDirection());
			appGlobal.located=true;
			locationClient.stop();
			
			//首次定位后请求地址。
			latitude=appGlobal.myLocation.getLatitude();
			longitude=appGlobal.myLocation.getLongitude();
			if(!locationPosted){
				requestAddress();
				locationPosted=true;
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
    
    /**
     * 获取手机联系人信息。
     */
    class ContactLoader extends Thread{
    	
    	/**
    	 * Rows come back sorted by display name. Column 1, the name, goes through
    	 * setNameMaybePinyin, and column 0, the number, is stored in displayName. Entries are
    	 * appended without clearing contacts, so every load adds to the existing list.
    	 */
    	public void loadContacts(){
            //手机号码：data1 姓名：display_name
            String[] columns=new String[]{Phone.NUMBER,Phone.DISPLAY_NAME};
            Cursor cursor=managedQuery(Phone.CONTENT_URI,columns,null,null,Phone.DISPLAY_NAME+" COLLATE LOCALIZED ASC");
            if (cursor!=null) {
            	if (cursor.moveToFirst()) {
                	do {
                		PinyinName pn=new PinyinName();
                		pn.setNameMaybePinyin(cursor.getString(1), false);
                		pn.displayName=cursor.getString(0);
            			contacts.add(pn);
                	}
                	while (cursor.moveToNext());
                }
            }
    	}

		/**
		 * Message 1201 with state 0 is sent only after loadContacts returns, so its handler sees
		 * contacts already filled.
		 */
		@Override
		public void run() {
			this.loadContacts();
			AppUtils.sendStateMessage(1201,0,"",callbackHandler);
        } //end run
    } //end class ContactLoader
}
