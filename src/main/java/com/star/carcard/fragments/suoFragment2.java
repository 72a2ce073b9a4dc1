/*
 * Shows a list of services that the user searches by typing. loadItems sets global.requestId and
 * requestId2 and fires request 228, whose reply goes to handler. The rows themselves come from
 * global.serviceList: filterItems and appendMatches copy the matching entries into items, the list
 * given to ChatListAdapter. Each edit of the search box reruns filterItems. A pull-down clears
 * items and reloads, while a pull-up appends matches unless matchCount has reached the size of
 * global.serviceList. A Get_productSuo broadcast, or an empty list on resume, also reloads, and
 * loadItems is skipped while the base class reports busy.
 */
package com.star.carcard.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.ChatListAdapter;
import org.selrivo.items.ServiceListItem;

/**
 * onCreateView calls initGlobals before context or global are used for the adapter, the search and
 * the receiver.
 */
public class suoFragment2 extends BaseTradeFragment implements View.OnClickListener {

    private int position;
    private boolean alive = false;
    private boolean resumed = false;

    int				unusedIndex	= 0;

    PullToRefreshListView pullListView;
    ListView				listView;

    MyBroadcastReceiver receiver;

    boolean loading = false; // 현재 로드 상태 변수
    boolean initialLoad = true;

    public ArrayList<ServiceListItem>		items	= new ArrayList<ServiceListItem>();	// UI List

    ArrayList<Integer>		matches	= new ArrayList<Integer>();	// 검색 시 검색단어 포함하는 item들의 index
    /**
     * Both filter methods set this to the full size of global.serviceList, not to the number of
     * matches, and the pull-up handler compares it against that size.
     */
    int						matchCount		= 0;


    int pageIndex = 0;

    int	page			= 1;
    ChatListAdapter	adapter			= null;

    FrameLayout			progressLayout	= null;

    /**
     * imageLoader is the library's shared instance, taken in the constructor; imageOptions is
     * built once in onCreateView.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions = null;

    public Handler handler = new SuoFragment2Handler(this);

    EditText			searchBox;

    // Constructor
    public suoFragment2() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

    /**
     * onCreate reads position back from these arguments, so a fragment built without this factory
     * gets null from getArguments() there.
     */
    public static suoFragment2 newInstance(int position) {
        suoFragment2 f = new suoFragment2();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize couple useful (and frequently used) globals
        initGlobals();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(params);

        // inflate layout
        final View rootView = inflater.inflate(
                R.layout.txtlistfrag, container, false);

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lvList);

        listView = (ListView) pullListView.getRefreshableView();
        pullListView.setScrollingWhileRefreshingEnabled(true);
        pullListView.setMode(Mode.BOTH);

        // Built only while null, so recreating the view reuses the first options. The loading,
        // empty-URI and failure cases all show default_man, and images are cached in memory and on
        // disc.
        if(imageOptions == null) {
            // configure image display options
            imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_man)
            .showImageForEmptyUri(R.drawable.default_man)
            .showImageOnFail(R.drawable.default_man)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

        }

        progressLayout = (FrameLayout)rootView.findViewById(R.id.section_progress);
        progressLayout.bringToFront();
        progressLayout.setVisibility(LinearLayout.GONE);

        adapter = new ChatListAdapter(context, "serviceList1", items);
        listView.setAdapter(adapter);

        searchBox = (EditText) rootView.findViewById(R.id.searchText);

        searchBox.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to default handling; the search runs
                // from the text watcher instead.
                return false;
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the rows on every edit. Clearing the box gives an empty query, and
                // since String.contains("") is true, every service comes back.
                filterItems(s.toString());
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    final PullToRefreshBase<ListView> refreshView) {

                // The shown rows are emptied and the adapter refreshed before loadItems, so the
                // list stays blank until the rows are filled again.
                pageIndex = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                loadItems();
            }

            // 페이지 넘김 처리
            @Override
            public void onPullUpToRefresh(
                    final PullToRefreshBase<ListView> refreshView) {

                // Once filterItems or appendMatches has run, matchCount equals
                // global.serviceList.size(), so appendMatches runs only while matchCount is still
                // 0 or after the list has grown. Otherwise the toast shows. onRefreshComplete ends
                // the pull in both cases.
                pageIndex++;
                if(matchCount < global.serviceList.size()) {
                    appendMatches(searchBox.getText().toString());
                }
                else {
                    Toast.makeText(context, "更多消息。", Toast.LENGTH_SHORT).show();
                }
                pullListView.onRefreshComplete();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v,
                    final int index, long id) {
            }
        });

        // reload the list when the Get_productSuo action is broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.Get_productSuo");
        // Drops a receiver left by an earlier onCreateView on this instance, so only one
        // registration is held at a time.
        if(receiver!=null) context.unregisterReceiver(receiver);
        receiver=new MyBroadcastReceiver();
        context.registerReceiver(receiver,filter);

        loadItems();

        /* change state */
        alive = true;
        resumed = true;

        layout.addView(rootView);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        if (items == null || items.size() == 0) {
            loadItems();
        }

    }

    /**
     * Request 228 is sent with no parameters and so carries no search text; searching works only
     * on the local global.serviceList. Both global ids are set before the request goes out.
     */
    void loadItems() {

        if(!isBusy()) {
            setBusy(true);
            loading = true;
            initialLoad = false;

            global.requestId = "1";
            global.requestId2 = "-1";

            ApiRequest api = new ApiRequest();
	        api.listRequest = true;
            api.request(context, 228, null, handler);

            if (progressLayout != null) {
                progressLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    /**
     * Matches the same way as filterItems but does not clear items: each match is added after the
     * rows already shown, so a listed entry that still matches appears again. matches is cleared,
     * so it holds only this pass's indices.
     */
    public void appendMatches(CharSequence query) {

        // clear matches
	    matches.clear();

        // add new items to matches
        for(int i=0; i<global.serviceList.size(); i++) {
            if(((ServiceListItem) global.serviceList.get(i)).getServiceName().contains(query)) {
                matches.add(i);
                items.add((ServiceListItem) global.serviceList.get(i));
            }
            else if(((ServiceListItem) global.serviceList.get(i)).getServiceName().contains(query)) {
                matches.add(i);
                items.add((ServiceListItem) global.serviceList.get(i));
            }
            else if(((ServiceListItem) global.serviceList.get(i)).getServiceOverview().contains(query)) {
                matches.add(i);
                items.add((ServiceListItem) global.serviceList.get(i));
            }
        }

        matchCount = global.serviceList.size();
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Keeps an entry when its service name contains query or, failing that, its overview does; the
     * else-if chain adds each entry at most once. For example, 10 services of which 3 match leave
     * 3 rows, matches holding their 3 indices, and matchCount at 10.
     */
    public void filterItems(CharSequence query) {

        // clear match-related variables
        matches.clear();
        items.clear();

        // add new items to matches
        for(int i=0; i<global.serviceList.size(); i++) {
            // Each element is cast to ServiceListItem, so any other type in global.serviceList
            // throws ClassCastException.
            if(((ServiceListItem) global.serviceList.get(i)).getServiceName().contains(query)) {
                matches.add(i);
                items.add((ServiceListItem) global.serviceList.get(i));
            }
            else if(((ServiceListItem) global.serviceList.get(i)).getServiceName().contains(query)) {
                matches.add(i);
                items.add((ServiceListItem) global.serviceList.get(i));
            }
            else if(((ServiceListItem) global.serviceList.get(i)).getServiceOverview().contains(query)) {
                matches.add(i);
                items.add((ServiceListItem) global.serviceList.get(i));
            }
        }

        matchCount = global.serviceList.size();
        // The null check covers a call made before onCreateView has created the adapter.
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.star.carcard.action.Get_productSuo")) {
                loadItems();
            }
        }
    }

    @Override
    public void onDestroy() {
        alive = false;
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreateView having registered it.
        context.unregisterReceiver(receiver);

        super.onDestroy();
    }
}
