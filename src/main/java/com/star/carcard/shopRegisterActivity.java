/*
 * Runs the shop registration form: it collects the shop name, legal name, contact, shop kind, a
 * province/city/district choice, business hours, four photos and agreement consent, then submits
 * them. The three address wheels are filled from the local tb_area table through loadAreas, where
 * each level is the rows whose parentIdx is the id picked one level up. Each photo slot records
 * its target in myglobal.imageTarget and then makes a round trip of activity results: action sheet
 * (421), camera (2) or gallery (1), crop (4 or 3), and finally applyCameraImage or
 * applyGalleryImage, which store the path in myglobal. On register the form is validated, the four
 * paths are uploaded through FileUploadActivity (66), and callRequest posts the form with the two
 * returned image URLs through ApiRequest.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.star.dialog.TimePickerDialog;
import com.star.upload.FileUploadActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.crop.CropImage;
import org.selrivo.items.ActionItem;
import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The activity is its own click listener: every clickable view, plus the time picker's confirm
 * button, is routed through the single onClick switch.
 */
public class shopRegisterActivity extends MyBaseActivity implements View.OnClickListener {

	EditText shopNameEdit, legalNameEdit, linkEdit, detailAddressEdit;
	ImageView shopImage1, shopImage2, cardImage1, cardImage2;
	ImageView agreeCheck,shopKindCheck1, shopKindCheck2, shopKindCheck3;
	LinearLayout citySelectLayout;
	TextView provinceText, cityText, districtText, startTimeText, endTimeText;
	WheelView provinceWheel, cityWheel, districtWheel;
	boolean busyFlag = false, extraFlag = false;

	/**
	 * Parallel arrays: PROVINCE[i] is the display name of the area whose id is pro_code[i], and
	 * the same holds for CITIES/cit_code and COUNTIES/cou_code. loadAreas replaces each pair as a
	 * unit.
	 */
	String[] PROVINCE, CITIES, COUNTIES;
	int[] pro_code, cit_code, cou_code;
	/**
	 * Set only when the area panel's save button is pressed; 0 means nothing was chosen, and
	 * btn_register refuses to submit while provinceCode is 0.
	 */
	int provinceCode = 0, cityCode = 0, countyCode = 0;
	/**
	 * Suffix for gallery copies: a picked image is copied to IMG_DIR + gallery + tempImage, where
	 * gallery is a timestamp.
	 */
	String tempImage = "tmp.jpg";
	/**
	 * Timestamp base name of the current camera photo; it is reused when the camera and crop
	 * results come back, so it must not change between takePhoto and request 4.
	 */
	String photoName = "";
	String gallery = "";
	/**
	 * Static, so these paths are shared by every instance; getImagePathFromUri overwrites
	 * selectedImagePath and takePhoto overwrites captureImagePath.
	 */
	static String selectedImagePath = "";
	static String captureImagePath = "";

	/**
	 * shopKind stays "" until a kind row is tapped, and then holds "3", "4" or "7"; startTime and
	 * endTime hold the last accepted "HH:mm" values.
	 */
	String shopKind = "", currentTime = "", startTime = "", endTime = "";
	Uri photoUri;
	private Handler handler = new ShopRegisterHandler(this);
	String venderIdx = "0";
	/**
	 * sumCount supplies a fallback photo name when photoName is empty on the camera result.
	 */
	int sumCount = 0, sparecount = 0;
	TimePickerDialog timePicker;
	/**
	 * Hour and minute of the last confirmed start and end; each confirm compares against the other
	 * pair to keep the start strictly before the end.
	 */
	int start_hour = 0, start_minute = 0, end_hour = 0, end_minute = 0;
	/**
	 * flag is true while the area panel is hidden; onKeyDown uses it to decide whether Back closes
	 * the panel or the activity.
	 */
	boolean flag = true;
	boolean isAgree=false;
	/**
	 * Selects which field the shared time picker writes into when its confirm button is pressed.
	 */
	boolean isStartTime = true;
	/**
	 * Views must be bound in findId before updateShopKind and initData touch them. loadAreas(0, 1)
	 * loads the rows whose parentIdx is 0 as the province list, which initData needs before it
	 * builds the wheels.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_register1);
		// Records this activity as the current one in the global state.
		myglobal.currentActivity = shopRegisterActivity.this;

		RelativeLayout btnback = (RelativeLayout) findViewById(R.id.btnBack);
		btnback.setOnClickListener(this);

		TextView tvtitle = (TextView) findViewById(R.id.tvTitle);
		tvtitle.setText("申请入驻");
		findId();
		updateShopKind(shopKind);
		loadAreas(0, 1);
		initData();
	}

	private void initData() {

		provinceWheel.a(5);
		ArrayWheelAdapter province_adapter = new ArrayWheelAdapter(this,
				PROVINCE);
		province_adapter.a(18);
		provinceWheel.a(province_adapter);
		// Looks up the province stored in myglobal.areaInfo; getIndexById returns -1 when it is
		// absent, so the check below falls back to the first province.
		int provinceIndex = getIndexById(pro_code, myglobal.areaInfo.getProvinceIdx());
		if (provinceIndex < 0 || provinceIndex >= pro_code.length) {
			provinceIndex = 0;
		}
		// With an empty province table no wheel gets a position and no city or district list is
		// loaded here.
		if (pro_code.length > 0) {
			provinceWheel.c(provinceIndex);
			// updateCities reloads CITIES/cit_code for this province and resets the city and
			// district wheels to 0. The stored city can only be looked up after this, because its
			// index is relative to the new city list.
			updateCities(provinceIndex);
			int cityIndex = getIndexById(cit_code, myglobal.areaInfo.getCityIdx());
			if (cityIndex < 0 || cityIndex >= cit_code.length) {
				cityIndex = 0;
			}
			if (cit_code.length > 0) {
				cityWheel.c(cityIndex);
				// Reloads districts for the restored city, replacing the list that updateCities
				// loaded for city 0, before the stored district is looked up.
				loadDistricts(cityIndex);
				int districtIndex = getIndexById(cou_code, myglobal.areaInfo.getDistrictIdx());
				if (districtIndex < 0 || districtIndex >= cou_code.length) {
					districtIndex = 0;
				}
				if (cou_code.length > 0) {
					districtWheel.c(districtIndex);
				}
			}
		}

		// The listeners are attached only after the initial positions have been set above.
		provinceWheel
				.a(new ShopRegisterWheelChangedListener(shopRegisterActivity.this));
		provinceWheel
				.a(new ShopRegisterWheelScrollListener(shopRegisterActivity.this));
		cityWheel.a(new ShopRegisterWheelValueListener(shopRegisterActivity.this));
		cityWheel.a(new ShopRegisterWheelStateListener(shopRegisterActivity.this));

	}

	/**
	 * type chooses the arrays to rebuild: 1 for provinces, 2 for cities, anything else for
	 * counties. parentIdx is concatenated into the SQL text, and every row whose parentIdx matches
	 * becomes one entry.
	 */
	public void loadAreas(int parentIdx, int type) {

		String selectCondition = "select * from tb_area where parentIdx='"
				+ parentIdx + "'";
		Cursor cQuery = myglobal.dbManager.query(selectCondition);
		if (cQuery != null) {
			// Both arrays are sized from the row count, so after the loop entry i holds the name
			// and id of the i-th row. If the cursor is null the arrays keep their previous
			// contents.
			int k = cQuery.getCount();
			if (type == 1) {
				PROVINCE = new String[k];
				pro_code = new int[k];
			} else if (type == 2) {
				CITIES = new String[k];
				cit_code = new int[k];
			} else {
				COUNTIES = new String[k];
				cou_code = new int[k];
			}
			int i = 0;
			while (cQuery.moveToNext()) {
				// Stops filling once the arrays are full, even if the cursor yields more rows than
				// getCount reported.
				if (i >= k) {
					return;
				}
				if (type == 1) {
					PROVINCE[i] = cQuery.getString(cQuery
							.getColumnIndex("areaName"));
					pro_code[i] = cQuery.getInt(cQuery
							.getColumnIndex("areaIdx"));
				} else if (type == 2) {
					CITIES[i] = cQuery.getString(cQuery
							.getColumnIndex("areaName"));
					cit_code[i] = cQuery.getInt(cQuery
							.getColumnIndex("areaIdx"));
				} else {
					COUNTIES[i] = cQuery.getString(cQuery
							.getColumnIndex("areaName"));
					cou_code[i] = cQuery.getInt(cQuery
							.getColumnIndex("areaIdx"));
				}
				i++;
			}
		}
		if (cQuery != null) {
			cQuery.close();
		}
	}
	/**
	 * An out-of-range index changes nothing. Otherwise the city wheel is rebuilt and reset to its
	 * first entry, and that city's districts are loaded; with no cities, loadDistricts(-1) queries
	 * areas whose parentIdx is -1 for the district list.
	 */
	final void updateCities(int provinceIndex) {
		if (provinceIndex >= 0 && provinceIndex < pro_code.length) {
			loadAreas(pro_code[provinceIndex], 2);
			ArrayWheelAdapter city_adapter = new ArrayWheelAdapter(this, CITIES);
			city_adapter.a(18);
			cityWheel.a(city_adapter);
			if (CITIES.length > 0) {
				cityWheel.c(0);
				loadDistricts(0);
			}else{
				loadDistricts(-1);
			}
		}
	}


	/**
	 * A valid index loads the districts of that city. Any other index queries parentIdx -1, so the
	 * district wheel is still rebuilt and never keeps a stale city's list.
	 */
	final void loadDistricts(int cityIndex) {
		if (cityIndex >= 0 && cityIndex < cit_code.length) {
			loadAreas(cit_code[cityIndex], 3);
		} else {
			loadAreas(-1, 3);
		}
		ArrayWheelAdapter district_adapter = new ArrayWheelAdapter(this,
				COUNTIES);
		district_adapter.a(18);
		districtWheel.a(district_adapter);
		if (COUNTIES.length > 0) {
			districtWheel.c(0);
		}
	}

	/**
	 * Linear search for the first position holding id, or -1 when none does. For example, list
	 * {11, 12, 13} with id 12 returns 1, and with id 14 returns -1.
	 */
	private int getIndexById(int[] list, int id) {
		int result = -1;
		for (int i = 0; i < list.length; i++) {
			if (list[i] == id) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Binds every view field and registers this activity as the click listener of each tappable
	 * view; the agreement checkbox image itself is not clickable, but its row loSaveCheck is.
	 */
	private void findId() {
		LinearLayout suozaidi = (LinearLayout) findViewById(R.id.loSuozaidi);
		suozaidi.setOnClickListener(this);
		RelativeLayout loSavecheck=(RelativeLayout)findViewById(R.id.loSaveCheck);
		loSavecheck.setOnClickListener(this);
		RelativeLayout starttime = (RelativeLayout) findViewById(R.id.r_startTime);
		RelativeLayout endtime = (RelativeLayout) findViewById(R.id.r_endTime);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		shopImage1 = (ImageView) findViewById(R.id.shop_img1);
		shopImage1.setOnClickListener(this);
		shopImage2 = (ImageView) findViewById(R.id.shop_img2);
		shopImage2.setOnClickListener(this);
		cardImage1 = (ImageView) findViewById(R.id.card_img1);
		cardImage1.setOnClickListener(this);
		cardImage2 = (ImageView) findViewById(R.id.card_img2);
		cardImage2.setOnClickListener(this);
		agreeCheck = (ImageView) findViewById(R.id.iv_chek);
		shopKindCheck1 = (ImageView) findViewById(R.id.iv_shopchek1);
		shopKindCheck2 = (ImageView) findViewById(R.id.iv_shopchek2);
		shopKindCheck3 = (ImageView) findViewById(R.id.iv_shopchek3);
		shopNameEdit = (EditText) findViewById(R.id.et_shopname);
		legalNameEdit = (EditText) findViewById(R.id.et_polise);
		linkEdit = (EditText) findViewById(R.id.et_Link);
		detailAddressEdit = (EditText) findViewById(R.id.et_DetailAdress);
		citySelectLayout = (LinearLayout) findViewById(R.id.loSelCity);
		provinceWheel = (WheelView) findViewById(R.id.sheng);
		cityWheel = (WheelView) findViewById(R.id.shi);
		districtWheel = (WheelView) findViewById(R.id.qu);
		TextView link=(TextView)findViewById(R.id.t_link);
		link.setOnClickListener(this);
		provinceText = (TextView) findViewById(R.id.t_Sheng);
		cityText = (TextView) findViewById(R.id.t_Shi);
		districtText = (TextView) findViewById(R.id.t_Gu);
		startTimeText = (TextView) findViewById(R.id.t_startTime);
		endTimeText = (TextView) findViewById(R.id.t_endTime);
		LinearLayout shopkindlayout1 = (LinearLayout) findViewById(R.id.l_shopchek1);
		shopkindlayout1.setOnClickListener(this);
		LinearLayout shopkindlayout2 = (LinearLayout) findViewById(R.id.l_shopchek2);
		shopkindlayout2.setOnClickListener(this);
		LinearLayout shopkindlayout3 = (LinearLayout) findViewById(R.id.l_shopchek3);
		shopkindlayout3.setOnClickListener(this);
		Button btnregister = (Button) findViewById(R.id.btn_register);
		btnregister.setOnClickListener(this);
		Button btncancel = (Button) findViewById(R.id.btnCancel);
		btncancel.setOnClickListener(this);
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	/**
	 * Opens ActionSheetActivity with two actions, id 1000 for the camera and 1001 for the gallery.
	 * The choice returns under request code 421 in the "selected" extra, and onActivityResult then
	 * starts takePhoto or pickFromGallery.
	 */
	public void ShowPickDialog() {
		Intent in = new Intent(shopRegisterActivity.this,
				ActionSheetActivity.class);
		ArrayList<ActionItem> mlist = new ArrayList<ActionItem>();
		mlist.add(new ActionItem(1000, "拍  照", 0));
		mlist.add(new ActionItem(1001, "选择本地图片", 1));
		in.putParcelableArrayListExtra("actionList", mlist);
		in.putExtra("actionList", mlist);
		startActivityForResult(in, 421);
	}

	/**
	 * Flips isAgree and swaps the checkbox image to match; btn_register reads isAgree.
	 */
	private void updateAgree(){
		if(!isAgree){
			agreeCheck.setImageResource(R.drawable.btn_check_on_normal);isAgree=true;
		}else{
			agreeCheck.setImageResource(R.drawable.btn_check_off_normal);isAgree=false;
		}
	}

	/**
	 * Clears all three checks and then checks the one whose code matches, so at most one appears
	 * selected. Any other value, such as the initial "", leaves all three unchecked.
	 */
	private void updateShopKind(String shopkindcheck) {
		shopKindCheck1.setImageResource(R.drawable.btn_check_off_normal);
		shopKindCheck2.setImageResource(R.drawable.btn_check_off_normal);
		shopKindCheck3.setImageResource(R.drawable.btn_check_off_normal);
		if (shopkindcheck.equals("3")) {
			shopKindCheck1.setImageResource(R.drawable.btn_check_on_normal);
		} else if (shopkindcheck.equals("4")) {
			shopKindCheck2.setImageResource(R.drawable.btn_check_on_normal);
		} else if (shopkindcheck.equals("7")) {
			shopKindCheck3.setImageResource(R.drawable.btn_check_on_normal);
		} else {
			shopKindCheck1.setImageResource(R.drawable.btn_check_off_normal);
			shopKindCheck2.setImageResource(R.drawable.btn_check_off_normal);
			shopKindCheck3.setImageResource(R.drawable.btn_check_off_normal);
		}
	}

	/**
	 * Opens the picker at the current time. currentTime has no space, so indexOf(" ") is -1 and
	 * the hour substring starts at 0; at 09:05, "09:05" gives hour "09" → 9 and minute "05" → 5.
	 * onClick's btn_ok_alert case reads the picker's values.
	 */
	private void showTimePicker() {
		Calendar c = Calendar.getInstance();
		currentTime = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE));
		String star_hour = currentTime.substring(
				currentTime.indexOf(" ") + 1, currentTime.indexOf(":"));
		String star_minute = currentTime.substring(
				currentTime.indexOf(":") + 1, currentTime.indexOf(":") + 3);
		timePicker = new TimePickerDialog(this, "date_picker", this,
				Integer.parseInt(star_hour), Integer.parseInt(star_minute));
		timePicker.show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnBack:
			finish();
			break;
		// Shows the area panel and clears flag, so Back now only hides the panel.
		case R.id.loSuozaidi:
			citySelectLayout.setVisibility(View.VISIBLE);
			flag = false;
			break;
		case R.id.btnCancel:
			citySelectLayout.setVisibility(View.GONE);
			flag = true;
			break;
		// Turns the wheel positions into area ids and names. Any position outside its array gives
		// id 0 and an empty name, so an empty province list leaves provinceCode 0 and blocks
		// registration.
		case R.id.btnSave:
			int province_index = provinceWheel.getCurrentItem();
			int city_index = cityWheel.getCurrentItem();
			int district_index = districtWheel.getCurrentItem();

			if (province_index >= 0 && province_index < pro_code.length) {
				provinceCode = pro_code[province_index];
			} else {
				provinceCode = 0;
			}

			if (city_index >= 0 && city_index < cit_code.length) {
				cityCode = cit_code[city_index];
			} else {
				cityCode = 0;
			}
			if (district_index >= 0 && district_index < cou_code.length) {
				countyCode = cou_code[district_index];
			} else {
				countyCode = 0;
			}

			String provinceName = (province_index >= 0 && province_index < PROVINCE.length)
					? PROVINCE[province_index] : "";
			String cityName = (city_index >= 0 && city_index < CITIES.length)
					? CITIES[city_index] : "";
			String disttrictName = (district_index >= 0 && district_index < COUNTIES.length)
					? COUNTIES[district_index] : "";

			provinceText.setText(provinceName);
			cityText.setText(cityName);
			districtText.setText(disttrictName);
			citySelectLayout.setVisibility(View.GONE);
			flag = true;
			break;
		// Each kind row stores its server code (3, 4 or 7) and refreshes the checks.
		case R.id.l_shopchek1:
			shopKind = "3";
			updateShopKind(shopKind);
			break;
		case R.id.l_shopchek2:
			shopKind = "4";
			updateShopKind(shopKind);
			break;
		case R.id.l_shopchek3:
			shopKind = "7";
			updateShopKind(shopKind);
			break;
		case R.id.r_startTime:
			isStartTime = true;
			showTimePicker();
			break;
		case R.id.r_endTime:
			isStartTime = false;
			showTimePicker();
			break;
		// The new start is checked only when an end time already exists, and it must be strictly
		// earlier. Start 10:30 against end 10:30 is rejected because the minutes are equal, and
		// 11:00 against 10:59 is rejected because the hour is later. A rejection toasts, dismisses
		// the picker and leaves the text unchanged.
		case R.id.btn_ok_alert:
			if (isStartTime) {
				start_hour = timePicker.hourPicker.getValue();
				start_minute = timePicker.minutePicker.getValue();
				if (!endTimeText.getText().toString().equals("")) {// 开始时间须早于结束时间
				if (start_hour == end_hour) {
					if(start_minute<end_minute){}
					else {
						Toast.makeText(mContext," 选择时间错了，请再选择！", Toast.LENGTH_SHORT).show();
						timePicker.dismiss();
						// Leaves the switch, so the formatted start text below is not written.
						break;
					}
					
				} else if (start_hour > end_hour) {
					Toast.makeText(mContext,
							" 选择时间错了，请再选择！",
							Toast.LENGTH_SHORT).show();
					timePicker.dismiss();
					break;
				}
				}
				startTime = String.format("%02d:%02d", start_hour,
						start_minute);
				startTimeText.setText(startTime);
			} else {
				// Mirror of the start case: the end is checked only when a start time exists, and
				// the same strict start-before-end rule applies.
				end_hour = timePicker.hourPicker.getValue();
				end_minute = timePicker.minutePicker.getValue();
				if (!startTimeText.getText().toString().equals("")) {
					if (start_hour == end_hour) {
						if(start_minute<end_minute){}
						else {
							Toast.makeText(mContext,
									" 选择时间错了，请再选择！", Toast.LENGTH_SHORT).show();
							timePicker.dismiss();
							break;
						}
						
					} else if (start_hour > end_hour) {
						Toast.makeText(mContext,
								" 选择时间错了，请再选择！", Toast.LENGTH_SHORT)
								.show();
						timePicker.dismiss();
						break;
					}

				}

				endTime = String.format("%02d:%02d", end_hour, end_minute);
				endTimeText.setText(endTime);
			}
			timePicker.dismiss();
			break;
		// The slot name is stored globally because the photo result arrives after several activity
		// round trips; applyCameraImage and applyGalleryImage use it to choose the path field and
		// image view to fill.
		case R.id.shop_img1:
			myglobal.imageTarget = "shop_img1";
			ShowPickDialog();
			break;
		case R.id.shop_img2:
			myglobal.imageTarget = "shop_img2";
			ShowPickDialog();
			break;
		case R.id.card_img1:
			myglobal.imageTarget = "card_img1";
			ShowPickDialog();
			break;
		case R.id.card_img2:
			myglobal.imageTarget = "card_img2";
			ShowPickDialog();
			break;
		case R.id.loSaveCheck:
			updateAgree();
			break;
		// Opens the service agreement page from ApiRequest.html5Url in Web_view.
		case R.id.t_link:
			String strurl = ApiRequest.html5Url + "viewAboutHtml?index=7";
			Intent in = new Intent(mContext, Web_view.class);
			in.putExtra("e_url", strurl);
			in.putExtra("e_title", "服务协议");
			startActivity(in);
			break;
		// Checks the fields in a fixed order and stops at the first failure with its own toast, so
		// only one message shows per tap. The address check uses provinceCode, which is set only
		// by the panel's save button, and the photo checks read the paths that the apply methods
		// store in myglobal.
		case R.id.btn_register:
			if (shopNameEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入商家名！", Toast.LENGTH_SHORT).show();break;
			}
			if (legalNameEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入法定代表人！", Toast.LENGTH_SHORT).show();break;
			}
			if (linkEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入联系方式！", Toast.LENGTH_SHORT).show();break;
			}
			if (shopKind.equals("")) {
				Toast.makeText(this, "请选择店铺类型！", Toast.LENGTH_SHORT).show();break;
			}
			if (provinceCode == 0) {
				Toast.makeText(this, "请选择地址！", Toast.LENGTH_SHORT).show();break;
			}
			if (startTimeText.getText().toString().equals("")
					|| endTimeText.getText().toString().equals("")) {
				Toast.makeText(this, "请选择营业时间！", Toast.LENGTH_SHORT).show();break;
			}
			if (detailAddressEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入详细住址！", Toast.LENGTH_SHORT).show();break;
			}
			if ((myglobal.shopImagePath).equals("")) {
				Toast.makeText(this, "请上传门店照片！", Toast.LENGTH_SHORT).show();break;
			}
			if ((myglobal.licenseImagePath).equals("")) {
				Toast.makeText(this, "请上传营业执照！", Toast.LENGTH_SHORT).show();break;
			}
			if ((myglobal.idCardFrontPath).equals("")) {
				Toast.makeText(this, "请上传法定代表人身份证正面照片！", Toast.LENGTH_SHORT).show();break;
			}
			if ((myglobal.idCardBackPath).equals("")) {
				Toast.makeText(this, "请上传法定代表人身份证背面照片！", Toast.LENGTH_SHORT).show();break;
			}
			if(!isAgree){
				Toast.makeText(this, "请选择我已认真阅读了《商家入驻协议》！", Toast.LENGTH_SHORT).show();	break;
			}
			 
			// Submission continues in onActivityResult case 66 once FileUploadActivity returns.
			startImageUpload();
			break;
		}
	}

	/**
	 * imagePaths is cleared and refilled in a fixed order (shop, license, ID front, ID back),
	 * which FileUploadActivity receives through myglobal. Its result returns under request 66 with
	 * the "img1", "img2" and "img_success" extras.
	 */
	private void startImageUpload() {
		myglobal.imagePaths.clear();
		myglobal.imagePaths.add(myglobal.shopImagePath);
		myglobal.imagePaths.add(myglobal.licenseImagePath);
		myglobal.imagePaths.add(myglobal.idCardFrontPath);
		myglobal.imagePaths.add(myglobal.idCardBackPath);
		Intent intent_upload = new Intent(mContext, FileUploadActivity.class);
		intent_upload.putExtra("call_page", "2");
		startActivityForResult(intent_upload, 66);
	}

	// 发起申请
	private void callRequest(String image1, String image2) {
		// The thread flag blocks a second submission while one is pending. ShopRegisterHandler clears
		// it on the reply.
		if (!getThread_flag()) {
			// Set before any work is done, so a second upload result arriving while a request is
			// pending skips the whole block.
			setThread_flag(true);	
			// 隐藏输入键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
			
			// Member type "0" always sends venderIdx "0". Other members send the stored
			// shop_venderIdx pref, or "0" while that pref is blank.
			if (myglobal.member.getMemberType().equals("0")) {
				venderIdx = "0";
			} else {
				if (myglobal.getPref("shop_venderIdx").equals("")) {
					venderIdx = "0";
				} else {
					venderIdx = myglobal.getPref("shop_venderIdx");
				}
			}
			
			ApiRequest request = new ApiRequest();
			RequestParams packageParams = new RequestParams();

			packageParams.put("venderIdx", venderIdx);
			packageParams.put("shopKindIdx", shopKind);
			packageParams.put("shopName", shopNameEdit.getText().toString());
			packageParams.put("legalName", legalNameEdit.getText().toString());
			// image1 and image2 are the two URLs returned by FileUploadActivity in its "img1" and
			// "img2" extras; they are sent as shopImages and cardImages.
			packageParams.put("shopImages", image1);
			packageParams.put("cardImages", image2);
			// Area ids go as strings; a city or county of 0 means no such level was chosen on
			// save.
			packageParams.put("shopAddress1", provinceCode + "");
			packageParams.put("shopAddress2", cityCode + "");
			packageParams.put("shopAddress3", countyCode + "");
			packageParams.put("detailAddress", detailAddressEdit.getText()
					.toString().trim());
			packageParams.put("startTime", startTimeText.getText().toString()
					.trim());
			packageParams.put("endTime", endTimeText.getText().toString().trim());
			packageParams.put("linkMethod", linkEdit.getText().toString().trim());
			packageParams.put("kind", "Text");
			// Request code 279 and the activity's handler are passed to ApiRequest along with the
			// form.
			request.request(this, 279, packageParams, handler );
		}

	}

	/**
	 * Holds the activity only through a WeakReference, so a message that arrives after the
	 * activity is collected is ignored.
	 */
	private class MyHandler extends Handler {
		private WeakReference<shopRegisterActivity> weakReference;
		private shopRegisterActivity mhandlerActivity;

		public MyHandler(shopRegisterActivity activity) {
			weakReference = new WeakReference<shopRegisterActivity>(activity);
		}

		/**
		 * Any message clears the thread flag first, so the form can be submitted again. what 1001
		 * carries a Bundle whose "kind" chooses the outcome: "vender_shop" with success "1" stores
		 * the new shop prefs and closes the form, "vender_shop" otherwise shows a failure toast,
		 * "Text" shows the server's msg, and an empty kind or any other what shows the busy toast.
		 */
		public void handleMessage(Message msg) {
			mhandlerActivity = weakReference.get();
			if (mhandlerActivity != null) {
				setThread_flag(false);
				if (msg.what == 1001) {
					// Set for every 1001 reply, before kind or success is examined.
					myglobal.setPref("isEntered_Shop", "1");
					String shopIdx = "", venderIdx = "";
					String register_flag = "";
					Bundle b = msg.getData();
					
					String kind = b.getString("kind");
					if (!kind.equals("")) {
						if (kind.equals("vender_shop")) {
							register_flag = b.getString("success");
							if (register_flag.equals("1")) {
								try {
									shopIdx = b.getString("shopIdx");
									venderIdx = b.getString("venderIdx");
								} catch (Exception e) {
								}
								// shop_isConfigured "0" plus the new shop and vender ids become
								// the stored shop state; callRequest reads shop_venderIdx on later
								// submissions.
								myglobal.setPref("shop_isConfigured", "0");
								myglobal.setPref("shop_shopIdx", shopIdx);
								myglobal.setPref("shop_venderIdx", venderIdx);
								Toast.makeText(shopRegisterActivity.this, "申请提交成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(shopRegisterActivity.this, "申请提交失败",
										Toast.LENGTH_SHORT).show();
							}
						} else if (kind.equals("Text")) {
							Toast.makeText(shopRegisterActivity.this, b.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(shopRegisterActivity.this, "服务器繁忙...",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(shopRegisterActivity.this, "服务器繁忙...",
							Toast.LENGTH_SHORT).show();

				}
			}
		}
	}

	/**
	 * Back is handled on key down: with the area panel open it only hides the panel and restores
	 * flag, otherwise it finishes the activity. Returning false after handling means
	 * super.onKeyDown never sees Back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag) {
				finish();
			} else {
				citySelectLayout.setVisibility(View.GONE);
				flag = true;
			}

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Names the photo with a second-resolution timestamp under MyGlobal.IMG_DIR and evicts any
	 * cached image at that URI from imageLoader's memory and disc caches, so the slot shows the
	 * new file and not a stale cached one.
	 */
	void takePhoto() {

		photoName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(
				new Date()).toString();
		Uri imageSaveUri = Uri.fromFile(new File(MyGlobal.IMG_DIR
				+ photoName + ".jpg"));
		MemoryCacheUtil.removeFromCache(imageSaveUri.toString(),
				imageLoader.getMemoryCache());
		DiscCacheUtil.removeFromCache(imageSaveUri.toString(),
				imageLoader.getDiscCache());
		Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");

		OutputStream o;
		try {
			// Creates an empty file with the same name in the app's private files directory, which
			// is a different location from IMG_DIR; any failure is only printed and the capture
			// still starts.
			o = this.openFileOutput(photoName + ".jpg",
					Context.MODE_WORLD_WRITEABLE);
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		File targetFile = new File(MyGlobal.IMG_DIR, photoName
				+ ".jpg");
		photoUri = Uri.fromFile(targetFile);
		// The full path is also saved in the img_url_photo pref, which the camera result branch
		// falls back to when IMG_DIR is empty.
		captureImagePath = MyGlobal.IMG_DIR + photoName + ".jpg";
		myglobal.setPref("img_url_photo", captureImagePath);
		// 设置拍摄照片的保存路径
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
		// 此行 onActivityResult()方法 2==requestCode
		startActivityForResult(intent1, 2);
	}

	/**
	 * The picked image comes back as a content URI under request code 1.
	 */
	void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/image");
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);
	}

	/**
	 * Identical to cropGalleryImage except for request code 4, which makes onActivityResult run
	 * applyCameraImage. cropType 1000 uses the global aspect constants, 1002 gives 2:1, and 1001
	 * or any other value gives 1:1; callers pass the same path as source and destination.
	 */
	private void cropCameraImage(String imagePath, String destPath,
			int cropType, boolean enable_original) {

		int x = 1, y = 1;
		Intent intent = new Intent(this, CropImage.class);
		int INTENT_CROP = 4;

		intent.putExtra("image-path", imagePath);
		String desPath = destPath;
		intent.putExtra("dest-path", desPath);
		intent.putExtra("scale", true);

		if (cropType == 1000) {
			x = MyGlobal.CROP_ASPECT_X;
			y = MyGlobal.CROP_ASPECT_Y;
		} else if (cropType == 1001) {
			x = 1;
			y = 1;
		} else if (cropType == 1002) {
			x = 2;
			y = 1;
		}
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		intent.putExtra("originalEnabled", enable_original);
		startActivityForResult(intent, INTENT_CROP);
	}

	/**
	 * Request code 3 routes the crop result to applyGalleryImage; the aspect rules match
	 * cropCameraImage.
	 */
	private void cropGalleryImage(String imagePath, String destPath,
			int cropType, boolean enable_original) {

		int x = 1, y = 1;
		Intent intent = new Intent(this, CropImage.class);
		int INTENT_CROP = 3;

		intent.putExtra("image-path", imagePath);
		String desPath = destPath;
		intent.putExtra("dest-path", desPath);
		intent.putExtra("scale", true);

		if (cropType == 1000) {
			x = MyGlobal.CROP_ASPECT_X;
			y = MyGlobal.CROP_ASPECT_Y;
		} else if (cropType == 1001) {
			x = 1;
			y = 1;
		} else if (cropType == 1002) {
			x = 2;
			y = 1;
		}
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		intent.putExtra("originalEnabled", enable_original);
		startActivityForResult(intent, INTENT_CROP);
	}

	/**
	 * Resolves a content URI to a file path by reading the "_data" column of the first row. It
	 * returns "" for a null or empty URI or a cursor with no rows, and it also stores a found path
	 * in the static selectedImagePath.
	 */
	public static String getImagePathFromUri(Uri uri, Context context) {

		String imagePath = "";
		if (uri != null && !uri.toString().equals("")) {
			String[] projection = { "_data" };
			Cursor cursor = context.getContentResolver().query(uri,
					projection, null, null, null);
			int column_index = 0;
			if (cursor.moveToFirst()) {
				column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				imagePath = cursor.getString(column_index);
				selectedImagePath = imagePath;
			}
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
	 * closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1)
			output.write(buffer, 0, bytesRead);
	}

	/**
	 * Maps the slot to its global path: shop_img1 → shopImagePath, shop_img2 → licenseImagePath,
	 * card_img1 → idCardFrontPath, card_img2 → idCardBackPath. It then shows the cropped file in
	 * the matching view; an unknown target changes nothing.
	 */
	private void applyCameraImage() {
		File targetFile = new File(MyGlobal.IMG_DIR, photoName
				+ ".jpg");

		Uri imageSaveUri = Uri.fromFile(targetFile);
		if (myglobal.imageTarget.equals("shop_img1")) {
			myglobal.shopImagePath = "";
			myglobal.shopImagePath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), shopImage1,
					optionsBanner);

		} else if (myglobal.imageTarget.equals("shop_img2")) {
			myglobal.licenseImagePath = "";
			myglobal.licenseImagePath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), shopImage2,
					optionsBanner);

		} else if (myglobal.imageTarget.equals("card_img1")) {
			myglobal.idCardFrontPath = "";
			myglobal.idCardFrontPath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), cardImage1,
					optionsBanner);

		} else if (myglobal.imageTarget.equals("card_img2")) {
			myglobal.idCardBackPath = "";
			myglobal.idCardBackPath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), cardImage2,
					optionsBanner);

		}
	}

	/**
	 * Same slot-to-path mapping as applyCameraImage, but for the gallery copy named gallery +
	 * tempImage, so gallery must still hold the timestamp set when the image was picked.
	 */
	private void applyGalleryImage() {
		File targetFile = new File(MyGlobal.IMG_DIR, gallery
				+ tempImage);
		Uri imageSaveUri = Uri.fromFile(targetFile);
		if (myglobal.imageTarget.equals("shop_img1")) {
			myglobal.shopImagePath = "";
			myglobal.shopImagePath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), shopImage1,
					optionsBanner);
		} else if (myglobal.imageTarget.equals("shop_img2")) {
			myglobal.licenseImagePath = "";
			myglobal.licenseImagePath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), shopImage2,
					optionsBanner);
		} else if (myglobal.imageTarget.equals("card_img1")) {
			myglobal.idCardFrontPath = "";
			myglobal.idCardFrontPath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), cardImage1,
					optionsBanner);
		} else if (myglobal.imageTarget.equals("card_img2")) {
			myglobal.idCardBackPath = "";
			myglobal.idCardBackPath = targetFile.getPath();
			imageLoader.displayImage(imageSaveUri.toString(), cardImage2,
					optionsBanner);
		}
	}

	/**
	 * Every branch runs only for RESULT_OK, so a cancelled camera, gallery, crop or upload leaves
	 * the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 本地相册
				if (resultCode == RESULT_OK) {
					// This eviction targets IMG_DIR + tempImage without the timestamp prefix, not
					// the file written below.
					Uri imageSaveUri = Uri.fromFile(new File(MyGlobal.IMG_DIR
							+ tempImage));
					MemoryCacheUtil.removeFromCache(imageSaveUri.toString(),
							imageLoader.getMemoryCache());
					DiscCacheUtil.removeFromCache(imageSaveUri.toString(),
							imageLoader.getDiscCache());
					// The picked image is copied into IMG_DIR as timestamp + "tmp.jpg",
					// compressed, and then cropped square in place; the crop returns as request 3.
					// An IOException during the copy is only printed and the crop is still
					// started.
					photoUri = data.getData();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy_MM_dd_HH_mm_ss");
					Date curDate = new Date(System.currentTimeMillis());
					System.out.println(formatter.format(curDate));
					gallery = formatter.format(curDate).toString();
					try {
						InputStream inputStream = new FileInputStream(
								getImagePathFromUri(photoUri,
										shopRegisterActivity.this));
						FileOutputStream fileOutputStream = new FileOutputStream(
								MyGlobal.IMG_DIR + gallery
										+ tempImage);
						copyStream(inputStream, fileOutputStream);
						fileOutputStream.close();
						inputStream.close();

					} catch (IOException e) {
						e.printStackTrace();
					}

					File targetFile = new File(MyGlobal.IMG_DIR, gallery
							+ tempImage);
					compressImageFile(new File(targetFile
							.toString()));
					String load_path = targetFile.getAbsolutePath();

					cropGalleryImage(load_path, load_path, 1001, true);
				}
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					String absPath = myglobal.getPref("img_url_photo");
					// The counter name is used only when photoName is empty, as after a re-created
					// activity; it gives "1", "2" and so on.
					if (photoName == "" || photoName.equals("")) {
						sumCount += 1;
						photoName = String.valueOf(sumCount);
					}
					String load_path = "";
					// With IMG_DIR set, the photo is read from IMG_DIR/photoName.jpg; otherwise
					// from the path saved in the img_url_photo pref.
					if ((MyGlobal.IMG_DIR != "")
							&& (!MyGlobal.IMG_DIR.equals(""))) {
						File targetFile = new File(MyGlobal.IMG_DIR, photoName
								+ ".jpg");
						compressImageFile(new File(targetFile
								.toString()));
						load_path = targetFile.getAbsolutePath();
					} else {
						File targetFile = new File(absPath);
						compressImageFile(new File(targetFile
								.toString()));
						load_path = targetFile.getAbsolutePath();
					}
					myglobal.cropImagePath = MyGlobal.IMG_DIR + photoName
							+ ".jpg";
					// The camera file is compressed and then cropped square in place; the crop
					// returns as request 4.
					cropCameraImage(load_path, load_path, 1001, true);
				}
				break;

			// img_success "0" only shows a failure toast; any other value submits the form with
			// the two uploaded image URLs.
			case 66:
				String img_url1=data.getStringExtra("img1");
				String img_url2=data.getStringExtra("img2");
				String img_success=data.getStringExtra("img_success");
				if (img_success.equals("0")) {
					Toast.makeText(mContext, "提交申请失败。", Toast.LENGTH_SHORT).show();
				} else {
					callRequest(img_url1, img_url2);
				}
				
				break;
			// 1000 and 1001 are the action ids that ShowPickDialog put in the sheet; a missing
			// extra defaults to 0 and does nothing.
			case 421:
				int selected_id = data.getIntExtra("selected", 0);
				if (selected_id == 1000) {
					takePhoto();
				} else if (selected_id == 1001) {
					pickFromGallery();
				}
				break;
			// Crop results: 3 comes from cropGalleryImage and 4 from cropCameraImage, each filling
			// the slot chosen by myglobal.imageTarget.
			case 3:
				myglobal.cropImagePath = MyGlobal.IMG_DIR
						+ gallery + tempImage;
				applyGalleryImage();
				break;
			case 4:
				myglobal.cropImagePath = MyGlobal.IMG_DIR + photoName
						+ ".jpg";
				applyCameraImage();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Re-encodes the file in place as JPEG when it is larger than 300 KB. Quality is 30000 / size
	 * in KB: 600 KB → 50, 1000 KB → 30, 301 KB → 99, and over 30000 KB the quotient is 0, so 1 is
	 * used. A file under 1 KB has size 0 and falls in the first branch, so the division never sees
	 * 0.
	 */
	private boolean compressImageFile(File tempFile) {
		if (tempFile != null) {
			int file_size = Integer.parseInt(String.valueOf(tempFile
					.length() / 1024));
			BitmapFactory.Options images = new BitmapFactory.Options();
			images.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), images);
			// 超过300KB时按文件大小降低JPEG质量
			int scale = 100;
			if (300 >= file_size) {
				scale = 100;
			} else if (30000 / file_size == 0) {
				scale = 1;
			} else {
				scale = (30000 / file_size);
			}
			// Quality 100 means the file is at most 300 KB and is not rewritten. The method
			// returns false only for a null file or when closing the output fails.
			if (scale < 100) {
				 FileOutputStream out = null;
				 try {
					 out = new FileOutputStream(tempFile);
					 bitmap.compress(Bitmap.CompressFormat.JPEG, scale,out);
				 } catch (Exception e) {
				 e.printStackTrace();
				 } finally {
					 try {
						 out.close();
						 } catch (IOException e) {
						 e.printStackTrace();
						 return false;
						 }
				 }
			}
			return true;
		}
		return false;
	}

}
