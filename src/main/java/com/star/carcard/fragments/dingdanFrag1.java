/*
 * Shows the user's orders in a pull-to-refresh list and lets the user act on each one.
 * onCreateView builds the list, adapter and progress overlay and registers a broadcast receiver.
 * onResume loads the first page when no orders are held, and a broadcast of the order-list action
 * reloads it. Requests go through ApiRequest, with results delivered to a DingdanMessageHandler
 * built on this fragment. The inherited busy flag gates loading, and payment sends orderIds with
 * the password typed into payDialog.
 */
package com.star.carcard.fragments;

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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.ConfirmDialog;
import com.star.carcard.R;
import com.star.carcard.chongzhiActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.WoderProduct;

/**
 * Fields such as context, global and the busy flag are inherited from BaseTradeFragment. The
 * fragment is also the click listener for the pay dialog's buttons.
 */
public class dingdanFrag1 extends BaseTradeFragment implements View.OnClickListener {
    PullToRefreshListView refreshList = null;
    ListView listView = null;
    MyBroadcastReceiver receiver = null;
    /**
     * Read from the arguments in onCreate, so the fragment must be created through newInstance or
     * getArguments() has no bundle to read.
     */
    private int position;
    /**
     * viewReady is true from onCreateView until onDestroy. resumed is true between onResume and
     * onPause, and is also set when the view is created.
     */
    private boolean viewReady = false;
    private boolean resumed = false;
    int pageIndex = 0;
    /**
     * Set true by loadOrders whenever it requests page 1.
     */
    boolean refreshing = false;
    boolean firstLoad = true;
    /**
     * Handed to the adapter by reference, so the adapter reads this same list. A null or empty
     * list triggers a load in onResume.
     */
    public ArrayList orders = new ArrayList();
    int totalCount = 0;
    int pageSize = 0;
    /**
     * Starts at 1, matching the page that loadOrders requests.
     */
    int pageNumber = 1;
    dingdanFrag1.OrderAdapter adapter = null;
    FrameLayout progressView = null;
    /**
     * onClick reads this dialog's password field, so it must be assigned before its buttons can be
     * pressed.
     */
    ConfirmDialog payDialog = null;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions = null;
    /**
     * Sent as orderIdxs together with the password when the user confirms payment.
     */
    String orderIds = "";
    /**
     * Receives the results of the loadOrders and payOrder requests.
     */
    public Handler handler = new DingdanMessageHandler(this);

    /**
     * Stores position in the arguments bundle that onCreate reads back.
     */
    public static dingdanFrag1 newInstance(int position) {
        dingdanFrag1 f = new dingdanFrag1();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.position = this.getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initGlobals is called before context is used below by the adapter and the receiver
        // registration.
        this.initGlobals();
        // -1 is MATCH_PARENT, so the wrapper fills its parent in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout mainLayout = new FrameLayout(this.getActivity());
        mainLayout.setLayoutParams(layoutParams);
        View contentView = inflater.inflate(R.layout.dingdan_frag, container, false);
        this.refreshList = (PullToRefreshListView)contentView.findViewById(R.id.lvList);
        this.listView = (ListView)this.refreshList.getRefreshableView();
        // Mode.BOTH enables both pull down and pull up, and the list can still scroll while a
        // refresh runs.
        this.refreshList.setScrollingWhileRefreshingEnabled(true);
        this.refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // Built once and then reused across view recreation. The stub, empty-URI and failure cases
        // all show the same icon, and images are cached in memory and on disc.
        if(this.displayOptions == null) {
            DisplayImageOptions.Builder builder = (new DisplayImageOptions.Builder()).showStubImage(R.drawable.app_panel_pic_icon).showImageForEmptyUri(R.drawable.app_panel_pic_icon).showImageOnFail(R.drawable.app_panel_pic_icon).cacheInMemory(true).cacheOnDisc(true);
            this.displayOptions = builder.build();
        }

        this.progressView = (FrameLayout)contentView.findViewById(R.id.section_progress);
        // The progress overlay is raised above the list and stays hidden until loadOrders shows
        // it.
        this.progressView.bringToFront();
        this.progressView.setVisibility(View.GONE);
        TextView binView = (TextView)contentView.findViewById(R.id.t_bin);
        binView.setVisibility(View.GONE);
        this.adapter = new dingdanFrag1.OrderAdapter(this.context, this.orders);
        this.listView.setAdapter(this.adapter);
        this.refreshList.setOnRefreshListener(new OrderRefreshListener(this));
        // The receiver is registered at most once per fragment instance, even if onCreateView runs
        // again. It is unregistered in onDestroy, not when the view is destroyed, so it stays
        // active while the view is gone.
        if(this.receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.star.carcard.action.dingdanList");
            this.receiver = new dingdanFrag1.MyBroadcastReceiver();
            this.context.registerReceiver(this.receiver, filter);
        }
        this.viewReady = true;
        this.resumed = true;
        mainLayout.addView(contentView);
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // Loads only when nothing is held, so returning to the fragment keeps the existing list
        // instead of fetching it again.
        if(this.orders == null || this.orders.size() == 0) {
            this.loadOrders();
        }

    }

    /**
     * Requests the first page of orders with orderStatus "-1". It does nothing while busy, so a
     * resume or broadcast during a pending request is dropped, not queued.
     */
    void loadOrders() {
        if(!this.isBusy()) {
            this.setBusy(true);
            // The flags and request id are set before the request is sent, so they are already in
            // place when any response arrives.
            this.refreshing = true;
            this.firstLoad = false;
            this.global.requestId = "1";
            ApiRequest request = new ApiRequest();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            request.firstPage = true;
            params.put("orderStatus", "-1");
            params.put("pageNumber", "1");
            request.request(this.context, 253, params, this.handler);
            if(this.progressView != null) {
                this.progressView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * On OK with an empty password, busy is cleared and a toast is shown, but the dialog stays
     * open for another try. Otherwise the typed password and orderIds go to payOrder. Cancel
     * clears busy and dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_confirm_ok:
                if(this.payDialog.accountInput.getText().toString().equals("")) {
                    this.setBusy(false);
                    Toast.makeText(this.context, "请输入支付密码！", Toast.LENGTH_SHORT).show();
                } else {
                    String pass = this.payDialog.accountInput.getText().toString();
                    this.payOrder(this.orderIds, pass);
                }
                break;
            case R.id.btn_confirm_no:
                this.setBusy(false);
                this.payDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the ids and password as given. It neither dismisses the dialog nor changes busy.
     */
    private void payOrder(String ids, String passStr) {
        ApiRequest req = new ApiRequest();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("orderIdxs", ids);
        params.put("payPass", passStr);
        req.request(this.context, 284, params, this.handler);
    }

    /**
     * Uses startActivity rather than startActivityForResult, so the recharge screen does not come
     * back through onActivityResult.
     */
    final void openRecharge() {
        Intent i = new Intent(this.context, chongzhiActivity.class);
        this.startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 66:
            case 67:
                if(resultCode == -1) {
                    this.setBusy(false);
                    Intent intent = new Intent("com.star.carcard.action.dingdanList");
                    this.context.sendBroadcast(intent);
                } else {
                    this.setBusy(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; the receiver field is not cleared
        // afterwards.
        this.viewReady = false;
        if(this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.resumed = false;
        super.onPause();
    }

    /**
     * Reloads the first page when the order-list action arrives. The null and action checks skip
     * intents with no action or a different one.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction() != null && intent.getAction().equals("com.star.carcard.action.dingdanList")) {
                dingdanFrag1.this.loadOrders();
            }

        }
    }

    /**
     * Binds each WoderProduct to a row through a cached ViewHolder, and hands row positions to the
     * click listeners as string tags.
     */
    public class OrderAdapter extends BaseAdapter {
        ArrayList<WoderProduct> products;
        final dingdanFrag1 fragment = dingdanFrag1.this;

        @Override
        public Object getItem(int position) {
            return this.getProduct(position);
        }

        public OrderAdapter(Context context, ArrayList products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return this.products.size();
        }

        /**
         * Casts without a check, so every element of products must be a WoderProduct.
         */
        public WoderProduct getProduct(int position) {
            return (WoderProduct)this.products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so ids change whenever the list changes.
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            dingdanFrag1.ViewHolder holder;
            // A row is inflated and its views cached in a ViewHolder tag only when no recycled row
            // is given. Recycled rows reuse their holder, so every view must be set again below
            // for the current product.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater)dingdanFrag1.this.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.list_item_dingdan, null);
                holder = dingdanFrag1.this.new ViewHolder();
                holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
                holder.stateView = (TextView)convertView.findViewById(R.id.tv_state);
                holder.nameView = (TextView)convertView.findViewById(R.id.t_name);
                holder.moneyView = (TextView)convertView.findViewById(R.id.t_money);
                holder.detailView = (TextView)convertView.findViewById(R.id.tvDetail);
                holder.countView = (TextView)convertView.findViewById(R.id.tvcount);
                holder.totalCountView = (TextView)convertView.findViewById(R.id.tvtotalCount);
                holder.totalPayView = (TextView)convertView.findViewById(R.id.tvtotalPay);
                holder.confirmButton = (Button)convertView.findViewById(R.id.btn_ok);
                holder.cancelButton = (Button)convertView.findViewById(R.id.btn_cancel);
                holder.iconView = (ImageView)convertView.findViewById(R.id.ivItemIcon);
                holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
                convertView.setTag(holder);
            } else {
                holder = (dingdanFrag1.ViewHolder)convertView.getTag();
            }

            // For a null element the row is returned as it is, still showing whatever a recycled
            // row held.
            WoderProduct product = (WoderProduct)this.products.get(position);
            if(product != null) {
                // The item layout and both buttons each get the position as a string tag, e.g.
                // "4", along with a new listener built on this adapter. Listeners are replaced on
                // every bind, so a recycled row acts on its current position.
                holder.itemLayout.setTag(Integer.toString(position));
                holder.itemLayout.setOnClickListener(new OrderItemClickListener(this));
                // The product's getters must not return null, since equals is called on each of
                // them.
                if(product.getShopName().equals("")) {
                    holder.titleView.setText("");
                } else {
                    holder.titleView.setText(product.getShopName());
                }

                if(product.getServiceName().equals("")) {
                    holder.nameView.setText("");
                } else {
                    holder.nameView.setText(product.getServiceName());
                }

                if(product.getServiceOverview().equals("")) {
                    holder.detailView.setText("");
                } else {
                    holder.detailView.setText(product.getServiceOverview());
                }

                if(product.getServicePrice().equals("")) {
                    holder.moneyView.setText("￥0");
                } else {
                    holder.moneyView.setText((new StringBuilder("￥")).append(AppUtils.roundDecimal(product.getServicePrice(), 2)).toString());
                }

                double totalPay = AppUtils.toDouble(product.getOrderCount()) * AppUtils.toDouble(product.getServicePrice());
                holder.totalPayView.setText((new StringBuilder("￥")).append(AppUtils.roundDecimal(totalPay, 2)).toString());
                if(product.getOrderCount().equals("")) {
                    holder.countView.setText("1");
                }

                holder.countView.setText((new StringBuilder("x")).append(product.getOrderCount()).toString());
                // The summary line shows one item when the count is empty.
                if(product.getOrderCount().equals("")) {
                    holder.totalCountView.setText("共1件商品 实付: ");
                } else {
                    holder.totalCountView.setText((new StringBuilder("共")).append(product.getOrderCount()).append("件商品 实付: ").toString());
                }

                // The cancel text colour is reset on every bind, because status "6" sets a lighter
                // grey and rows are recycled.
                holder.cancelButton.setTextColor(Color.parseColor("#333333"));
                // Statuses "0" to "7" each set the state label, the button texts and their
                // visibility. Statuses "1" and "2" render the same way, and their confirm label
                // depends on shop kind, with kinds "1" and "3" getting a different label from the
                // others. Any other status leaves these views as the recycled row had them.
                if(product.getOrderStatus().equals("0")) {
                    holder.stateView.setText("待付款");
                    holder.cancelButton.setText("取消订单");
                    holder.confirmButton.setText("付款");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                } else if(product.getOrderStatus().equals("1")) {
                    holder.stateView.setText("正在交易中");
                    if(!product.getShopKindIdx().equals("1") && !product.getShopKindIdx().equals("3")) {
                        holder.confirmButton.setText("确认收货");
                    } else {
                        holder.confirmButton.setText("使用服务");
                    }

                    holder.cancelButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                } else if(product.getOrderStatus().equals("2")) {
                    holder.stateView.setText("正在交易中");
                    if(!product.getShopKindIdx().equals("1") && !product.getShopKindIdx().equals("3")) {
                        holder.confirmButton.setText("确认收货");
                    } else {
                        holder.confirmButton.setText("使用服务");
                    }

                    holder.cancelButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                } else if(product.getOrderStatus().equals("3")) {
                    holder.stateView.setText("交易成功");
                    holder.cancelButton.setText("删除订单");
                    holder.confirmButton.setText("评价订单");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                } else if(product.getOrderStatus().equals("4")) {
                    holder.stateView.setText("交易成功");
                    holder.cancelButton.setText("删除订单");
                    holder.confirmButton.setText("退款");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                } else if(product.getOrderStatus().equals("5")) {
                    holder.stateView.setText("交易关闭");
                    holder.cancelButton.setText("删除订单");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.GONE);
                } else if(product.getOrderStatus().equals("6")) {
                    holder.stateView.setText("正在退款中");
                    holder.cancelButton.setText("删除订单");
                    holder.cancelButton.setTextColor(Color.parseColor("#666666"));
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.GONE);
                } else if(product.getOrderStatus().equals("7")) {
                    holder.stateView.setText("交易关闭");
                    holder.cancelButton.setText("删除订单");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.GONE);
                }

                holder.confirmButton.setTag(Integer.toString(position));
                holder.confirmButton.setOnClickListener(new OrderActionClickListener(this, holder));
                holder.cancelButton.setTag(Integer.toString(position));
                holder.cancelButton.setOnClickListener(new CancelDeleteClickListener(this, holder));
                // The spec string is split on commas only when a comma appears after the first
                // character and before the last. So "a.jpg,b.jpg" gives two entries, while
                // ",a.jpg", "a.jpg," or a string with no comma is kept whole as a single entry.
                ArrayList picList = new ArrayList();
                String proPic = product.getPrSpec();
                int index = proPic.indexOf(",");
                if(index > 0 && index < proPic.length() - 1) {
                    for(String str : proPic.split(",")) {
                        picList.add(str);
                    }
                } else {
                    picList.add(product.getPrSpec());
                }

                // Shop kind 3 shows the shop photo, the others show the first product picture
                String imageUrl = "";
                if(product.getShopKindIdx().equals("3")) {
                    String photoName = "";
                    // The photo name is the text after the last slash, so "x/y/p.png" gives
                    // "p.png". A path with no slash, or with only a leading one, yields no name,
                    // and imageUrl stays empty.
                    if(!product.getShopPhotoPath().equals("") && product.getShopPhotoPath().lastIndexOf("/") > 0) {
                        photoName = product.getShopPhotoPath().substring(product.getShopPhotoPath().lastIndexOf("/") + 1, product.getShopPhotoPath().length());
                    }

                    if(!photoName.equals("")) {
                        // Width and height both come from the productSize dimension, cast from
                        // float pixels to int.
                        imageUrl = AppUtils.buildImageUrl("shop", photoName, (int)dingdanFrag1.this.context.getResources().getDimension(R.dimen.productSize), (int)dingdanFrag1.this.context.getResources().getDimension(R.dimen.productSize));
                    }
                } else {
                    // Takes the first spec entry, which always exists because picList gets at
                    // least one element above.
                    imageUrl = AppUtils.buildImageUrl("product_pic", ((String)picList.get(0)).toString(), (int)dingdanFrag1.this.context.getResources().getDimension(R.dimen.productSize), (int)dingdanFrag1.this.context.getResources().getDimension(R.dimen.productSize));
                }

                // Called on every bind, even when the URL is empty, so the icon view is always
                // reassigned for the current product. The fallback icon comes from the options
                // built in onCreateView.
                dingdanFrag1.this.imageLoader.displayImage(imageUrl, holder.iconView, dingdanFrag1.this.displayOptions);
            }

            return convertView;
        }
    }

    /**
     * Holds the row's views so getView looks them up only once per inflated row. It is created as
     * an inner instance of the fragment.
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
}
