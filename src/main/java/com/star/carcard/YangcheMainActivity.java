/*
 * Shows a pull-to-refresh list of shops that can be re-sorted through a server request or
 * regrouped locally by category. The sort tabs send the sort type as request 281, and the reply
 * goes to handler. The category tabs only reorder the entries already held in myglobal.yangcheList
 * into this screen's yangcheList. The adapter shares that list object and redraws after
 * notifyDataSetChanged. The rows survive recreation through the saved-instance bundle. A broadcast
 * receiver, registered in onCreate and released in onDestroy, either re-requests the list or
 * closes the screen, and the thread flag allows only one request at a time.
 */
package com.star.carcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.YangcheList;

public class YangcheMainActivity extends MyBaseActivity implements View.OnClickListener{

	PullToRefreshListView pullRefreshList;
	ListView innerListView;	
	MyBroadcastReceiver receiver;
		
	TextView locationText,hotText,priceText;
	TextView xicheText,meirongText,baoyangText;
	ImageView hotIcon,priceIcon;

	YangcheListAdapter adapter = null;
	
	int pageNumber = 1;
	boolean loading = false;		
	boolean canLoadMore = true;	
	/**
	 * Rows the adapter shows; the adapter keeps this same object, so once the adapter exists the
	 * list must be cleared and refilled in place, never replaced.
	 */
	ArrayList<YangcheList> yangcheList = new ArrayList<YangcheList>();	
	/**
	 * sortType is "0", "1" or "2" and is also sent as the request's type parameter; category is
	 * the substring that filterShops looks for in shop names.
	 */
	String sortType="0",category="保养";
	/**
	 * For each displayed row, its index in myglobal.yangcheList, kept in the same order as
	 * yangcheList.
	 */
	ArrayList filteredIndexes=new ArrayList();
	
	public Handler handler = new YangcheMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.yangche_main);		
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTitle)).setText("养 车");		 
					
		bindViews();
		updateSortTabs(sortType);						
		/*START-> Pull to refresh library */			 
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.lvList);				
		innerListView = (ListView) pullRefreshList.getRefreshableView();				
		pullRefreshList.setScrollingWhileRefreshingEnabled(true);
		// BOTH lets a pull from either end of the list fire MainRefreshListener.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		
		// After recreation the rows come from the bundle written by onSaveInstanceState; on a
		// fresh start they are copied out of the global list, which is then emptied.
		if (savedInstanceState != null) {			
			yangcheList = savedInstanceState.getParcelableArrayList("array");				
		}else{					
			yangcheList.clear();
			yangcheList.addAll(myglobal.yangcheList);
			myglobal.yangcheList.clear();
		}
		
		// Built only after yangcheList is settled for this instance, because the adapter keeps
		// that reference.
		adapter = new YangcheListAdapter(mContext,yangcheList);
		  
		innerListView.setAdapter(adapter);
		
		pullRefreshList.setOnRefreshListener(new MainRefreshListener(this));
		
		IntentFilter filter = new IntentFilter();				
		filter.addAction("com.star.carcard.action.cleanshopList");
		filter.addAction("com.star.carcard.action.SET_CLOSE");	 
		receiver = new MyBroadcastReceiver();	
		mContext.registerReceiver(receiver, filter);		
	}
		
	private void bindViews(){
		((LinearLayout)findViewById(R.id.l_location)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.l_hot)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.l_price)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.l_baoyang)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.l_meirong)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.l_xiche)).setOnClickListener(this);	
		
		locationText = (TextView)findViewById(R.id.t_location);
		hotText = (TextView)findViewById(R.id.t_hot);
		priceText = (TextView)findViewById(R.id.t_price);
		baoyangText = (TextView)findViewById(R.id.t_baoyang);
		meirongText = (TextView)findViewById(R.id.t_meirong);
		xicheText = (TextView)findViewById(R.id.t_xiche);
		
		hotIcon = (ImageView)findViewById(R.id.i_hot);
		priceIcon = (ImageView)findViewById(R.id.i_price);
	}
	
	/**
	 * Starts a request only when no other request is running. It sets loading and the thread flag,
	 * then sends request 281 silently with page 1, the stored coordinates and the given type. When
	 * a request is already running, the pull list is handed to AppUtils.refreshListDelayed
	 * instead.
	 */
	void requestShops(String type){
		if(!getThread_flag()){					           										
            this.loading = true;
            
            setThread_flag(true);
			
			ApiRequest apiRequest = new ApiRequest();
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			apiRequest.silent = true;			
            requestParams.put("pageNumber", "1");
            requestParams.put("longitude",myglobal.getPref("txt_longitude"));
			requestParams.put("latitude",myglobal.getPref("txt_latitude"));
            requestParams.put("type", type);							
			apiRequest.request(mContext, 281, requestParams, handler);
		}else
			AppUtils.refreshListDelayed(pullRefreshList);
	}	
	
	private void resetSort(){		
		sortType="0";	
	}
	
	/**
	 * All three sort labels turn gray and both icons revert to their gray forms first; then only
	 * the tab matching "0", "1" or "2" gets the accent color and its other icon, and any other
	 * value leaves every tab gray.
	 */
	private void updateSortTabs(String str){    	
		locationText.setTextColor(Color.parseColor("#FF888888"));
		hotText.setTextColor(Color.parseColor("#FF888888"));
		priceText.setTextColor(Color.parseColor("#FF888888"));
		hotIcon.setBackgroundResource(R.drawable.icon_down_gray);
		priceIcon.setBackgroundResource(R.drawable.icon_up_gray);
		
    	if(str.equals("0"))
    		locationText.setTextColor(Color.parseColor("#ff5a06"));    	    		
    	else if(str.equals("1")){
    		hotText.setTextColor(Color.parseColor("#ff5a06"));
    		hotIcon.setBackgroundResource(R.drawable.icon_down);
    	}else if(str.equals("2")){
    		priceText.setTextColor(Color.parseColor("#ff5a06"));
    		priceIcon.setBackgroundResource(R.drawable.icon_up);
    	}
    }
    
	/**
	 * Uses the same reset-then-highlight pattern as the sort tabs, then rebuilds the rows;
	 * yangcheList must be emptied here because filterShops only appends.
	 */
	void updateCategoryTabs(String str){
		baoyangText.setTextColor(Color.parseColor("#FF888888"));		
		meirongText.setTextColor(Color.parseColor("#FF888888"));
		xicheText.setTextColor(Color.parseColor("#FF888888"));		
		if(str.equals("保养"))
			baoyangText.setTextColor(Color.parseColor("#ff5a06"));
		else if(str.equals("美容")){					
			meirongText.setTextColor(Color.parseColor("#ff5a06"));
		}else if(str.equals("洗车")){			
			xicheText.setTextColor(Color.parseColor("#ff5a06"));
		}
		yangcheList.clear();
		filterShops(str);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnBack:
			resetSort();
			clearShops();
			finish();
		break;
			
		// Category tabs only regroup rows already held in the global list; no request is sent.
		case R.id.l_baoyang:
			updateCategoryTabs(category = "保养");
		break;
		case R.id.l_meirong:
			updateCategoryTabs(category = "美容");
		break;
		case R.id.l_xiche:
			updateCategoryTabs(category = "洗车");
		break;
		// Sort tabs store the new sort type, highlight it and fetch the list again from the
		// server.
		case R.id.l_location:
			updateSortTabs(sortType = "0");
			requestShops(sortType);
		break;
		case R.id.l_hot:
			updateSortTabs(sortType = "1");
			requestShops(sortType);
		break;
		case R.id.l_price:
			updateSortTabs(sortType = "2");
			requestShops(sortType);
		break;		
		}
	}
		
	private void clearShops(){
		myglobal.yangcheList.clear();
		if(yangcheList!=null)
			yangcheList.clear();
	}
	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {		 
			boolean ret = true;
			// A back key-down clears both lists and finishes, and setting ret to false makes the
			// && skip super.onKeyDown and return false; any other key goes to the default
			// handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					clearShops();
					finish();
					ret = false;
				}
			}
			return ret && super.onKeyDown(keyCode, event);
		}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	    		   							
		outState.putParcelableArrayList("array", yangcheList);		
	}

	@Override
	protected void onResume() {
		// Fetches only when nothing is shown, so returning to a filled list sends no request.
		if(yangcheList==null || yangcheList.size()==0)
			requestShops(sortType);
		super.onResume();
	}


	@Override
	protected void onDestroy() {		
		if(receiver!=null)
			mContext.unregisterReceiver(receiver);
		
		super.onDestroy();
	}	
	
	  public class MyBroadcastReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {									
				// cleanshopList repeats the request with the current sort, SET_CLOSE finishes this
				// screen, and any other action is ignored.
				if( intent!=null && intent.getAction() != null) {																
					if (intent.getAction().equals("com.star.carcard.action.cleanshopList")){											
						requestShops(sortType);						
					}else if(intent.getAction().equals("com.star.carcard.action.SET_CLOSE")){
						finish();
					}
				}
			}
	    }	
	  
	  // Shops whose name contains the category come first, then the remaining shops
	  public void filterShops(CharSequence string){
		  // filteredIndexes restarts on each call but yangcheList does not, so calling this
		  // without clearing first appends duplicates. Example: names "X保养", "Y洗车" and "Z" with
		  // category "保养". The first pass adds X (index 0). The second pass adds Y (1) and Z (2),
		  // giving rows X, Y, Z and indexes [0, 1, 2].
		  filteredIndexes.clear();		
		  for (int i = 0; i < myglobal.yangcheList.size(); i++) { 			  	            	    							
				if(((YangcheList)myglobal.yangcheList.get(i)).getShopName().contains(string)){											
					filteredIndexes.add(i);
					yangcheList.add((YangcheList) myglobal.yangcheList.get(i));
				}		
		  }
		  
		  // The second pass appends names lacking the category and skips any name exactly equal to
		  // one of the other two categories; for a category other than the three known ones it
		  // adds nothing, so only substring matches show.
		  for (int i = 0; i < myglobal.yangcheList.size(); i++) {			  
			  if(string.toString().equals("保养")){
		      if((!((YangcheList)myglobal.yangcheList.get(i)).getShopName().contains(string)) && 
		    	 (!((YangcheList)myglobal.yangcheList.get(i)).getShopName().equals("美容")) && 
		    	 (!((YangcheList)myglobal.yangcheList.get(i)).getShopName().equals("洗车"))){
					filteredIndexes.add(i);
					yangcheList.add((YangcheList) myglobal.yangcheList.get(i));
				}
			  }else if (string.toString().equals("美容")) {
				  if((!((YangcheList)myglobal.yangcheList.get(i)).getShopName().contains(string)) && 
				     (!((YangcheList)myglobal.yangcheList.get(i)).getShopName().equals("保养")) && 
				     (!((YangcheList)myglobal.yangcheList.get(i)).getShopName().equals("洗车"))){
				    	filteredIndexes.add(i);
				    	yangcheList.add((YangcheList) myglobal.yangcheList.get(i));
				  }
			  }else{
				  if(string.toString().equals("洗车"))
					  if ((!((YangcheList)myglobal.yangcheList.get(i)).getShopName().contains(string)) && 
					     (!((YangcheList)myglobal.yangcheList.get(i)).getShopName().equals("保养")) && 
					     (!((YangcheList)myglobal.yangcheList.get(i)).getShopName().equals("美容"))) {
							filteredIndexes.add(i);
							yangcheList.add((YangcheList) myglobal.yangcheList.get(i));
					   }				  
			  }                            			
		  }
		
	      if(adapter!=null)
	        adapter.notifyDataSetChanged();
	  }
	  

	public class YangcheListAdapter extends BaseAdapter {
			/**
			 * The same list object as the activity's yangcheList, not a copy.
			 */
			private ArrayList shops = null;
			final YangcheMainActivity activity = YangcheMainActivity.this;
			
			public Object getItem(int position) {			
				return (YangcheList)getShop(position);			
			}
			
			public YangcheListAdapter(Context c, ArrayList e) {
					shops = e;
			}
			public int getCount() {
				return shops.size();
			}
			
			public YangcheList getShop(int position) {			
				return (YangcheList) shops.get(position);
			}
	
			public long getItemId(int position) {
				return position;
			}
	
			public View getView(int position, View convertView, ViewGroup parent) {			
				ItemViewHolder holder;
				View v = convertView;
				
				// Only a freshly inflated row looks up its child views; a recycled row reuses the
				// holder stored as its tag.
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_item_yangchelist, null);
					holder = new ItemViewHolder();
					holder.nameView = (TextView) v.findViewById(R.id.t_name);
					holder.moneyView = (TextView) v.findViewById(R.id.t_money);
					holder.addressView = (TextView) v.findViewById(R.id.t_adress);				
					holder.distanceView = (TextView) v.findViewById(R.id.t_distance);
					holder.imageView = (ImageView) v.findViewById(R.id.ivItemIcon); 					
					holder.ratingBar = (RatingBar) v.findViewById(R.id.ratingbar1);
					holder.itemLayout = (LinearLayout) v.findViewById(R.id.itemLayout);
					v.setTag(holder);
				} else {
					holder = (ItemViewHolder) v.getTag();
				}
					
				final YangcheList aShop = (YangcheList) shops.get(position);
									
				if (aShop != null) {										
					holder.nameView.setText(aShop.getShopName());				
					// An empty price shows zero; any other price goes through
					// AppUtils.trimDecimals with 1 before the currency symbol and unit are added.
					if(aShop.getServicePrice().equals(""))	
					   holder.moneyView.setText("￥0元");
					else
					   holder.moneyView.setText("￥"+AppUtils.trimDecimals(aShop.getServicePrice(),1)+"元");
					holder.addressView.setText(aShop.getProv()+" "+aShop.getCity()+" "+aShop.getQu());
					
					RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingbar1);
					// The rating is reset to 0 first because the row may be recycled from a rated
					// shop; an empty eval leaves it at 0.
					ratingBar.setRating(0);
					if(!aShop.getEval().equals(""))
					   ratingBar.setRating(Float.parseFloat(aShop.getEval()));				
					
					
					// Visibility is restored on every call, since a recycled row may have had its
					// distance hidden.
					holder.distanceView.setVisibility(View.VISIBLE);
					if(aShop.getDistance().equals(""))
						holder.distanceView.setVisibility(View.GONE);
					else{	
						// Distance is in meters. "320" becomes 0.32, which is below 0.5, so the
						// near label shows. "1534" becomes 1.534, which is passed to
						// AppUtils.roundDecimal with 2 before the kilometer suffix.
						double a = AppUtils.toDouble(aShop.getDistance())/1000;
			            if(a<0.5)
			            	holder.distanceView.setText("很近");
			            else
			                holder.distanceView.setText(AppUtils.roundDecimal(a,2) + "千米");
					}

					String imageName= "";
					
					// Keeps only the part after the last slash, and only when that slash is past
					// index 0: "upload/shop/a.jpg" gives "a.jpg", while "a.jpg" or "/a.jpg" leave
					// both the name and the url empty.
					if(!aShop.getShopPhotoPath().equals("") && aShop.getShopPhotoPath().lastIndexOf("/")>0)			
					   imageName = aShop.getShopPhotoPath().substring(aShop.getShopPhotoPath().lastIndexOf("/")+1, aShop.getShopPhotoPath().length());
						
					String url = "";
					
					if(!imageName.equals(""))
					   url = AppUtils.buildImageUrl("shop", imageName, (int)mContext.getResources().getDimension(R.dimen.productSize), (int)mContext.getResources().getDimension(R.dimen.productSize));																										
					
					((UIBaseActivity)mContext).imageLoader.displayImage(url, holder.imageView,((UIBaseActivity)mContext).optionsIcon);										

					// The position is rebound as a string tag on every call, since a recycled
					// layout still carries the tag of its earlier row.
					holder.itemLayout.setTag(Integer.toString(position));
					holder.itemLayout.setOnClickListener(new VenderItemClickListener(this));
				}
				return v;
			}
		} 
	  
		public class ItemViewHolder {
			TextView nameView = null;
			TextView moneyView = null;
			TextView addressView = null;
			TextView distanceView = null;
			RatingBar ratingBar = null;
			ImageView imageView = null;
			LinearLayout itemLayout = null;
		}
}
