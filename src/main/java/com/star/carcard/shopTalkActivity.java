/*
 * Shows a vendor's review conversation in a pull-to-refresh chat list and lets the user send a new
 * message with emoticons. The list is seeded from myglobal.venderReviewList, which is then
 * cleared, or restored from saved state. Otherwise onResume fetches it through loadTalkList. The
 * send button and the emoticon panel share chatInput. Replies to both the list request (203) and
 * the send request (142) go to resultHandler. The thread flag blocks a second request while one is
 * running. The call_type extra controls whether input is shown and which requests are made.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.emoticon.EmoticonPanel;
import org.selrivo.widget.ChatEditText;

public class shopTalkActivity extends MyBaseActivity implements View.OnClickListener
{
	PullToRefreshListView pullListView;
	ListView listView;

	LinearLayout bottomPanel;
	private LinearLayout emotionPanel;
	private Button sendButton;

	ChatEditText chatInput;

	ChatListAdapter adapter = null;

	int unreadCount = 0;
	int pageNumber = 1;
	int lastItemCount = 0;

	boolean loading = false;
	boolean refreshable = true;
	boolean resultChanged = false;

	/**
	 * Raw list of ChatListAdapter items; it is saved with putParcelableArrayList, so its elements
	 * must be Parcelable.
	 */
	ArrayList talkList = new ArrayList<>();


	FrameLayout progressLayout = null;

	String talkIdx="";
	String talkName="";
	String callType="";
	private String[] emojiNames=null;
	/**
	 * Tracks whether the emoticon panel is closed, so the back key knows to close the panel first
	 * instead of leaving.
	 */
	boolean emojiPanelClosed=true;

	public Handler resultHandler=new ShopTalkHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ptrlist_fragment);

		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);

		LinearLayout layout=(LinearLayout)findViewById(R.id.bottom_pan);
		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);

		Intent intent=getIntent();
		talkIdx=intent.getStringExtra("talk_idx");
		talkName=intent.getStringExtra("talk_name");
		callType=intent.getStringExtra("call_type");
		// The call type is also stored as the feedback_calltype preference; call_type must be
		// present, as equals is called on it.
		myglobal.setPref("feedback_calltype", callType);

		if(callType.equals("0"))
			layout.setVisibility(View.GONE);
		else
			layout.setVisibility(View.VISIBLE);

		tvTitle.setText(talkName);


		pullListView = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = pullListView.getRefreshableView();
		pullListView.setScrollingWhileRefreshingEnabled(true);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		progressLayout = (FrameLayout) findViewById(R.id.section_progress);
		progressLayout.bringToFront();
		progressLayout.setVisibility(View.GONE);


		// A restored list wins over the global list, so a recreated screen does not depend on
		// venderReviewList still being filled.
		if (savedInstanceState != null)
		{
			talkList = savedInstanceState.getParcelableArrayList("array");
		}
		else
		{
			// The global list is copied and then cleared, so each list is handed over to a single
			// screen.
			talkList.addAll(myglobal.venderReviewList);
			myglobal.venderReviewList.clear();
		}

		adapter = new ChatListAdapter(this, "shopReviewTalkList", talkList);
		listView.setAdapter(adapter);

		pullListView.setOnRefreshListener(new ShopTalkRefreshListener(this));
		listView.setOnItemClickListener(new ShopTalkItemClickListener(this));


		chatInput = (ChatEditText) findViewById(R.id.etContent);
		chatInput.setHandler(resultHandler);
		chatInput.setOnTouchListener(new ShopTalkTouchListener(this));

		chatInput.addTextChangedListener(new ShopTalkTextWatcher(this));

		bottomPanel = (LinearLayout) findViewById(R.id.chatting_bottom_panel);
		emotionPanel = (LinearLayout) findViewById(R.id.emot_pan_layout);

		((Button)findViewById(R.id.btnEmoji)).setOnClickListener(this);

		emojiNames=myglobal.emoticonCodes;
		EmoticonPanel emotionPan=new EmoticonPanel(this, emotionPanel, myglobal.emoticonCodes);
		// Emoticon cells are emojiBaseSize wide and half that tall; emojiNames is the same code
		// table used by removeEmojiTag.
		emotionPan.setCellSize(MyGlobal.emojiBaseSize, MyGlobal.emojiBaseSize/2);
		emotionPan.populate();

		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);

		// Send starts out disabled and gray; enabling it is left to code outside this class.
		this.setSendEnabled(false);
	}

	// Drops a trailing four-character emoticon code, or else the last character.
	public String removeEmojiTag(String tag)
	{
		String content="";
		boolean isContain=false;

		// The input must not be empty, since substring(0, -1) would throw; onClick checks for that
		// first. For example, "hello" becomes "hell" when "ello" is not one of emojiNames.
		if(tag.length()>=4)
		{
			String temp=tag.substring(tag.length()-4);
			for(int n=0;n<emojiNames.length;n++)
			{
				if(emojiNames[n].equals(temp))
				{
					content=tag.substring(0, tag.length()-4);
					isContain=true;
					break;
				}
			}
			if(isContain)
			{
				return content;
			}
			else
			{
				content=tag.substring(0, tag.length()-1);
				return content;
			}
		}
		else
		{
			content=tag.substring(0, tag.length()-1);
			return content;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnSend:
			// Sending is skipped for empty input or while an earlier request is still running.
			if(chatInput.getText().toString().equals("") || getThread_flag())
			{
				return;
			}



			setThread_flag(true);

			// The bottom panel is hidden and the input cleared before the reply arrives.
			bottomPanel.setVisibility(View.GONE);

			this.sendMessage(chatInput.getText().toString());
			chatInput.setText("");
			this.resetInputFocus();

			break;
		case R.id.btnEmoji:
			if (getCurrentFocus() != null) {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			bottomPanel.setVisibility(View.VISIBLE);
			emotionPanel.setVisibility(View.VISIBLE);
			emojiPanelClosed=false;
			break;
		case R.id.btnBack:
			if (resultChanged)
			{
				setResult(RESULT_OK, getIntent());
			}
			clearTalkCache();
			finish();
			break;
		}

		// Emoticon cells are identified by their tag. The "emdt" tag deletes the last code or
		// character, and any other tag is an emoticon code appended as an image span.
		if (arg0.getTag() != null)
		{
			String tag = arg0.getTag().toString();
			String content = chatInput.getText().toString();
			if (tag.equals("emdt")) {
				if (content.length() > 0) {
					// The remaining text is rebuilt as a span so the earlier emoticon images stay
					// rendered, and the cursor moves to its end.
					String string=removeEmojiTag(content);
					SpannableStringBuilder spanString = myglobal
							.buildEmojiSpannable(mContext, string);
					chatInput.setText(spanString);
					chatInput.setSelection(spanString.length());
				}
			} else {
				SpannableStringBuilder spanString = myglobal
						.buildEmojiSpannable(mContext, tag);
				chatInput.append(spanString);
				// The cursor is placed after the old text plus the newly appended span.
				chatInput.setSelection(content.length()
						+ spanString.length());
			}
		}
	}



	private void sendMessage(String trContent)
	{
		ApiRequest api=new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

		params.put("parenIdx", "0");
		params.put("trContent", trContent);

		// Only call types "0" and "1" actually send request 142 with the talk index; the progress
		// overlay is shown regardless.
		if(callType.equals("0")||callType.equals("1"))
		{
			params.put("talkIdx", talkIdx);
			api.request(this, 142, params, resultHandler);
		}

		if (progressLayout != null)
		{
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	private void resetInputFocus() {

		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		// Clearing focus together with the flag marks the emoticon panel as closed for the
		// back-key logic.
		chatInput.clearFocus();
		emojiPanelClosed=true;
	}


	void setSendEnabled(boolean isEnabled)
	{
		if (isEnabled) {
			sendButton.setEnabled(true);
			sendButton.setTextColor(Color.BLACK);
		} else {
			sendButton.setEnabled(false);
			sendButton.setTextColor(Color.GRAY);
		}
	}

	private void clearTalkCache()
	{
		myglobal.venderReviewList.clear();
		if (talkList != null)
		{
			talkList.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean return_value = false;

		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {

			// The first back press closes an open emoticon panel; the next one finishes, returning
			// RESULT_OK when resultChanged is set.
			if(emojiPanelClosed==true)
			{
				if (resultChanged)
				{
					setResult(RESULT_OK, getIntent());
				}
				finish();
			}
			else
			{
				this.hideEmojiPanel();
			}

		} else {
			return_value = super.onKeyDown(keyCode, event);
		}

		return return_value;
	}

	final void loadTalkList()
	{
		// While another request runs, the pull-to-refresh indicator is only reset after a delay
		// and nothing is fetched.
		if (this.getThread_flag())
		{
			AppUtils.refreshListDelayed(pullListView);
		}
		else
		{
			refreshable = false;
			this.setThread_flag(true);

			ApiRequest api=new ApiRequest();
			com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();

			params.put("pageNumber", "1");
			// Only call type "0" issues request 203, for page 1 with the talk index as venderIdx.
			if(callType.equals("0"))
			{
				params.put("venderIdx", talkIdx);
				api.request(mContext,203,params,resultHandler);
			}
			if (progressLayout != null)
			{
				progressLayout.setVisibility(View.VISIBLE);
			}
			loading = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("array", talkList);
	}

	@Override
	protected void onResume()
	{
		// An empty or missing list triggers a load each time the screen resumes.
		if (talkList == null || talkList.size() == 0)
		{
			this.loadTalkList();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


	private void hideEmojiPanel()
	{
		emotionPanel.setVisibility(View.GONE);
		emojiPanelClosed=true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result for request code 21 redraws the list so changes made elsewhere to its items
		// show up.
		if (requestCode == 21 && adapter != null)
		{
			adapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}



}
