/*
 * Lets the user choose a point on a map and hands its coordinates and address back to the calling
 * activity. The location client reports a fix every second, but only the first one is used: it is
 * copied into the shared MyGlobal.myLocation, shown as the location dot, centred at zoom 14 and
 * sent for reverse geocoding. Each later map tap replaces the chosen point and geocodes again.
 * Geocoding results reach tvLocation through addressHandler, while a timer polls that text and
 * cancels itself once any address appears. The Save button returns RESULT_OK with longitude,
 * latitude and location extras, or RESULT_CANCELED when no usable point exists.
 */
package org.selrivo.baidumap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.star.carcard.R;
import com.star.task.GeocodeTask;
import java.util.ArrayList;

import java.util.Timer;
import java.util.TimerTask;

import org.selrivo.MyGlobal;
import org.selrivo.TextPair;
import org.selrivo.base.MyBaseActivity;

public class GetLocationActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Application object, read for the shared myLocation fix and for geoInfo, where the geocoder's
     * address is read from.
     */
    protected MyGlobal myglobal;
    Context mContext;
    LocationClient mLocClient;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared by the first fix, so the fixes that keep arriving each second neither recenter the
     * map nor geocode again.
     */
    boolean isFirstLoc = true;// 是否首次定位

    boolean thread_flag = false;

    /**
     * Point returned by Save; set from the first fix, then replaced on every map tap; while it is
     * null, Save cancels.
     */
    LatLng currentPt;

    TextView tvLocation;

    private String location = "";

    /**
     * Replaced in onCreate and set to null by stopTimer, which makes repeated stopTimer calls
     * harmless.
     */
    Timer timer1 = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);

        // The cast only succeeds when the application class is MyGlobal.
        myglobal = (MyGlobal)getApplicationContext();

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        tvLocation = (TextView)findViewById(R.id.tvLocation);

        mContext = this;

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("获取位置");

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);



        initListener();

        mLocClient = new LocationClient(this);

        // The listener calls setLatitude and setLongitude on this object, so it must exist before
        // the client starts.
        if (myglobal.myLocation == null) {
            myglobal.myLocation = new BDLocation();
        }

        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span makes the client keep delivering fixes until stop() runs in
        // onDestroy.
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        mLocClient.start();

        // Marker id 0 selects the default location icon.
        modifyLocationOverlayIcon(0);

        showRightButton();

        timer1 = new Timer();
        // First check after 2000 ms, then every 3000 ms, until stopTimer cancels it.
        timer1.schedule(new firstTask(),2000,3000);



    }

    class firstTask extends TimerTask {

        public void run() {

            // Runs on the timer's own thread, so it only posts a message; h then reads the
            // TextView on the thread whose looper created it.
            h.sendEmptyMessage(0);
        }
    }

    final Handler h = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Any non-empty text, whether from the first fix or from a tap, ends the polling.
            if(!tvLocation.getText().toString().equals("")){
                stopTimer();

            }
            return false;
        }
    });

    // The geocoder's name for the point to return (the first fix, then each tap) goes into tvLocation.
    final Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other results leave the current text unchanged; the address itself comes from the
            // shared myglobal.geoInfo, not from the message.
            if ("ok".equals(msg.getData().getString("content")))
                tvLocation.setText(myglobal.geoInfo.address);
        }
    };

    /**
     * Sends the point as "latitude,longitude" (39.9 and 116.4 become "39.9,116.4") and asks for
     * address output. Each call starts a separate task, whose result reaches addressHandler.
     */
    void requestAddress(LatLng point) {
        GeocodeTask task = new GeocodeTask(this, addressHandler, (byte) 64);
        ArrayList params = new ArrayList();
        params.add(new TextPair("location", point.latitude + "," + point.longitude));
        params.add(new TextPair("output", "address"));
        params.add(new TextPair("key", "YOUR_GEOCODER_KEY"));
        task.setParams(params);
        task.setDaemon(true);
        task.start();
    }

    public void stopTimer(){

        // The null check lets onDestroy call this again after the handler has already stopped the
        // timer.
        if(timer1!=null){
            timer1.cancel();
            timer1=null;
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.loOption: {
                // Reuses the launching intent as the result, so the caller's own extras come back
                // along with the new ones.
                Intent intent = getIntent();

                String strLocation = tvLocation.getText().toString();
                // Cancels when no point was picked or when the shared fix still has a zero
                // latitude or longitude. For example, a tap before the first fix sets currentPt
                // but still cancels, because myLocation stays at zero.
                if (currentPt == null || myglobal.myLocation == null || myglobal.myLocation.getLatitude() == 0d || myglobal.myLocation.getLongitude() == 0d) {
                    setResult(RESULT_CANCELED);
                }
                else {
                    intent.putExtra("longitude", currentPt.longitude);
                    intent.putExtra("latitude", currentPt.latitude);
                    // May be empty if the geocoder has not answered yet.
                    intent.putExtra("location", strLocation);
                    setResult(RESULT_OK, intent);
                }

                finish();
                break;
            }
        }
    }

    private void showRightButton() {
        RelativeLayout loOption = (RelativeLayout) findViewById(R.id.loOption);
        loOption.setOnClickListener(this);

        TextView btnOption = (TextView) findViewById(R.id.btnOption);
        btnOption.setBackgroundResource(R.drawable.btn_blue_5dp);
        btnOption.setText("保存");
        btnOption.setVisibility(View.VISIBLE);
    }

    /**
     * A value of 0 gives the default icon through a null descriptor. Any other value is taken as a
     * drawable resource id, and if loading it throws, the default icon is used instead.
     */
    private void modifyLocationOverlayIcon(int markerID) {
        if (markerID == 0) {
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    LocationMode.NORMAL, true, null));
        } else {
            //modify default  icon
            try {
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        LocationMode.NORMAL, true,
                        BitmapDescriptorFactory
                                .fromResource(markerID)));
            } catch (Exception e){
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        LocationMode.NORMAL, true, null));
            }
        }
    }

    private void initListener() {
        // Taps on points of interest return false and change nothing; plain map taps pick the
        // point and geocode it.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi)
            {
                return false;
            }

            @Override
            public void onMapClick(LatLng point)
            {
                currentPt = point;
                requestAddress(point);
            }
        });

    }


    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle: it is paused here, resumed in onResume and
        // destroyed in onDestroy.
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
        // Stops the timer first so no more messages reach h. Then it stops the location client,
        // turns off the location layer and destroys the map view, nulling each one.
        stopTimer();
        // 退出时销毁定位
        if (mLocClient != null) {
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



    /**
     * Receives fixes from mLocClient; null fixes are dropped.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;

            if (isFirstLoc) {
                myglobal.myLocation.setLatitude(location.getLatitude());
                myglobal.myLocation.setLongitude(location.getLongitude());
                // Direction is fixed at 100 degrees clockwise; accuracy is the radius of the fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                currentPt = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Geocodes the first fix so that an address shows before any tap.
                requestAddress(currentPt);

                if (isFirstLoc) {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(currentPt, 14);
                    mBaiduMap.animateMapStatus(u);
                }
                isFirstLoc = false;


            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


}
