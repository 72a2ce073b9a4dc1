/*
 * Shows a pull-to-refresh list of shops that can be narrowed to one shop kind picked from a
 * dialog. onCreateView builds the views and fires request 218 through ApiRequest. It then calls
 * loadItems, which fires request 215 for page 1 with the current kindId; both replies go to
 * handler, and items is the list handed to ChatListAdapter. The kind dialog and its clear button
 * change kindId and the kindText label and then call loadItems again, as do a Get_suo broadcast
 * and onResume on an empty list. Every load passes through the base class busy flag, so a call
 * made while it is set is dropped.
 */
package com.star.carcard.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.star.carcard.R;
import com.star.carcard.shopcleanDetail;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.ChatListAdapter;
import org.selrivo.items.ShopKind;
import org.selrivo.items.VenderShopList;

/**
 * onCreateView calls initGlobals before anything here uses context, so the adapter, requests and
 * receiver come after it.
 */
public class suoFragment1 extends  BaseTradeFragment implements View.OnClickListener {

    private int position;
    private boolean alive = false;
    private boolean resumed = false;

    int				unusedIndex	= 0;

    PullToRefreshListView pullListView;
    ListView				listView;

    /**
     * Kept in a field so that onDestroy can unregister it and a second onCreateView can drop the
     * earlier registration before making a new one.
     */
    MyBroadcastReceiver receiver;

    boolean loading = false; 			// 현재 로드 상태 변수
    boolean initialLoad = true;
    /**
     * This same list object is given to ChatListAdapter in onCreateView, and openDetail reads rows
     * from it by selectedIndex.
     */
    public ArrayList<VenderShopList> items = new ArrayList<VenderShopList>(); // UI List
    int					pageIndex	= 0;
    int 				resultCount = 0;

    int					currentPage		= 1;
    int					selectedIndex	= 0;	// 한 항목 클릭 시 선택 Index
    int rowOffset, rowCount;	// the kind dialog's choice and row (SuoCategoryClickListener)
    ChatListAdapter	adapter			= null;

    FrameLayout			progressLayout	= null;

    /**
     * After buildKindArrays, kindNames and kindIds share this list's order, and
     * CategoryClickListener relies on that to map a dialog row back to a kind.
     */
    ArrayList<ShopKind> kinds = new ArrayList<ShopKind>();
    String[] kindNames;
    int[] kindIds;

    TextView kindText;

    int totalPage = 0;
    int totalCount = 0;

    /**
     * Passed to both ApiRequest calls below, so the replies to requests 218 and 215 arrive here
     * rather than in this class.
     */
    public Handler handler = new FragmentHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.r_kind:
            showKindDialog(0);
            break;

        default:
            break;
        }
    }

    /**
     * onCreate reads position back from this bundle, so a fragment made without this factory has
     * no arguments and getArguments() returns null there.
     */
    public static suoFragment1 newInstance(int position) {
        suoFragment1 f = new suoFragment1();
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
                R.layout.suofrag1, container, false);

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lvList);

        // The adapter and the item click listener go on the inner ListView, while the refresh
        // listener goes on the wrapper.
        listView = (ListView) pullListView.getRefreshableView();
        pullListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables the pull-down and the pull-up gesture, and both are delivered to
        // PullRefreshListener2.
        pullListView.setMode(Mode.BOTH);

        // 필터 선택 버튼 클릭 리스너 설정
        RelativeLayout rkind = (RelativeLayout) rootView.findViewById(R.id.r_kind);
        rkind.setOnClickListener(this);

        kindText = (TextView) rootView.findViewById(R.id.t_kind);

        // retrieve list
        requestVenderShops();

        // The overlay starts hidden and loadItems shows it; loadItems checks it for null because
        // it can run before this lookup, for example from a broadcast.
        progressLayout = (FrameLayout)rootView.findViewById(R.id.section_progress);
        progressLayout.bringToFront();
        progressLayout.setVisibility(LinearLayout.GONE);

        adapter = new ChatListAdapter(context, "VenderShopList_suo", items);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullRefreshListener2(this));

        listView.setOnItemClickListener(new ItemClickListener2(this));

        // reload the list when the Get_suo action is broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.Get_suo");
        // A receiver left by an earlier onCreateView on this instance is removed first, so the
        // fragment never holds two registrations.
        if(receiver!=null) context.unregisterReceiver(receiver);
        receiver=new MyBroadcastReceiver();
        context.registerReceiver(receiver,filter);

        // Asks for page 1 with kindId as it stands, which is "-1" until a kind is picked.
        loadItems();

        /* change state */
        alive = true;
        resumed = true;

        layout.addView(rootView);

        return layout;
    }

    /**
     * Request 218 takes no parameters, and its reply is handled by handler, not here.
     */
    private void requestVenderShops() {
        ApiRequest api = new ApiRequest();
        api.request(context, 218, null, handler);
    }

    /**
     * The argument only chooses the call_type extra: 2 gives "10", 3 gives "11", 4 gives "12", and
     * any other value adds none. The row itself is read from the selectedIndex field, which the
     * item click listener (ItemClickListener2) sets before its menu calls this.
     */
    final void openDetail(int selectedIndex) {
        // this.selectedIndex must be a valid index into items when this runs, or items.get throws
        // IndexOutOfBoundsException.
        Intent intent = new Intent(context,shopcleanDetail.class);

        intent.putExtra("talk_idx", items.get(this.selectedIndex).getVenderIdx());
        intent.putExtra("talk_name", items.get(this.selectedIndex).getShopName());
        intent.putExtra("shopAddress", items.get(this.selectedIndex).getShopAddress());
        intent.putExtra("DetailAddress", items.get(this.selectedIndex).getShopDetailAddress());
        intent.putExtra("shopContent", items.get(this.selectedIndex).getShopContent());
        intent.putExtra("shopok", items.get(this.selectedIndex).getShopInterestCount());
        intent.putExtra("shopPhotoPath", items.get(this.selectedIndex).getShopPhotoPath());
        intent.putExtra("shopImages", items.get(this.selectedIndex).getShopImages());
        intent.putExtra("shopTelephone", items.get(this.selectedIndex).getShopTelephone());
        intent.putExtra("shoptxtcount", items.get(this.selectedIndex).getShopEvaluteCount());
        intent.putExtra("isStore", items.get(this.selectedIndex).getIsStore());
        intent.putExtra("isRating", items.get(this.selectedIndex).getIsRating());
        intent.putExtra("endDate", items.get(this.selectedIndex).getEndDate());
        intent.putExtra("startDate", items.get(this.selectedIndex).getStartDate());
        intent.putExtra("signPrice", items.get(this.selectedIndex).getSignPrice());
        intent.putExtra("memberIdx", items.get(this.selectedIndex).getMemberIdx());

        if(selectedIndex == 2) {
            intent.putExtra("call_type", "10");
        }
        else if(selectedIndex == 3) {
            intent.putExtra("call_type", "11");
        }
        else if(selectedIndex == 4) {
            intent.putExtra("call_type", "12");
        }

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        // If a load started in onCreateView is still marked busy, loadItems ignores this call.
        if (items == null || items.size() == 0) {
            loadItems();
        }

    }

    /**
     * Always asks for page 1 with shopKindIdx set to kindId, so a kind change restarts from the
     * first page. Nothing in this method clears the busy flag it sets.
     */
    void loadItems() {

        if(!isBusy()) {
            setBusy(true);
            loading = true;
            initialLoad = false;

            ApiRequest api = new ApiRequest();
            RequestParams params = new RequestParams();
            api.listRequest = true;
            params.put("pageNumber", "1");
            params.put("shopKindIdx", kindId);
            api.request(context, 215, params, handler);

            if (progressLayout != null) {
                progressLayout.setVisibility(LinearLayout.VISIBLE);
            }

        }
    }

    /**
     * Index i of kindNames, kindIds and kinds names the same kind. Integer.parseInt throws
     * NumberFormatException if a kind id is not a decimal integer, and an empty kinds list gives
     * two empty arrays.
     */
    final void buildKindArrays() {
        // initialize
        kindNames = new String[kinds.size()];
        kindIds = new int[kinds.size()];

        // setup kind strings and ids (for the kind dialog)
        for (int i = 0; i < kinds.size(); i++ ) {
            kindNames[i] = kinds.get(i).getShopKindName();
            kindIds[i] = Integer.parseInt(kinds.get(i).getShopKindIdx());
        }
    }

    /**
     * Takes the first kind whose name equals the label text, sets kindId and reloads. With no
     * kinds, or a label that matches none (such as the cleared label), kindId and the list stay as
     * they are.
     */
    final void selectKindByText() {
        if(kinds.size() == 0) {
            return;
        }
        else {
            for (int i = 0; i < kinds.size(); i++ ) {
                if(kindText.getText().toString().equals(kinds.get(i).getShopKindName())) {
                    kindId = kinds.get(i).getShopKindIdx();
                    loadItems();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        alive = false;
        // The null check covers a fragment whose view was never created, since only onCreateView
        // registers a receiver.
        if(receiver!=null)
            context.unregisterReceiver(receiver);

        super.onDestroy();
    }

    /**
     * Only which == 0 fills the dialog, with rows from kindNames as last built by buildKindArrays;
     * any other value gives an empty title and no rows, leaving just the clear button.
     */
    void showKindDialog(int which) {
        String title = "";
        String[] items = new String[0];
        if (which == 0) {
            title = "公司（店铺）类型";
            items = kindNames;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title).setItems(items, new CategoryClickListener(which));
        // The negative button clears the filter through ClearCategoryClickListener rather than
        // only closing the dialog.
        adb.setNegativeButton("全部分类",
                new ClearCategoryClickListener());
        AlertDialog ad = adb.create();
        ad.show();
    }


    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.star.carcard.action.Get_suo")) {

                loadItems();
            }
        }
    }

    /**
     * Sent as shopKindIdx by loadItems; "-1" is the value while no kind is chosen, both at the
     * start and after the clear button.
     */
    String kindId = "-1";

    private class CategoryClickListener implements DialogInterface.OnClickListener {
        int which;

        public CategoryClickListener(int which) {
            this.which = which;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {

            kindText.setText(kindNames[i]);
            kindId = kinds.get(i).getShopKindIdx();
            loadItems();
            dialog.cancel();
        }
    };

    private class ClearCategoryClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int i) {

            // Returns the label and kindId to the state a new fragment starts in, then reloads
            // without a kind.
            kindText.setText("分类");
            kindId = "-1";
            loadItems();
            dialog.cancel();
        }
    };
}
