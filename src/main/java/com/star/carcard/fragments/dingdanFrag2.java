/*
 * Shows the user's orders that await payment in a pull-to-refresh list and lets the user check
 * several of them and pay for all of them together. onResume, or a
 * "com.star.carcard.action.dingdanList" broadcast, calls loadOrders, which sends request 254 with
 * orderStatus "0"; the reply goes to an OrderListHandler that holds this fragment. Each tick on a
 * row goes through toggleSelection and saveSelectedIds, which join the ids of the checked orders
 * into the "selectedId" preference and show or hide the bottom bar. Tapping the bottom bar opens a
 * password dialog, and its ok button sends those ids and the password as request 284 through the
 * same handler.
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
import android.widget.RelativeLayout;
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

public class dingdanFrag2 extends BaseTradeFragment implements View.OnClickListener{
	PullToRefreshListView pullRefreshList;
	ListView listView;
	RelativeLayout bottomBar, confirmButton;
    MyBroadcastReceiver receiver;

	/**
	 * loaded and resumed are true from view creation until onDestroy and onPause clear them.
	 */
	private boolean loaded = false;
	private boolean resumed = false;
	private int position;
    int pageIndex = 0;
    /**
     * requesting is set by loadOrders and is not cleared anywhere in this class.
     */
    boolean requesting = false;
    boolean firstLoad = true;
    /**
     * The adapter is given this same list object, so any change made to it shows in the list after
     * notifyDataSetChanged.
     */
    public ArrayList<WoderProduct> products = new ArrayList<WoderProduct>();
    int totalCount = 0;
    int  pageTotal = 0;
    int pageNumber = 1;
    PendingOrderAdapter adapter = null;
    FrameLayout progressLayout = null;
    ConfirmDialog payDialog = null;
    public ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    public DisplayImageOptions displayOptions = null;
    /**
     * Copy of the "selectedId" preference, taken when the pay dialog opens, so the ids sent are
     * the ones shown when the user confirmed.
     */
    String selectedIds = "";
    /**
     * Kept by saveSelectedIds so onResume can restore the bottom bar without going over the list
     * again.
     */
    boolean hasSelection = false;
    
    
    public static dingdanFrag2 newInstance(int position) {
    	dingdanFrag2 f = new dingdanFrag2();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be made by newInstance, because getArguments() returns null otherwise
        // and this line throws.
        position = getArguments().getInt("position");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	initGlobals();

        // The inflated layout goes inside a new full-size FrameLayout, and that wrapper is the
        // view returned to the host.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(lp);

    	View v = inflater.inflate(R.layout.dingdan_frag, container, false);
        pullRefreshList = (PullToRefreshListView) v.findViewById(R.id.lvList);
        listView = (ListView) pullRefreshList.getRefreshableView();
        pullRefreshList.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets the list refresh by pulling at either end.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

        // Display image options
        if(displayOptions==null) {
            // One placeholder icon stands for the loading, empty-URL and failed states, and images
            // are cached in memory and on disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.app_panel_pic_icon)
                    .showImageForEmptyUri(R.drawable.app_panel_pic_icon)
                    .showImageOnFail(R.drawable.app_panel_pic_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }

        // The progress overlay is lifted above the list and hidden, and only loadOrders shows it.
        progressLayout = (FrameLayout)v.findViewById(R.id.section_progress);
        progressLayout.bringToFront();
        progressLayout.setVisibility(View.GONE);

        TextView commonBinTitle = (TextView)v.findViewById(R.id.t_bin);
    	commonBinTitle.setVisibility(View.GONE);
    	bottomBar = (RelativeLayout)v.findViewById(R.id.r_bottom);

    	// The confirm bar is handled in onClick, which opens the payment dialog.
    	confirmButton = (RelativeLayout)v.findViewById(R.id.r_confirm);
    	confirmButton.setOnClickListener(this);

        // init selected ids
        saveSelectedIds();

        // saveSelectedIds above runs while products is still empty, so it resets "selectedId" to
        // "" and hides the bottom bar; it must come after bottomBar is found, because it calls
        // setVisibility on it.
        adapter = new PendingOrderAdapter(context, products);
        listView.setAdapter(adapter);
	    // Pull-to-refresh is handled by OrderListRefreshListener, which holds this fragment.
	    pullRefreshList.setOnRefreshListener(new OrderListRefreshListener(this));
	    
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.dingdanList"); 
        // The receiver is made and registered only the first time, so a later onCreateView reuses
        // the earlier registration.
        if (receiver == null) {
        receiver = new MyBroadcastReceiver();
        context.registerReceiver(receiver, filter);
        }
	    
        loaded = true;
	    resumed = true;

        fl.addView(v);
	    
    	return fl;
    }

  	/**
  	 * Turns the checked flag of one order over and then rebuilds the stored ids and redraws the
  	 * list.
  	 */
  	void toggleSelection(int position) {
  		// A null list or a position outside 0..size-1 does nothing, so a stale row tag cannot
  		// throw.
  		if (products == null || position >= products.size() || position < 0) return;
  		if (((WoderProduct) (products.get(position))).isChecked()) {
  			((WoderProduct) (products.get(position))).setChecked(false);
  		} else {
  			((WoderProduct) (products.get(position))).setChecked(true);
  		}
 		refreshSelection();
  	}
  	
  	private void refreshSelection() {
 		saveSelectedIds();
  		adapter.notifyDataSetChanged();
  	}
  	
  	// Stores the checked order ids as a comma-separated list and shows the bottom bar when any is checked
  	private void saveSelectedIds() {
    	// A null product list leaves both the preference and the bottom bar as they were.
    	if (products != null) {
    		int selectedCount = 0;
    		// The preference is cleared first and then rebuilt from every checked item in list
    		// order, so an order that is no longer checked drops out.
    		global.setPref("selectedId", "");
    		for (int i = 0; i < products.size(); i ++) {
    			if (((WoderProduct) (products.get(i))).isChecked()) {
    				selectedCount ++;
    				WoderProduct item = (WoderProduct) (products.get(i));
    				// The first id goes in with no comma; for example, checked orders "12" and
    				// "15" give "12", then "12,15".
    				if (global.getPref("selectedId").equals("") ) {
    					global.setPref("selectedId", item.getOrderIdx());
    				} else {
    					global.setPref("selectedId", global.getPref("selectedId") + "," + item.getOrderIdx());
    				}
    			}
    		}
    		if (selectedCount == 0) {
    			hasSelection = false;
    			bottomBar.setVisibility(View.GONE);
    		} else {
    			hasSelection = true;
    			bottomBar.setVisibility(View.VISIBLE);
    		}
    	}
  	}
  	
    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        
        // bottomBar is reset from hasSelection, so the bar matches the last computed selection
        // when the user comes back.
        if (!hasSelection) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
        
        // The load runs only while the list is empty, so a filled list is kept on resume and an
        // empty reply brings a new request on every resume.
        if (products == null || products.size() == 0) {
    	    loadOrders();
        }
    }

    void loadOrders() {
    	// The shared busy flag stops a second request while one is running; it is set here and
    	// cleared by the dialog's cancel path and by an empty password.
    	if (isBusy()) return;
    	setBusy(true);
    	requesting = true;
        firstLoad = false;

        // Always asks for page 1 with orderStatus "0", under request code 254, and the reply is
        // handled by responseHandler.
        global.requestId = "1";
        ApiRequest api = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    	api.silent = true;
		params.put("orderStatus", "0");
        params.put("pageNumber", "1");
        api.request(context, 254, params, responseHandler);
        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
    }
    
	/**
	 * Both the list request and the payment request reply to this one handler.
	 */
	public Handler responseHandler = new OrderListHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_confirm:
	     	// The ids are read when the dialog opens, so later ticks do not change what this
	     	// dialog pays for.
	     	selectedIds = global.getPref("selectedId");
	        // This fragment is passed to the dialog, and the btn_confirm_ok and btn_confirm_no
	        // cases below are handled in this same method.
	        payDialog = new ConfirmDialog(context, R.style.Theme_Transparent, "pay_password", this, this);
	        payDialog.show();
			break;
		case R.id.btn_confirm_ok:
			// An empty password sends nothing, clears busy and shows a toast that asks the user to
			// enter the payment password.
			if (!payDialog.accountInput.getText().toString().equals("")) {
				String orderIdxs = selectedIds;
				String payPass = payDialog.accountInput.getText().toString();
				submitPayment(orderIdxs, payPass);
			} else {
				setBusy(false);
				Toast.makeText(context, "请输入支付密码！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Cancel clears busy and closes the dialog without sending anything.
		case R.id.btn_confirm_no:
			setBusy(false);
			payDialog.dismiss();				
			break;
		default:
			break;
		}
	}

    /**
     * Sends the comma-joined order ids and the password as request 284 to the handler that also
     * takes the list replies.
     */
    private void submitPayment(String orderIdxs, String payPass) {
    	ApiRequest api = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderIdxs", orderIdxs);
		params.put("payPass", payPass);
        api.request(context, 284, params, responseHandler);
	}
    
    final void openRecharge() {
        startActivity(new Intent(context, chongzhiActivity.class));
    }
    
	@Override  
	public void onDestroy() {  
	    loaded = false;

	    // The receiver registered in onCreateView is removed here, before the base class runs
	    // onDestroy.
	    if (receiver != null) context.unregisterReceiver(receiver);

	    super.onDestroy();
	}
	
    @Override  
    public void onPause() {  
    	resumed = false;
        super.onPause();  
    }

	/**
	 * Any broadcast with the "com.star.carcard.action.dingdanList" action starts a new loadOrders,
	 * which still obeys the busy check.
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
     * Shows each unpaid order with its check circle, price, quantity, subtotal, image and pay and
     * cancel buttons.
     */
    public class PendingOrderAdapter extends BaseAdapter {

        ArrayList<WoderProduct> products;
        final dingdanFrag2 fragment = dingdanFrag2.this;

        public PendingOrderAdapter(Context activityContext, ArrayList dataItems) {
            // The list is kept by reference, not copied, so it is the fragment's products list
            // itself.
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
        	PendingOrderHolder holder;

        	// A new row is inflated only when no recycled view is given, and its child views are
        	// stored once in a holder kept as the view's tag.
        	if(null == convertView){
        		LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 			    convertView = viewInflater.inflate(R.layout.list_item_dingdan, null);
 			    holder = new PendingOrderHolder();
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
				holder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_check);
				holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
				holder.checkLayout = (RelativeLayout)convertView.findViewById(R.id.l_check);

				convertView.setTag(holder);
        	}else{
    			holder = (PendingOrderHolder) convertView.getTag();
        	}

        	// Every field and listener is set again on each call, because a recycled row still
        	// holds the data of the order it showed before.
        	WoderProduct product = (WoderProduct)products.get(position);
        	if(product != null){
        		holder.checkIcon.setVisibility(View.VISIBLE);
    			// The row position is stored as a string tag on the check area, the row and both
    			// buttons, so the new listeners can tell which order was tapped.
    			holder.checkLayout.setTag(Integer.toString(position));
    		    holder.checkLayout.setOnClickListener(new OrderItemClickListener2(this));
        		if (product.isChecked()) {
            		holder.checkIcon.setBackgroundResource(R.drawable.checkbox_circle_on);
            	} else {
            		holder.checkIcon.setBackgroundResource(R.drawable.checkbox_circle_off);
            	}

        		holder.itemLayout.setTag(Integer.toString(position));
				holder.itemLayout.setOnClickListener(new OrderItemDetailClickListener(this));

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

        		// An empty price shows "￥0", and any other price is rounded to two decimal places.
        		if(product.getServicePrice().equals("")){
					holder.moneyText.setText("￥0");
				}else{
					holder.moneyText.setText("￥" + AppUtils.roundDecimal(product.getServicePrice(), 2));
				}
                // The subtotal is quantity times unit price, for example "2" and "15.5" give 31.0,
                // shown rounded to two decimal places.
                double dSubTotal = AppUtils.toDouble(product.getOrderCount()) * AppUtils.toDouble(product.getServicePrice());
                holder.totalPayText.setText("￥" + AppUtils.roundDecimal(dSubTotal, 2));
                // An empty quantity shows as "1" and as "1 item in total"; any other value shows
                // as "x" followed by the count.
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

        		// Each row in this list is labelled as awaiting payment, with "cancel order" and
        		// "pay" buttons.
        		holder.stateText.setText("待付款");
        		holder.cancelButton.setText("取消订单");
        		holder.okButton.setText("付款");

				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.okButton.setVisibility(View.VISIBLE);

				holder.okButton.setTag(Integer.toString(position));
				holder.okButton.setOnClickListener(new PayClickListener(this));
				
				holder.cancelButton.setTag(Integer.toString(position));
				holder.cancelButton.setOnClickListener(new CancelOrderClickListener(this));

        		// list of photos
        		ArrayList arrPhotos = new ArrayList();
        		// The comma-separated picture list is split only when a comma sits after the first
        		// character and before the last one; for example "a.jpg,b.jpg" gives two names,
        		// while ",a.jpg" or "a.jpg," is kept whole.
        		String photoStrings= product.getPrSpec();
                if (photoStrings.indexOf(",") > 0 && photoStrings.indexOf(",") < photoStrings.length() - 1) {
                	String[] parts = photoStrings.split(",");
                	for (String string : parts) {
                		arrPhotos.add(string);
					}
                } else {
                    arrPhotos.add(product.getPrSpec());
                }
                String imageUrl = "";
                

                // Shop kind "3" uses the shop photo: only the part after the last "/" is used, for
                // example "up/shop/x.png" gives "x.png"; a path with no "/" after its first
                // character leaves the URL empty.
                if (product.getShopKindIdx().equals("3")) {
		                String strAvatarImage = "";
		                if (!product.getShopPhotoPath().equals("") && product.getShopPhotoPath().lastIndexOf("/") > 0) {
		                    strAvatarImage = product.getShopPhotoPath().substring(product.getShopPhotoPath().lastIndexOf("/") + 1, product.getShopPhotoPath().length());
		                }
		                if (!strAvatarImage.equals("")) {
		                    imageUrl = AppUtils.buildImageUrl("shop", strAvatarImage, (int)context.getResources().getDimension(R.dimen.productSize), (int)context.getResources().getDimension(R.dimen.productSize));
		                }
                } else {
                	// Other kinds use the first picture name at the productSize dimension for both
                	// width and height.
                	imageUrl = AppUtils.buildImageUrl("product_pic", arrPhotos.get(0).toString(), (int)context.getResources().getDimension(R.dimen.productSize), (int)context.getResources().getDimension(R.dimen.productSize));        		
                }


                // An empty URL makes the image loader show the placeholder set for empty URIs.
                imageLoader.displayImage(imageUrl, holder.iconImage, displayOptions);
        	}

        	return convertView;
       }
    }
    
    /**
     * Caches a row's child views so getView does not search for them again on recycled rows.
     */
    public class PendingOrderHolder{
    	TextView titleText = null, stateText = null, nameText = null, moneyText = null, detailText = null, countText = null, totalCountText = null, totalPayText = null ;
    	Button okButton = null, cancelButton = null;
    	ImageView iconImage = null;
    	ImageView checkIcon = null;
    	RelativeLayout checkLayout = null;
    	LinearLayout itemLayout = null;
    }

}
