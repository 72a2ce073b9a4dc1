/*
 * Shows a single point on a Baidu map. onCreate reads a latitude and a longitude passed as string
 * extras, and showLocationMarker then centres the map on them at zoom 14 and drops a fixed green
 * marker. The MapView's pause, resume and destroy calls are forwarded from the activity lifecycle.
 * Location display is switched on at creation and off at destruction. Both the back key and the
 * btnBack view just finish the activity.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.selrivo.MyGlobal;

public class MapViewActivity  extends Activity implements  View.OnClickListener {
	
	MyGlobal myGlobal = null;
    FrameLayout frameLayout = null;
    /**
     * Coordinates stay 0.0 until onCreate parses the intent, and showLocationMarker relies on them
     * being set first.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    
    private BaiduMap baiduMap = null;
    MapView mapView = null;
    
    Drawable markerDrawable = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
		myGlobal = MyGlobal.getInstance();		
		myGlobal = (MyGlobal)getApplication();
      
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_view1);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		((RelativeLayout)this.findViewById(R.id.btnBack)).setOnClickListener(this);
        
		Intent intent = this.getIntent();
		// Both extras must be numeric strings under the keys "lat" and "log". A missing key makes
		// parseDouble throw NullPointerException, and non-numeric text throws
		// NumberFormatException; either one aborts creation.
		latitude = Double.parseDouble(intent.getExtras().getString("lat"));
		longitude = Double.parseDouble(intent.getExtras().getString("log"));
		
		markerDrawable = getResources().getDrawable(R.drawable.icon_mark);		
		
		mapView = (MapView) findViewById(R.id.bmapView);
		// baiduMap must be obtained here before showLocationMarker runs, because that method
		// dereferences it.
		baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        showLocationMarker();         
	}
	
    public void showLocationMarker() {
    	
    	LatLng latlng = new LatLng(latitude, longitude);
    	// The zoom level 14 is fixed, and the camera animates to the point instead of jumping
    	// there.
    	MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng, 14.0f);
    	baiduMap.animateMapStatus(u);

    	// With zIndex -9 and draggable false, the marker stays fixed in place and draws beneath
    	// overlays with a higher zIndex.
    	MarkerOptions co = new MarkerOptions().position(latlng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_share_icon_green))
				.zIndex(-9).draggable(false);
                
        //在地图上添加Marker，并显示
    	baiduMap.addOverlay(co);
    }    
        
    @Override
    protected void onPause() {
    	// The null check matters because onDestroy clears mapView.
    	if(mapView!=null){
        	mapView.onPause();
    	}
        super.onPause();
    }
    
    @Override
    protected void onResume() {
 	   if(mapView!=null){
 		   mapView.onResume();
 	   }
 	   super.onResume();
    }
       
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		// After finishing, the event is still passed to super instead of being consumed here.
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			this.finish();
            					
    		}
    	}

		return super.onKeyDown(keyCode, event);
	}    
   
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {	  
		case R.id.btnBack: {
			this.finish();
		}
		break;
	
		default:
			break;
		}		
	}

	@Override
	protected void onDestroy() {
	    // Location display is turned off before the MapView is destroyed; mapView is then nulled
	    // so the pause and resume forwards skip it.
	    if (baiduMap != null) {
	    	baiduMap.setMyLocationEnabled(false);
	    }
		if(mapView!=null){
         	mapView.onDestroy();
        	mapView = null;
    	}

        super.onDestroy();
   	}
   
   /**
    * Public with a single View parameter, which is the shape Android requires for a handler named
    * in a layout's onClick attribute.
    */
   public void GoBack(View v){
	   this.finish();
   }
   
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so a recreated activity parses the coordinates from its intent
        // again.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
