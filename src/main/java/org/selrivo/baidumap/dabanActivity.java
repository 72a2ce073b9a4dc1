/*
 * Shows a Baidu map centred on the device's location and drops markers for nearby members or
 * shops, fetched page by page from the server. The string extra call_type ("0" for members, "1" to
 * "4" for shop kinds) selects the title, the info-window layout, the request sent and the detail
 * screen opened. The first location fix stores the coordinates, sets locationReady and calls
 * getNeighboards. The server's reply (type 149 or 210) reaches handler, which appends the batch to
 * the accumulated list and also copies it alone into the batch list. addOverlay then draws that
 * batch, and while hasMorePage is set the next page is requested a second later. Tapping a marker
 * fills the cached info view, loads its photo and shows an InfoWindow; tapping that opens a detail
 * screen, directly or after request 80 or 282.
 */
package org.selrivo.baidumap;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.star.carcard.R;
import com.star.carcard.friendInfoActivity;
import com.star.carcard.shopcleanDetail;
import com.star.carcard.shoplearnDetail;
import com.star.carcard.yangcheDetailActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.VenderShopList;
import org.selrivo.items.MemberMessage;

public class dabanActivity extends MyBaseActivity implements View.OnClickListener {
	protected Context mContext;
	protected MyGlobal myglobal;
	FrameLayout waitingBox;
	/**
	 * Shared library singleton; every photo shown in an info window is loaded through it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance(); 
	/**
	 * Built lazily by initImageOption, so it is null until onCreate runs.
	 */
	public DisplayImageOptions optionsPortrait = null;
	/**
	 * Overwritten by every location fix; its coordinates are copied into latitude and longitude
	 * only on the first fix.
	 */
	BDLocation locData = null;
	InfoWindow mInfoWindow;
	LinearLayout loContent;
	LinearLayout loInfo;
	/**
	 * Incremented before each request, so the first request sends page "1", the next "2", and so
	 * on; it is never reset.
	 */
	int page_no=0;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * latitude and longitude are sent with every page request and stay empty until the first fix.
	 */
	String latitude="", longitude="", call_type="";
	String shopId = "";
	String shopName = "";
	int loadedCount = 0;
	/**
	 * Set when a shop marker is tapped and read later when its info window is tapped, so it always
	 * refers to the last shop marker opened.
	 */
	int shop_idx=0;  //点击marker的点，获取商家的索引
	
	private MapView mMapView = null; // 地图View
	BaiduMap mBaiduMap=null;
	/**
	 * Inflated once in initOverlay; its child views are refilled and reused for every info window.
	 */
	private View viewCache = null;
	
	ImageView ivPhoto=null, ivGender=null;
	TextView tvName = null;
	private ViewGroup.LayoutParams layoutParam = null;
	
	/**
	 * Holds every member received so far; a marker's "index" extra points into this list.
	 */
	public ArrayList arrayNeighboard = new ArrayList();
	/**
	 * Holds only the latest member batch, so addOverlay never draws an entry twice.
	 */
	public ArrayList arrayNeighboard1 = new ArrayList();
	/**
	 * Accumulates all shops received, indexed by marker extras like arrayNeighboard.
	 */
	public ArrayList arrayVenderShopList = new ArrayList();
	/**
	 * Latest shop batch only, replaced on each successful reply.
	 */
	public ArrayList arrayVenderShopList1 = new ArrayList();
	
	/**
	 * Calling it again keeps the existing options; onCreate and onResume both call it, so they are
	 * ready before any marker tap.
	 */
	private void initImageOption() {
		if(optionsPortrait == null)
			optionsPortrait = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_man)
			.showImageForEmptyUri(R.drawable.default_man)
			.showImageOnFail(R.drawable.default_man)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
	}
	
	// 请求结果处理器
	public Handler handler = new Handler() {
		// Reads type, state and content from the message data. State 0 means success, 1 a network
		// error and 2 that no data came back, judging by the toasts shown. The handler is bound to
		// the thread that constructs the activity.
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			switch (type) {
			// Reply to the profile request sent from a member's info window; it hides the waiting
			// box shown then and opens the profile screen on success.
			case 80:
				if(waitingBox != null) waitingBox.setVisibility(View.GONE);
				if (state == 1) {
					Toast.makeText(mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					Intent i = new Intent(mContext, friendInfoActivity.class);
					startActivity(i);
				}
				break;

			case 149: // 获取附近的人
				if (state == 1) {
					Toast.makeText(mContext, "网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					// Appending before copying keeps the batch as the tail of the accumulated
					// list, which addOverlay relies on to compute marker indices. Clearing the
					// global list stops the next page from repeating this batch.
					arrayNeighboard.addAll(myglobal.nearbyPeopleList);
					arrayNeighboard1.clear();
					arrayNeighboard1.addAll(myglobal.nearbyPeopleList);
					myglobal.nearbyPeopleList.clear();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addOverlay();
						}
					});
					
					// Asks for the next page one second after each successful batch, while the
					// server says there are more; a state 1 or 2 or the activity's end also stop it.
					if (myglobal.hasMorePage) new Handler().postDelayed(new Runnable() {
						public void run() {
							getNeighboards();
						}
					}, 1000);
				}
				break;
				
			case 210: // 搜索商家
				if (state == 1) {
					Toast.makeText(mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					// Shop replies follow the same order as members: append, copy the batch, clear
					// the global list, then draw.
					arrayVenderShopList.addAll(
							myglobal.nearbyShopList);
					arrayVenderShopList1.clear();
					arrayVenderShopList1.addAll(myglobal.nearbyShopList);
					myglobal.nearbyShopList.clear();
					String gg = String.valueOf(arrayVenderShopList1.size());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addOverlay();
						}
					});
					// Shop pages are also requested through getNeighboards, which picks request
					// 210 and the shop kind from call_type.
					if (myglobal.hasMorePage) new Handler().postDelayed(new Runnable() {
						public void run() {
							getNeighboards();
						}
					}, 1000);
				}
				break;
				
			case 282:
				setThread_flag(false); 
				if (state == 1) {
					Toast.makeText(mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					// Sent only from the info window of a call_type "2" shop; the detail screen is
					// opened with call_type "0" and no shop extras.
					Intent i = new Intent(mContext, yangcheDetailActivity.class);
					i.putExtra("call_type", "0");
					startActivity(i);
				}
				break;
			}
		}
	};

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getNeighboards sends nothing unless isOn is set; onDestroy clears it so delayed page
		// requests stop.
		isOn = true;
		MyGlobal global = (MyGlobal) getApplication();
		setContentView(R.layout.daban_activity);
		
		// The launching intent must carry call_type; if the extra is missing, getStringExtra
		// returns null and this line throws.
		call_type = getIntent().getStringExtra("call_type").toString();
		waitingBox = (FrameLayout)findViewById(R.id.section_progress);
		// The progress overlay is kept on top and hidden until a member profile request is sent.
		waitingBox.bringToFront();
		waitingBox.setVisibility(View.GONE);
		
		myglobal = (MyGlobal) getApplicationContext();
		mContext = this;
		initImageOption();
		// With no member id in the global state, the session is restored and needLogin is flagged.
		if(myglobal.member == null || myglobal.member.getMemberIdx() == null || myglobal.member.getMemberIdx().length() < 1) {
			AppUtils.restoreUserSession(mContext);
			myglobal.needLogin = true;
		}
		
		RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		// A call_type outside "0" to "4" leaves the layout's own title.
		if(call_type.equals("0"))
			tvTitle.setText("搭 伴");
		else if(call_type.equals("1"))
			tvTitle.setText("学 车");
		else if(call_type.equals("2"))
			tvTitle.setText("附近网点");
		else if(call_type.equals("3"))
			tvTitle.setText("抵 车");
		else if(call_type.equals("4"))
			tvTitle.setText("配 件");

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		{
			// 开启定位图层
			mLocClient = new LocationClient(this);
			// Created before the listener is registered, because onReceiveLocation writes into it.
			locData = new BDLocation();
			mBaiduMap.setMyLocationEnabled(true);
			
			mLocClient.registerLocationListener(myListener); // 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a fix every 5000 ms; each fix moves the location dot, but only the first
			// starts fetching.
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
		
		// Passing 0 keeps the SDK's default location icon.
		modifyLocationOverlayIcon(0);
		// Needs mBaiduMap, so it runs after the map has been obtained.
		initOverlay();
	}

    /**
     * Inflates the member or shop info layout according to call_type, keeping references to its
     * views, and registers the map and marker click listeners. Only the member layout has a gender
     * icon, so ivGender stays null for shop types and is used only when call_type is "0".
     */
    public void initOverlay() {
		
		if(call_type.equals("0")) {
			viewCache = getLayoutInflater().inflate(R.layout.map_member_info, null);
			ivPhoto = (ImageView) viewCache.findViewById(R.id.ivPhoto);
			tvName = (TextView) viewCache.findViewById(R.id.tvName);
			ivGender = (ImageView)viewCache.findViewById(R.id.ivGender);
			loContent = (LinearLayout) viewCache.findViewById(R.id.loContent);
			loInfo = (LinearLayout) viewCache.findViewById(R.id.loInfo);
		} else if(call_type.equals("1") || call_type.equals("2") || call_type.equals("3") || call_type.equals("4")) {
			viewCache = getLayoutInflater().inflate(R.layout.map_shop_info, null);
			ivPhoto = (ImageView) viewCache.findViewById(R.id.ivPhoto);
			tvName = (TextView) viewCache.findViewById(R.id.tvName);
			loContent = (LinearLayout) viewCache.findViewById(R.id.loContent);
			loInfo = (LinearLayout) viewCache.findViewById(R.id.loInfo);
		}
		
		// 覆盖物点击事件监听器
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes an open info window.
				if(mInfoWindow != null)
					mBaiduMap.hideInfoWindow();
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				// The index was written by addOverlay and points into the accumulated list, not
				// the batch list.
				final int index = marker.getExtraInfo().getInt("index");
				
				String url = "";
				if(call_type.equals("0")) {
					// A member with an empty name is shown by member id instead.
					tvName.setText(((MemberMessage)arrayNeighboard.get(index)).getMemberName().equals("") ? ((MemberMessage)arrayNeighboard.get(index)).getMemberIdx() : ((MemberMessage)arrayNeighboard.get(index)).getMemberName());
					ivGender.setImageResource(((MemberMessage)arrayNeighboard.get(index)).isMale() ? R.drawable.map_male : R.drawable.map_female);
					url = ApiRequest.getImageUrl(4, ((MemberMessage)arrayNeighboard.get(index)).getMemberIdx(),
							(int) mContext.getResources().getDimension(R.dimen.memberIconSize),
							(int) mContext.getResources().getDimension(R.dimen.memberIconSize), 4);
				} else if(call_type.equals("1") || call_type.equals("2") || call_type.equals("3") || call_type.equals("4")) {
					// Kept in a field because the info window's click callback runs later and
					// reads it.
					shop_idx = index;
					tvName.setText(((VenderShopList)arrayVenderShopList.get(index)).getShopName().equals("") ? ((VenderShopList)arrayVenderShopList.get(index)).getMemberIdx() : ((VenderShopList)arrayVenderShopList.get(index)).getShopName());
					// An empty photo path falls back to a fixed marker image under baseUrl;
					// otherwise the path is appended to uploadsUrl.
					url = ((VenderShopList)arrayVenderShopList.get(index)).getShopPhotoPath().equals("") ? ApiRequest.baseUrl + "images/mark_icon.jpg" : ApiRequest.uploadsUrl + ((VenderShopList)arrayVenderShopList.get(index)).getShopPhotoPath();
				}
				
				imageLoader.displayImage(url, ivPhoto, optionsPortrait, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The window is built only after the photo has loaded, because fromView
						// turns loContent into a bitmap and the photo must already be in it.
						final LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(loContent), ll, -47, new InfoWindow.OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick() {
								mBaiduMap.hideInfoWindow();
								
								ApiRequest request = new ApiRequest();
								// Members open their profile through request 80; the handler
								// starts friendInfoActivity once it succeeds. requestId must be
								// set before sending.
								if(call_type.equals("0")) {
									// requestId must be set before request 80 is sent; the handler
									// opens the profile when the reply comes back.
									myglobal.requestId = ((MemberMessage)arrayNeighboard.get(index)).getMemberIdx();
									request.request(mContext, 80, null, handler);
									
									if(waitingBox != null) waitingBox.setVisibility(View.VISIBLE);
								} else if(call_type.equals("1")) {
									// Learning shops open shoplearnDetail directly, with the
									// shop's fields copied into extras and call_type "10".
									Intent i = new Intent(mContext, shoplearnDetail.class);
									i.putExtra("talk_idx", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getVenderIdx());
									i.putExtra("talk_name", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopName());
									i.putExtra("shopAddress", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopAddress());
									i.putExtra("DetailAddress", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopDetailAddress());
									i.putExtra("shopContent", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopContent());
									i.putExtra("shopok", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopInterestCount());
									i.putExtra("shopPhotoPath", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopPhotoPath());
									i.putExtra("shopImages", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopImages());
									i.putExtra("shopTelephone", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopTelephone());
									i.putExtra("shoptxtcount", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopEvaluteCount());
									i.putExtra("isStore", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getIsStore());
									i.putExtra("isRating", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getIsRating());
									i.putExtra("signPrice", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getSignPrice());   //报名费
									i.putExtra("updateTime", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getUpdateTime()); // 更新时间
									i.putExtra("venderName", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getVenderName()); // 商家名字
									i.putExtra("lon", String.valueOf(((VenderShopList)arrayVenderShopList.get(shop_idx)).getLongitude()));
									i.putExtra("lat", String.valueOf(((VenderShopList)arrayVenderShopList.get(shop_idx)).getLatitude()));
									i.putExtra("call_type", "10");
									startActivity(i);
								} else if(call_type.equals("2")) {
									// Type "2" asks the server first (request 282 with the vender
									// id), and the handler opens the detail screen on success.
									ApiRequest request1 = new ApiRequest();
									RequestParams params = new RequestParams();
									params.put("venderIdx", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getVenderIdx());
									request1.request(mContext, 282, params, handler);
								} else if(call_type.equals("3")) {
									// Types "3" and "4" open the shared shop detail screen through
									// detail_show.
									detail_show(3);
								} else if(call_type.equals("4")) {
									detail_show(4);
								}
							}
						});
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				});

				// Returning true consumes the tap, so the map does not handle the marker click as
				// well.
				return true;
			}
		});
	}
    
    /**
     * Copies every field of the shop at shop_idx into extras for shopcleanDetail. call_idx 2, 3
     * and 4 map to call_type "10", "11" and "12"; any other value sends no call_type. This
     * activity calls it only with 3 and 4.
     */
    final void detail_show(int call_idx) {
    	Intent i = new Intent(mContext, shopcleanDetail.class);
		i.putExtra("talk_idx", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getVenderIdx());
		i.putExtra("talk_name", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopName());
		i.putExtra("shopAddress", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopAddress());
		i.putExtra("DetailAddress", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopDetailAddress());
		i.putExtra("shopContent", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopContent());
		i.putExtra("shopok", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopInterestCount());
		i.putExtra("shopPhotoPath", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopPhotoPath());
		i.putExtra("shopImages", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopImages());
		i.putExtra("shopTelephone", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopTelephone());
		i.putExtra("shoptxtcount", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getShopEvaluteCount());
		i.putExtra("isStore", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getIsStore());
		i.putExtra("isRating", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getIsRating());
		i.putExtra("endDate", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getEndDate());
		i.putExtra("startDate", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getStartDate());
		i.putExtra("signPrice", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getSignPrice());
		i.putExtra("memberIdx", ((VenderShopList)arrayVenderShopList.get(shop_idx)).getMemberIdx());
		i.putExtra("lon", String.valueOf(((VenderShopList)arrayVenderShopList.get(shop_idx)).getLongitude()));
		i.putExtra("lat", String.valueOf(((VenderShopList)arrayVenderShopList.get(shop_idx)).getLatitude()));
		if(call_idx == 2)
			i.putExtra("call_type", "10");
		else if(call_idx == 3)
			i.putExtra("call_type", "11");
		else if(call_idx == 4)
			i.putExtra("call_type", "12");
		startActivity(i);
    }
    
	/**
	 * Adds one marker per entry of the latest batch. Each marker's "index" extra is the entry's
	 * position in the accumulated list, where the batch is the tail. A latitude or longitude that does not parse as a number throws
	 * inside the try, so the rest of the batch gets no markers and the exception is discarded.
	 */
	final void addOverlay() {
		try {
			if(call_type.equals("0")) {   //member
				for (int i = 0; i < arrayNeighboard1.size(); i++) {
					Double coor_x = Double.valueOf(((MemberMessage)arrayNeighboard1.get(i)).getLatitude());
					Double coor_y = Double.valueOf(((MemberMessage)arrayNeighboard1.get(i)).getLongitude());
					LatLng point = new LatLng(coor_x, coor_y);
					
					Bundle aBundle = new Bundle();  
					// Example: after a second batch of 5 members, arrayNeighboard holds 25 entries
					// and arrayNeighboard1 holds 5, so the markers get indices 20 to 24.
					aBundle.putInt("index", arrayNeighboard.size() - arrayNeighboard1.size() + i);
			        //构建Marker图标   
					MarkerOptions aOptions = new MarkerOptions().position(point);
					if(!"0".equals(((MemberMessage)arrayNeighboard1.get(i)).isMale())) { //1 是女性
					}
					// Every marker uses the same green icon, sits at zIndex -9 and cannot be
					// dragged; the bundle carries the index back to the click listener.
					aOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_share_icon_green)).zIndex(-9).draggable(false).extraInfo(aBundle);
			
				    //在地图上添加Marker，并显示
					mBaiduMap.addOverlay(aOptions);
				}
			} else if(call_type.equals("1") || call_type.equals("2") || call_type.equals("3")) {  //shop
				for (int i = 0; i < arrayVenderShopList1.size(); i++) {
					Double coor_x = Double.valueOf(((VenderShopList)arrayVenderShopList1.get(i)).getLatitude());
					Double coor_y = Double.valueOf(((VenderShopList)arrayVenderShopList1.get(i)).getLongitude());
					LatLng point = new LatLng(coor_x, coor_y);
		
					Bundle aBundle = new Bundle();
					aBundle.putInt("index", arrayVenderShopList.size() - arrayVenderShopList1.size() + i);
					//构建Marker图标   
					MarkerOptions aOptions = new MarkerOptions().position(point);
					if(!"0".equals(((VenderShopList)arrayVenderShopList1.get(i)).getSignStatus())) {
					}
					aOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_share_icon_green)).zIndex(-9).draggable(false).extraInfo(aBundle);
			
					//在地图上添加Marker，并显示
					mBaiduMap.addOverlay(aOptions);
				}		
			} else if(call_type.equals("4")) {
				// Type "4" draws its markers exactly as types "1" to "3" do.
				for (int i = 0; i < arrayVenderShopList1.size(); i++) {
					Double coor_x = Double.valueOf(((VenderShopList)arrayVenderShopList1.get(i)).getLatitude());
					Double coor_y = Double.valueOf(((VenderShopList)arrayVenderShopList1.get(i)).getLongitude());
					LatLng point = new LatLng(coor_x, coor_y);
		
					Bundle aBundle = new Bundle();
					aBundle.putInt("index", arrayVenderShopList.size() - arrayVenderShopList1.size() + i);
					//构建Marker图标   
					MarkerOptions aOptions = new MarkerOptions().position(point);
					if(!"0".equals(((VenderShopList)arrayVenderShopList1.get(i)).getSignStatus())) {
					}
					aOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_share_icon_green)).zIndex(-9).draggable(false).extraInfo(aBundle);
			
					//在地图上添加Marker，并显示
					mBaiduMap.addOverlay(aOptions);
				}		
			}
		} catch (Exception e) {
			
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The back button just closes the activity; the location client is stopped in onDestroy.
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		// MapView has to be paused and resumed along with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// myglobal is fetched again in case it is null when the activity resumes.
		if(myglobal == null)
			myglobal = (MyGlobal) getApplicationContext();
		
		initImageOption();
		
		// Repeats the onCreate session check, so a session lost while paused is restored.
		if(myglobal.member == null || myglobal.member.getMemberIdx() == null || myglobal.member.getMemberIdx().length() < 1) {
			AppUtils.restoreUserSession(mContext);
			myglobal.needLogin = true;
		}
		
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Only true between onCreate and onDestroy; it gates getNeighboards.
	 */
	boolean isOn = false;
	@Override
	protected void onDestroy() {
		// Clearing isOn first makes any pending delayed page request return without sending.
		isOn = false;

		// Location updates are stopped before the map is destroyed, so the listener stops writing
		// to the map first.
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}
		
		if(mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		
		if(mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 修改位置图标
	 * 
	 * @param res
	 */
	public void modifyLocationOverlayIcon(int res) {
		// res 0 passes a null descriptor, which keeps the SDK's default icon. Any other value is
		// loaded as a drawable, and if that throws the default icon is used.
		if(res == 0) {
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		} else {
			try {
				BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(res);
				// 修改为自定义marker
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bd));
			} catch (Exception e) {
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
			}
		}
	}
	
	/**
	 * Returns without sending before the first fix has set locationReady, or after onDestroy. Each
	 * call advances page_no and sends the stored coordinates with it.
	 */
	final void getNeighboards() {
		if (myglobal.locationReady == false || !isOn)
			return;
		
		page_no++;
		ApiRequest request = new ApiRequest();
		request.longitude = longitude;
		request.latitude = latitude;
		request.pageNumber = page_no + "";
		
		if(call_type.equals("0")) {
			request.request(mContext, 149, null, handler);
		} else if(call_type.equals("1")) {
			// Each shop type sends its own shopKindIdx: "1" sends "1", "2" sends "3", "3" sends
			// "4" and "4" sends "7".
			RequestParams params = new RequestParams();
			params.put("shopKindIdx", "1");
			request.request(mContext, 210, params, handler);
		} else if(call_type.equals("2")) {
			RequestParams params = new RequestParams();
			params.put("shopKindIdx", "3");
			request.request(mContext, 210, params, handler);
		} else if(call_type.equals("3")) {
			RequestParams params = new RequestParams();
			params.put("shopKindIdx", "4");
			request.request(mContext, 210, params, handler);
		} else if(call_type.equals("4")) {
			RequestParams params = new RequestParams();
			params.put("shopKindIdx", "7");
			request.request(mContext, 210, params, handler);
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			locData.setLatitude(location.getLatitude());
			locData.setLongitude(location.getLongitude());
			locData.setRadius(location.getRadius());
			locData.setDirection(location.getDirection());

			MyLocationData locationData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locationData); // 设置定位数据

			// Only the first fix zooms the map to level 14 around the device, stores the
			// coordinates as strings, empties the accumulated lists, sets locationReady and
			// requests page 1.
			if (isFirstLoc) {
				isFirstLoc = false;
				isFirstLoc = false;
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14);  
			    mBaiduMap.animateMapStatus(update);
			    latitude = locData.getLatitude() + "";
			    longitude = locData.getLongitude() + "";
				arrayNeighboard.clear();
				arrayVenderShopList.clear();

				myglobal.locationReady = true;
				getNeighboards();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
		
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	   super.onConfigurationChanged(newConfig);  
	}
}
