/*
 * Shows on a map either the device's position or one position passed in by the caller. The extras
 * call_type, latitude and longitude pick the mode. MODE_ONE_POSITION places the location dot on
 * the given point after a 500 ms delay and centres it at zoom 14. The location client sends a fix
 * every second, and each fix updates MyGlobal.myLocation. The first fix in MODE_MY_POSITION, or
 * the first fix after the locate button is pressed, adds a green marker and recenters at zoom 14;
 * isFirstLoc and isRequest gate that marker and camera move.
 */
package org.selrivo.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.star.carcard.R;

import org.selrivo.MyGlobal;

public class LocationOverlayActivity extends Activity implements View.OnClickListener {
    protected MyGlobal myglobal;
	LocationClient mLocClient;
	/**
	 * Fed by mLocClient through registerLocationListener in onCreate.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();


	private TextView popupText = null; //泡泡view
	private View viewCache = null;

	private MapView mMapView = null;    // 地图View
	BaiduMap mBaiduMap = null;
	ImageView requestLocButton;
    /**
     * Set by the locate button and cleared after the next fix moves the camera.
     */
    boolean isRequest = false;//是否手动触发请求定位
    /**
     * Set to false in MODE_ONE_POSITION before any fix arrives, so device fixes do not cover the
     * given point.
     */
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * These default to 0 when the caller passes no coordinates.
     */
    double start_latitude;
    double start_longitude;

    /**
     * Defaults to 0, which is MODE_MY_POSITION, when the extra is missing.
     */
    private  int call_type = 0;

    public static final int MODE_MY_POSITION = 0;
    public static final int MODE_ONE_POSITION = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationoverlay);
        setTitle("查看位置");

        myglobal = (MyGlobal)getApplicationContext();

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("查看位置");

        Intent intent = getIntent();
        call_type = intent.getIntExtra("call_type",0);
        start_latitude = intent.getDoubleExtra("latitude", 0);
        start_longitude = intent.getDoubleExtra("longitude", 0);

        // The locate button asks for an immediate fix.
        requestLocButton = (ImageView)findViewById(R.id.button1);
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocClick();
            }
        };
        requestLocButton.setOnClickListener(btnClickListener);



        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        createPaopao();

        // 定位初始化
        mLocClient = new LocationClient(this);
        // Shared fix object that the listener writes into; it is created here if no other screen
        // has made it.
        if (myglobal.myLocation == null) {
            myglobal.myLocation = new BDLocation();
        }

        mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);

		mLocClient.setLocOption(option);

        mLocClient.start();

        // Only this mode draws a given point; otherwise the first device fix drives the map.
        if(call_type == MODE_ONE_POSITION) {

            // The handler is bound to the main thread, so the map update runs there 500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    LatLng position = new LatLng(start_latitude,start_longitude);

                    // Direction is fixed at 100 degrees, and no accuracy radius is set.
                    MyLocationData locData = new MyLocationData.Builder()
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(start_latitude)
                            .longitude(start_longitude).build();
                    mBaiduMap.setMyLocationData(locData);
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(position, 14);
                    mBaiduMap.animateMapStatus(u);
                }
            },500);
            // Runs immediately, before the delayed task, so the first device fix neither adds a
            // marker nor recenters away from the given point.
            isFirstLoc = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

        }
    }


    /**
     * 手动触发一次定位请求
     */
    public void requestLocClick() {
        // The flag makes the next fix add a marker and recenter even after the first fix has
        // passed; the toast only reports that a request is running.
        isRequest = true;
        mLocClient.requestLocation();
        Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
    }


    /**
     * 创建点击泡泡
     */
    public void createPaopao() {

        viewCache = getLayoutInflater().inflate(R.layout.map_member_info, null);
        popupText = (TextView) viewCache.findViewById(R.id.tvName);



    }

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            // The client is stopped before the layer is disabled and the map view destroyed, and
            // each is nulled so that a repeated call skips it.
            mLocClient.stop();
            mLocClient = null;
        }
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        if (mMapView != null) {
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

	/**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every non-null fix updates the shared location, in both modes.
            if (location != null ) {
                myglobal.myLocation.setLatitude(location.getLatitude());
                myglobal.myLocation.setLongitude(location.getLongitude());

                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_share_icon_green);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions options = new MarkerOptions()
                        .position(ll)
                        .icon(bitmap).zIndex(-9).draggable(false);
                //在地图上添加Marker，并显示 (once, and again on a manual request, not on every fix)
                if (isRequest || isFirstLoc) mBaiduMap.addOverlay(options);

                // For example, the button sets isRequest, the next fix adds a marker and zooms to
                // 14, and clearing isRequest stops the following once-a-second fixes from
                // repeating it.
                if (isRequest || isFirstLoc) {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(new LatLng(
                                    location.getLatitude(), location
                                    .getLongitude()), 14);
                    mBaiduMap.animateMapStatus(u);
                    isRequest = false;
                }
                isFirstLoc = false;
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }



}
