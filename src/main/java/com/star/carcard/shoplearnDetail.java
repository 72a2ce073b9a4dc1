/*
 * Shows one vendor's detail page: a header filled from Intent extras (title, price, phone,
 * address, photo, like and favourite state) sits above a pull-to-refresh list of reviews, and a
 * bottom bar with an emoji panel is used to post comments. onCreate fills the list either from the
 * saved bundle or from the shared myglobal.venderReviewList, then asks the server for the first
 * page. Each server call goes through ApiRequest with a numeric request code and answers to the
 * shared handler. The base class's thread flag is checked and set before each request so only one
 * runs at a time. canExit decides whether Back closes the screen or only hides the emoji panel.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class shoplearnDetail extends MyBaseActivity implements OnClickListener{

	/**
	 * Static, so it holds the adapter of the most recently created instance of this activity
	 * rather than one per instance.
	 */
	static ChatListAdapter reviewAdapter = null;
    View headerView;
    ImageView lockIcon;
    ImageView likeIcon;
    
	PullToRefreshListView pullListView;
    ListView listView ;
    LinearLayout bottomPanLayout;
	
	String talkIdx  = "";//主题IDX
	String talkName = "";//主题名称
	String callType = "";//主题类别
	/**
	 * Compared with "0" and "1" both to pick the header icon and to choose which request code
	 * onClick sends.
	 */
	String isStore = "";//是否收藏
	String isRating = "";//是否赞过
	String signPrice ="";//价格
	String updateTime = "";//更新时间
	String shopAddress = "";//店址
	String detailAddress = "";//店详址
	String shopPhotoPath = "";//首页图片
	String shopTelephone = "";//电话
	
	/**
	 * Passed to MapViewActivity, lat under the extra "lat" and lon under the extra "log".
	 */
	String lon="";
	String lat = "";
	/**
	 * This same list object is handed to the adapter in onCreate, and onSaveInstanceState writes
	 * it to the bundle under "array".
	 */
	ArrayList talkList = new ArrayList(); 
	/**
	 * Built by splitImages from the comma-separated "shopImages" extra and passed whole to
	 * ImageViewActivity1 when the photo is tapped.
	 */
	public ArrayList imageNames = new ArrayList();
	TextView talkCountView;        //留言数
	TextView loveCountView;            //人气值
	
	
	/**
	 * loadTalkList sets this and clears canLoad whenever it gets past the busy check.
	 */
	boolean requesting = false;
	boolean canLoad = true;
	/**
	 * Cleared by hideInputPanel.
	 */
	boolean panelActive = false;
	/**
	 * Set by the register button just before requestFeedback is called.
	 */
	boolean registerPending = false;
	
	private Button sendButton;
	
	ChatEditText contentEdit;
	int pageNumber = 1;
	LinearLayout  chattingBottomPanel;
	/**
	 * False while the emoji panel is open, so Back hides the panel instead of finishing;
	 * hideInputPanel and hideEmojiPanel set it back to true.
	 */
	boolean canExit = true;
	
	/**
	 * Same codes the emoji panel is built from; stripTrailingEmoji uses them to recognise a
	 * four-character code at the end of the text.
	 */
	private String [] emojiCodes = null;
	private LinearLayout emojiPanel; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.shoplearn_detail); 
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("学 车");
		// Must run before addHeaderView, which needs the headerView it inflates, and before
		// loadTalkList, which reads the callType and talkIdx it sets.
		this.initHeader();
		pullListView = (PullToRefreshListView)findViewById(R.id.lvList);
		listView = pullListView.getRefreshableView();
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH lets the list be pulled from the top and from the bottom, and both gestures reach
		// the same refresh listener.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		// A restored bundle wins; on a fresh start the reviews come from the shared global list,
		// which is then emptied.
		if (savedInstanceState != null) {
			talkList = savedInstanceState.getParcelableArrayList("array");
		} else {
			talkList.addAll(myglobal.venderReviewList);
			myglobal.venderReviewList.clear();
		}

		// Added before setAdapter, because older ListView versions reject header views added after
		// an adapter has been set.
		listView.addHeaderView(headerView);
        reviewAdapter = new ChatListAdapter(this, "ReviewTalkList1", talkList);
        listView.setAdapter(reviewAdapter);

		// onResume runs right after this and calls loadTalkList again if the list is still empty;
		// that second call finds the thread flag set, only hands pullListView to
		// AppUtils.refreshListDelayed, and returns.
		loadTalkList();
		
		pullListView.setOnRefreshListener(new ShoplearnRefreshListener(this));
		
		contentEdit = (ChatEditText)findViewById(R.id.etContent);
		// handler is a field initializer, and those run before onCreate, so it is already non-null
		// here.
		contentEdit.setHandler(handler);
		contentEdit.setOnTouchListener(new ShoplearnTouchListener(this));
		contentEdit.addTextChangedListener(new InputTextWatcher2(this));

		chattingBottomPanel = (LinearLayout)findViewById(R.id.chatting_bottom_panel);
		emojiPanel  = (LinearLayout)findViewById(R.id.emot_pan_layout);

		Button btnEmoji = (Button)findViewById(R.id.btnEmoji); 
		btnEmoji.setOnClickListener(this);

		emojiCodes = myglobal.emoticonCodes;
		EmoticonPanel emoticonPanel = new EmoticonPanel(this, emojiPanel, myglobal.emoticonCodes);
		emoticonPanel.setCellSize(MyGlobal.emojiBaseSize, MyGlobal.emojiBaseSize/2);
		emoticonPanel.populate();
		
		sendButton = (Button)findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);

		
		// Starts greyed out and disabled; it stays that way until something calls
		// setSendEnabled(true).
		setSendEnabled(false);

	}

	
	/**
	 * Receives the replies to every ApiRequest this activity sends, and also gets passed to the
	 * edit box.
	 */
	public Handler handler = new ShoplearnDetailHandler(this);
	
	
	/**
	 * Wires the toolbar buttons, inflates the list header, copies the Intent extras into fields
	 * and fills the header views. Apart from shopContent, which is null-checked, every string
	 * extra read here is dereferenced, so the caller must supply all of them or this throws a
	 * NullPointerException.
	 */
	private void initHeader() {
    	RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
    	btnBack.setOnClickListener(this);
    	
    	bottomPanLayout = (LinearLayout)findViewById(R.id.bottom_pan);
    	// Hidden from the start; hideInputPanel hides it again after a send.
    	bottomPanLayout.setVisibility(View.GONE);
    	
    	TextView tFeedback = (TextView)findViewById(R.id.t_feedback);
    	tFeedback.setText("评价");
    	LinearLayout lfeed= (LinearLayout)findViewById(R.id.l_feedback);
    	lfeed.setOnClickListener(this);
    	//赞
    	LinearLayout ok = (LinearLayout)findViewById(R.id.l_ok);
    	ok.setOnClickListener(this);
    	//锁
    	LinearLayout suo = (LinearLayout)findViewById(R.id.l_suo);
    	suo.setOnClickListener(this);
    	
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent; onCreate attaches it to the list as a header.
		headerView = inflater.inflate(R.layout.shoplearn_detail_header, null);
		Button btnRegister = (Button)headerView.findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);
		
		LinearLayout itemLayout = (LinearLayout)headerView.findViewById(R.id.itemLayout);
		LinearLayout li1 = (LinearLayout)headerView.findViewById(R.id.li1);
		LinearLayout li2 = (LinearLayout)headerView.findViewById(R.id.li2);
		LinearLayout li3 = (LinearLayout)headerView.findViewById(R.id.li3);
		RelativeLayout li4 = (RelativeLayout)headerView.findViewById(R.id.li4);
		
		itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		li4.setBackgroundColor(Color.parseColor("#ffffff"));
		li1.setBackgroundColor(Color.parseColor("#ffffff"));
		li2.setBackgroundColor(Color.parseColor("#ffffff"));
		li3.setBackgroundColor(Color.parseColor("#ffffff"));
		//电话
		LinearLayout lphone = (LinearLayout)headerView.findViewById(R.id.l_phone);
		lphone.setOnClickListener(this);
		//地址	
		LinearLayout area = (LinearLayout)headerView.findViewById(R.id.l_area);
		area.setOnClickListener(this);
		//图片
		ImageView ivPhoto = (ImageView)headerView.findViewById(R.id.ivPhoto);
		ivPhoto.setOnClickListener(this);
		//赞
		likeIcon = (ImageView)findViewById(R.id.btn_ok);
		//锁
		lockIcon = (ImageView)findViewById(R.id.btn_suo);
	    
		
    	Intent intent = getIntent();
    	
		talkIdx =  intent.getStringExtra("talk_idx");
		talkName = intent.getStringExtra("talk_name");
		callType = intent.getStringExtra("call_type");
		shopAddress = intent.getStringExtra("shopAddress");
		detailAddress = intent.getStringExtra("DetailAddress");
		String shopContent = intent.getStringExtra("shopContent");
		String shopok =intent.getStringExtra("shopok");
		shopPhotoPath = intent.getStringExtra("shopPhotoPath");
		String shopImages = intent.getStringExtra("shopImages");
		shopTelephone = intent.getStringExtra("shopTelephone");
		String shoptxtcount = intent.getStringExtra("shoptxtcount");
		isStore = intent.getStringExtra("isStore");
		isRating = intent.getStringExtra("isRating");
		signPrice = intent.getStringExtra("signPrice");
		updateTime = intent.getStringExtra("updateTime");
		String venderName = intent.getStringExtra("venderName");
		lon = intent.getStringExtra("lon");
		lat = intent.getStringExtra("lat");
		
		imageNames = shoplearnDetail.splitImages(shopImages);
		
		int photoCount = imageNames.size();
		
		//表头公用部分数据
		TextView tTitle = (TextView)headerView.findViewById(R.id.t_title);
		if(talkName.equals("")){
			tTitle.setText("");
		}else{
			tTitle.setText(talkName);	
		}
		TextView tTime =(TextView)headerView.findViewById(R.id.t_time);
		if(updateTime.equals("")){
			tTime.setText("");
		}else{
			tTime.setText(updateTime);
		}
		TextView tMoney =(TextView)headerView.findViewById(R.id.t_money);
		// Drops a ".00" fraction: "120.00" has its last dot at index 3, the tail is "00", so it
		// becomes "120" and shows as "120元". "120.50" is left unchanged, and ".00" is not trimmed
		// because the dot is at index 0.
		if(signPrice.lastIndexOf(".") > 0){
    		String ponit = signPrice.substring(signPrice.lastIndexOf(".") +1, signPrice.length());
    		if(ponit.equals("00")){
    			signPrice = signPrice.substring(0, signPrice.lastIndexOf("."));
    		}
    	}
		// "0.00" has already been trimmed to "0" above, so a zero price also leaves the field
		// blank.
		if(signPrice.equals("") || signPrice.equals("0")){
			tMoney.setText("");
		}else{
			tMoney.setText(signPrice+"元");	
		}
		
		talkCountView = (TextView)headerView.findViewById(R.id.t_talk);	//留言数
		if(shoptxtcount.equals("")){
			talkCountView.setText("0");
		}else{
			talkCountView.setText(shoptxtcount);
		}
		loveCountView = (TextView)headerView.findViewById(R.id.t_love);		//人气数
		if(shopok.equals("")){
			loveCountView.setText("0");
		}else{
			loveCountView.setText(shopok);
		}
		
		TextView phone =(TextView)headerView.findViewById(R.id.t_phone);
		if(shopTelephone.equals("")){
			phone.setText("...");
		}else{
			phone.setText(shopTelephone);
		}
		
		TextView tArea = (TextView)headerView.findViewById(R.id.t_area);
		if(shopAddress.equals("")){
			tArea.setText("...");
		}else{
			tArea.setText("["+shopAddress+"]  "+detailAddress);
		}
		
		TextView content = (TextView)headerView.findViewById(R.id.t_content);
		if(shopContent == null || shopContent.equals("")){
			content.setText("");
		}else{
			content.setText(shopContent);
		}
		
		// The image comes from ApiRequest.uploadsUrl followed by the stored path, loaded through
		// the base class's imageLoader.
		if (!shopPhotoPath.equals("")) {
			String path = ApiRequest.uploadsUrl+shopPhotoPath;
			imageLoader.displayImage(path, ivPhoto, optionsPortrait);
		}
		//赞、收藏的默认图片
		if (isRating.equals("0")) {
			
			likeIcon.setBackgroundResource(R.drawable.heart_off);
		} else {
			likeIcon.setBackgroundResource(R.drawable.heart_on);
		}
		if (isStore.equals("0")) {
			lockIcon.setBackgroundResource(R.drawable.star1);
		} else {
			lockIcon.setBackgroundResource(R.drawable.gs_top_icon3);
		}
		
		// Keeps this page's callType in preferences under "feedback_calltype".
		myglobal.setPref("feedback_calltype", callType);
		
	}
	
	/**
	 * Turns "a.jpg, b.jpg" into ["a.jpg", "b.jpg"]. An empty string splits into [""], which is
	 * caught and returns an empty list. String.split drops trailing empty pieces, so "a," gives
	 * ["a"], but "a,,b" keeps an empty middle entry. A null argument throws.
	 */
	public static ArrayList splitImages(String imageList) {
		ArrayList arr = new ArrayList();
		
		String [] imgArr = imageList.split(",");
		
		if (imgArr.length == 1 && imgArr[0].equals("")) {
			return arr;
		}
		
		for (int i = 0; i < imgArr.length; i++) {
			arr.add(imgArr[i].trim());
		}
		
		return arr;
	}
	

	
	/**
	 * If a request is already running, this only hands the refreshing list to
	 * AppUtils.refreshListDelayed and returns.
	 */
	final void loadTalkList() {	
		if(getThread_flag()){
			AppUtils.refreshListDelayed(pullListView);
			return;
		}
		
		canLoad = false;
		
		setThread_flag(true);
		ApiRequest request = new ApiRequest()	;
		com.loopj.android.http.RequestParams myParams = new com.loopj.android.http.RequestParams();
		myParams.put("pageNumber", "1");
		// Request code 203 with the page number "1" and venderIdx is sent only when callType is
		// "10"; the thread flag and requesting are set in either case.
		if (callType.equals("10")) {
			myParams.put("venderIdx", talkIdx);
			request.request(mContext, 203, myParams, handler);
		}
		requesting = true;
	}
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // putParcelableArrayList needs every element of the raw list to be Parcelable.
	    outState.putParcelableArrayList("array", talkList);
	}
	
	@Override
	protected void onResume() {
		// The null check covers a bundle restore that yielded no list.
		if (talkList == null || talkList.size() == 0) {
			loadTalkList();
		}
		super.onResume();		
	}	

	final void goToLogin() {
    	Intent intent = new Intent(mContext, dengluActivity.class);
    	startActivity(intent);
    	// Finishing here means Back from the login screen does not return to this page.
    	finish();
	}
	
	private void showLoginDialog() {
    	AppUtils.showConfirmDialog(mContext, "提示", "您还没有登录。", "立即登录", "稍后再说", new CloseDialogListener(this), new NoopDialogListener(this));
    }
	
	
	
	@Override
	public void onClick(View v) {
		// Every action apart from Back, the photo, send and emoji first needs a logged-in member,
		// meaning a non-null member whose getTehao is non-empty; if there is none, a login prompt
		// is shown instead.
		switch(v.getId()) {
			case R.id.btnBack:	
				myglobal.venderReviewList.clear();
				finish();
				break;	   	
			case R.id.l_feedback:
				//评价
				if (myglobal.member == null || myglobal.member.getTehao()== null || myglobal.member.getTehao().length() < 1) {
					showLoginDialog();
					break;
				}
				requestFeedback();
				break;
				//赞
			case R.id.l_ok:
				if (myglobal.member == null || myglobal.member.getTehao() == null || myglobal.member.getTehao().length() < 1) {
			    	showLoginDialog();
			    	break;
			    }
				// Sends code 206 when isRating is "0" and 207 when it is "1", and does nothing for
				// other values. The target id travels in myglobal.requestId, not in the params.
				if (isRating.equals("0")) {
					if(getThread_flag()){
						// Using return instead of break here also skips the tag handling after the
						// switch.
						return;
					}
					setThread_flag(true);
		            myglobal.requestId = talkIdx;
		            ApiRequest request01 = new ApiRequest();
		            request01.request(mContext, 206, null, handler);
		            //添加提示框
		            prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		            prog.setCancelable(true);
				} else if(isRating.equals("1")){
					if(getThread_flag()){
						return;
					}
					setThread_flag(true);
					myglobal.requestId = talkIdx;
					ApiRequest request1 = new ApiRequest();
					request1.request(mContext, 207, null, handler);
					//添加提示框
		            prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		            prog.setCancelable(true);
				}
				break;
			//收藏
			case R.id.l_suo:
				if (myglobal.member == null || myglobal.member.getTehao() == null || myglobal.member.getTehao().length() < 1) {
			    	showLoginDialog();
			    	break;
			    }
				// Same pattern for the favourite state: code 208 for "0", 209 for "1".
				if (isStore.equals("0")) {
					if(getThread_flag()){
						return;
					}
					setThread_flag(true);
					myglobal.requestId = talkIdx;
					ApiRequest request02 = new ApiRequest();
		            request02.request(mContext, 208, null, handler);
		          //添加提示框
		            prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		            prog.setCancelable(true);
				} else if(isStore.equals("1")){
					if(getThread_flag()){
						return;
					}
					setThread_flag(true);
					myglobal.requestId = talkIdx;
					ApiRequest request2 = new ApiRequest();
					request2.request(mContext, 209, null, handler);
					//添加提示框
		            prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		            prog.setCancelable(true);
		            
				}
				break;
			//电话	
			case R.id.l_phone:
				if (myglobal.member == null || myglobal.member.getTehao() == null || myglobal.member.getTehao().length() < 1) {
			    	showLoginDialog();
			    	break;
			    }
				String url = "tel:"+shopTelephone;
				// ACTION_CALL dials straight away instead of opening the dialer, so the app needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				break;
			//地址	
			case R.id.l_area:
				if (myglobal.member == null || myglobal.member.getTehao() == null || myglobal.member.getTehao().length() < 1) {
			    	showLoginDialog();
			    	break;
			    }
				Intent intent1 = new Intent(mContext, MapViewActivity.class);
				intent1.putExtra("lat", lat);
				intent1.putExtra("log", lon);
				startActivity(intent1);
				
				break;
			case R.id.btn_register:
				if (myglobal.member == null || myglobal.member.getTehao() == null || myglobal.member.getTehao().length() < 1) {
			    	showLoginDialog();
			    	break;
			    }
				// Stays true even when requestFeedback returns early because another request is
				// running.
				registerPending = true;
				requestFeedback();
				break;    
			case R.id.ivPhoto:
				//图片
				if (imageNames == null || imageNames.size() == 0) {
					return;
				}
				 Intent intentPhoto=new Intent(this,ImageViewActivity1.class);	
				 // Position "0" opens the viewer at the first image.
				 intentPhoto.putExtra("img_pos","0");
				 intentPhoto.putExtra("call_type","2");
				 intentPhoto.putStringArrayListExtra("arrImgName", imageNames);
				 startActivity(intentPhoto);
				break;
				//发送
			case R.id.btnSend:
				// Empty text or a running request makes this a no-op. The flag is set here because
				// sendComment does not check it itself.
				if (contentEdit.getText().toString().equals("") || getThread_flag()) {
					return;
				}
				setThread_flag(true);
				chattingBottomPanel.setVisibility(View.GONE);
				// The text is read before the box is cleared on the next lines; in the other order
				// an empty comment would be sent.
				sendComment(contentEdit.getText().toString());
				// 清空编辑框内容和焦点
				contentEdit.setText("");
				hideInputPanel();
				break;
			case R.id.btnEmoji:
				// 按下表情按钮
				// 隐藏输入法
				InputMethodManager imm0 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            if (getCurrentFocus() != null) {
	            	imm0.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	            }
	            // 显示表情板
				
				chattingBottomPanel.setVisibility(View.VISIBLE);
				emojiPanel.setVisibility(View.VISIBLE);
				canExit = false;
				break;
			default:
				break;
		}
		
		// After the switch, any clicked view that has a tag is handled as an emoji cell: the tag
		// "emdt" deletes the last emoji or character, and any other tag is appended as an emoji
		// span.
		if(v.getTag() != null){
			
			String emojiCode = v.getTag().toString();
			String oldtext = contentEdit.getText().toString();
			
			if (emojiCode.equals("emdt")) {
				// 删除一个表情
				if (oldtext.length() > 0) {
					String lastEmoji = stripTrailingEmoji(oldtext);
					SpannableStringBuilder ss = myglobal.buildEmojiSpannable(mContext, lastEmoji);
					contentEdit.setText(ss);
					// 将光标移至文字末尾
					contentEdit.setSelection(ss.length());
				}
			} else {
				SpannableStringBuilder ss = myglobal.buildEmojiSpannable(mContext, emojiCode);
				contentEdit.append(ss);
				// Moves the cursor to the new end of the text: the old length plus the length of
				// the appended span.
				contentEdit.setSelection(oldtext.length() + ss.length());
			}
		}
		
	}
	
	/**
	 * Sends request code 260 with venderIdx. It is guarded by the thread flag, so if a request is
	 * running the call is dropped silently.
	 */
	private void requestFeedback() {		
		if(getThread_flag()){
			return;
		}
		setThread_flag(true);
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams myParams = new com.loopj.android.http.RequestParams();
		myParams.put("venderIdx", talkIdx);
		request.request(this, 260, myParams, handler);
	}
	
	/**
	 * Sends code 204 with parenIdx "0", the text and venderIdx, then shows a cancelable wait
	 * dialog. The caller is responsible for setting the thread flag.
	 */
	private void sendComment(String content) {	
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams myParams = new com.loopj.android.http.RequestParams();				
		myParams.put("parenIdx", "0");
		myParams.put("vrContent", content);
		myParams.put("venderIdx", talkIdx);
		request.request(this, 204, myParams, handler);	
		//添加提示框
        prog = ProgressDialog.show(mContext, "", "请稍等!", true);
        prog.setCancelable(true);
	}
	
	/**
	 * Closes the keyboard and clears focus, re-enables Back, hides bottom_pan and clears
	 * panelActive. The emoji panel's visibility is not changed.
	 */
	private void hideInputPanel() {
		// 隐藏输入法
		if (getCurrentFocus()!=null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		// 清除掉光标
		contentEdit.clearFocus();
		// 退出按钮可用
		canExit = true;
		bottomPanLayout.setVisibility(View.GONE);
		panelActive = false;
	}

	void setSendEnabled(boolean isEnabled) {
		if (isEnabled) {
			sendButton.setEnabled(true);
			sendButton.setTextColor(Color.BLACK);
		} else {
			sendButton.setEnabled(false);
			sendButton.setTextColor(Color.GRAY);
		}
	}
	
	final void hideEmojiPanel() {
		emojiPanel.setVisibility(View.GONE);
		canExit = true;
	}

	/**
	 * If the last four characters match any emoji code they are removed; otherwise one character
	 * is removed. Example: "hi" followed by a four-character code gives "hi", and "hello" with no
	 * matching tail gives "hell". Text shorter than four characters always loses one character.
	 * The caller must pass non-empty text, because substring would throw on an empty string.
	 */
	public String stripTrailingEmoji(String oldText) {
		String tailText = "";
		boolean bDoubleEmoji = false;
		if (oldText.length() >= 4) {
			tailText = oldText.substring(oldText.length() - 4);
			for (int i = 0; i < emojiCodes.length; i++) {
				if (emojiCodes[i].equals(tailText)) {
					bDoubleEmoji = true;
					oldText = oldText.substring(0, oldText.length() - 4);
					break;
				}
			}
		}
		if (!bDoubleEmoji) {
			oldText = oldText.substring(0, oldText.length() - 1);
		}
		
		return oldText;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only on ACTION_DOWN and returns false after either closing the screen or
		// hiding the emoji panel. Other keys go to the superclass.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (canExit) {
					// The shared review list is emptied here too, the same as with the toolbar
					// Back button.
					myglobal.venderReviewList.clear();
					finish();
				} else {
					hideEmojiPanel();
				}
				return false;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
	      super.onDestroy();
	}

}
