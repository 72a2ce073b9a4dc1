/*
 * Shows one of five list screens, chosen by the intent's call_type: MODE_SEARCH, MODE_ADD_FRIEND,
 * MODE_MY_FRIENDS, MODE_LIKED or MODE_MESSAGES. Each mode copies a global source list into
 * myglobal.memberList or myglobal.messageList and shows it through one ChatListAdapter, while
 * indexList maps each row to its position in that global list. Typing re-runs filterList against
 * the global list. Searches, reloads and group actions go out as ApiRequest calls whose replies
 * come back through the handler. These requests are guarded by the base activity's thread flag,
 * and the messages mode also listens for broadcasts that trigger a reload.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.ActionItem;
import org.selrivo.items.ChatMessage;
import org.selrivo.items.MemberInfoItem;

public class SearchListActivity extends MyBaseActivity implements
        View.OnClickListener {
    /**
     * Mode values passed as the call_type extra; onCreate, onClick, filterList and the receiver
     * all branch on them.
     */
    public static int MODE_SEARCH = 1;
    public static int MODE_ADD_FRIEND = 2;
    static int MODE_MY_FRIENDS = 4;
    static int MODE_MESSAGES = 5;

    static int MODE_LIKED = 7;
    PullToRefreshListView pullList;
    ListView listView;

    EditText searchEdit;

    public ChatListAdapter adapter = null;

    /**
     * Overwritten in onCreate from the intent, where a missing extra means MODE_SEARCH.
     */
    int mode = MODE_MESSAGES;
    public int selectedIndex;
    // positions of the shown items in the global lists
    ArrayList<Integer> indexList = new ArrayList<Integer>();

    /**
     * Rows shown in the member modes; messageList plays the same role in MODE_MESSAGES, and only
     * the list for the current mode is created.
     */
    ArrayList<MemberInfoItem> resultList;
    public ArrayList<ChatMessage> messageList;

    int page = 1;

    boolean refreshing = false;

    /**
     * Receives the replies of requests 90, 73 and 54 started in this class.
     */
    public Handler handler = new SearchListMessageHandler(this);

    String memberIdx = "";

    /**
     * Registered only in MODE_MESSAGES, which is also the only mode in which onDestroy unregisters
     * it.
     */
    MyBroadcastReceiver receiver;
    /**
     * Set by loadList whenever it starts request 54.
     */
    boolean pending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pull_to_list_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        mode = intent.getIntExtra("call_type", MODE_SEARCH);
        memberIdx = intent.getStringExtra("memberIdx");
        LinearLayout loList = (LinearLayout) findViewById(R.id.listLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the list 100 dp below the top of its parent; on a density of 2.0 that is 200 px.
        params.setMargins(0, dpToPx(100), 0, 0);
        loList.setLayoutParams(params);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.setVisibility(View.VISIBLE);
        pullList = (PullToRefreshListView) findViewById(R.id.lvList);
        listView = pullList.getRefreshableView();
        pullList.setScrollingWhileRefreshingEnabled(true);

        // Search mode starts with an empty list and turns the option area into the submit button.
        if (mode == MODE_SEARCH) {
            RelativeLayout loOption = (RelativeLayout) findViewById(R.id.loOption);
            loOption.setOnClickListener(this);
            TextView btnOption = (TextView) findViewById(R.id.btnOption);
            btnOption.setText("搜索");
            btnOption.setVisibility(View.VISIBLE);

            resultList = new ArrayList();
            title.setText("搜索长号");

            adapter = new ChatListAdapter(SearchListActivity.this,
                    "searchTehao", resultList);
        } else if (mode == MODE_ADD_FRIEND) {
            resultList = new ArrayList();
            title.setText("添加推荐好友");

            // This mode shows the recommended members that request 77 fetched before it opened.
            myglobal.memberList.clear();
            myglobal.memberList.addAll(myglobal.goodFriendList);
            for (int i = 0; i < myglobal.memberList.size(); i++) {
                resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                indexList.add(i);
            }

            adapter = new ChatListAdapter(SearchListActivity.this,
                    "searchcarcard", resultList);
        } else if (mode == MODE_MY_FRIENDS) {
            ImageView btnOption1 = (ImageView) findViewById(R.id.ivOption1);
            btnOption1.setVisibility(View.VISIBLE);
            btnOption1.setOnClickListener(this);
            // memberList is reset from friendList, so that no filtering or edits left from
            // earlier screens carry into this one.
            myglobal.memberList.clear();
            myglobal.memberList.addAll(myglobal.friendList);
            resultList = new ArrayList();
            title.setText("我的朋友");

            // A leading pseudo-row with friend status 33 carries the new-friend count as its name,
            // for example "3", and maps to index 0. It is added only when the count parses above
            // zero.
            if (myglobal.newFriendCount != null && AppUtils.toInt(myglobal.newFriendCount) > 0) {
                MemberInfoItem friendItem = new MemberInfoItem();
                friendItem.setFriendStatusValue(33);
                friendItem.setMemberName(myglobal.newFriendCount);
                resultList.add(friendItem);
                indexList.add(0);
            }

            for (int i = 0; i < myglobal.memberList.size(); i++) {
                resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                indexList.add(i);
            }

            adapter = new ChatListAdapter(SearchListActivity.this,
                    "searchPengyou", resultList);
        } else if (mode == MODE_LIKED) {
            // MODE_LIKED is filled from friendList the same way as MODE_MY_FRIENDS, but without
            // the count row.
            myglobal.memberList.clear();
            myglobal.memberList.addAll(myglobal.friendList);
            resultList = new ArrayList();
            title.setText("赞过我的车主号");

            for (int i = 0; i < myglobal.memberList.size(); i++) {
                resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                indexList.add(i);
            }

            adapter = new ChatListAdapter(SearchListActivity.this,
                    "searchcarcard", resultList);
        } else if (mode == MODE_MESSAGES) {
            // The messages mode registers itself as myglobal.messageActivity so that code holding
            // the global can reach this screen; onDestroy clears it again.
            myglobal.messageList.clear();
            myglobal.messageList.addAll(myglobal.allMessageList);
            myglobal.messageActivity = SearchListActivity.this;
            messageList = new ArrayList();
            title.setText("消息");
            for (int i = 0; i < myglobal.messageList.size(); i++) {
                messageList.add((ChatMessage) myglobal.messageList.get(i));
                indexList.add(i);
            }

            adapter = new ChatListAdapter(SearchListActivity.this, "xiaoxi",
                    messageList);

            // Both redraw actions are received by one receiver, which decides what each one does
            // for the current mode.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.star.carcard.action.RedrawMessageCount");
            filter.addAction("com.star.carcard.action.RedrawNewFriendMessageCount");
            receiver = new MyBroadcastReceiver();
            SearchListActivity.this.registerReceiver(receiver, filter);

            RelativeLayout rlAddBtn = (RelativeLayout) findViewById(R.id.btnMore);
            rlAddBtn.setVisibility(View.VISIBLE);
            RelativeLayout loOption = (RelativeLayout) findViewById(R.id.loOption);
            loOption.setOnClickListener(this);
        }
        // The listeners are attached the same way in every mode, and each is given this activity.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchListItemClickListener(this));
        pullList.setOnScrollListener(new SearchListScrollListener(this));

        listView.setOnItemLongClickListener(new SearchListLongClickListener(this));
        pullList.setOnRefreshListener(new SearchListRefreshListener(this));
        searchEdit
                .setOnEditorActionListener(new SearchListEditorActionListener(this));

        searchEdit.addTextChangedListener(new SearchListTextWatcher(this));
        listView.setOnTouchListener(new SearchListBackTouchListener(this,
                mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.loOption:
                if (mode == MODE_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);

                    if (mode == MODE_SEARCH)
                        submitSearch();
                } else if (mode == MODE_MESSAGES) {
                    // In MODE_MESSAGES the option area opens an action sheet with items 1000 and
                    // 1001; the choice returns through onActivityResult with request code 421.
                    Intent intent = new Intent(this, ActionSheetActivity.class);
                    ArrayList ItemList = new ArrayList();
                    ItemList.add(new ActionItem(1000, "发起群聊", 0));
                    ItemList.add(new ActionItem(1001, "选择一个群", 0));
                    intent.putParcelableArrayListExtra("actionList", ItemList);
                    intent.putExtra("actionList", ItemList);
                    startActivityForResult(intent, 421);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mode == MODE_MESSAGES) {
            myglobal.messageActivity = null;
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    /**
     * Rebuilds indexList and the shown list from the global list for the current mode, keeping
     * each item whose name or index contains cs. The else-if adds an item at most once even when
     * both fields match. An empty cs keeps every item, because every string contains the empty
     * string. For example, with cs "Li" a member named "Li Na" is kept and its global position is
     * stored in indexList.
     */
    public void filterList(CharSequence cs) {
        indexList.clear();

        if (mode == MODE_MESSAGES) {
            messageList.clear();

            for (int i = 0; i < myglobal.messageList.size(); i++) {
                // Messages match on the receiver name first, then on the receiver member index.
                if (((ChatMessage) myglobal.messageList.get(i)).getRecverName()
                        .contains(cs)) {
                    indexList.add(i);
                    messageList.add((ChatMessage) myglobal.messageList.get(i));
                } else if (((ChatMessage) myglobal.messageList.get(i)).getRecverMemberIdx()
                        .contains(cs)) {
                    indexList.add(i);
                    messageList.add((ChatMessage) myglobal.messageList.get(i));
                }
            }
        } else if (mode == MODE_SEARCH) {
            resultList.clear();

            for (int i = 0; i < myglobal.memberList.size(); i++) {
                // Search mode checks the member index before the name; the other member modes
                // check the name first.
                if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberIdx()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                } else if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberName()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                }
            }
        } else if (mode == MODE_MY_FRIENDS) {
            resultList.clear();

            // The count row is added before the loop and is not filtered, so it shows whatever the
            // filter text is.
            if (myglobal.newFriendCount != null && AppUtils.toInt(myglobal.newFriendCount) > 0) {
                MemberInfoItem friendItem = new MemberInfoItem();
                friendItem.setFriendStatusValue(33);
                friendItem.setMemberName(myglobal.newFriendCount);
                resultList.add(friendItem);
                indexList.add(0);
            }

            for (int i = 0; i < myglobal.memberList.size(); i++) {
                if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberName()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                } else if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberIdx()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                }
            }
        } else if (mode == MODE_LIKED) {
            resultList.clear();

            for (int i = 0; i < myglobal.memberList.size(); i++) {
                if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberName()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                } else if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberIdx()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                }
            }
        } else {
            resultList.clear();

            for (int i = 0; i < myglobal.memberList.size(); i++) {
                if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberName()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                } else if (((MemberInfoItem) myglobal.memberList.get(i)).getMemberIdx()
                        .contains(cs)) {
                    indexList.add(i);
                    resultList.add((MemberInfoItem) myglobal.memberList.get(i));
                }
            }
        }

        // A single redraw after the rebuild; the adapter holds the same list objects that were
        // just refilled.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only MODE_SEARCH sends anything. The query travels in myglobal.requestId rather than in
     * request params, so request 90 starts with null params. The thread flag blocks a second
     * search until it is cleared, and prog shows a wait dialog meanwhile.
     */
    public void submitSearch() {
        if (mode == MODE_SEARCH) {
            if (searchEdit.getText().toString().equals("")) {
                Toast.makeText(mContext, "请输入要搜索的车主号！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (getThread_flag())
                    return;
                setThread_flag(true);

                myglobal.requestId = searchEdit.getText().toString();

                ApiRequest api = new ApiRequest();
                api.request(mContext, 90, null, handler);
                prog = ProgressDialog.show(SearchListActivity.this, "", "请稍等!",
                        true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 21 and 450 reload from the server; codes 22 and 23 only re-filter with the current
        // search text.
        if (requestCode == 21) {
            loadList();
        } else if (requestCode == 22) {
            filterList(searchEdit.getText().toString());
        } else if (requestCode == 23) {
            filterList(searchEdit.getText().toString());
        } else if (requestCode == 421) {
            // Any result other than RESULT_OK, such as a cancelled sheet, leaves the screen
            // unchanged.
            if (resultCode != RESULT_OK) {
                return;
            }

            int result = data.getIntExtra("selected", 0);

            // Item 1000 opens group creation, and returning from it reloads through code 450. Item
            // 1001 starts request 73 with requestId "1" and shows a wait dialog.
            if (result == 1000) {
                Intent intent = new Intent(mContext, createGroupActivity.class);
                startActivityForResult(intent, 450);
            } else if (result == 1001) {
                myglobal.requestId = "1";
                ApiRequest api = new ApiRequest();
                api.request(mContext, 73, null, handler);
                prog = ProgressDialog.show(mContext, "", "请稍等!", true);
            }

        } else if (requestCode == 450) {
            loadList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Skipped while another request runs. Otherwise it marks a reload as pending, sets the flag
     * and starts request 54 with requestId "1".
     */
    private void loadList() {
        if (getThread_flag())
            return;

        pending = true;
        setThread_flag(true);

        myglobal.requestId = "1";

        ApiRequest api = new ApiRequest();
        api.request(mContext, 54, null, handler);
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before the int cast so the result
     * rounds to the nearest pixel; 100 dp at density 1.5 gives 150.5, which casts to 150.
     */
    int dpToPx(float dp) {
        float densityDpi = getResources().getDisplayMetrics().density;
        return (int) (dp * densityDpi + 0.5f);
    }

    /**
     * Acts only when the action fits the current mode. A message-count redraw reloads the messages
     * list, and a new-friend-count redraw re-filters MODE_MY_FRIENDS so its count row is rebuilt.
     * Intents without an action are ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals("com.star.carcard.action.RedrawMessageCount")) {
                if (mode == MODE_MESSAGES) {
                    loadList();
                }
            } else if (intent.getAction().equals(
                    "com.star.carcard.action.RedrawNewFriendMessageCount")) {
                if (mode == MODE_MY_FRIENDS) {
                    filterList(searchEdit.getText().toString());
                }
            }
        }
    }

}
