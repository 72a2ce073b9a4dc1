/*
 * Shows one vendor's detail page: a list header filled from Intent extras, a pull-to-refresh list
 * of entries, and a chat bar with an emoticon panel for posting. onCreate seeds the list from
 * myglobal.serviceList and then asks for page 1. Every network call goes through ApiRequest with a
 * numeric request code, and all replies go to the shared handler. getThread_flag/setThread_flag
 * keep a second request from starting while one is in flight. Most header actions first check that
 * myglobal.member has a non-empty member index, and offer a login prompt if it does not. A
 * broadcast with the SET_CLOSE action sends the user to the login screen; its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.emoticon.EmoticonPanel;
import org.selrivo.widget.ChatEditText;

/**
 * A single onClick serves every clickable view: it dispatches on the view id, then treats any view
 * that carries a tag as an emoticon key.
 */
public class shopcleanDetail extends MyBaseActivity implements View.OnClickListener{
	
	PullToRefreshListView pullList;
	ListView listView;
	
	/**
	 * Static, so it is shared by all instances; each onCreate replaces it with a new adapter over
	 * that instance's dataList.
	 */
	static ChatListAdapter adapter = null;

	/**
	 * onCreate overwrites these with Intent extras, and later code calls equals on them, so the
	 * starting Activity must supply each extra as a non-null string.
	 */
	String talkIdx="", memberIdx="",talkName="",callType="";
	TextView loveCountText, talkCountText, commentCountText;
	
	String isStore = "", isRating = "",lon="",lat="",telephone="";

	/**
	 * Raw list; onSaveInstanceState stores it as a parcelable list, so every element must be
	 * Parcelable.
	 */
	ArrayList dataList = new ArrayList();
	/**
	 * Trimmed file names from the shopImages extra; this is the list handed to the image viewer
	 * when the photo is tapped.
	 */
	public ArrayList imageNames = new ArrayList();
	ImageView okButton,starButton;
	
	ChatEditText chatInput;
	boolean loading = false;
	boolean firstLoad = true;	
	boolean panelOpen = false;
	
	int pageNumber = 1;
	
	private LinearLayout emojiPanel;
	LinearLayout bottomPanel, chatBottomPanel;
	/**
	 * Decides what the back key does: true finishes the screen, false only hides the emoticon
	 * panel.
	 */
	boolean inputPanelClosed = true;
	
	MyBroadcastReceiver closeReceiver;
	
	public String[] imageUrls = null;	
	
	// emoticon codes, used to remove a whole code on delete
	private String[] filterWords = null;
	
	private Button sendButton;
	/**
	 * Besides toggling the button, this colours its text black when enabled and gray when
	 * disabled; onCreate starts it disabled.
	 */
	void setSendEnabled(boolean flag){
		if(flag){
			sendButton.setEnabled(true);
			sendButton.setTextColor(Color.BLACK);
		}else{
			sendButton.setEnabled(false);
			sendButton.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Splits on commas and trims each piece, so "a.jpg, b.jpg" gives [a.jpg, b.jpg]; String.split
	 * drops trailing empties, so "a,b," gives two items, but "a,,b" keeps an empty middle item.
	 */
	public static ArrayList<String> splitToList(String str){
		ArrayList<String> result = new ArrayList<String>();				
		String[] strArr = str.split(",");		
		// "".split(",") yields one empty string, so an empty input returns an empty list instead
		// of [""].
		if(strArr.length == 1 && strArr[0].equals("")) return result;		
		for(int i=0; i<strArr.length; i++){
			result.add(strArr[i].trim());
		}
		return result;		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.shoplearn_detail);
	
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		
		TextView optBtn = (TextView) findViewById(R.id.btnOption);
		optBtn.setVisibility(View.VISIBLE);
		optBtn.setOnClickListener(this);
		
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_pan);
		// The input panel starts hidden; closeInputPanel hides it again after a send.
		bottomPanel.setVisibility(View.GONE);

		TextView txt = (TextView) findViewById(R.id.t_feedback);
		txt.setText("评价");
		
		LinearLayout loginPanel = (LinearLayout) findViewById(R.id.l_panel_logon);
		LinearLayout confirmPanel = (LinearLayout) findViewById(R.id.l_feedback);
		confirmPanel.setOnClickListener(this);
		
		LinearLayout okBtn = (LinearLayout) findViewById(R.id.l_ok);
		okBtn.setOnClickListener(this);
		
		LinearLayout btnSuo = (LinearLayout) findViewById(R.id.l_suo);
		btnSuo.setOnClickListener(this);
		
		//리스트 헤더
		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.shop_clean_header, null);
		
		//배경색 변경
		LinearLayout itemL = (LinearLayout) headerView.findViewById(R.id.itemLayout);
		LinearLayout linear1 = (LinearLayout) headerView.findViewById(R.id.li1);
		RelativeLayout linear2 = (RelativeLayout) headerView.findViewById(R.id.li2);
		itemL.setBackgroundColor(Color.parseColor("#ffffff"));
		linear1.setBackgroundColor(Color.parseColor("#ffffff"));
		linear2.setBackgroundColor(Color.parseColor("#ffffff"));
		
		LinearLayout lPhone = (LinearLayout) headerView.findViewById(R.id.l_phone);
		LinearLayout lArea = (LinearLayout) headerView.findViewById(R.id.l_area);
		LinearLayout lLove = (LinearLayout) headerView.findViewById(R.id.l_chat);
		
		lPhone.setOnClickListener(this);
		lArea.setOnClickListener(this);
		lLove.setOnClickListener(this);
		
		ImageView photo = (ImageView) headerView.findViewById(R.id.ivPhoto);		
		photo.setOnClickListener(this);
		
		okButton = (ImageView) findViewById(R.id.btn_ok);
		starButton = (ImageView) findViewById(R.id.btn_suo);
		
		Intent srcIntent = getIntent();
		
		talkIdx = srcIntent.getStringExtra("talk_idx");
		memberIdx = srcIntent.getStringExtra("memberIdx");
		talkName = srcIntent.getStringExtra("talk_name");
		callType = srcIntent.getStringExtra("call_type");
		String shopAdds = srcIntent.getStringExtra("shopAddress");
		String shopDetail = srcIntent.getStringExtra("DetailAddress");
		String shopCont = srcIntent.getStringExtra("shopContent");
		String shopOK = srcIntent.getStringExtra("shopok");
		String shopPhotoPath = srcIntent.getStringExtra("shopPhotoPath");
		String shopImages = srcIntent.getStringExtra("shopImages");
		telephone = srcIntent.getStringExtra("shopTelephone");
		String shopTXTCount = srcIntent.getStringExtra("shoptxtcount");
		isStore = srcIntent.getStringExtra("isStore");
		isRating = srcIntent.getStringExtra("isRating");
		String startDate = srcIntent.getStringExtra("startDate");
		String endDate = srcIntent.getStringExtra("endDate");
		String signPrice = srcIntent.getStringExtra("signPrice");
		
		lon = srcIntent.getStringExtra("lon");
		lat = srcIntent.getStringExtra("lat");
		
		//이미지 처리
		imageUrls = shopImages.split(",");
		imageNames = splitToList(shopImages);
		
		// callType picks the page title; "11" also formats a deposit price into the header.
		if(callType.equals("10")){
			tvTitle.setText("养 车");
		}else if(callType.equals("11")){
			TextView money = (TextView) headerView.findViewById(R.id.t_money);
			money.setVisibility(View.GONE);			
			tvTitle.setText("抵 车");
			String priceResult = "";
			// Drops a ".00" ending: "150.00" becomes "150", "150.50" is kept, and "0.00" becomes
			// "0" and is then blanked below. A dot at index 0 fails the > 0 test, so ".00" is left
			// as it is.
			if(signPrice.lastIndexOf(".")>0){
				if(signPrice.substring(signPrice.lastIndexOf(".")+1, signPrice.length()).equals("00")){
					priceResult = signPrice.substring(0, signPrice.lastIndexOf("."));
				}else{
					priceResult = signPrice;
				}
			}else{
				priceResult = signPrice;
			}
			
			if(!signPrice.equals("") && !priceResult.equals("0")){
				money.setText("抵压 " + priceResult);
			}else{
				money.setText("");
			}
			
		}else if(callType.equals("12")){
			tvTitle.setText("配 件");
		}

		TextView title = (TextView) headerView.findViewById(R.id.t_title);
		if(talkName.equals("")){
			title.setText("");
		}else{
			title.setText(talkName);
		}
			
		TextView time = (TextView) headerView.findViewById(R.id.t_time);
		// Opening hours appear only when startDate is neither empty nor "0"; endDate is shown as
		// given.
		if(startDate.equals("") || startDate.equals("0")){
			time.setText(""); 
		}else{
			time.setText("营业时间：" + startDate + "~" + endDate); 
		}
		
		talkCountText = (TextView) headerView.findViewById(R.id.t_talk);
		// An empty count shows as 0; the same value feeds both the counter and the "评价（n）" label.
		if(shopTXTCount.equals("")){
			talkCountText.setText("0");
		}else{
			talkCountText.setText(shopTXTCount);
		}
		
		commentCountText = (TextView) headerView.findViewById(R.id.t_pp);
		commentCountText.setOnClickListener(this);
		if(shopTXTCount.equals("")){
			commentCountText.setText("评价（0）");
		}else{
			commentCountText.setText("评价（" + shopTXTCount + "）");
		}
		
		loveCountText = (TextView) headerView.findViewById(R.id.t_love);
		if(shopOK.equals("")){
			loveCountText.setText("0");
		}else{
			loveCountText.setText(shopOK);
		}
		
		TextView t_phone = (TextView) headerView.findViewById(R.id.t_phone);
		if(telephone.equals("")){
			t_phone.setText("...");
		}else{
			t_phone.setText(telephone);
		}
		
		TextView t_area = (TextView) headerView.findViewById(R.id.t_area);
		if(shopAdds.equals("")){
			t_area.setText("...");
		}else{
			t_area.setText("["+ shopAdds +"]  " + shopDetail);
		}
		
		// The photo is loaded only for a non-empty path, built as ApiRequest.uploadsUrl followed
		// by the relative path.
		if(!shopPhotoPath.equals("")){
			//썸네일 주소 구하기
			String thumbPath = ApiRequest.uploadsUrl + shopPhotoPath;
			imageLoader.displayImage(thumbPath, photo, optionsPortrait);
		}
		
		// Only the exact value "0" counts as not rated; any other value shows the filled heart.
		// Stars follow the same rule with isStore.
		if(isRating.equals("0")){
			okButton.setBackgroundResource(R.drawable.heart_off);
		}
		else{
			okButton.setBackgroundResource(R.drawable.heart_on);
		}
		
		if(isStore.equals("0")){
			starButton.setBackgroundResource(R.drawable.star1);
		}
		else{
			starButton.setBackgroundResource(R.drawable.gs_top_icon3);
		}
		
		pullList = (PullToRefreshListView) findViewById(R.id.lvList);		
		listView = (ListView) pullList.getRefreshableView();
				
		pullList.setScrollingWhileRefreshingEnabled(true);

		// BOTH allows pulling from the top and from the bottom, and both gestures go to the one
		// PullRefreshListener3.
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		
		// After a restart the list comes from the saved Bundle; otherwise the global list is
		// copied and cleared, so the handed-over data is used only once.
		if(savedInstanceState != null) {
			dataList = savedInstanceState.getParcelableArrayList("array");			
		}else{
			dataList.addAll(myglobal.serviceList);
			myglobal.serviceList.clear();
		}
		
		listView.addHeaderView(headerView);
		adapter = new ChatListAdapter(this, "serviceList", dataList);
		listView.setAdapter(adapter);
		
		// The first load starts here. onResume then finds the list still empty and calls loadData
		// again, but the thread flag is already set, so that second call only ends the refresh
		// animation.
		loadData();			
		pullList.setOnRefreshListener(new PullRefreshListener3(this));		
		
		// for chat
		chatInput = (ChatEditText)findViewById(R.id.etContent);
		// handler is an instance field initializer, so it already exists when onCreate runs and
		// can be passed here.
		chatInput.setHandler(handler);

		chatInput.setOnTouchListener(new HideOnTouchListener(this));
		chatInput.addTextChangedListener(new SearchTextWatcher(this));
		
		chatBottomPanel = (LinearLayout) findViewById(R.id.chatting_bottom_panel);
		emojiPanel = (LinearLayout) findViewById(R.id.emot_pan_layout);
		
		Button emojiButton = (Button) findViewById(R.id.btnEmoji);		
		emojiButton.setOnClickListener(this);
		
		// stripFilterSuffix compares against these codes when the emoticon delete key is pressed.
		filterWords = myglobal.emoticonCodes;

		// Emoticon
		
		EmoticonPanel emotPanel = new EmoticonPanel(this, emojiPanel, myglobal.emoticonCodes);
		emotPanel.setCellSize(MyGlobal.emojiBaseSize, MyGlobal.emojiBaseSize/2);
		emotPanel.populate();

		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
		setSendEnabled(false);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.SET_CLOSE");
		closeReceiver = new MyBroadcastReceiver();
		// Registered on mContext, and onDestroy unregisters it on the same context.
		mContext.registerReceiver(closeReceiver, filter);
	}

	/**
	 * If a request is already running, this only lets AppUtils finish the pull-to-refresh
	 * animation. Otherwise it sets the busy flag and asks for page 1 with request 212, but only
	 * when callType is "10", "11" or "12".
	 */
	final void loadData(){
		if(getThread_flag()){
			AppUtils.refreshListDelayed(pullList);
		}else{
			firstLoad = false;
			setThread_flag(true);
			
			ApiRequest req = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("pageNumber", "1");
			if(callType.equals("10") || callType.equals("11") || callType.equals("12")){
				params.put("venderIdx", talkIdx);
				req.request(mContext, 212, params, handler);
			}
			
			loading = true;
		}
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the "array" key read back in onCreate.
		outState.putParcelableArrayList("array", dataList);
	}

	@Override
	protected void onResume() {
		// Reloads whenever the list is empty, including the first resume right after onCreate.
		if(dataList == null || dataList.size() == 0) {
			loadData();
		}
		super.onResume();
	}
	
	/**
	 * Opens dengluActivity and finishes this screen, so back does not return here.
	 */
	private void goToLogin(){
		startActivity(new Intent(shopcleanDetail.this.mContext, dengluActivity.class));
		finish();
	}
	
	private void showLoginPrompt(){
		// The two listeners handle the "立即登录" and "稍后再说" buttons.
		AppUtils.showConfirmDialog(mContext, "提示", "您还没有登录。", "立即登录", "稍后再说", new CloseClickListener(this), new DismissClickListener(this));
	}

	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action before acting, so any other intent reaching this receiver is
			// ignored.
			if(intent != null && intent.getAction() != null && intent.getAction().equals("com.star.carcard.action.SET_CLOSE")){
				goToLogin();
				
			}
		}		
	}
	@Override
	public void onClick(View v) {
		// A login check that fails breaks out of the switch, and the tag handling below still
		// runs; the return statements inside the switch skip that tag handling.
		switch(v.getId()){
			case R.id.l_feedback:
				requestFeedback();
				break;
			case R.id.btnBack:
				// Clears the global list as well, so a later detail screen does not pick up stale
				// entries.
				myglobal.serviceList.clear();
				finish();
				break;
				
			case R.id.btnOption:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				
				// Request 214 sends venderIdx and shows a cancelable progress dialog; a tap while
				// busy is ignored.
				if(!getThread_flag()){
					setThread_flag(true);
					
					ApiRequest req = new ApiRequest();
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("venderIdx", talkIdx);
					req.request(mContext, 214, params, handler);
					
					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
					prog.setCancelable(true);
				}else{
					return;
				}
				break;
				
			case R.id.l_ok:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				
				// "0" sends 206 and "1" sends 207, with the vendor id passed through
				// myglobal.requestId instead of params; any other value sends nothing.
				if(isRating.equals("0")){
					if(!getThread_flag()){
						setThread_flag(true);
						
						myglobal.requestId = talkIdx;
						
						ApiRequest req = new ApiRequest();
						req.request(mContext, 206, null, handler);
						
						prog = ProgressDialog.show(mContext, "", "请稍等!", true);
						prog.setCancelable(true);
					}else{
						return;
					}
				}
				else if(isRating.equals("1")){
					if(!getThread_flag()){
						setThread_flag(true);
						
						myglobal.requestId = talkIdx;
						
						ApiRequest req = new ApiRequest();
						req.request(mContext, 207, null, handler);
						
						prog = ProgressDialog.show(mContext, "", "请稍等!", true);
						prog.setCancelable(true);
					}else{
						return;
					}
				}
				
				break;
				
			case R.id.l_suo:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				
				// Same pattern with 208/209, but no progress dialog is shown.
				if(isStore.equals("0")){
					if(!getThread_flag()){
						setThread_flag(true);
						
						myglobal.requestId = talkIdx;
						
						ApiRequest req = new ApiRequest();
						req.request(mContext, 208, null, handler);
					}else{
						return;
					}
				}
				else if(isStore.equals("1")){
					if(!getThread_flag()){
						setThread_flag(true);
						
						myglobal.requestId = talkIdx;
						
						ApiRequest req = new ApiRequest();
						req.request(mContext, 209, null, handler);
					}else{
						return;
					}
				}
				
				break;
				
			case R.id.ivPhoto:
				if(myglobal.member == null || myglobal.member.getMemberIdx() == null || myglobal.member.getMemberIdx().length() <1) {
					showLoginPrompt();
					break;
				}
				// With no image names there is nothing to show, so the viewer is not opened.
				if(imageNames == null || imageNames.size() == 0) return;
				
				// The viewer starts at position "0", and the image list is passed under
				// "arrImgName".
				Intent intent = new Intent(shopcleanDetail.this, ImageViewActivity1.class);                                        
	            intent.putExtra("img_pos", "0");      
	            intent.putExtra("call_type", "2"); 
	            intent.putStringArrayListExtra("arrImgName", imageNames);
	            startActivity(intent);
				
				break;
			case R.id.l_phone:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				// ACTION_CALL dials at once instead of opening the dialer, which needs the
				// CALL_PHONE permission. An empty telephone gives the URI "tel:".
				String tel = "tel:" + telephone;  
				Intent it = new Intent(Intent.ACTION_CALL);  
				it.setData(Uri.parse(tel));  
				startActivity(it);  
					
				break;
			case R.id.l_area:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				
				Intent intent2 = new Intent(mContext, MapViewActivity.class);
				intent2.putExtra("lat", lat);
				// Longitude goes under the key "log"; MapViewActivity reads it under that name.
				intent2.putExtra("log", lon);
				startActivity(intent2);
				
				break;
			case R.id.l_chat:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				
				if(!getThread_flag()){
					setThread_flag(true);
					
					// Clears old messages and puts memberIdx, "-1" and "0" into the three
					// requestId fields before sending request 50.
					myglobal.chatMessageList.clear();
					myglobal.requestId = memberIdx;
					myglobal.requestId2 = "-1";
					myglobal.requestId3 = "0";
					
					ApiRequest req = new ApiRequest();
					req.request(mContext, 50, null, handler);
					
					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
					prog.setCancelable(true);
				}else{
					return;
				}
			
				break;
			case R.id.t_pp:
				if(myglobal.member == null || myglobal.member.getMemberIdx()== null || myglobal.member.getMemberIdx().length() < 1) {
					showLoginPrompt();
					break;
				}
				
				// Request 203 asks for page 1 of this vendor's comments.
				if(!getThread_flag()){
					setThread_flag(true);
					
					ApiRequest req = new ApiRequest();
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("pageNumber", "1");
					params.put("venderIdx",talkIdx);
					req.request(mContext, 203, params, handler);
					
					prog = ProgressDialog.show(mContext, "", "请稍等!", true);
					prog.setCancelable(true);
				}else{
					return;
				}
				
				break;
				// Hides the soft keyboard first so it does not cover the panel; inputPanelClosed
				// is set to false so the back key closes the panel instead of the page.
				case R.id.btnEmoji :{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					if(getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);					
					chatBottomPanel.setVisibility(View.VISIBLE);
					emojiPanel.setVisibility(View.VISIBLE);
					inputPanelClosed = false;
				}
				break;
				case R.id.btnSend:{
					// Empty text and an in-flight request are both ignored. The flag is set before
					// sending, and the input is cleared only after the request has started.
					if(chatInput.getText().toString().equals("")) return;
					if(getThread_flag()) return;
					setThread_flag(true);
					chatBottomPanel.setVisibility(View.GONE);
					sendChatMessage(chatInput.getText().toString());
					chatInput.setText("");					
					closeInputPanel();
				}
				break;
		}

		// Emoticon cells carry their code in the view tag; views with no tag stop here.
		if(v.getTag() == null) return;
		String code = v.getTag().toString();
		String content = chatInput.getText().toString();
		
		// "emdt" is the delete key of the emoticon panel
		if(code.equals("emdt")){
			if(content.length() > 0){
				content = stripFilterSuffix(content);
				SpannableStringBuilder ssb = myglobal.buildEmojiSpannable(mContext, content);				
				chatInput.setText(ssb);
				chatInput.setSelection(ssb.length());
			}	
		}else{
			// The cursor lands after the appended emoticon: the old text length plus the new
			// span's length.
			SpannableStringBuilder ssb = myglobal.buildEmojiSpannable(mContext, code);
			chatInput.append(ssb);
			chatInput.setSelection(content.length() + ssb.length());
		}
	}
	
	/**
	 * Request 260 with venderIdx; unlike the other actions it neither checks nor sets the busy
	 * flag and shows no dialog.
	 */
	private void requestFeedback(){
		ApiRequest req = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		
		params.put("venderIdx", talkIdx);
		req.request(shopcleanDetail.this, 260, params, handler);
	}
	
	/**
	 * Request 204 sends the text as vrContent, with parenIdx "0" and the vendor id, and shows a
	 * cancelable progress dialog while it runs.
	 */
	private void sendChatMessage(String message){
		ApiRequest req = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("parenIdx", "0");
		params.put("vrContent", message);
		params.put("venderIdx", talkIdx);

		req.request(shopcleanDetail.this, 204, params, handler);
		
		prog = ProgressDialog.show(shopcleanDetail.this.mContext, "", "请稍等!", true);
		prog.setCancelable(true);
	}

	/**
	 * Receives the replies to every request this class sends.
	 */
	public Handler handler = new ShopcleanDetailHandler(this);
	
	/**
	 * Hides the keyboard and the input panel and resets both panel flags, so the next back press
	 * finishes the page.
	 */
	private void closeInputPanel(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		chatInput.clearFocus();
		inputPanelClosed  = true;
		bottomPanel.setVisibility(View.GONE);
		panelOpen = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request 21 with RESULT_OK. The two tests together mean "greater than 0", so
		// a count of "5" becomes 4 in both views and a count of 0 is never made negative.
		if(requestCode == 21){			
			if(resultCode != Activity.RESULT_OK) return;
			if(Integer.valueOf(talkCountText.getText().toString()) != 0
					&& Integer.valueOf(talkCountText.getText().toString()) >= 0){
				int count = Integer.valueOf(talkCountText.getText().toString());
				talkCountText.setText(String.valueOf(count - 1));
				
				commentCountText.setText("评价（" + String.valueOf(count-1) + "）");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Hides only the emoticon grid; chatBottomPanel keeps its current visibility.
	 */
	final void hideEmojiPanel(){
		emojiPanel.setVisibility(View.GONE);
		inputPanelClosed = true;
	}

	/**
	 * Requires non-empty input, which the only caller checks. If the last 4 characters equal an
	 * emoticon code, all 4 are removed; otherwise only the last character is removed, so "hello"
	 * becomes "hell". Inputs shorter than 4 characters always lose one character.
	 */
	public String stripFilterSuffix(String content){
		String resultStr = null;		
		if(content.length() >= 4){			
			String subStr = content.substring(content.length() - 4);			
			boolean match = false;
			for(int i=0; i<filterWords.length; i++){
				if(filterWords[i].equals(subStr)){
					match = true;					
					break;
				}
			}			
			resultStr = (match)?content.substring(0,content.length() - 4):content;
			if(!match) resultStr = resultStr.substring(0,resultStr.length()-1);
			return resultStr;
		}else{
			resultStr = content.substring(0, content.length()-1);
			return resultStr;			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			if(inputPanelClosed){
				myglobal.serviceList.clear();
				finish();	
			}else{
				hideEmojiPanel();
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	public void onDestroy() {
		// The null check covers the case where onCreate never reached the registration.
		if(closeReceiver != null){
			mContext.unregisterReceiver(closeReceiver);
		}
		
		super.onDestroy();
	}

}
