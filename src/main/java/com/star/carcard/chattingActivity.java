/*
 * Runs one chat screen, single or group, for the peer or group id taken from the launching intent.
 * Text, images, voice clips, locations, name cards and forwards each go out through an ApiRequest.
 * Video goes out through an AsyncTask upload. In every case a hidden placeholder ChatMessage with
 * id "0" is appended to the messages list at once and the list is scrolled down. Most requests
 * take their arguments from myglobal.requestId, requestId2 and requestId3, so each send sets them
 * just before its request, and results come back to resultHandler. Pictures and videos pass
 * through chained activity results: an action sheet, then camera, gallery or recorder, then
 * cropping, then upload. Incoming messages arrive as broadcasts read from myglobal.newMessage, and
 * a Baidu location client supplies one fix for location messages.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.video.trimmer.view.VideoActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.crop.CropImage;
import org.selrivo.crop.StreamUtils;
import org.selrivo.crop.InternalStorageContentProvider;
import org.selrivo.emoticon.EmoticonPanel;
import org.selrivo.items.ActionItem;
import org.selrivo.items.ChatMessage;
import com.star.upload.ProgressMultipartEntity;
import org.selrivo.voice.RecMicToMp3;
import org.selrivo.widget.ChatEditText;

/**
 * Implements OnClickListener itself, so the buttons registered in onCreate are routed through the
 * single onClick switch.
 */
public class chattingActivity extends MyBaseActivity implements View.OnClickListener {
    ListView listView;
	PullToRefreshListView pullListView;
	ChatListAdapter adapter = null;
	ChatEditText editText;
	
	TextView titleView;
	Button modeButton;
	Button attachButton;
	Button voiceButton;
	Button sendButton;
	LinearLayout bottomPanel;
	LinearLayout emotionPanel;
	LinearLayout appPanel;
	
	/**
	 * True while the text box and send button are showing; false while the hold-to-talk button
	 * replaces them, as toggled in the chatting_mode_btn case.
	 */
	boolean voiceMode = true;
	
	/**
	 * Backing list of the ChatListAdapter; every append happens under its own lock, and onDestroy
	 * clears it.
	 */
	ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * Peer member id in a single chat, group id in a group chat; it is the receiver of every
	 * outgoing message and the key for unread filtering.
	 */
	String memberIdx = "";
	String memberName = "";
	int callType = 0;
	int position = 0;
	int extraCount = 0;
	String[] emojiCodes = null;
	String tempText = "";
	
	String phoneNumber = "";
	
	RecMicToMp3 recorder = null;
	LinearLayout recordingPanel = null;
	ImageView micView, ampView, cancelView;
	TextView textView;
	
	/**
	 * Seven entries, matching the levels 0 to 6 that updateAmplitude computes.
	 */
	int[] ampDrawables = {R.drawable.amp1, R.drawable.amp2, R.drawable.amp3,  
            R.drawable.amp4, R.drawable.amp5, R.drawable.amp6, R.drawable.amp7};
	
	String recordPrefix = "voice_record";
	String recordSuffix = ".mp3";
	/**
	 * Incremented before each recording, so the first clip is voice_record1.mp3 in
	 * MyGlobal.appDataDir and each later one gets a new name.
	 */
	int recordIndex = 0;
	
    public final long sampleIntervalMs = 150;
    public final long delayMs = 1000;
    /**
     * State codes passed to startStatus; any code other than start or stop takes its final branch,
     * which hides the panel.
     */
    public final int startRecordCode = 2000;
    public final int pauseRecordCode = 2001;
    public final int stopRecordCode = 2002;
    public final int cancelRecordCode = 2003;
    
    boolean recording = false;
    
    /**
     * Camera output file, chosen once by initTempPhotoFile and reused for every shot.
     */
    private File tempPhoto = null;
	/**
	 * Destination of the copy and crop for the current picture; replaced by createChatPicFile
	 * before each one.
	 */
	private File chatPicFile = null;
	private int photoIndex = 0;
	private int videoIndex = 0;
	
	boolean pendingSend = false;
	BDLocation currentLocation = null;
	/**
	 * Set by LocationUpdater on the first fix; the position button does nothing until it is true.
	 */
	boolean locationFixed = false;
	public LocationUpdater	locationListener = new LocationUpdater();
	LocationClient locationClient;
	Handler handler = new Handler();
	/**
	 * Index into messages that forwardMessage sends; when it is not below messages.size() the
	 * forward is dropped.
	 */
	int selectedIndex = 0;
	String title = "";
	int unusedCount = 0;
	String videoThumbPath = "";
	/**
	 * Set when a video upload starts; while true the video button is ignored.
	 */
	boolean videoSending = false;
	public HttpClient httpClient;
	public boolean unusedFlag = false;
	String presendText = "";
	boolean unusedToggle = false;
	boolean isGroup = false;
	String chatType = "0"; // "0"= single chat, "1"= group chat
	private SoundPool soundPool;
	private int soundId;
	
	MyBroadcastReceiver receiver;
	
	/**
	 * Reads the peer, the group flag and the optional preset text from the intent before any view
	 * uses them, since showGroupOption, the title and the adapter all depend on them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.chatting_activity);			
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
    	((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);

    	
    	Intent intent = getIntent();
		memberIdx = intent.getStringExtra("selectedMemberIdx");
		memberName = intent.getStringExtra("selectedMemberName");
		if(memberName == null)
			memberName = "";
		position = intent.getIntExtra("position", 0);
		callType = intent.getIntExtra("call_type", 0);
		presendText = intent.getStringExtra("presend");
		isGroup = intent.getBooleanExtra("isGroup", false);
		if(isGroup) {
		    chatType = "1";
		    showGroupOption();
		} else {
		    chatType = "0";
		}
		
		if(presendText == null) 
		    presendText = "";
		phoneNumber = myglobal.info1;
		// Marks which chat is open; onDestroy resets it to an empty string.
		myglobal.currentChatIdx = memberIdx;
		
		titleView = (TextView)findViewById(R.id.tvTitle);
		// Falls back to the id when no name was passed, because a null name was turned into an
		// empty string above.
		title = memberName.equals("")?memberIdx:memberName;
		titleView.setText(title);
		
		// Locks the shared unread list and walks it backward, so a removal never shifts an element
		// not yet visited. In a group the unread entries for this chat are those whose receiver is
		// the group id; in a single chat, those whose sender is the peer.
		synchronized(myglobal.unreadMessages) {
    		for(int i = myglobal.unreadMessages.size() - 1; i >= 0; i--) {
    			if (isGroup) {
    			    if(((ChatMessage)myglobal.unreadMessages.get(i)).getRecverMemberIdx().equals(memberIdx)) {
    			        myglobal.unreadMessages.remove(i);
    	            }
    			} else {
    			    if(((ChatMessage)myglobal.unreadMessages.get(i)).getSenderMemberIdx().equals(memberIdx)) {
                        myglobal.unreadMessages.remove(i);
                    }
    			}
    		}
        }
		
		editText = (ChatEditText)findViewById(R.id.etContent);
		editText.setHandler(resultHandler);
		
		// Copies the global list's contents at open time; later changes to myglobal.messageList
		// are not reflected here.
		messages.addAll(myglobal.messageList);
		
		emojiCodes = myglobal.emoticonCodes;
		
		modeButton = (Button)findViewById(R.id.chatting_mode_btn);
		modeButton.setOnClickListener(this);
		
		attachButton = (Button)findViewById(R.id.chatting_attach_btn);
		attachButton.setOnClickListener(this);
		
		sendButton = (Button)findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
		setSendEnabled(false);
		
		recordingPanel = (LinearLayout)findViewById(R.id.sec_recording);
		micView = (ImageView)findViewById(R.id.ivMic);
		ampView = (ImageView)findViewById(R.id.ivAmp);
		cancelView = (ImageView)findViewById(R.id.ivCancel);
		textView = (TextView)findViewById(R.id.tvText);

		voiceButton = (Button)findViewById(R.id.voice_record_bt);
		voiceButton.setOnTouchListener(new VoiceButtonTouchListener(this));
		
		bottomPanel = (LinearLayout)findViewById(R.id.chatting_bottom_panel);
		emotionPanel = (LinearLayout)findViewById(R.id.emot_pan_layout);
		appPanel = (LinearLayout)findViewById(R.id.app_pan_layout);
		
		((Button)findViewById(R.id.btnEmoji)).setOnClickListener(this);
		((Button)findViewById(R.id.btnPicture)).setOnClickListener(this);
		((Button)findViewById(R.id.btnPosition)).setOnClickListener(this);
		((Button)findViewById(R.id.btnNameCard)).setOnClickListener(this);
		((Button)findViewById(R.id.btnVideo)).setOnClickListener(this);
		((Button)findViewById(R.id.btnCallPhone)).setOnClickListener(this);
		
		LinearLayout loCall = (LinearLayout)findViewById(R.id.loCallPhone);
        // The call panel is shown only when myglobal.info1 holds a number; INVISIBLE keeps its
        // space in the layout.
        if (phoneNumber.equals("")) {
            loCall.setVisibility(View.INVISIBLE);
        } else {
            loCall.setVisibility(View.VISIBLE);
        }
		
		EmoticonPanel ep = new EmoticonPanel(this, emotionPanel, myglobal.emoticonCodes);
		ep.setCellSize(MyGlobal.emojiBaseSize, MyGlobal.emojiBaseSize / 2);
	    ep.populate();
	    
	    editText.setOnTouchListener(new HideFacePanelTouchListener(this));
		editText.addTextChangedListener(new InputTextWatcher(this));
		
		pullListView = (PullToRefreshListView)findViewById(R.id.lvList); 
		// Rows live in the inner ListView; pulling the wrapper triggers HistoryRefreshListener,
		// and scrolling stays possible during a refresh.
		listView = (ListView)pullListView.getRefreshableView();
		pullListView.setScrollingWhileRefreshingEnabled(true);
		
		adapter = new ChatListAdapter(this, "xiaoxineirong", messages);
		adapter.useSenderId = isGroup;
		adapter.ownerId = memberIdx;
		adapter.extraText = memberName;
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		
		pullListView.setOnRefreshListener(new HistoryRefreshListener(this));
		
		// Opens at the newest message when the list is not empty.
		if(messages.size() > 0 ) {
			listView.setSelection(messages.size() - 1);
		}
		
		initTempPhotoFile();		
		
		locationClient = new LocationClient(this);
		currentLocation = new BDLocation();
		locationClient.registerLocationListener(locationListener);
		// GPS on, bd09ll coordinates, one scan every 1000 ms; LocationUpdater stops the client
		// after the first fix, so the interval only matters until then.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		
		locationClient.start();
		
		scrollToBottom();
		
		// Listens for new messages and for removal from the group; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.NewChatMessage");
        filter.addAction("com.star.carcard.action.CloseChatView");
        
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
        
        // When a preset text was passed, DeferredReloadTask runs 500 ms later on the main thread.
        if(!presendText.equals("")) {
			Handler h2 = new Handler();
			h2.postDelayed(new DeferredReloadTask(this), 500);
        }
        // Allows up to 10 simultaneous streams on the music stream; soundId identifies the loaded
        // alrim clip.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener2(this));
        soundId = soundPool.load(this, R.raw.alrim, 1);
	}
	
	/**
	 * Shows the group option icon with its text cleared and makes its container clickable; the
	 * loOption case in onClick then sends request 49.
	 */
	private void showGroupOption() {
		TextView btnOption = (TextView)findViewById(R.id.btnOption);
		btnOption.setVisibility(View.VISIBLE);
		btnOption.setBackgroundResource(R.drawable.nearbygroup_icon);
		btnOption.setText("");
		
		RelativeLayout loBtnOption = (RelativeLayout)findViewById(R.id.loOption);
		loBtnOption.setOnClickListener(this);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {		
	    final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    int menuItemIndex = item.getItemId();
	    return true;
	  }


    
    /**
     * Undoes what onCreate and recording started: it stops recording, forgets the open chat,
     * empties the list, pauses the adapter, unregisters the receiver and detaches the location
     * listener.
     */
    @Override
    protected void onDestroy()
    {
    	recording = false;
		myglobal.currentChatIdx = "";
		// Locked like every other change to messages.
		synchronized(messages) {
			messages.clear();
		}
    	if(adapter != null) {
			adapter.onPause();
		}
    	if(recorder != null && recorder.isRecording()) {
    		recorder.stop();
    	}
    	
    	unregisterReceiver(receiver);

    	if(locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}

        super.onDestroy();
    }
	
	/**
	 * Greys the text as well as disabling the button, so its state is visible.
	 */
	void setSendEnabled(boolean flag) {
		if(flag) {
			sendButton.setEnabled(true);
			sendButton.setTextColor(Color.BLACK);
		}
		else {
			sendButton.setEnabled(false);
			sendButton.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Drives the recording overlay from a state code. Start shows the mic and level, creates a
	 * RecMicToMp3 for the next numbered file and starts it. Stop keeps the panel up, swaps the mic
	 * and level for the cancel image and stops a running recorder. Any other code hides the panel
	 * and runs StopRecordTask 1000 ms later.
	 */
	void startStatus(int state) {
		if(state == startRecordCode) {
			recordingPanel.setVisibility(View.VISIBLE);
			micView.setVisibility(View.VISIBLE);
			ampView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.GONE);
			textView.setBackgroundResource(0);
			recordIndex++;
			// recordIndex rises first, so each recording writes a new file.
			recorder = new RecMicToMp3(MyGlobal.appDataDir + recordPrefix + recordIndex + recordSuffix, 8000);
			recorder.setHandle(new RecordFailHandler(this));
			recorder.start();
			recording = true;
		}
		else if (state == stopRecordCode) {
			recording = false;
			recordingPanel.setVisibility(View.VISIBLE);
			micView.setVisibility(View.GONE);
			ampView.setVisibility(View.GONE);
			cancelView.setVisibility(View.VISIBLE);
			textView.setBackgroundResource(R.drawable.rcd_cancel_bg);
			if(recorder != null && recorder.isRecording()) {
	    		recorder.stop();
	    	}
		}
		else {
			recording = false;
			recordingPanel.setVisibility(View.GONE);
			Handler h2 = new Handler();
			h2.postDelayed(new StopRecordTask(this), 1000);
		}
	}
	
	/**
	 * Maps the recorder's amplitude to levels 0 to 6, the indexes of ampDrawables, and sends the
	 * level as msg.what to amplitudeHandler 150 ms later. For example, 3000 is not below 2500 but
	 * is below 4000, so it gives level 3; 150 itself gives level 1, because the first test is
	 * strict.
	 */
	final void updateAmplitude() {
        int retval = 0;
        double amp = recorder.getAmplitude();
		if (amp < 150) 
			retval = 0;
		else if (amp < 1000.0) 
			retval = 1;
		else if (amp < 2500.0) 
			retval = 2;
		else if (amp < 4000.0) 
			retval = 3;
		else if (amp < 6000.0) 
			retval = 4;
		else if (amp < 8000.0) 
			retval = 5;
		else 
			retval = 6;
		Message msg = Message.obtain();
		msg.what = retval;
        amplitudeHandler.sendMessageDelayed(msg, sampleIntervalMs);
     }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the count redraw broadcast before closing, as the back button does,
        // and returns false after finishing.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        	sendRedrawBroadcast();
        	finish();
        	return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.btnBack:
			sendRedrawBroadcast();
			finish();
    		break;
    	case R.id.btnSend:
    	{
        	// A tap while a send is flagged does nothing; the flag is set before the request, so a
        	// second tap is ignored.
        	if(getThread_flag())
    			return;
        	setThread_flag(true);
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        	sendTextMessage(editText.getText().toString());
    		break;
    	}
    	case R.id.chatting_mode_btn:
    	{
    		// From text mode the keyboard, bottom panel, send button and text box are hidden and
    		// the hold-to-talk button is shown; the other branch restores the text box and send
    		// button only.
    		if(voiceMode) {
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    			voiceMode = false;
    			modeButton.setBackgroundResource(R.drawable.chat_setmod_keyboard);
    			bottomPanel.setVisibility(View.GONE);
    			sendButton.setVisibility(View.GONE);
    			editText.setVisibility(View.GONE);
    			voiceButton.setVisibility(View.VISIBLE);
    		}
    		else {
    			voiceMode = true;
    			modeButton.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
    			editText.setVisibility(View.VISIBLE);
    			sendButton.setVisibility(View.VISIBLE);
    			voiceButton.setVisibility(View.GONE);
    		}
    		break;
    	}
    	case R.id.chatting_attach_btn:
    	{
    		// Opening attachments always returns to text mode and swaps the emoji panel for the
    		// app panel.
    		voiceMode = true;
    		modeButton.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
    		bottomPanel.setVisibility(View.VISIBLE);
    		appPanel.setVisibility(View.VISIBLE);
    		emotionPanel.setVisibility(View.GONE);
    		sendButton.setVisibility(View.VISIBLE);
    		editText.setVisibility(View.VISIBLE);
    		voiceButton.setVisibility(View.GONE);
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    		break;
    	}
    	case R.id.btnEmoji:
    	{
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    		appPanel.setVisibility(View.GONE);
    		emotionPanel.setVisibility(View.VISIBLE);
    		break;
    	}
    	case R.id.btnPicture:
    		// Picture and video menus are refused while a send is flagged; the video menu is also
    		// refused while an upload runs.
    		if(getThread_flag())
    			return;
			showPhotoMenu();
			break;
		case R.id.btnVideo:
			if(getThread_flag()||videoSending)
    			return;
			showVideoMenu();
			break;
		case R.id.btnNameCard:
		{
			Intent intent = new Intent(mContext, selectFriend1Activity.class);
			intent.putExtra("memberIdx", memberIdx);
			// The picked friend comes back to onActivityResult as request 48 and is sent as a name
			// card.
			startActivityForResult(intent, 48);
		}
			break;
		case R.id.btnPosition:
			// The first fix goes out as "text(longitude,latitude)", the form the location rows read.
			if(locationFixed && !getThread_flag()) {
				// Reached only after the first fix and with no send flagged; the content puts
				// longitude before latitude, so longitude 116.4 and latitude 39.9 give
				// (116.4,39.9).
				setThread_flag(true);
				sendKindMessage(46, 4, "我的位置(" + currentLocation.getLongitude() + "," + currentLocation.getLatitude() + ")", "");
			}
			break;
		case R.id.btnCallPhone:
			// ACTION_CALL places the call to myglobal.info1's number directly, rather than opening
			// the dialer.
			String uri = "tel:" + phoneNumber;
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
			break;
		case R.id.loOption:
			// Only group chats show this button; request 49 takes the group id from
			// myglobal.requestId, and a cancelable progress dialog is shown while it runs.
			if(isGroup) {
				if(getThread_flag())
	    			return;
				setThread_flag(true);
				myglobal.requestId = memberIdx;
				ApiRequest api = new ApiRequest();
				api.request(this, 49, null, resultHandler);
				prog = ProgressDialog.show(this, "", "请稍等!", true);
		        prog.setCancelable(true);
			}
			break;
    	}
    	// After the switch, any clicked view carrying a tag is treated as emoji input. The tag
    	// emdt deletes: the last emoji code or the last character is stripped and the whole text
    	// is rebuilt as emoji spans. Any other tag is appended as an emoji span with the cursor
    	// placed after it, so with "ab" in the box and a span of length 4 the selection goes to 6.
    	if(v.getTag() != null) {
    		String s = v.getTag().toString();
    		String strFromText = editText.getText().toString();
    		if (s.equals("emdt")) {
    			if (strFromText.length() > 0) {
					String sNew = stripEmojiTag(strFromText);
					SpannableStringBuilder ssb = myglobal.buildEmojiSpannable(mContext, sNew);
					editText.setText(ssb);
					editText.setSelection(ssb.length());
				}
			} else {
				SpannableStringBuilder ssb = myglobal.buildEmojiSpannable(mContext, s);
				editText.append(ssb);
				int nSel = strFromText.length();
				editText.setSelection(nSel + ssb.length());
			}
    	}
    }
    
    private void sendRedrawBroadcast() {
    	Intent intent = new Intent("com.star.carcard.action.RedrawMessageCount");
    	mContext.sendBroadcast(intent);
    }
    
    private void scrollToBottom() {
    	listView.post(new ScrollToBottomTask(this));
    }
    
    /**
     * Removes one unit from the end: the last four characters when they equal one of emojiCodes,
     * otherwise the last character. "hello" becomes "hell", and text ending in a code loses the
     * whole code. The input must not be empty, since the fallback cuts to length minus one;
     * onClick calls it only for non-empty text.
     */
    public String stripEmojiTag(String str) {
    	String strFromText = str;
		boolean bFind = false;
		if (strFromText.length() >= 4) {
			String s1 = strFromText.substring(strFromText.length() - 4);
			for (int i = 0; i < emojiCodes.length; i++) {
				if (emojiCodes[i].equals(s1)) {
					bFind = true;
					break;
				}
			}
			if (bFind) {
				strFromText = strFromText.substring(0, strFromText.length() - 4);
			}
		}
		if (bFind == false) {
			strFromText = strFromText.substring(0, strFromText.length() - 1);
		}
		return strFromText;
    }
    
    /**
     * Opens the action sheet with entries 1000 and 1001, which come back as "selected" under
     * request 421 and lead to takePhoto or pickImage.
     */
    public void showPhotoMenu() {
		photoIndex++;
		clearInputFocus();
		Intent intent = new Intent(this, ActionSheetActivity.class);
		ArrayList actionList = new ArrayList();
		actionList.add(new ActionItem(1000, "拍  照", 0));
		actionList.add(new ActionItem(1001, "选择本地图片", 1));
		intent.putParcelableArrayListExtra("actionList", actionList);
		intent.putExtra("actionList", actionList);
		startActivityForResult(intent, 421);
	}
		
	/**
	 * Same sheet for video: entries 1005 and 1006 come back under request 431 and lead to
	 * recordVideo or startVideoCapture.
	 */
	public void showVideoMenu() {
		videoIndex++;
		clearInputFocus();
		Intent intent = new Intent(this, ActionSheetActivity.class);
		ArrayList actionList = new ArrayList();
		actionList.add(new ActionItem(1005, "拍摄视频", 0));
		actionList.add(new ActionItem(1006, "从手机相册选择", 1));
		intent.putParcelableArrayListExtra("actionList", actionList);
		intent.putExtra("actionList", actionList);
		startActivityForResult(intent, 431);
	}
		
	public void clearInputFocus() {
		editText.clearFocus();
	}
		
	/**
	 * Chooses the camera file once: car_temp.jpg on external storage when it is mounted, else in
	 * the app's private files directory. Later calls keep the first choice.
	 */
	public void initTempPhotoFile() {
		String state = Environment.getExternalStorageState();
		// Determine whether the memory card is ready
		if (tempPhoto == null) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				tempPhoto = new File(Environment.getExternalStorageDirectory(),
						"car_temp.jpg");
			} else {
				tempPhoto = new File(getFilesDir(), "car_temp.jpg");
			}
		}
	}
		
	/**
	 * Names the file from photoIndex and then advances it; with photoIndex 3 the file is
	 * chat_pic3.jpg and the index becomes 4.
	 */
	public void createChatPicFile() {
		chatPicFile = new File(MyGlobal.appDataDir, "chat_pic" + photoIndex
				+ ".jpg");
		photoIndex++;
	}
	
	/**
	 * Returns the next .mp4 path and also sets videoThumbPath to the matching .jpg with the same
	 * index, then advances the index; sendVideo writes its thumbnail to that path.
	 */
	public String createVideoPath() {
		String s = MyGlobal.appDataDir + "chat_video" + videoIndex + ".mp4";
		videoThumbPath = MyGlobal.appDataDir + "chat_video" + videoIndex + ".jpg";
		videoIndex++;
		return s;
	}
	
	/**
	 * Camera output goes to tempPhoto when external storage is mounted, else to the app's content
	 * provider URI, and the result arrives as request 2. A missing camera app is only logged.
	 */
	private void takePhoto() {

		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			initTempPhotoFile();
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Environment.MEDIA_MOUNTED
							.equals(Environment.getExternalStorageState()) ? Uri
							.fromFile(tempPhoto)
							: InternalStorageContentProvider.CONTENT_URI);
			cameraIntent.putExtra("return-data", true);
			startActivityForResult(cameraIntent, 2);
		} catch (ActivityNotFoundException e) {
			Log.d("wodeActivity", "cannot take picture", e);
		}
	}
		
	/**
	 * The recorder is told where to save; its result comes back as request 5, with the file under
	 * "path".
	 */
	private void recordVideo() {
		Intent intent = new Intent(mContext, videoCaptureActivity.class);
		intent.putExtra("save_path", createVideoPath());
		startActivityForResult(intent, 5);
	}
	
	/**
	 * The gallery pick returns as request 1; createVideoPath runs here too, which advances
	 * videoIndex and moves videoThumbPath.
	 */
	private void pickImage() {
		createVideoPath();
		Intent intent_image = new Intent(Intent.ACTION_PICK);
		intent_image.setType("image/*");
		startActivityForResult(intent_image, 1);
	}
	
	/**
	 * VideoActivity returns its choice as request 11, with the file under "videoPath".
	 */
	private void startVideoCapture() {
		Intent intent = new Intent(this, VideoActivity.class);  
		intent.putExtra("call_type", "1");
		startActivityForResult(intent, 11);
	}
	
	/**
	 * Cropping is fixed to a 1:1 aspect with scaling; the cropped file comes back under
	 * "image-path" as request 3, which sends it.
	 */
	private void cropImage(String inputPath, String destPath) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", inputPath);
		intent.putExtra("dest-path", destPath);
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("originalEnabled", true);
		startActivityForResult(intent, 3);
	}
		
	//里面可以判断不同的请求结果，然后执行不同的代码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 65 acts on a non-OK result, refreshing the title from myglobal.groupTitle
		// when it is non-empty. OK results move the flows along: 421 and 431 pick the source, 1
		// and 2 lead to cropping, 3 sends the image, 4, 5 and 11 send a video, 48 a name card and
		// 62 a forward.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode != Activity.RESULT_OK) {
			if(requestCode == 65) {
				memberName = myglobal.groupTitle;
				if(!memberName.equals("")) {
					titleView.setText(memberName);
				}
			}
		} else {
			switch(requestCode) {
			case 65:
				// The chat's row is removed from myglobal.chatList only when position is a valid
				// index; the screen then closes with RESULT_OK in either case.
				if(myglobal.chatList.size() > position && position >= 0) {
					myglobal.chatList.remove(position);
					sendRedrawBroadcast();
				}
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 1:
				try {
					// The picked image is copied into a fresh chatPicFile and cropped in place,
					// with source and destination being the same file.
					createChatPicFile();

					InputStream selectedInputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream selectedOutputStream = new FileOutputStream(
							chatPicFile);
					StreamUtils.copyStream(selectedInputStream,
							selectedOutputStream);

					selectedOutputStream.close();
					selectedInputStream.close();
					cropImage(chatPicFile.getPath(), chatPicFile.getPath());
				} catch (Exception e) {
					Log.e("wodeActivity", "Error while creating temp file", e);
				}
				break;
			case 2:
				try {
					createChatPicFile();
					cropImage(tempPhoto.getPath(), chatPicFile.getPath());
				} catch (Exception e) {
					Log.e("wodeActivity", "Error while creating temp file", e);
				}
				break;
			case 11:  // result of picking a video
				if(resultCode == Activity.RESULT_OK) {  
	                String videoPath = data.getStringExtra("videoPath");
	                if(videoPath != null) {
	                	sendVideo(videoPath);
	                }
	            }  
				break;
			case 3:
				String imagePath = data.getStringExtra("image-path");
				if (imagePath != null) {
					// The flag is set before sending, matching the guard on the send and menu
					// buttons.
					setThread_flag(true);
					sendImage(imagePath);
				}
				break;
			case 421:
				int sel = data.getIntExtra("selected", 0);
				if (sel == 1000) {
					takePhoto();
				} else if (sel == 1001) {
					pickImage();
				}
				break;
			case 431:
				int sel2 = data.getIntExtra("selected", 0);
				if (sel2 == 1005) {
					recordVideo();
				} else if (sel2 == 1006) {
					startVideoCapture();
				}
				break;
			case 4:  // result of selecting video
			    Uri videoUri = data.getData();
			    String path = AppUtils.getPathFromUri(mContext, videoUri);
                File f = new File(path);
                // Videos over 25,000,000 bytes are refused with a toast instead of being uploaded.
                if(f == null || f.length() > 25000000L) {
                	Toast.makeText(mContext, "视频文件过大！", Toast.LENGTH_LONG).show();
                } else {
                	sendVideo(f.getAbsolutePath());
                }
                break;
			case 5:  // result of taking video
				String videoPath = data.getStringExtra("path");
				if(videoPath != null) {
					sendVideo(videoPath);
				}
				break;
			case 48:  // the chosen friend's name card, as "id name"
				setThread_flag(true);
				// The content is the member id, a space and the name; the id is also passed as
				// cardIdx.
				sendKindMessage(56, 1, data.getStringExtra("memberIdx") + " " + data.getStringExtra("memberName"), data.getStringExtra("memberIdx"));
				break;
			case 62:  // select friend to forward
				forwardMessage(data.getStringExtra("memberIdx"), data.getStringExtra("memberName"));
				break;
			}
		}
	}
		
	
	/**
	 * Sends request 45 with the text as "content", the peer id in requestId and the chat type in
	 * requestId2. The local copy is added hidden with id "0", and listPosition holds its future
	 * index: with 3 messages listed, both are 3. The box is then cleared and the list scrolled.
	 */
	final void sendTextMessage(String inputText) {
		myglobal.requestId = memberIdx;
		myglobal.requestId2 = chatType;
		
		ApiRequest api = new ApiRequest();
		api.listPosition = messages.size();
		RequestParams param = new RequestParams();
		param.put("content", inputText);
		api.request(this, 45, param, resultHandler);
		
		ChatMessage msg = new ChatMessage();
		msg.setSenderMemberIdx(myglobal.member.getMemberIdx());
		msg.setSenderName(myglobal.member.getMemberName());
		msg.setRecverMemberIdx(memberIdx);
		msg.setRecverName(memberName);
		msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.setType(0);
		msg.setMsgContent(inputText);
		msg.setMsgIdx("0");
		msg.setHidden(true);
		
		synchronized (messages) {
			messages.add(msg);
		}
		editText.setText("");
		adapter.notifyDataSetChanged();
		scrollToBottom();						
	}
		
	/**
	 * Uploads through request 57, which takes the local path, the server file name and the chat
	 * type from the three requestId fields. The name is the yyyyMMddHHmmss time, own id and peer
	 * id joined by underscores. The row's content is the URL that name will have under
	 * uploads/file/, while localPath keeps the local file.
	 */
	private void sendImage(String imagePath) {
		String uniqueStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = uniqueStr + "_" + myglobal.member.getMemberIdx() + "_" + memberIdx + ".jpg";
		
		myglobal.requestId = imagePath;
		myglobal.requestId2 = fileName;
		myglobal.requestId3 = chatType;
		
		ApiRequest api = new ApiRequest();
		api.listPosition = messages.size();
		api.request(this, 57, null, resultHandler);
		
        ChatMessage msg = new ChatMessage();
		msg.setSenderMemberIdx(myglobal.member.getMemberIdx());
		msg.setSenderName(myglobal.member.getMemberName());
		msg.setRecverMemberIdx(memberIdx);
		msg.setRecverName(memberName);
		msg.setType(2);
		msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.setMsgContent(ApiRequest.baseUrl + "uploads/file/" + fileName);
		msg.setLocalPath(imagePath);
		msg.setMsgIdx("0");
		msg.setHidden(true);
		
		synchronized (messages) {
			messages.add(msg);
		}
		adapter.notifyDataSetChanged();
		scrollToBottom();
	}
	
	/**
	 * Measures the clip, names it with its length in seconds first, then uploads it through
	 * request 59 using the same three requestId fields as sendImage.
	 */
	final void sendVoice(String pathName) {
		
		setThread_flag(true);
		
		String uniqueStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
        retriever.setDataSource(pathName);
        long timeInMill = Long.parseLong( retriever.extractMetadata(  
                MediaMetadataRetriever.METADATA_KEY_DURATION));  
        // Keeps the part below a whole minute and turns it into seconds: 4200 ms gives (4200 +
        // 999) / 1000 = 5.
        long s = ((timeInMill % 60000 ) + 999L) / 1000L; // + 999L rounds up
		String fileName = s + "_" + uniqueStr + "_" + myglobal.member.getMemberIdx() + "_" + memberIdx + ".mp3";
		
		myglobal.requestId = pathName;
		myglobal.requestId2 = fileName;
		myglobal.requestId3 = chatType;
		
		ApiRequest api = new ApiRequest();
		api.listPosition = messages.size();
		api.request(this, 59, null, resultHandler);
		
        ChatMessage msg = new ChatMessage();
		msg.setSenderMemberIdx(myglobal.member.getMemberIdx());
		msg.setSenderName(myglobal.member.getMemberName());
		msg.setRecverMemberIdx(memberIdx);
		msg.setRecverName(memberName);
		msg.setType(3);
		msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.setMsgContent(ApiRequest.baseUrl + "uploads/file/" + fileName);
		msg.setLocalPath(myglobal.requestId);
		msg.setMsgIdx("0");
		msg.setHidden(true);
		
		synchronized (messages) {
			messages.add(msg);
		}
		adapter.notifyDataSetChanged();
		scrollToBottom();
	}
	

	/**
	 * Marks an upload as running, queues UploadVideoTask with the path and file name, and adds a
	 * type 5 row whose localPath is the thumbnail. The thumbnail is written to videoThumbPath only
	 * when one could be made from the file, but the row points there either way.
	 */
	private void sendVideo(String pathName) {
		videoSending = true;
		String uniqueStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = uniqueStr + "_" + myglobal.member.getMemberIdx() + "_" + memberIdx + ".mp4";
		
		myglobal.requestId3 = chatType;
		
		// The background upload is given the path and file name when it is queued.
		new UploadVideoTask().execute(new String[] { pathName, fileName });
		
        ChatMessage msg = new ChatMessage();
		msg.setSenderMemberIdx(myglobal.member.getMemberIdx());
		msg.setSenderName(myglobal.member.getMemberName());
		msg.setRecverMemberIdx(memberIdx);
		msg.setRecverName(memberName);
		msg.setType(5);
		msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.setMsgContent(ApiRequest.baseUrl + "uploads/file/" + fileName);
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(pathName, Thumbnails.MINI_KIND); 
		if(thumbnail != null) {
			AppUtils.saveBitmap(thumbnail, videoThumbPath);
			thumbnail.recycle();
		}
		msg.setLocalPath(videoThumbPath);
		msg.setMsgIdx("0");
		msg.setHidden(true);
		
		synchronized (messages) {
			messages.add(msg);
		}
		adapter.notifyDataSetChanged();
		scrollToBottom();
	}
	
	/**
	 * A location (request 46, kind 4) or a name card (56, kind 1; cardIdx is the member it shows),
	 * added to the list at once like a text message.
	 */
	private void sendKindMessage(int requestType, int kind, String content, String cardIdx) {
		myglobal.requestId = memberIdx;
		myglobal.requestId2 = chatType;
		myglobal.requestId3 = cardIdx;
		ApiRequest api = new ApiRequest();
		api.listPosition = messages.size();
		RequestParams param = new RequestParams();
		param.put("content", content);
		api.request(this, requestType, param, resultHandler);

		ChatMessage msg = new ChatMessage();
		msg.setSenderMemberIdx(myglobal.member.getMemberIdx());
		msg.setSenderName(myglobal.member.getMemberName());
		msg.setRecverMemberIdx(memberIdx);
		msg.setRecverName(memberName);
		msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.setType(kind);
		msg.setMsgContent(content);
		msg.setMsgIdx("0");
		msg.setHidden(true);
		synchronized (messages) {
			messages.add(msg);
		}
		adapter.notifyDataSetChanged();
		scrollToBottom();
	}

	/**
	 * Forwards the message at selectedIndex to memberId through request 53, using its server id in
	 * requestId2. A local copy keeping type, content and localPath is added only when the target
	 * is this chat's peer; a forward elsewhere leaves the list unchanged. The memberName parameter
	 * shadows the field, so the row uses this.memberName.
	 */
	private void forwardMessage(String memberId, String memberName) {
		if (selectedIndex >= messages.size())
			return;
		ChatMessage mssg = (ChatMessage)messages.get(selectedIndex);
		myglobal.requestId = memberId;
		myglobal.requestId2 = mssg.getMsgIdx();
		myglobal.requestId3 = "0";
		
		ApiRequest api = new ApiRequest();
		api.listPosition = messages.size();
		api.request(mContext, 53, null, resultHandler);
		
        if(memberIdx.equals(memberId)) {
        	ChatMessage msg = new ChatMessage();
        	msg.setSenderMemberIdx(myglobal.member.getMemberIdx());
			msg.setSenderName(myglobal.member.getMemberName());
			msg.setRecverMemberIdx(memberIdx);
			msg.setRecverName(this.memberName);
			msg.setType(mssg.getType());
			msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			msg.setMsgContent(mssg.getMsgContent());
			msg.setLocalPath(mssg.getLocalPath());
			msg.setMsgIdx("0");
			msg.setHidden(true);
			synchronized (messages) {
				messages.add(msg);
			}
			adapter.notifyDataSetChanged();
			scrollToBottom();
        }
	}
	
	/**
	 * Below Honeycomb it uses the older android.text clipboard; from Honeycomb on, it stores a
	 * plain-text ClipData labelled car-chatting.
	 */
	public void copyText(Context context, String text) {
	    int sdk = Build.VERSION.SDK_INT;  
	    if(sdk < Build.VERSION_CODES.HONEYCOMB) {
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
	                .getSystemService(CLIPBOARD_SERVICE);  
	        clipboard.setText(text);
	    } else {
	        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
	                .getSystemService(CLIPBOARD_SERVICE); 
	        android.content.ClipData clip = android.content.ClipData.newPlainText("car-chatting", text);
	        clipboard.setPrimaryClip(clip);
	    }
	}
	
	/**
	 * Returns the string under "result" in the server's JSON, or "-1" when the text does not parse
	 * to an object or lacks that key. {"result":"12"} gives "12", and a JSON array gives "-1"
	 * through the caught cast.
	 */
	private String parseUploadResult(String json) {
		String result = "-1";
		JSONObject jObj = null;
		try {
			Object obj = JSONValue.parse(json);
			jObj = (JSONObject)obj;
			if(jObj == null)
				return "-1";
		} catch (Exception e) {
		    return result;
		}
		result = (String)jObj.get("result");
		if(result == null)
			result = "-1";
		return result;
	}
	
	/**
	 * Raw AsyncTask: the String array given to execute arrives as the Object varargs array, so the
	 * cast in doInBackground holds. Progress goes to the adapter's bar, and the result becomes
	 * state message 58 on resultHandler.
	 */
	class UploadVideoTask extends AsyncTask
	{
		long uploadedBytes;

		private UploadVideoTask() {}

		// lets the progress listener publish from the upload thread
		void reportProgress(int value) {
			publishProgress(new Integer[] { value });
		}

		@Override
		protected void onPreExecute()
        {
        }
		
		@Override
	    protected Object doInBackground(Object... uint)
	    {
	        return uploadVideo((String[]) uint);
	    }
	 
		@Override
	    protected void onProgressUpdate(Object... progress)
	    {
	        updateProgress((Integer[]) progress);
	    }
	 
		@Override
	    protected void onPostExecute(Object result)
	    {
	        handleUploadResult((String) result);
	    }
	    
	    /**
	     * Posts a multipart form to UploadChatVideo/ plus the chat type, with the file under
	     * uploadfile and the server name under filename, then publishes 100 once the response
	     * arrives. Any failure is printed and yields null, which handleUploadResult reports as
	     * state 1.
	     */
	    protected String uploadVideo(String... params)
	    {
	    	// Stored in the activity's httpClient field; each upload creates a new client.
	    	httpClient = new DefaultHttpClient(); 
	    	BasicHttpContext localContext = new BasicHttpContext(); 
	    	HttpPost httpPost = new HttpPost(ApiRequest.memberUrl + "UploadChatVideo/"+chatType);
	    	String response = null;
	    	try {
	    		ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressListener(this));
	            
	 
	            File sourceFile = new File(params[0]);
	 
	            entity.addPart("uploadfile", new FileBody(sourceFile));
	            entity.addPart("filename", new StringBody(params[1]));
	            // Total request size in bytes, kept on the task that the ProgressListener is
	            // given.
	            uploadedBytes = entity.getContentLength();
	 
	            httpPost.setEntity(entity);
	 
	            HttpResponse ret = httpClient.execute(httpPost, localContext);
	 
	            publishProgress(new Integer[] { 100 });
	            
	            response = EntityUtils.toString(ret.getEntity());
	 
	        } catch (Exception e) {
	            System.out.println(e);
	        }
	 
	        return response;
	    }
	    
	    /**
	     * Sets the adapter's upload bar only when one exists, keeping the secondary progress at 0.
	     */
	    protected void updateProgress(Integer... percentage)
	    {
	        if(adapter != null && adapter.uploadProgress != null) {
		        adapter.uploadProgress.setProgress(percentage[0]);
		        adapter.uploadProgress.setSecondaryProgress(0);
	        }
	    }
	 
	    /**
	     * Codes for state 58: 0 with the server's result on success, 2 when the reply parses to
	     * -1, and 1 when there was no reply at all.
	     */
	    protected void handleUploadResult(String result)
	    {
	    	if(result != null) {
	    		String res = parseUploadResult(result);
	    		if(res.equals("-1"))
	    			AppUtils.sendStateMessage(58, 2, "", resultHandler);
	    		else {
	    			AppUtils.sendStateMessage(58, 0, res, resultHandler);
	    		}
	    	}
	    	else {
	    		AppUtils.sendStateMessage(58, 1, "", resultHandler);
	    	}
	    }
	}
	
	/**
	 * amplitudeHandler receives the level messages from updateAmplitude; resultHandler receives
	 * API results and upload states and is also given to ChatEditText.
	 */
	Handler amplitudeHandler = new ChattingHandler(this);
	public Handler resultHandler = new ChatMessageHandler(this);
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Reads the incoming message from myglobal.newMessage. In a group it is shown only when
		 * someone else sent it to this group; in a single chat only when the peer sent it. In a
		 * group the phone vibrates only for a shown message, but in a single chat it vibrates on
		 * every new-message broadcast.
		 */
		@Override
        public void onReceive(Context context, Intent intent) {
			if(intent == null || intent.getAction() == null)
    			return;
			if(intent.getAction().equals("com.star.carcard.action.NewChatMessage")) {
    			myglobal.lastNotifiedIdx = memberIdx;
    			if (isGroup) {
				    if (!myglobal.newMessage.getSenderMemberIdx().equals(myglobal.member.getMemberIdx()) 
                            && myglobal.newMessage.getRecverMemberIdx().equals(memberIdx)) {
                       
                        if(myglobal.newMessage != null) {
                            messages.add(myglobal.newMessage);
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                        }
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        long [] pattern = {0, 200, 300, 500};   // 停止 开启 停止 开启  
                        // -1 plays the pattern once without repeating.
                        vibrator.vibrate(pattern, -1);
                    }
				} else {
    				if(myglobal.newMessage != null && myglobal.newMessage.getSenderMemberIdx().equals(memberIdx)) {
    					messages.add(myglobal.newMessage);
    					adapter.notifyDataSetChanged();
    					scrollToBottom();
    				}
    				Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    				long [] pattern = {0, 200, 300, 500};   // 停止 开启 停止 开启  
    				vibrator.vibrate(pattern, -1);
				}
			}
			else if(intent.getAction().equals("com.star.carcard.action.CloseChatView")) {
				// On removal from the group, shows a toast, asks for a count redraw and closes the
				// screen.
				Toast.makeText(mContext, "你从该群聊被移除了！", Toast.LENGTH_SHORT).show();
				sendRedrawBroadcast();
				finish();
			}
		}
	}
	
	/**
	 * Keeps only the first non-null fix, copying latitude, longitude, radius and direction into
	 * currentLocation, then stops the client; later callbacks change nothing.
	 */
	public class LocationUpdater implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null && !locationFixed) {
				currentLocation.setLatitude(location.getLatitude());
				currentLocation.setLongitude(location.getLongitude());
				currentLocation.setRadius(location.getRadius());
				currentLocation.setDirection(location.getDirection());
				locationFixed = true;
				if(locationClient != null) {
					locationClient.stop();
				}
			}
		}

	}
}
