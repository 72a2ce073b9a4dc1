/*
 * Shows the user's orders that are in progress in a pull-to-refresh list with one action button
 * per row. onResume, when the list is empty, and any "com.star.carcard.action.dingdanList"
 * broadcast call loadOrders, which sends request 255 with orderStatus "2" and passes the reply to
 * a ShippedOrderListHandler that holds this fragment. ReceivingOrderAdapter draws each order from
 * the shared products list and tags each row and its button with its position for
 * ShippedOrderItemClickListener and RefundClickListener. Unlike the unpaid list, the rows have no
 * check circles and there is no bottom pay bar.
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

/**
 * onClick is empty, so clicks that reach this fragment as a listener do nothing here.
 */
public class dingdanFrag3 extends BaseTradeFragment implements View.OnClickListener{
	PullToRefreshListView pullRefreshList;
	ListView listView;
    MyBroadcastReceiver receiver;

	private boolean loaded = false;
	private boolean resumed = false;
	private int position;
    int pageIndex = 0;
    boolean requesting = false;
    boolean firstLoad = true;
    /**
     * The adapter keeps this very list, so changes to it appear after notifyDataSetChanged.
     */
    public ArrayList<WoderProduct> products = new ArrayList<WoderProduct>();
    int totalCount = 0;
    int  pageTotal = 0;
	int pageNumber = 1;
    /**
     * Created in onCreateView and bound to the list view there.
     */
    ReceivingOrderAdapter adapter = null;
    FrameLayout progressLayout = null;
    ConfirmDialog payDialog = null;
    public ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    public DisplayImageOptions displayOptions = null;

    public static dingdanFrag3 newInstance(int position) {
    	dingdanFrag3 f = new dingdanFrag3();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	initGlobals();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(lp);

    	// As in the unpaid list, the inflated layout is wrapped in a new full-size FrameLayout
    	// that becomes the returned view.
    	View v = inflater.inflate(R.layout.dingdan_frag, container, false);
        pullRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvList);
        listView = (ListView) pullRefreshList.getRefreshableView();
        pullRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

        // Display image options
        if(displayOptions==null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.app_panel_pic_icon)
                    .showImageForEmptyUri(R.drawable.app_panel_pic_icon)
                    .showImageOnFail(R.drawable.app_panel_pic_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }

        // The overlay is lifted above the list and starts hidden; loadOrders shows it.
        progressLayout = (FrameLayout)v.findViewById(R.id.section_progress);
        progressLayout.bringToFront();
        progressLayout.setVisibility(View.GONE);

        TextView commonBinTitle = (TextView)v.findViewById(R.id.t_bin);
    	commonBinTitle.setVisibility(View.GONE);

        // The adapter gets the fragment's products list, which is still empty at this point.
        adapter = new ReceivingOrderAdapter(context, products);
        listView.setAdapter(adapter);
	    // Pull-to-refresh is passed to ShippedOrderRefreshListener with this fragment.
	    pullRefreshList.setOnRefreshListener(new ShippedOrderRefreshListener(this));
	    
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.dingdanList"); 
        // Any receiver left from an earlier onCreateView is unregistered before a new one is
        // registered, so only one stays registered at a time.
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = new MyBroadcastReceiver();
        context.registerReceiver(receiver, filter);
	    
        loaded = true;
	    resumed = true;

        fl.addView(v);
	    
    	return fl;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        
        // Loads only when nothing is shown yet, so an empty reply makes each later resume ask
        // again.
        if (products == null || products.size() == 0) {
    		loadOrders();
        }
    }

    /**
     * Guarded by the shared busy flag; it sets that flag and requesting, but clears neither.
     */
    void loadOrders() {
    	if (isBusy()) return;
    	setBusy(true);
    	requesting = true;
        firstLoad = false;

        global.requestId = "1";
        ApiRequest api = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    	api.silent = true;
		// Always requests page 1 of orders with orderStatus "2", under request code 255.
		params.put("orderStatus", "2");
        params.put("pageNumber", "1");
        // The reply goes to responseHandler, and the overlay is shown right after the request is
        // sent.
        api.request(context, 255, params, responseHandler);
        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
    }
    
	public Handler responseHandler = new ShippedOrderListHandler(this);

	@Override
	public void onClick(View v) {

	}

	@Override  
	public void onDestroy() {  
	    loaded = false;

	    // Removes the receiver registered in onCreateView before the base class's onDestroy runs.
	    if (receiver != null) context.unregisterReceiver(receiver);

	    super.onDestroy();
	}
	
    @Override  
    public void onPause() {  
    	resumed = false;
        super.onPause();  
    }

	/**
	 * Reloads on any broadcast with the "com.star.carcard.action.dingdanList" action, subject to
	 * the busy check in loadOrders.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver{    
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        if( intent!= null &&  
  	                intent.getAction() != null &&
  	                intent.getAction().equals("com.star.carcard.action.dingdanList")){   
	        	
				loadOrders();
	        }    
	    }    
	}

    /**
     * Draws each in-progress order with shop, service name, overview, price, quantity, subtotal,
     * image and one action button.
     */
    public class ReceivingOrderAdapter extends BaseAdapter {

        ArrayList<WoderProduct> products;
        final dingdanFrag3 fragment = dingdanFrag3.this;

		/**
		 * The context argument is not stored; rows inflate through the fragment's context.
		 */
		public ReceivingOrderAdapter(Context activityContext, ArrayList dataItems) {
            products = dataItems;
        }

        @Override
        public int getCount() {
        	return products.size();
        }

        public WoderProduct getProduct(int position){
        	return (WoderProduct) products.get(position);
        }

        @Override
        public Object getItem(int position) {
        	return getProduct(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ReceivingOrderHolder holder;

        	// A holder is built once per inflated row and kept as its tag, so recycled rows skip
        	// the findViewById calls.
        	if(null == convertView){
        		LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 			    convertView = viewInflater.inflate(R.layout.list_item_dingdan, null);
 			    holder = new ReceivingOrderHolder();
 			    holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
 			    holder.stateText = (TextView)convertView.findViewById(R.id.tv_state);
				holder.nameText = (TextView)convertView.findViewById(R.id.t_name);
				holder.moneyText = (TextView)convertView.findViewById(R.id.t_money);
                holder.detailText = (TextView)convertView.findViewById(R.id.tvDetail);
                holder.countText = (TextView)convertView.findViewById(R.id.tvcount);
                holder.totalCountText = (TextView)convertView.findViewById(R.id.tvtotalCount);
                holder.totalPayText = (TextView)convertView.findViewById(R.id.tvtotalPay);
				holder.okButton = (Button)convertView.findViewById(R.id.btn_ok);
				holder.cancelButton = (Button)convertView.findViewById(R.id.btn_cancel);
				holder.iconImage = (ImageView)convertView.findViewById(R.id.ivItemIcon);
				holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
				convertView.setTag(holder);
        	}else{
    			holder = (ReceivingOrderHolder) convertView.getTag();
        	}

        	// Every field is rewritten on each bind, because recycled rows still show data from an
        	// earlier position.
        	WoderProduct product = (WoderProduct)products.get(position);
        	if(product != null){

        		// The position is stored as a string tag so ShippedOrderItemClickListener can find
        		// the order that was tapped.
        		holder.itemLayout.setTag(Integer.toString(position));
				holder.itemLayout.setOnClickListener(new ShippedOrderItemClickListener(this));

        		if(product.getShopName().equals("")){
        			holder.titleText.setText("");
        		}else{
        			holder.titleText.setText(product.getShopName());
        		}

        		if(product.getServiceName().equals("")){
        			holder.nameText.setText("");
        		}else{
					holder.nameText.setText(product.getServiceName());
        		}

                if(product.getServiceOverview().equals("")){
                    holder.detailText.setText("");
                }else{
                    holder.detailText.setText(product.getServiceOverview());
                }

        		// An empty price shows as "￥0"; any other value is rounded to two decimal places.
        		if(product.getServicePrice().equals("")){
					holder.moneyText.setText("￥0");
				}else{
					holder.moneyText.setText("￥" + AppUtils.roundDecimal(product.getServicePrice(), 2));
				}
                // Subtotal is quantity times unit price, for example "3" times "10" gives 30.0,
                // rounded to two decimal places.
                double dSubTotal = AppUtils.toDouble(product.getOrderCount()) * AppUtils.toDouble(product.getServicePrice());
                holder.totalPayText.setText("￥" + AppUtils.roundDecimal(dSubTotal, 2));
                // An empty quantity shows as "1" and as "1 item in total"; otherwise "x" followed
                // by the count and the count itself are shown.
                if(product.getOrderCount().equals("")){
                    holder.countText.setText("1");
                } else {
                    holder.countText.setText("x" + product.getOrderCount());
                }
                if(product.getOrderCount().equals("")){
                    holder.totalCountText.setText("共1件商品 实付: ");
                } else {
                	holder.totalCountText.setText("共" + product.getOrderCount() + "件商品 实付: ");
                }
                holder.cancelButton.setTextColor(Color.parseColor("#333333"));         

                // Either branch labels the row "transaction in progress", hides the cancel button
                // and shows the ok button, which reads "use service" for shop kind "1" or "3" and
                // "confirm receipt" for every other kind.
                if (product.getOrderStatus().equals("1")) {
		        		holder.stateText.setText("正在交易中");
		        		if (product.getShopKindIdx().equals("1") || product.getShopKindIdx().equals("3")) {
		        			holder.okButton.setText("使用服务");
		        		} else {
		        			holder.okButton.setText("确认收货");
		        		}
		        		holder.cancelButton.setVisibility(View.GONE);
		    			holder.okButton.setVisibility(View.VISIBLE);
				} else {
					holder.stateText.setText("正在交易中");
	        		if (product.getShopKindIdx().equals("1") || product.getShopKindIdx().equals("3")) {
	        			holder.okButton.setText("使用服务");
	        		} else {
	        			holder.okButton.setText("确认收货");
	        		}
					holder.cancelButton.setVisibility(View.GONE);
					holder.okButton.setVisibility(View.VISIBLE);
				}

				// The ok button carries the row position and a new RefundClickListener on every
				// bind.
				holder.okButton.setTag(Integer.toString(position));
				holder.okButton.setOnClickListener(new RefundClickListener(this));

        		// list of photos
        		ArrayList arrPhotos = new ArrayList();
        		String photoStrings= product.getPrSpec();
                // Splits the picture list only when a comma lies after the first character and
                // before the last one; otherwise the whole string is used as a single name.
                if (photoStrings.indexOf(",") > 0 && photoStrings.indexOf(",") < photoStrings.length() - 1) {
                	String[] parts = photoStrings.split(",");
                	for (String string : parts) {
                		arrPhotos.add(string);
					}
                } else {
                    arrPhotos.add(product.getPrSpec());
                }
                
                String imageUrl = "";
                // Shop kind "3" uses the file name after the last "/" of the shop photo path and
                // leaves the URL empty when there is none; other kinds use the first picture name.
                if (product.getShopKindIdx().equals("3")) {
		                String strAvatarImage = "";
		                if (!product.getShopPhotoPath().equals("") && product.getShopPhotoPath().lastIndexOf("/") > 0) {
		                    strAvatarImage = product.getShopPhotoPath().substring(product.getShopPhotoPath().lastIndexOf("/") + 1, product.getShopPhotoPath().length());
		                }
		                if (!strAvatarImage.equals("")) {
		                    imageUrl = AppUtils.buildImageUrl("shop", strAvatarImage, (int)context.getResources().getDimension(R.dimen.productSize), (int)context.getResources().getDimension(R.dimen.productSize));
		                }
                } else {
                	imageUrl = AppUtils.buildImageUrl("product_pic", arrPhotos.get(0).toString(), (int)context.getResources().getDimension(R.dimen.productSize), (int)context.getResources().getDimension(R.dimen.productSize));        		
                }

                // With an empty URL the loader shows the placeholder set for empty URIs.
                imageLoader.displayImage(imageUrl, holder.iconImage, displayOptions);
                
        	}

        	return convertView;
       }
    }
    
    /**
     * Holds a row's child views; it has no check fields, since rows in this list cannot be
     * selected.
     */
    public class ReceivingOrderHolder{
    	TextView titleText = null, stateText = null, nameText = null, moneyText = null, detailText = null, countText = null, totalCountText = null, totalPayText = null ;
    	Button okButton = null, cancelButton = null;
    	ImageView iconImage = null;
    	LinearLayout itemLayout = null;
    }

}
