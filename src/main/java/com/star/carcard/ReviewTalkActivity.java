/*
 * Shows one review talk thread as a pull-to-refresh chat list, with an input bar that sends plain
 * text and emoji codes. The intent's call type decides whether the input bar is visible, which
 * request posts a message and whether the first page is fetched; it is also stored as the
 * feedback_calltype preference. Messages are taken over from myglobal.reviewTalkList or restored
 * from saved state, and are fetched only when that list is empty on resume. Sending and loading
 * share the base activity's thread flag so that only one request starts at a time, and replies
 * come back through the shared handler.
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
import org.selrivo.items.ReviewTalkListItem;
import org.selrivo.widget.ChatEditText;

public class ReviewTalkActivity extends MyBaseActivity implements
        View.OnClickListener {

    /**
     * The pull-to-refresh wrapper; listView is its inner list, which holds the adapter and the
     * item listeners.
     */
    PullToRefreshListView talkList;
    ListView listView;
    ChatListAdapter adapter = null;

    LinearLayout bottomPan;

    /**
     * Paging and retry state that the listeners and the handler can read; in this class only
     * firstLoad and loadingMore change, both in loadFirstPage.
     */
    int pageIndex = 0;
    int pageSize = 1, retryCount = 0;
    boolean loadingMore = false, firstLoad = true;

    /**
     * Backing list of the adapter. A restore replaces it rather than copying into it, so the
     * adapter must be built after that step, as onCreate does.
     */
    ArrayList<ReviewTalkListItem> messageList = new ArrayList<ReviewTalkListItem>();
    FrameLayout progressLayout = null;

    String talkIdx = "", talkName = "";

    /**
     * Call type from the intent as text, such as "0" or "6"; onCreate calls equals on it, so the
     * extra must be present.
     */
    String callType = "";
    /**
     * Target entry for call type 6 replies; it starts empty and is sent as trIdx.
     */
    String replyTrIdx = "";

    LinearLayout chattingBottomPanel;
    private LinearLayout emotPanLayout;
    ChatEditText contentEditText;
    private Button sendButton;
    private String[] emojiArray = null;

    /**
     * True while the emoji panel is closed. In that state the back key finishes the screen;
     * otherwise the back key only closes the panel.
     */
    boolean keyboardMode = true;

    /**
     * Receives the API replies started by sendContent and loadFirstPage, and is also handed to the
     * editor, so both kinds of event come back through one handler.
     */
    public Handler handler = new ReviewTalkHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ptrlist_fragment1);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        bottomPan = (LinearLayout) findViewById(R.id.bottom_pan);

        TextView title = (TextView) findViewById(R.id.tvTitle);
        Intent i = getIntent();
        talkIdx = i.getStringExtra("talk_idx");
        talkName = i.getStringExtra("talk_name");
        callType = i.getStringExtra("call_type");
        myglobal.setPref("feedback_calltype", callType);
        // Call types 0, 4, 5 and 6 hide the bottom input panel; any other value shows it.
        if (callType.equals("0") || callType.equals("4") || callType.equals("5")
                || callType.equals("6"))
            bottomPan.setVisibility(View.GONE);
        else
            bottomPan.setVisibility(View.VISIBLE);
        title.setText(talkName);
        talkList = (PullToRefreshListView) findViewById(R.id.lvList);
        listView = talkList.getRefreshableView();
        talkList.setScrollingWhileRefreshingEnabled(true);
        talkList.setMode(PullToRefreshBase.Mode.BOTH);
        progressLayout = (FrameLayout) findViewById(R.id.section_progress);
        progressLayout.bringToFront();
        progressLayout.setVisibility(View.GONE);
        // After recreation the saved list is used. On a first start the global list's items are
        // moved here and the global list is emptied.
        if (savedInstanceState != null) {
            messageList = savedInstanceState.getParcelableArrayList("array");
        } else {
            messageList.addAll(myglobal.reviewTalkList);
            myglobal.reviewTalkList.clear();
        }

        adapter = new ChatListAdapter(this, "ReviewTalkList", messageList);
        listView.setAdapter(adapter);
        talkList.setOnRefreshListener(new ReviewTalkRefreshListener(this));
        listView.setOnItemClickListener(new ReviewTalkItemClickListener(this));
        listView.setOnTouchListener(new ReviewTalkTouchListener(this, mContext));

        listView.setOnItemLongClickListener(new ReviewTalkItemLongClickListener(this));

        contentEditText = (ChatEditText) findViewById(R.id.etContent);
        contentEditText.setHandler(handler);
        contentEditText.setOnTouchListener(new ReviewTalkTouchListener2(this));
        contentEditText.addTextChangedListener(new ReviewTalkTextWatcher(this));

        chattingBottomPanel = (LinearLayout) findViewById(R.id.chatting_bottom_panel);
        emotPanLayout = (LinearLayout) findViewById(R.id.emot_pan_layout);
        Button btnEmoji = (Button) findViewById(R.id.btnEmoji);
        btnEmoji.setOnClickListener(this);
        emojiArray = myglobal.emoticonCodes;
        // The panel gets the same codes that removeEmojiTag matches against, with cells sized from
        // MyGlobal.emojiBaseSize and half of it.
        EmoticonPanel panel = new EmoticonPanel(ReviewTalkActivity.this, emotPanLayout,
                myglobal.emoticonCodes);
        panel.setCellSize(MyGlobal.emojiBaseSize,
                MyGlobal.emojiBaseSize / 2);
        panel.populate();

        sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        // Send starts disabled; setSendEnabled switches its enabled state and its text color
        // together.
        setSendEnabled(false);
    }

    // Removes a trailing emoji tag, or the last character when the text does not end with one.
    public String removeEmojiTag(String content) {
        // Tags are taken to be exactly four characters long: the last four characters are compared
        // with each code in emojiArray. For example, "ab" followed by a four-character code
        // becomes "ab". Text must hold at least one character, and onClick only calls this when it
        // does.
        boolean bIs = false;
        String result = "";
        if (content.length() >= 4) {
            String tag = content.substring(content.length() - 4);
            for (int i = 0; i < emojiArray.length; i++) {
                if (emojiArray[i].equals(tag)) {
                    bIs = true;
                    break;
                }
            }

            if (bIs) {
                result = content.substring(0, content.length() - 4);
            } else {
                result = content;
            }

        } else
            result = content;

        if (!bIs) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Button ids are handled first. After that, any clicked view that carries a tag is treated
        // as an emoji cell, whatever its id.
        String emojiTag = "";
        switch (v.getId()) {
            case R.id.btnBack:
                clearList();
                finish();
                break;
            case R.id.btnEmoji:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                chattingBottomPanel.setVisibility(View.VISIBLE);
                emotPanLayout.setVisibility(View.VISIBLE);
                keyboardMode = false;
                break;
            case R.id.btnSend:
                // Empty text is ignored. The thread flag is set before sending, so a second tap
                // while a request is running returns early.
                if (contentEditText.getText().toString().equals(""))
                    return;
                if (getThread_flag()) {
                    return;
                }
                setThread_flag(true);
                // The panel is hidden and the editor cleared as soon as the request goes out,
                // before any reply arrives.
                chattingBottomPanel.setVisibility(View.GONE);
                sendContent(contentEditText.getText().toString());
                contentEditText.setText("");
                hideKeyboard();
                break;
        }

        if (v.getTag() != null) {
            emojiTag = v.getTag().toString();
            String str = contentEditText.getText().toString();
            // The tag "emdt" acts as delete: one emoji code or one character is removed, and the
            // remaining text is rebuilt as spans so emoji images stay drawn.
            if (emojiTag.equals("emdt")) {
                if (str.length() > 0) {
                    str = removeEmojiTag(str);
                    SpannableStringBuilder builder = myglobal.buildEmojiSpannable(mContext, str);
                    contentEditText.setText(builder);
                    contentEditText.setSelection(builder.length());
                }
            } else {
                // Any other tag is an emoji code appended as spans. str was read before the
                // append, so its length plus the new span length puts the caret at the end.
                SpannableStringBuilder builder = myglobal.buildEmojiSpannable(mContext, emojiTag);
                contentEditText.append(builder);
                contentEditText.setSelection(str.length() + builder.length());
            }
        }
    }

    /**
     * Every request carries parenIdx "0". Call types 0 and 1 post the text to the talk with
     * request 142, and type 6 posts it as a reply to replyTrIdx with request 246. The progress
     * overlay is shown afterwards.
     */
    private void sendContent(String textAfterEdited) {
        ApiRequest api = new ApiRequest();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("parenIdx", "0");

        if (callType.equals("0") || callType.equals("1")) {
            params.put("talkIdx", talkIdx);
            params.put("trContent", textAfterEdited);
            api.request(this, 142, params, handler);
        } else if (callType.equals("6")) {
            params.put("trIdx", replyTrIdx);
            params.put("replyContent", textAfterEdited);
            api.request(this, 246, params, handler);
        }

        if (progressLayout != null)
            progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard only when some view has focus, then drops editor focus and marks the
     * emoji panel as closed.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        contentEditText.clearFocus();
        keyboardMode = true;
    }

    void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setEnabled(true);
            sendButton.setTextColor(Color.BLACK);
        } else {
            sendButton.setEnabled(false);
            sendButton.setTextColor(Color.GRAY);
        }
    }

    /**
     * Empties both the global hand-over list and the local list, so the next open of this screen
     * does not start with old items.
     */
    private void clearList() {
        myglobal.reviewTalkList.clear();
        if (messageList != null) {
            messageList.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press returns false after it finishes the screen or closes the panel; all other
        // key events go to the base activity.
        boolean b = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardMode)
                finish();
            else
                hideEmojiPanel();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Fetches page 1 of the talk with request 141 for call types 0, 1 and 6. If a request is
     * already running, it calls AppUtils.refreshListDelayed instead of sending. firstLoad and
     * loadingMore change only on the sending path.
     */
    final void loadFirstPage() {
        if (getThread_flag()) {
            AppUtils.refreshListDelayed(talkList);
        } else {
            firstLoad = false;
            setThread_flag(true);
            ApiRequest api = new ApiRequest();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("pageNumber", "1");
            if (callType.equals("0") || callType.equals("1") || callType.equals("6")) {
                params.put("talkIdx", talkIdx);
                api.request(mContext, 141, params, handler);
            }

            if (progressLayout != null)
                progressLayout.setVisibility(View.VISIBLE);
            loadingMore = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's list under "array", the key that onCreate reads back.
        outState.putParcelableArrayList("array", messageList);
    }

    @Override
    protected void onResume() {
        // Fetches only when nothing was handed over or restored, so returning to a filled screen
        // does not reload it.
        if (messageList == null || messageList.size() == 0)
            loadFirstPage();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideEmojiPanel() {
        emotPanLayout.setVisibility(View.GONE);
        keyboardMode = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 21 only redraws the rows from the current list and fetches nothing.
        if (requestCode == 21) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
