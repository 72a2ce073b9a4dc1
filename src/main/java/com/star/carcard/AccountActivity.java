/*
 * Shows and edits the signed-in member's profile: masked ID card, phone and email, nickname,
 * avatar, VIP level and home location. Profile values are read from the shared myglobal.member and
 * myglobal.areaInfo objects. Edits are sent as ApiRequest calls with numeric request codes, and
 * their replies go to the AccountHandler. Location comes from three cascading wheels filled from
 * the local tb_area table, one parent id at a time, into paired name and id arrays. An avatar
 * change runs as a chain of activity results: action sheet (421), camera (2) or gallery (1), crop
 * (3), then compression and upload request 127.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.crop.CropImage;
import org.selrivo.crop.InternalStorageContentProvider;
import org.selrivo.items.ActionItem;
import org.selrivo.items.PhotoItem;
import org.selrivo.wheel.widget.WheelView;

public class AccountActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Parallel arrays: provinceIds[i] is the tb_area areaIdx of provinceNames[i], and the same
     * holds for the city and district pairs. loadAreas rebuilds a pair whenever the level above
     * changes, so a wheel index is only meaningful against the arrays loaded at that moment.
     */
    int[] provinceIds, cityIds, districtIds; // 地区编号
    String[] provinceNames, cityNames, districtNames;
    MyBroadcastReceiver receiver;//接收广播
    TextView memberIdxView, memberNameView, idCardView, genderView, phoneView, emailView, signView, addressView;
    LinearLayout citySelectLayout;
    LinearLayout checkLayout;
    WheelView provinceWheel, cityWheel, districtWheel;
    ImageView manCheckIcon, womanCheckIcon, editIcon, arrowIcon;
    ImageView photoView, levelIcon;
    int tempIndexA = 0, tempIndexB = 0, tempIndexC = 0;
    String tempStringA = "", tempStringB = "";
    String currentAddress = "";// 地址
    boolean photoPending = false;
    boolean tempFlag = false;
    /**
     * Filled only when Save is pressed; 0 stands for a level with no valid wheel entry.
     */
    int selectedProvinceId, selectedCityId, selectedDistrictId;
    /**
     * Read from the launching intent's "call_type" extra. initViews calls equals on it, so the
     * extra has to be present. "1" gives the first-time completion layout, and "0" enables the
     * back-button handling.
     */
    String callType = "0";
    /**
     * Appended as the "aa" query value of the avatar URL, so a new value gives the image loader a
     * different URL and therefore a different cache key.
     */
    String photoTimestamp = "";
    /**
     * Crop destination in MyGlobal.appDataDir; set by preparePortraitFile before any copy or crop
     * writes to it.
     */
    private File portraitFile = null;
    /**
     * Camera output target, created lazily by ensureTempFile.
     */
    private File tempPhotoFile = null;
    int currentPhotoIndex = 0, pendingPhotoIndex;


    /**
     * Passed to every ApiRequest made here (codes 20, 104 and 127) as the target for replies.
     */
    Handler handler = new AccountHandler(this);


    /**
     * The order matters. initViews must run first because the refresh methods write into the views
     * it looks up. loadAreas(0, 1) fills the province arrays before initAreaWheels reads them.
     * updateTimestamp runs before refreshAvatarAndLevel so the first avatar URL carries a
     * timestamp.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.options_account1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        callType = this.getIntent().getStringExtra("call_type");
        initViews();
        refreshProfile();
        updateTimestamp();
        refreshAvatarAndLevel();
        loadAreas(0, 1);
        initAreaWheels();
        ensureTempFile();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.GetUserIdentify");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);

    }

    /**
     * Restores the stored selection level by level. For each level it looks up the saved area id
     * in that level's id array, falls back to index 0 when the id is absent, and then loads the
     * next level from the chosen row. A lower level is only touched when the level above has rows.
     */
    private void initAreaWheels() {
        // 准备省份数据
        provinceWheel.a(5);
        org.selrivo.wheel.widget.adapters.ArrayWheelAdapter provinceAdapter = new org.selrivo.wheel.widget.adapters.ArrayWheelAdapter(this, provinceNames);
        provinceAdapter.a(18);
        provinceWheel.a(provinceAdapter);
        int provinceIdx = myglobal.areaInfo.getProvinceIdx();
        // indexOfValue returns either a valid index or -1. For example, a saved province id found
        // at position 3 gives index 3, while an unknown id gives -1, which falls back to 0.
        int provinceIndex = indexOfValue(provinceIds, provinceIdx);
        if (provinceIndex < 0 || provinceIndex >= provinceIds.length) {
            provinceIndex = 0;
        }
        if (provinceIds.length > 0) {
            provinceWheel.c(provinceIndex);
            // 加载城市数据
            loadCityWheel(provinceIndex);
            // 选中城市
            int cityIdx = myglobal.areaInfo.getCityIdx();
            int cityIndex = indexOfValue(cityIds, cityIdx);
            if (cityIndex < 0 || cityIndex >= cityIds.length) {
                cityIndex = 0;
            }
            if (cityIds.length > 0) {
                cityWheel.c(cityIndex);
                // 加载区县数据
                loadDistrictWheel(cityIndex);
                // 选中区县
                int districtIdx = myglobal.areaInfo.getDistrictIdx();
                int districtIndex = indexOfValue(districtIds, districtIdx);
                if (districtIndex < 0 || districtIndex >= districtIds.length) {
                    districtIndex = 0;
                }
                if (districtIds.length > 0) {
                    districtWheel.c(districtIndex);
                }
            }
        }
        // 注册事件Listener
        provinceWheel.a(new AccountWheelListener(this));
        provinceWheel.a(new AccountWheelListener2(this));
        cityWheel.a(new AccountWheelListener3(this));
        cityWheel.a(new AccountWheelListener4(this));
    }

    /**
     * Looks up every view this screen writes to and attaches this activity as the click listener.
     * The header then depends on callType: "1" hides back, rank and phone and shows the OK/NO bar,
     * while any other value shows back and hides the bar.
     */
    private void initViews() {

        TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        RelativeLayout btnBack = (RelativeLayout) this.findViewById(R.id.btnBack);

        RelativeLayout rank = (RelativeLayout) this.findViewById(R.id.r_rank);
        rank.setOnClickListener(this);

        RelativeLayout b_OK = (RelativeLayout) this.findViewById(R.id.b_OK);
        b_OK.setOnClickListener(this);

        LinearLayout l_btn = (LinearLayout) this.findViewById(R.id.l_btn);

        LinearLayout mobile = (LinearLayout) this.findViewById(R.id.loPhone);
        mobile.setOnClickListener(this);

        if (callType.equals("1")) {
            btnBack.setVisibility(View.INVISIBLE);
            l_btn.setVisibility(View.VISIBLE);
            rank.setVisibility(View.GONE);
            mobile.setVisibility(View.GONE);
            tvTitle.setText("完善个人资料");
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this);
            l_btn.setVisibility(View.GONE);
            tvTitle.setText("我的资料");
        }

        // 认证信息
        LinearLayout IDCard = (LinearLayout) this.findViewById(R.id.loIDCard);
        IDCard.setOnClickListener(this);
        LinearLayout email = (LinearLayout) this.findViewById(R.id.loEmail);
        email.setOnClickListener(this);

        // 基本信息
        LinearLayout loName = (LinearLayout) this.findViewById(R.id.loName);
        loName.setOnClickListener(this);

        // 签名
        LinearLayout loSign = (LinearLayout) this.findViewById(R.id.lotvSign);
        loSign.setOnClickListener(this);

        // 所在地
        LinearLayout loSuozaidi = (LinearLayout) this.findViewById(R.id.loSuozaidi);
        loSuozaidi.setOnClickListener(this);

        LinearLayout btn_no = (LinearLayout) this.findViewById(R.id.b_NO);
        btn_no.setOnClickListener(this);

        checkLayout = (LinearLayout) this.findViewById(R.id.l_check);
        manCheckIcon = (ImageView) this.findViewById(R.id.ivCheck_man);
        womanCheckIcon = (ImageView) this.findViewById(R.id.ivCheck_woman);
        editIcon = (ImageView) this.findViewById(R.id.ivEdit);
        arrowIcon = (ImageView) this.findViewById(R.id.i_arr);

        photoView = (ImageView) this.findViewById(R.id.ivPhoto);
        photoView.setOnClickListener(this);
        levelIcon = (ImageView) this.findViewById(R.id.i_type);

        // The same variable is used twice: first for the location picker's Cancel button, then for
        // its Save button.
        Button btnSave = (Button) this.findViewById(R.id.btnCancel);
        btnSave.setOnClickListener(this);

        btnSave = (Button) this.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        memberIdxView = (TextView) this.findViewById(R.id.tvMemberIdx);
        memberNameView = (TextView) this.findViewById(R.id.tvMemberName);
        idCardView = (TextView) this.findViewById(R.id.tvIDCard);
        genderView = (TextView) this.findViewById(R.id.tvGender);
        phoneView = (TextView) this.findViewById(R.id.tvPhone);
        emailView = (TextView) this.findViewById(R.id.tvEmail);
        signView = (TextView) this.findViewById(R.id.tvSign);
        addressView = (TextView) this.findViewById(R.id.tvSuozaidi);

        citySelectLayout = (LinearLayout) this.findViewById(R.id.loSelCity);
        provinceWheel = (WheelView) this.findViewById(R.id.sheng);
        cityWheel = (WheelView) this.findViewById(R.id.shi);
        districtWheel = (WheelView) this.findViewById(R.id.qu);
    }

    /**
     * With no cached email, request 20 is sent and the result is left to the handler. Otherwise
     * the masked cached email is shown at once.
     */
    @Override
    protected void onResume() {

        if (myglobal.member.getMemberEmail().equals("")) {
            ApiRequest request = new ApiRequest();
            request.request(mContext, 20, null, handler);
        } else {
            myglobal.member.setMemberEmail(myglobal.member.getMemberEmail());
            emailView.setText(myglobal.member.getMemberEmail().equals("") ? "未绑定" : maskEmail(myglobal.member.getMemberEmail()));
        }

        super.onResume();
    }

    /**
     * Loads every tb_area row whose parentIdx matches and stores the names and ids in the arrays
     * for the chosen level (1 province, 2 city, anything else district). The arrays are sized from
     * the cursor count, so zero matching rows gives empty arrays rather than null. The arrays are
     * always replaced, never appended to.
     */
    public void loadAreas(int parentIdx, int areaType) {
        String strSQL = "select * from tb_area where parentIdx='" + parentIdx + "'";
        Cursor cursor = myglobal.dbManager.query(strSQL);
        if (cursor != null) {
            int rows = cursor.getCount();
            if (areaType == 1) {
                provinceNames = new String[rows];
                provinceIds = new int[rows];
            } else if (areaType == 2) {
                cityNames = new String[rows];
                cityIds = new int[rows];
            } else {
                districtNames = new String[rows];
                districtIds = new int[rows];
            }
            int j = 0;
            while (cursor.moveToNext()) {
                // Keeps the write index inside the arrays sized from getCount.
                if (j >= rows)
                    return;
                if (areaType == 1) {
                    provinceNames[j] = cursor.getString(cursor.getColumnIndex("areaName"));
                    provinceIds[j] = cursor.getInt(cursor.getColumnIndex("areaIdx"));
                } else if (areaType == 2) {
                    cityNames[j] = cursor.getString(cursor.getColumnIndex("areaName"));
                    cityIds[j] = cursor.getInt(cursor.getColumnIndex("areaIdx"));
                } else {
                    districtNames[j] = cursor.getString(cursor.getColumnIndex("areaName"));
                    districtIds[j] = cursor.getInt(cursor.getColumnIndex("areaIdx"));
                }
                j++;
            }
        }
        // A null cursor leaves the previous arrays for that level in place.
        if (cursor != null)
            cursor.close();
    }

    /**
     * An out-of-range province index returns without changing anything. Otherwise it reloads the
     * city list for that province and rebuilds the city adapter. It then loads the first city's
     * districts, or the districts for parent -1 when the province has no cities.
     */
    void loadCityWheel(int index) {
        if (index < 0 || index >= provinceIds.length)
            return;
        int provinceId = provinceIds[index];

        loadAreas(provinceId, 2);
        org.selrivo.wheel.widget.adapters.ArrayWheelAdapter cityAdapter = new org.selrivo.wheel.widget.adapters.ArrayWheelAdapter(this, cityNames);
        cityAdapter.a(18);
        cityWheel.a(cityAdapter);
        if (cityNames.length > 0) {
            cityWheel.c(0);
            loadDistrictWheel(0);
        } else {
            loadDistrictWheel(-1);
        }
    }

    /**
     * An invalid city index (including -1 from an empty city list) queries districts with parent
     * -1. Otherwise it uses the id of the city at that index. The adapter is rebuilt from whatever
     * districtNames now holds.
     */
    void loadDistrictWheel(int index) {
        if (index < 0 || index >= cityIds.length) {
            loadAreas(-1, 3);
        } else {
            loadAreas(cityIds[index], 3);
        }
        org.selrivo.wheel.widget.adapters.ArrayWheelAdapter districtAdapter = new org.selrivo.wheel.widget.adapters.ArrayWheelAdapter(this, districtNames);
        districtAdapter.a(18);
        districtWheel.a(districtAdapter);
        if (districtNames.length > 0) {
            districtWheel.c(0);
        }
    }

    /**
     * Also used for phone numbers. A value of 1 to 3 characters keeps its first character and adds
     * four stars. A longer one keeps its first two characters, adds eight stars and keeps the last
     * character, so an 11-digit phone number becomes 2 digits + 8 stars + 1 digit. Null or empty
     * input is returned unchanged.
     */
    private String maskIdCard(String idCard) {
        String result = null;
        if (idCard != null && idCard.length() >= 1) {
            if (idCard.length() < 4) {
                result = idCard.substring(0, 1) + "****";
            } else {
                result = idCard.substring(0, 2) + "********" + idCard.substring(idCard.length() - 1);
            }
        } else {
            result = idCard;
        }
        return result;
    }

    /**
     * Masks only when the text contains both '.' and '@'. The result is the first character,
     * "***@***", then everything from the last dot. A name with a ".com" ending therefore becomes
     * its first letter followed by "***@***.com". Text lacking either character is returned as is.
     */
    String maskEmail(String email) {
        String result = email;
        if (email != null) {
            int index1 = email.lastIndexOf(".");
            int index2 = email.lastIndexOf("@");
            if (index1 >= 0 && index2 >= 0) {
                result = email.substring(0, 1) + "***" + "@" + "***" + email.substring(index1);
            }
        }
        return result;
    }

    /**
     * Redraws the ID card, gender, phone and email rows from myglobal.member. It is called on
     * start, after any child started with request code 21 returns, and on the identify broadcast.
     */
    final void refreshProfile() {
        memberIdxView.setText(myglobal.member.getMemberIdx());
        // With no ID card on record, gender is shown as text with an arrow. Once one exists, the
        // text and arrow are hidden and two check icons show isMale.
        if (myglobal.member.getIdCardNumber().equals("")) {
            checkLayout.setVisibility(View.GONE);
            genderView.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.VISIBLE);
            genderView.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            if (myglobal.member.isMale()) {
                manCheckIcon.setBackgroundResource(R.drawable.woder_option_on);
                womanCheckIcon.setBackgroundResource(R.drawable.woder_option_off);
            } else {
                womanCheckIcon.setBackgroundResource(R.drawable.woder_option_on);
                manCheckIcon.setBackgroundResource(R.drawable.woder_option_off);
            }
        }
        // The ID card text is only replaced when a number exists, so the layout's own text stays
        // for an empty one.
        if (!myglobal.member.getIdCardNumber().equals("")) {
            idCardView.setText(maskIdCard(myglobal.member.getIdCardNumber()));
        }
        phoneView.setText(myglobal.member.getPhoneNumber().equals("") ? "未绑定" : maskIdCard(myglobal.member.getPhoneNumber()));
        emailView.setText(myglobal.member.getMemberEmail().equals("") ? "未绑定" : maskEmail(myglobal.member.getMemberEmail()));
    }

    /**
     * Shows the nickname, loads the avatar, and sets the level badge. The avatar URL is uploadsUrl
     * + "person/" + memberIdx + ".jpg?aa=" + photoTimestamp.
     */
    final void refreshAvatarAndLevel() {
        if (myglobal.member.getMemberName().equals(""))
            editIcon.setBackgroundResource(R.drawable.woder_name);
        else {
            editIcon.setBackgroundResource(R.drawable.arrow_right);
            memberNameView.setText(myglobal.member.getMemberName());
        }
        if (!myglobal.member.getMemberIdx().equals("")) {
            String strUrl = ApiRequest.uploadsUrl + "person/" + myglobal.member.getMemberIdx() + ".jpg?aa=" + photoTimestamp;
            imageLoader.displayImage(strUrl, photoView, userphoto);
        }

        // VIP grades 1 to 4 pick a badge. Any other grade hides the icon, and nothing in this
        // activity makes it visible again.
        if (myglobal.member.getVipGrade() == 1) {
            levelIcon.setBackgroundResource(R.drawable.level1);
        } else if (myglobal.member.getVipGrade() == 2) {
            levelIcon.setBackgroundResource(R.drawable.level2);
        } else if (myglobal.member.getVipGrade() == 3) {
            levelIcon.setBackgroundResource(R.drawable.level3);
        } else if (myglobal.member.getVipGrade() == 4) {
            levelIcon.setBackgroundResource(R.drawable.level4);
        } else {
            levelIcon.setVisibility(View.GONE);
        }

        // The address row is redrawn together with the avatar, so every avatar refresh also
        // refreshes the location text.
        refreshAddress();
    }

    /**
     * The pattern has one-second resolution, so two refreshes within the same second produce the
     * same avatar URL.
     */
    final void updateTimestamp() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date();
        System.out.println(sDateFormat.format(date));
        photoTimestamp = sDateFormat.format(date).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPhoto:
                // The flag lives in the shared global, so a quick second tap cannot open another
                // sheet. onActivityResult clears it for code 421 whether or not a choice was made.
                if (myglobal.isShowingActionSheet == false) {
                    myglobal.isShowingActionSheet = true;
                    showPhotoActionSheet();
                }
                break;

            case R.id.loName:
                View view = null;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.prompt, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(view);

                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvTitle.setText("请输入昵称：");

                final EditText etValue = (EditText) view.findViewById(R.id.etValue);
                etValue.setText(myglobal.member.getMemberName());
                // The roles are reversed from the usual slots: the "取消" label sits on the positive
                // button and the "确定" label with the edit listener sits on the negative one.
                builder.setCancelable(false).setPositiveButton("取消", new CancelDialogListener(this))
                        .setNegativeButton("确定", new AccountEditDialogListener(this, etValue));

                builder.create().show();
                break;

            case R.id.btnBack:
                // Only mode "0" broadcasts GOTO_userphoto and closes; in mode "1" the back button
                // is invisible anyway.
                if (callType.equals("0")) {
                    Intent intent2 = new Intent("com.star.carcard.action.GOTO_userphoto");
                    mContext.sendBroadcast(intent2);
                    this.finish();
                }
                break;
            case R.id.loIDCard:
                // Once an ID card is on record the row does nothing; otherwise verification is
                // started with code 21 so the profile redraws on return.
                if (!myglobal.member.getIdCardNumber().equals("")) {
                    break;
                }
                Intent intent = new Intent(mContext, IDCardVerifyActivity.class);
                startActivityForResult(intent, 21);
                break;
            // 所在地

            case R.id.loSuozaidi:
                citySelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btnCancel:
                citySelectLayout.setVisibility(View.GONE);
                break;
            case R.id.btnSave:
                // The thread flag blocks a second save while one is outstanding; it is set before
                // the request is sent.
                if (getThread_flag()) break;
                setThread_flag(true);
                int provinceIndex = provinceWheel.getCurrentItem();
                int cityIndex = cityWheel.getCurrentItem();
                int districtIndex = districtWheel.getCurrentItem();
                // Each level is checked against its own arrays. An out-of-range index yields id 0
                // and an empty name, so a province with no cities saves ids (p, 0, 0) and an
                // address of the province name followed by two spaces.
                if (provinceIndex < 0 || provinceIndex >= provinceIds.length) {
                    selectedProvinceId = 0;
                } else {
                    selectedProvinceId = provinceIds[provinceIndex];
                }
                if (cityIndex < 0 || cityIndex >= cityIds.length) {
                    selectedCityId = 0;
                } else {
                    selectedCityId = cityIds[cityIndex];
                }
                if (districtIndex < 0 || districtIndex >= districtIds.length) {
                    selectedDistrictId = 0;
                } else {
                    selectedDistrictId = districtIds[districtIndex];
                }
                String provinceName = provinceIndex >= 0 && provinceIndex < provinceNames.length ? provinceNames[provinceIndex] : "";
                String cityName = cityIndex >= 0 && cityIndex < cityNames.length ? cityNames[cityIndex] : "";
                String districtName = districtIndex >= 0 && districtIndex < districtNames.length ? districtNames[districtIndex] : "";
                currentAddress = provinceName + " " + cityName + " " + districtName;
                // The location is sent as request 104 with the three ids and the joined text. The
                // shown member data is not changed here, so the reply handler has to update it.
                ApiRequest request = new ApiRequest();
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("suozaidi1", selectedProvinceId + "");
                params.put("suozaidi2", selectedCityId + "");
                params.put("suozaidi3", selectedDistrictId + "");
                params.put("currentAddress", currentAddress);
                request.request(mContext, 104, params, handler);
                prog = ProgressDialog.show(mContext, "", "请稍等!", true);
                prog.setCancelable(true);
                break;

            case R.id.loEmail:
                if (!myglobal.member.getMemberEmail().equals("")) {
                    // The flag is raised before the unbind confirmation opens, so repeated taps do
                    // not stack dialogs.
                    if (getThread_flag()) break;
                    setThread_flag(true);
                    AppUtils.showConfirmDialog(mContext, "提示", "你要解除E-mail的绑定吗？", "确定", "取消", new ShareDialogClickListener(this), new AccountDismissListener(this));
                } else {
                    Intent intent6 = new Intent(mContext, InputNextActivity.class);
                    intent6.putExtra("call_type", 1);
                    // Passes call_type 1 as an int extra and uses code 21, so the profile redraws
                    // when the child returns.
                    startActivityForResult(intent6, 21);
                }
                break;
            case R.id.b_NO:
                this.finish();
                break;

            // The checks run in a fixed order (photo, ID card, address, email). The first missing
            // item shows its toast and keeps the screen open; only when all pass does the activity
            // finish.
            case R.id.b_OK:
                if (myglobal.photoList.size() == 0) {
                    Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (myglobal.member.getIdCardNumber().equals("")) {
                    Toast.makeText(this, "请填写您的身份证号码！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (addressView.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择您现在所在地！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (myglobal.member.getMemberEmail().equals("")) {
                    Toast.makeText(this, "请填写您的邮箱！", Toast.LENGTH_SHORT).show();
                    break;
                }
                this.finish();
                break;

            case R.id.loPhone:
                Intent in = new Intent(mContext, banddingshoujiActivity.class);
                startActivityForResult(in, 21);
                break;
            case R.id.r_rank:
                String e_url = ApiRequest.html5Url + "viewAboutHtml?index=8";
                Intent in2 = new Intent(mContext, Web_view.class);
                in2.putExtra("e_url", e_url);
                in2.putExtra("e_title", "专享特权");
                startActivity(in2);
                break;
        }
    }

    /**
     * Item ids 1000 and 1001 come back as the "selected" extra of request 421, where
     * onActivityResult maps them to camera and gallery.
     */
    public void showPhotoActionSheet() {
        Intent intent = new Intent(this, ActionSheetActivity.class);
        ArrayList<ActionItem> actionList = new ArrayList<>();
        actionList.add(new ActionItem(1000, "拍  照", 0));
        actionList.add(new ActionItem(1001, "选择本地图片", 1));
        intent.putParcelableArrayListExtra("actionList", actionList);
        intent.putExtra("actionList", actionList);
        startActivityForResult(intent, 421);
    }

    /**
     * With external storage mounted, the camera writes to tempPhotoFile through a file Uri;
     * otherwise it writes to the InternalStorageContentProvider URI. The result arrives as code 2.
     * A missing temp file or no camera app ends the flow silently.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri photoUri;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (tempPhotoFile == null)
                    return;
                photoUri = Uri.fromFile(tempPhotoFile);
            } else {
                photoUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * The picked image's content Uri arrives as code 1.
     */
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * The file name includes the current photoList size, so an empty list gives
     * person_portrait0.jpg. For a file that does not exist yet, length() is 0, so compressPhoto
     * leaves it untouched.
     */
    public void preparePortraitFile() {
        portraitFile = new File(MyGlobal.appDataDir, "person_portrait" + myglobal.photoList.size() + ".jpg");
        compressPhoto(new File(portraitFile.toString()));
    }

    /**
     * Re-encodes the file in place as JPEG with a quality of 30000 divided by its size in KB. A
     * 600 KB file gets quality 50 and a 1500 KB file gets 20. Files of 300 KB or less are left
     * alone, and anything over 30000 KB is floored at quality 1. It returns false for a null file
     * or when closing the stream fails.
     */
    private boolean compressPhoto(File file) {
        if (file == null) {
            return false;
        }
        int fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmImg = BitmapFactory.decodeFile(file.getPath(), opts);
        int per;
        if (300 >= fileSize) {
            per = 100;
        } else if (30000 / fileSize == 0) {
            per = 1;
        } else {
            per = (30000 / fileSize);
        }
        FileOutputStream os = null;
        if (per < 100) {
            try {
                os = new FileOutputStream(file);
                bmImg.compress(Bitmap.CompressFormat.JPEG, per, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts CropImage with a 320:288 aspect ratio. The cropped file's path comes back in the
     * "image-path" extra under code 3.
     */
    private void cropPhoto(String srcPath, String destPath) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", srcPath);
        intent.putExtra("dest-path", destPath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 320);
        intent.putExtra("aspectY", 288);
        startActivityForResult(intent, 3);
    }

    /**
     * Picks car_temp.jpg in external storage when mounted, otherwise in the app's files directory.
     * It runs only while the field is unset, so the choice made in onCreate sticks.
     */
    public void ensureTempFile() {
        if (tempPhotoFile == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "car_temp.jpg");
            } else {
                tempPhotoFile = new File(getFilesDir(), "car_temp.jpg");
            }
        }
    }

    /**
     * Codes 21 and 421 are handled before the result check, so a cancelled child still redraws the
     * profile or releases the action-sheet flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            refreshProfile();
        }
        if (requestCode == 421) {
            myglobal.isShowingActionSheet = false;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Copies the picked image into portraitFile and then crops it onto itself. Any
            // exception ends the flow without a message.
            case 1:
                try {
                    preparePortraitFile();
                    InputStream is = getContentResolver().openInputStream(data.getData());
                    FileOutputStream output = new FileOutputStream(portraitFile);
                    org.selrivo.crop.StreamUtils.copyStream(is, output);
                    output.close();
                    is.close();
                    cropPhoto(portraitFile.getPath(), portraitFile.getPath());
                } catch (Exception ignored) {
                }
                break;
            // Crops from the camera's temp file into a fresh portraitFile.
            case 2:
                try {
                    preparePortraitFile();
                    cropPhoto(tempPhotoFile.getPath(), portraitFile.getPath());
                } catch (Exception ignored) {
                }
                break;
            // This local variable hides the field of the same name; the path comes from the crop
            // result.
            case 3:
                String portraitPath = data.getStringExtra("image-path");
                File portraitFile = new File(portraitPath);
                compressPhoto(new File(portraitFile.toString()));
                if (portraitPath != null) {
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setPhotoUrl(Uri.fromFile(new File(portraitFile.getAbsolutePath())).toString());
                    // The cache entries for this file URI are evicted, so a reused file name
                    // cannot show an old image.
                    MemoryCacheUtil.removeFromCache(photoItem.getPhotoUrl(), imageLoader.getMemoryCache());
                    DiscCacheUtil.removeFromCache(photoItem.getPhotoUrl(), imageLoader.getDiscCache());
                    // The list is emptied first, so the else branch always runs and photoList ends
                    // up holding only this photo.
                    myglobal.photoList.clear();
                    if (myglobal.photoList.size() > 0)
                        myglobal.photoList.add(myglobal.photoList.size() - 1, photoItem);
                    else
                        myglobal.photoList.add(photoItem);

                    pendingPhotoIndex = currentPhotoIndex;
                    ApiRequest request = new ApiRequest();

                    // requestId is set before request 127 is sent, so the upload reads the
                    // cropped file.
                    myglobal.requestId = portraitPath;

                    // The upload goes out as request 127, with a cancellable progress dialog.
                    request.request(this, 127, null, handler);

                    prog = ProgressDialog.show(this, "", "请稍等!", true);
                    prog.setCancelable(true);
                }
                break;
            // Any value other than 1000 or 1001, including the default 0, starts nothing.
            case 421:
                myglobal.isShowingActionSheet = false;
                int selected = data.getIntExtra("selected", 0);
                if (selected == 1000) {
                    takePhoto();
                } else if (selected == 1001) {
                    pickPhoto();
                }
                break;
        }
    }

    /**
     * In mode "0", back broadcasts GOTO_userphoto and finishes. In any mode the back key returns
     * false here, without passing it to super.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                    if (callType.equals("0")) {
                        Intent intent2 = new Intent("com.star.carcard.action.GOTO_userphoto");
                        mContext.sendBroadcast(intent2);
                        this.finish();
                    }
                    return false;
            }
        }
        return super.onKeyDown(i, event);
    }

    /**
     * Linear search returning the first position holding value, or -1. For example, [5, 9, 12]
     * with value 12 gives 2.
     */
    private int indexOfValue(int[] arr, int value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value)
                return i;
        }
        return -1;
    }

    /**
     * The color depends on areaInfo rather than on the text: an area id above 0 gives dark
     * 0xff111111 text, and otherwise grey 0xffaaaaaa.
     */
    final void refreshAddress() {

        addressView.setText(myglobal.member.getCurrentAddress());
        if (myglobal.areaInfo.getAreaIdx() > 0)
            addressView.setTextColor(0xff111111);
        else
            addressView.setTextColor(0xffaaaaaa);

    }

    @Override
    protected void onDestroy() {
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Inner class so it can call the refresh methods directly.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {


            // The action is checked for null before equals is called on it.
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals("com.star.carcard.action.GetUserIdentify")) {

                refreshProfile();
                // The timestamp is renewed before the avatar refresh, so the avatar is requested
                // under a new URL.
                updateTimestamp();
                refreshAvatarAndLevel();
            }

        }
    }
}
