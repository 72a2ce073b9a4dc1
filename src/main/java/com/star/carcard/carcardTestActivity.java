/*
 * Vehicle violation query screen. onCreate sends a config request of type 276 with
 * myglobal.carQueryKey. The area field opens a SelectPopupWindow over popupItems with
 * CarcardTestWheelCallback. The send button validates the plate and frame numbers, looks up the
 * city code and engine number in cityGroups, and sends the query as type 277. The help row
 * requests help page 1 as type 278. All three replies go to resultHandler, and leaving by the back
 * button or key empties the lists before finishing.
 */
package com.star.carcard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.loopj.android.http.RequestParams;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.ProvinceInfo;
import org.selrivo.items.VehicleInfo;
import org.selrivo.widget.SelectPopupWindow;

public class carcardTestActivity extends MyBaseActivity implements
View.OnClickListener {

	TextView areaText;
	RelativeLayout sendButton;
	
	EditText plateNumberEdit, frameNumberEdit;
	/**
	 * Holds ProvinceInfo entries; selectedIndex picks the province whose cities are looked up when
	 * sending.
	 */
	ArrayList cityGroups = new ArrayList();
	ArrayList frameList = new ArrayList();
	ArrayList popupItems = new ArrayList();
	
	/**
	 * The send button does nothing unless this is true.
	 */
	boolean plateChecked = false;
	String cityCode = "", engineNo = "";
	int selectedIndex = 0;
	String  plateNumber = "";
	/**
	 * Receives the replies to every request this screen sends.
	 */
	public Handler resultHandler = new CarcardTestHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.carcardtest_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		RelativeLayout btn;
		btn = (RelativeLayout) findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		sendButton = (RelativeLayout) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);

		LinearLayout llm=(LinearLayout) findViewById(R.id.l_help);
		llm.setOnClickListener(this);


		TextView hd;
		hd = (TextView) findViewById(R.id.tvTitle);
		hd.setText("违章查询");

		areaText   = (TextView) findViewById(R.id.tarea_sel);
		areaText.setOnClickListener(this);

		ImageView img=(ImageView) findViewById(R.id.i_pic);
		img.setOnClickListener(this);

		plateNumberEdit = (EditText) findViewById(R.id.etCarNum);
		plateNumberEdit.addTextChangedListener(new FirstFieldWatcher(this));

		frameNumberEdit = (EditText) findViewById(R.id.etCarNum1);
		frameNumberEdit.addTextChangedListener(new SecondFieldWatcher(this) );

		requestConfig();
	}


	private void requestConfig() {

		ApiRequest myReq = new ApiRequest();
		RequestParams mParams = new RequestParams();
		mParams.put("key", myglobal.carQueryKey);
		myReq.request(mContext, 276, mParams, resultHandler);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void clearLists() {

		if(cityGroups != null) 
			cityGroups.clear();

		if(popupItems != null) 
			popupItems.clear(); 

		if(frameList != null)
			frameList.clear();

	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId())  
		{

		case R.id.tarea_sel: 
		{
			// Each tap builds a new popup from lyt_popup_main over the current contents of
			// popupItems.
			SelectPopupWindow popupWindow = new SelectPopupWindow(mContext, LayoutInflater.from(mContext).inflate(R.layout.lyt_popup_main, null), (byte) 0, popupItems, new CarcardTestWheelCallback(this));
			int xx=0;
			// Shifts the popup 16 dp to the left, converted to pixels for the screen.
			xx=AppUtils.dpToPx(mContext, 16.0F) * -1;
			popupWindow.showAt(v, xx, 0, true);
			break;
		}
		case R.id.i_pic:
			Intent i1=new Intent(mContext, carcardTestImgActivity.class);
			startActivity(i1);
			break;
		case R.id.btnSend:

		{
			if(plateChecked) {
				if(plateNumberEdit.getText().toString().length() < 3) {
					Toast.makeText(mContext, "请输入正确的车牌号！", Toast.LENGTH_SHORT).show();						
				} else {

					// the character after the province must not be a digit
					boolean inputChecked = true;
					// Compares the first typed character with each digit 0 to 9; e.g. "5AB12" is
					// rejected and "A5B12" passes.
					for (int i=0; i<10; i++) {
						if(plateNumberEdit.getText().toString().substring(0, 1).equals(String.valueOf(i)) ) {
							inputChecked = false;
							break;
						}
					}

					if(!inputChecked) {
						Toast.makeText(mContext, "请输入正确的车牌号！", Toast.LENGTH_SHORT).show();
					} else {

						// At least 6 characters are required; longer input is accepted and sent
						// whole after trimming.
						if(frameNumberEdit.getText().toString().length() < 6) 
							Toast.makeText(mContext, "请输入后6位车架号！", Toast.LENGTH_SHORT).show();	
						else {


							// The first plate character picks a city within the selected province;
							// if that province has 3 cities, indexes 0 to 2 pass and 3 is
							// rejected.
							int sid = AppUtils.letterToIndex(plateNumberEdit.getText().toString().substring(0, 1));

							if( ((ProvinceInfo) cityGroups.get(selectedIndex)).cities.size() - 1 < sid) 
								Toast.makeText(mContext, "请输入正确的车牌号！", Toast.LENGTH_SHORT).show();	
							else 
							{
								// The full plate is the selected area prefix followed by the typed
								// characters, each trimmed.
								plateNumber = new StringBuilder(String.valueOf(areaText.getText().toString().trim())).append(plateNumberEdit.getText().toString().trim()).toString();
								cityCode =  ((VehicleInfo) ((ProvinceInfo) cityGroups.get(selectedIndex)).cities.get(sid)).getCityCode();
								engineNo =  ((VehicleInfo) ((ProvinceInfo) cityGroups.get(selectedIndex)).cities.get(sid)).getEngineNo();

								ApiRequest myReq = new ApiRequest();
								RequestParams mParams = new RequestParams();
								mParams.put("dtype", "json");
								mParams.put("callback", "");
								mParams.put("key", myglobal.carQueryKey);
								mParams.put("city", cityCode);
								mParams.put("hphm", plateNumber);
								mParams.put("hpzl", "02");
								mParams.put("engineno", engineNo);
								mParams.put("classno", frameNumberEdit.getText().toString().trim());
								myReq.request(mContext, 277, mParams, resultHandler);

							}
						}
					}
				}
			}


		} 
		break;

		case R.id.l_help:

			// The thread flag stops repeated taps from sending more help requests while one is
			// running.
			if (!getThread_flag()) {
				setThread_flag(true);
				ApiRequest myReq = new ApiRequest();
				RequestParams mParams = new RequestParams();
				mParams.put("pageNumber", "1");
				mParams.put("helpType", "1");
				myReq.request(mContext, 278, mParams, resultHandler);
			}
			break;

		case R.id.btnBack:  
			clearLists();
			finish();  
			break;  
		default:  
			break;  
		}    
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down empties the lists and finishes; returning false leaves the event
		// unconsumed while the activity closes.
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				clearLists();
				finish();
				return false;
			} 

		return super.onKeyDown(keyCode, event);
	}



}
