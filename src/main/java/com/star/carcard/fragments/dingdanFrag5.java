/*
 * Shows completed orders in a pull-to-refresh list, drawn by ProductAdapter from the products
 * list. loadOrders sends API request 293 with orderStatus "3" and pageNumber "1", and hands the
 * reply to a DingdanFrag5Handler. It runs on resume when the list is empty, and whenever the
 * dingdanList broadcast arrives. Each row offers rate and delete buttons, each handled by its own
 * listener class. When an activity started with request code 66 returns OK, this fragment
 * broadcasts dingdanList so every registered order list reloads.
 */
package com.star.carcard.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.ConfirmDialog;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

public class dingdanFrag5 extends BaseTradeFragment implements View.OnClickListener {

    private boolean viewCreated = false;
    private boolean resumed = false;

    int pageIndex = 0;

    PullToRefreshListView pullListView;
    ListView listView;

    /**
     * loadOrders sets loading and clears canLoadMore each time it starts a request.
     */
    boolean loading = false;
    boolean canLoadMore = true;

    /**
     * This is the same list object the adapter reads, so changes here appear in the list once the
     * adapter is notified.
     */
    public ArrayList<WoderProduct> products = new ArrayList<WoderProduct>();
    int totalCount = 0;
    int loadedCount = 0;
    int startPage = 1;

    ProductAdapter adapter = null;
    FrameLayout progressView = null;
    ConfirmDialog loadingDialog = null;

    /**
     * This is the shared ImageLoader singleton; each row's icon is displayed through it.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions = null;

    MyBroadcastReceiver receiver;

    /**
     * Calls loadOrders when the dingdanList action is broadcast, including the broadcast
     * onActivityResult sends after request code 66 succeeds. Null intents or actions are ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            String strAction = intent.getAction();
            if (strAction.equals("com.star.carcard.action.dingdanList")) {
                loadOrders();
            }

        }

    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {

        TextView titleView = null;
        TextView stateView = null;
        TextView nameView = null;
        TextView moneyView = null;
        TextView detailView = null;
        TextView countView = null;
        TextView totalCountView = null;
        TextView totalPayView = null;
        Button confirmButton = null;
        Button cancelButton = null;
        ImageView iconView = null;
        LinearLayout itemLayout = null;
    }

    /**
     * Adapter over the list passed to its constructor, which here is products. An item's id is
     * simply its position.
     */
    public class ProductAdapter extends BaseAdapter {

        ArrayList<WoderProduct> items;
        final dingdanFrag5 fragment = dingdanFrag5.this;

        public ProductAdapter(Context c, ArrayList listItems) {
            items = listItems;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public WoderProduct getProduct(int idx) {
            return (WoderProduct) this.items.get(idx);
        }

        @Override
        public Object getItem(int i) {
            return getProduct(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView when one is given; otherwise it inflates list_item_dingdan and caches
         * a ViewHolder. It then fills every field from the product at position s.
         */
        @Override
        public View getView(final int s, View v, ViewGroup vg) {
            View view = v;
            ViewHolder holder;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.list_item_dingdan, null);

                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                holder.stateView = (TextView) view.findViewById(R.id.tv_state);
                holder.nameView = (TextView) view.findViewById(R.id.t_name);
                holder.moneyView = (TextView) view.findViewById(R.id.t_money);
                holder.detailView = (TextView) view.findViewById(R.id.tvDetail);
                holder.countView = (TextView) view.findViewById(R.id.tvcount);
                holder.totalCountView = (TextView) view
                        .findViewById(R.id.tvtotalCount);
                holder.totalPayView = (TextView) view
                        .findViewById(R.id.tvtotalPay);
                holder.confirmButton = (Button) view.findViewById(R.id.btn_ok);
                holder.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                holder.iconView = (ImageView) view.findViewById(R.id.ivItemIcon);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            WoderProduct product = (WoderProduct) items.get(s);

            if (product != null) {


                // The row and both buttons store the position as a string tag. Their listeners are
                // given this adapter, so the tag can be mapped back to a product.
                holder.itemLayout.setTag(Integer.toString(s));
                holder.itemLayout.setOnClickListener(new DingdanFrag5ItemClickListener(this));

                // Empty values clear the view explicitly, because a recycled row still shows the
                // previous product's text.
                if (!product.getShopName().equals("")) {
                    holder.titleView.setText(product.getShopName());
                } else {
                    holder.titleView.setText("");
                }

                if (!product.getServiceName().equals("")) {
                    holder.nameView.setText(product.getServiceName());
                } else {
                    holder.nameView.setText("");
                }

                if (!product.getServiceOverview().equals("")) {
                    holder.detailView.setText(product.getServiceOverview());
                } else {
                    holder.detailView.setText("");
                }


                // An empty price shows "￥0"; any other price is passed to roundDecimal with 2
                // places.
                if (!product.getServicePrice().equals("")) {
                    holder.moneyView.setText("￥"
                            + AppUtils.roundDecimal(product.getServicePrice(), 2));
                } else {
                    holder.moneyView.setText("￥" + 0);
                }

                // The total is order count times unit price. For example, count "2" and price "30"
                // give 60.0, which is then passed to roundDecimal with 2 places.
                double totalPay = AppUtils.toDouble(product.getOrderCount())
                        * AppUtils.toDouble(product.getServicePrice());
                holder.totalPayView.setText("￥" + AppUtils.roundDecimal(totalPay, 2));

                if (product.getOrderCount().equals("")) {
                    holder.countView.setText("1");
                }

                holder.countView.setText("x" + product.getOrderCount());
                // The summary label counts an empty order count as one item. For example, "4"
                // gives 共4件商品 实付: .
                if (product.getOrderCount().equals("")) {
                    holder.totalCountView.setText("共1件商品 实付: ");
                } else {
                    holder.totalCountView.setText("共" + product.getOrderCount() + "件商品 实付: ");
                }

                holder.cancelButton.setTextColor(Color.parseColor("#333333"));
                // Every row gets the same success text and both buttons, whatever its order
                // status, so recycled rows never carry over another state.
                holder.stateView.setText("交易成功");
                holder.cancelButton.setText("删除订单");
                holder.confirmButton.setText("评价订单");

                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.VISIBLE);

                // The confirm button opens the rating flow through
                // DingdanFrag5EvaluateClickListener; the cancel button deletes through
                // DingdanFrag5DeleteClickListener.
                holder.confirmButton.setTag(Integer.toString(s));
                holder.confirmButton
                        .setOnClickListener(new DingdanFrag5EvaluateClickListener(this));

                holder.cancelButton.setTag(Integer.toString(s));
                holder.cancelButton
                        .setOnClickListener(new DingdanFrag5DeleteClickListener(this));

                // The first comma-separated entry of PrSpec becomes the image name; for example,
                // "a.jpg,b.jpg" gives "a.jpg". If the first comma is at the start or the very end,
                // or there is no comma, the whole string is used.
                ArrayList iconList = new ArrayList();
                String pics;
                pics = product.getPrSpec();
                int cIdx = pics.indexOf(",");

                if (cIdx > 0 && cIdx < pics.length() - 1) {
                    String[] array = pics.split(",");
                    for (String t : array) {
                        iconList.add(t);
                    }
                } else {
                    iconList.add(product.getPrSpec());
                }
                String s1 = "";
                // Kind "3" rows show the shop photo, using only the part of ShopPhotoPath after
                // its last '/'; for example, "img/s/x.png" gives "x.png". An empty path, or one
                // whose last '/' is at index 0 or absent, leaves s1 empty.
                if (product.getShopKindIdx().equals("3")){

                    if (!product.getShopPhotoPath().equals("") && product.getShopPhotoPath().lastIndexOf("/") > 0){
                        int index = product.getShopPhotoPath().lastIndexOf("/");
                        s1 = product.getShopPhotoPath().substring(index+1, product.getShopPhotoPath().length());
                    }

                    if (!s1.equals("")){
                        s1 = AppUtils.buildImageUrl("shop",s1,(int) context.getResources()
                                .getDimension(R.dimen.productSize),(int) context.getResources()
                                .getDimension(R.dimen.productSize));
                    }
                }
                else {
                    // Every other kind loads the first PrSpec entry from "product_pic", with
                    // productSize as both width and height.
                    s1 = AppUtils.buildImageUrl("product_pic",iconList.get(0).toString(),(int) context.getResources()
                            .getDimension(R.dimen.productSize),(int) context.getResources()
                            .getDimension(R.dimen.productSize));
                }


                // An empty s1 makes the image loader show the app_panel_pic_icon placeholder set
                // for empty URIs.
                imageLoader.displayImage(s1, holder.iconView ,displayOptions);
            }

            return view;
        }
    }

    /**
     * Stores pos in the arguments under "position". onCreate reads that key back, and
     * getArguments() is null if the fragment was built without arguments.
     */
    public static dingdanFrag5 newInstance(int pos) {
        dingdanFrag5 a = new dingdanFrag5();
        Bundle b = new Bundle();
        b.putInt("position", pos);
        a.setArguments(b);
        return a;
    }

    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    /**
     * Wraps the inflated layout in a full-size FrameLayout, binds the adapter to products, wires
     * the pull listener and registers the receiver on the first call only.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initGlobals();

        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout mainFrame = new FrameLayout(getActivity());
        mainFrame.setLayoutParams(mainParams);

        View vi = inflater.inflate(R.layout.dingdan_frag, container, false);
        pullListView = (PullToRefreshListView) vi.findViewById(R.id.lvList);
        listView = pullListView.getRefreshableView();
        pullListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH mode lets pull-down and pull-up each reach DingdanFrag5RefreshListener.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);

        // The image options are built once per instance and kept if the view is recreated. The
        // placeholder is shown while loading, for an empty URI and on failure.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.app_panel_pic_icon)
                    .showImageForEmptyUri(R.drawable.app_panel_pic_icon)
                    .showImageOnFail(R.drawable.app_panel_pic_icon)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .build();
        }

        // The progress overlay sits above the list and stays hidden until loadOrders shows it.
        progressView = (FrameLayout) vi.findViewById(R.id.section_progress);
        progressView.bringToFront();
        progressView.setVisibility(View.GONE);

        vi.findViewById(R.id.t_bin).setVisibility(View.GONE);
        adapter = new ProductAdapter(context, products);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new DingdanFrag5RefreshListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.dingdanList");
        // A later onCreateView on the same instance keeps the existing registration instead of
        // adding a second receiver.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            // Registered once here and unregistered in onDestroy. receiver stays null if the view
            // was never created.
            context.registerReceiver(receiver, filter);
        }

        viewCreated = true;
        resumed = true;
        mainFrame.addView(vi);
        return mainFrame;
    }

    /**
     * Loads only when the list is empty, so returning to this screen keeps the rows already shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (products == null || products.size() == 0) {
            loadOrders();
        }
    }

    /**
     * Does nothing while busy. Otherwise it marks the fragment busy and asks for page "1" of
     * orders with status "3". Within this class, only onActivityResult clears busy.
     */
    void loadOrders() {
        if (!isBusy()) {
            setBusy(true);
            loading = true;
            canLoadMore = false;
            // global.requestId carries the same page number as the pageNumber parameter.
            global.requestId = "1";
            ApiRequest req = new ApiRequest();
            com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
            req.refresh = true;
            param.put("orderStatus", "3");
            param.put("pageNumber","1");

            // Request 293's reply is delivered to handler, which was created with this fragment.
            req.request(context, 293, param, handler);

            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * As a field initialiser, this runs at construction, so handler already exists before any
     * loadOrders call.
     */
    public Handler handler = new DingdanFrag5Handler(this);

    @Override
    public void onDestroy() {
        viewCreated = false;
        // receiver is null if onCreateView never ran, so the check avoids unregistering a receiver
        // that was never registered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    /**
     * Request code 66 clears busy whatever the result. On RESULT_OK it also broadcasts
     * dingdanList, which makes this fragment's receiver, and dingdanFrag4's if registered, call
     * loadOrders. Because busy was cleared first, that reload is not blocked. Other request codes
     * only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            case 66:
                if (resultCode==Activity.RESULT_OK){
                    setBusy(false);
                    Intent intent = new Intent(
                            "com.star.carcard.action.dingdanList");
                    context.sendBroadcast(intent);
                }
                else {
                    setBusy(false);
                }
                break;
        }

    }


}
