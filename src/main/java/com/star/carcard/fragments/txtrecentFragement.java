/*
 * Shows a searchable list of recent talks in a pull-to-refresh list. loadPage sends a type-146
 * request through requestHandler, with the page number carried only in global.requestId. The rows
 * come from talkList, which the adapter wraps by reference, so every change becomes visible after
 * notifyDataSetChanged. searchTalks rebuilds talkList from global.browseTalkList by matching
 * title, content or member name, while appendSearchResults adds matches without clearing. A
 * BroadcastReceiver registered in onCreateView reloads the current page when either of two actions
 * is broadcast, and onDestroy unregisters it.
 */
package com.star.carcard.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;
import com.star.carcard.txtmainActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.TalkList_recentItem;

public class txtrecentFragement extends BaseTradeFragment implements View.OnClickListener {
	private int position;
	private boolean viewCreated = false;
	private boolean resumed = false;
	/**
	 * Kept as a string because it is handed to global.requestId unchanged.
	 */
	String page="1";
	boolean refreshing = false;
	/**
	 * Cleared by loadPage as soon as a request is sent.
	 */
	boolean hasMore = true;	
	/**
	 * The adapter holds this same list object, so code that changes it must call
	 * notifyDataSetChanged before the change appears.
	 */
	public ArrayList talkList = new ArrayList();	
	/**
	 * Positions in global.browseTalkList of the items matched by the last search call. These are
	 * the same items that call added to talkList.
	 */
	ArrayList matchIndexes = new ArrayList();
	PullToRefreshListView pullRefreshList;
	ListView listView;
	EditText searchText;
	int offset = 0;
	int lastIndex = 0;
	/**
	 * The page that the broadcast receiver reloads. loadPage itself never changes it.
	 */
	int pageNumber = 1;
	TalkRecentAdapter adapter = null;
	FrameLayout progressLayout = null;
	/**
	 * Kept so that an earlier registration can be removed before a new one, and so that onDestroy
	 * can unregister it.
	 */
	MyBroadcastReceiver receiver;	
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions = null;
	/**
	 * The position goes into the arguments Bundle, which Android restores when it recreates the
	 * fragment; onCreate reads it back from there.
	 */
	public static txtrecentFragement newInstance(int position) {
		txtrecentFragement f = new txtrecentFragement();
		Bundle b = new Bundle();
		b.putInt("position", position);			
		f.setArguments(b);
		return f;
	}
	/**
	 * Receives the responses to loadPage's requests.
	 */
	public Handler requestHandler = new ResponseHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initGlobals();
		// The inflated layout is wrapped in a full-size FrameLayout, and that wrapper is what the
		// fragment returns.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);	
	
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(params);		
		
		View view = inflater.inflate(R.layout.txtlistfrag, container, false);
		pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.lvList);					
		listView = pullRefreshList.getRefreshableView();
		pullRefreshList.setScrollingWhileRefreshingEnabled(true);
		// BOTH lets the refresh listener receive both the pull-down and the pull-up gesture.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		
        // Built only once per fragment; a recreated view keeps the first options. The default_man
        // drawable stands in while loading, for an empty URI and on failure.
        if ( displayOptions == null ) {
	    	displayOptions = new DisplayImageOptions.Builder()
	    	.showStubImage(R.drawable.default_man)
	    	.showImageForEmptyUri(R.drawable.default_man)
	    	.showImageOnFail(R.drawable.default_man)
	    	.cacheInMemory(true)
	    	.cacheOnDisc(true)
	    	.build();    	
        }		
		
		progressLayout = (FrameLayout)view.findViewById(R.id.section_progress);
		// Raised above the list and hidden until loadPage shows it.
		progressLayout.bringToFront();
		progressLayout.setVisibility(View.GONE);
	
		adapter = new TalkRecentAdapter(this.context, talkList);	
		listView.setAdapter(adapter);		
		
		searchText = (EditText)view.findViewById(R.id.searchText);
		searchText.setOnEditorActionListener(new HideKeyboardOnEnterListener(this));
		searchText.addTextChangedListener(new SearchTextWatcher4(this));
		
		pullRefreshList.setOnRefreshListener(new RecentRefreshListener(this));
		listView.setOnItemClickListener(new RecentItemClickListener(this) );		
		
		IntentFilter myfilter = new IntentFilter();
		myfilter.addAction("com.star.carcard.action.Get_talkok");
		myfilter.addAction("com.star.carcard.action.Get_talkfeedback");		
		// onCreateView can run again for the same fragment. Unregistering the previous receiver
		// first stops the same actions from being delivered to two receivers.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		receiver = new MyBroadcastReceiver();
		context.registerReceiver(receiver, myfilter);		
		// Every new view starts again from page 1, whatever pageNumber holds.
		page = "1";		
		loadPage(page);		

		viewCreated = true;
		resumed = true;	
		layout.addView(view);
		return layout;
	}	
	@Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Reloads only when nothing is shown. When onResume follows onCreateView, the busy flag
        // set by that first loadPage makes this call do nothing.
        if ( talkList == null || talkList.size() == 0 ) {
        	page = "1";
        	loadPage(page);
        }        
    } 
	
	void loadPage(String p) {
		// While busy, the call is dropped rather than queued. Otherwise it marks the fragment busy
		// and refreshing, clears hasMore and shows the progress layer until a response comes back.
		if (!isBusy()) {
			setBusy(true);
			refreshing = true;
			hasMore = false;
			global.requestId = p;
			ApiRequest api = new ApiRequest();
			api.showProgress = true;		
			// No parameters are sent, so the page reaches the request only through
			// global.requestId. That assignment must stay before send.
			api.request(context, 146, null, requestHandler);
			if ( progressLayout != null) 
				progressLayout.setVisibility(View.VISIBLE);			
		}
	}	 
	
	/**
	 * Unlike searchTalks, this keeps the current rows, so calling it twice with one filter adds
	 * the same matches twice. matchIndexes is still cleared, so it lists only this call's matches.
	 * The else-if chain stops at the first field that contains the filter, so one call adds each
	 * browse item at most once. Example: filter "ab", title "x" and content "abc" add the item
	 * once, through the content test.
	 */
	public void appendSearchResults(CharSequence filter) {    	
    	matchIndexes.clear();    	
		
        for (int i = 0; i < global.browseTalkList.size(); i++) {
            if(((TalkList_recentItem)global.browseTalkList.get(i)).getTalkTitle().contains(filter)) {
                matchIndexes.add(i);
                talkList.add((TalkList_recentItem)global.browseTalkList.get(i));
            }else if(((TalkList_recentItem)global.browseTalkList.get(i)).getTalkContent().contains(filter)) {
                matchIndexes.add(i);
                talkList.add((TalkList_recentItem)global.browseTalkList.get(i));
            }else if(((TalkList_recentItem)global.browseTalkList.get(i)).getMemberName().contains(filter)) {
                matchIndexes.add(i);
                talkList.add((TalkList_recentItem)global.browseTalkList.get(i));
            }
        }
        if (adapter != null) {
        	adapter.notifyDataSetChanged();
        }        
    }	
    /**
     * Rebuilds talkList from scratch out of global.browseTalkList. The match is case-sensitive
     * because it uses String.contains.
     */
    public void searchTalks(CharSequence filter) {    	
    	matchIndexes.clear();
    	talkList.clear();
    	
        for (int i = 0; i < global.browseTalkList.size(); i++) {
            if(((TalkList_recentItem)global.browseTalkList.get(i)).getTalkTitle().contains(filter)) {
                matchIndexes.add(i);
                talkList.add((TalkList_recentItem)global.browseTalkList.get(i));
            }else if(((TalkList_recentItem)global.browseTalkList.get(i)).getTalkContent().contains(filter)) {
                matchIndexes.add(i);
                talkList.add((TalkList_recentItem)global.browseTalkList.get(i));
            }else if(((TalkList_recentItem)global.browseTalkList.get(i)).getMemberName().contains(filter)) {
                matchIndexes.add(i);
                talkList.add((TalkList_recentItem)global.browseTalkList.get(i));
            }
        }
        if (adapter != null) {
        	adapter.notifyDataSetChanged();
        }        
    }    
    @Override
	public void onDestroy() {
    	viewCreated = false;   
    	// Pairs with the registration in onCreateView, so the receiver no longer fires once the
    	// fragment is destroyed.
    	context.unregisterReceiver(receiver);
    	super.onDestroy();
    }  
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }   
    
    /**
     * Renders each TalkList_recentItem of the given list through a ViewHolder. The context
     * argument is not kept; the outer fragment's context is used throughout.
     */
    public class TalkRecentAdapter extends BaseAdapter  {            	    	
    	@Override
        public Object getItem(int pos) {
            return getRecentItem(pos);
        }    
    	public TalkRecentAdapter(Context context, ArrayList items) {
    		this.items = items;
    	}    	
    	@Override
        public int getCount() {
            return items.size();
        }    	
        public TalkList_recentItem getRecentItem(int pos) {
            return (TalkList_recentItem) items.get(pos);
        }    	
        @Override
        public long getItemId(int pos) {
            return pos;
        }      
        private ArrayList items;
        
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
        	// Image rows are sized from MyGlobal.emojiBaseSize. The width is that size minus 75dp,
        	// and the height is a third of what remains after 90dp. Example: with a size of 1080
        	// and dpToPx giving 225 and 270, the width is 855 and the height is (1080-270)/3 =
        	// 270.
        	int typePadding = AppUtils.dpToPx(context, 90);	
            int mainImageSize = MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 75);
            int itemHeight = ( MyGlobal.emojiBaseSize - typePadding ) / 3;
            
           	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mainImageSize, itemHeight);

            ViewHolder holder;
            // Rows are recycled. A row is inflated and its child views are looked up only when
            // convertView is null; otherwise the ViewHolder stored in the tag is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_talklocal, null);

                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tvItemTitle);
                holder.contentView = (TextView) convertView.findViewById(R.id.tvItemContent);
                holder.feedbackView = (TextView) convertView.findViewById(R.id.t_feedback);
                holder.okView = (TextView) convertView.findViewById(R.id.t_ok);
                holder.typeView = (TextView) convertView.findViewById(R.id.t_type);
                holder.imageFrame = (LinearLayout) convertView.findViewById(R.id.li_image_frame);	                
	           	 
	           	holder.nameView = (TextView) convertView.findViewById(R.id.t_name);
	        	holder.distanceView = (TextView) convertView.findViewById(R.id.t_distance);
	           	holder.timeView = (TextView) convertView.findViewById(R.id.t_time);
	           	holder.iconView = (ImageView) convertView.findViewById(R.id.ivItemIcon);			           
	           	holder.sexView = (ImageView) convertView.findViewById(R.id.i_sex);	           	

                convertView.setTag(holder);
                
            } else {
                holder = (ViewHolder) convertView.getTag();
            }      	
            
            TalkList_recentItem item = (TalkList_recentItem) items.get(pos);            

	        if (item != null) {	            	        
	        	// The type label is always hidden in this list.
	        	holder.typeView.setVisibility(View.GONE);
	            	
	           	if( item.getMemberName().equals("") ) {	            		
	           		holder.nameView.setText("");
	           	} else {
	           		holder.nameView.setText(item.getMemberName());	            		
	           	}            	
	           	if (!item.getCn().equals("") && !item.getCn().equals("0")) {
	           		holder.distanceView.setVisibility(View.GONE);
	           	} else {
	           		holder.distanceView.setVisibility(View.GONE);
	           	}
	           	if( item.getTalkRegTime().equals("0") ) {	            		
	           		holder.timeView.setVisibility(View.GONE);
	           	} else {
	           		holder.timeView.setVisibility(View.GONE);
	           	}	            	
	           	if (!item.getMemberIdx().equals("") ){
	           		// The avatar URL is uploadsUrl + "person/" + member idx + ".jpg". It is loaded
	           		// only when the idx is non-empty.
	           		String memberImgUrl = ApiRequest.uploadsUrl+"person/"+item.getMemberIdx()+".jpg";			            	
	           		imageLoader.displayImage(memberImgUrl, holder.iconView, displayOptions);	            		
	           	}	            	
	           	// A sex of "0" shows the woman icon; any other value, empty included, shows the
	           	// man icon.
	           	if(item.getMemberSex().equals("0") ) {
            		holder.sexView.setBackgroundResource(R.drawable.woman_icon);
            	} else {
            		holder.sexView.setBackgroundResource(R.drawable.man_icon);
            	}	           	
	           	holder.titleView.setText(item.getTalkTitle());            
	           	// Visibility is set on both branches because a recycled row may have hidden the
	           	// content view before. Non-empty content is rendered through buildEmojiSpannable.
	           	if (item.getTalkContent().equals("")){
	           		holder.contentView.setVisibility(View.GONE);
	           	}else {
	           		holder.contentView.setVisibility(View.VISIBLE);
	           		holder.contentView.setText(global.buildEmojiSpannable(context, item.getTalkContent() ));
	           	}	            	
             
	           	// An empty count and "0" both display as "0"; any other value is shown as the
	           	// item's string.
	           	if( item.getRatingNums().equals("") || item.getRatingNums().equals("0")) {
		    	  holder.okView.setText("0");
		    	}else {
		    		holder.okView.setText(item.getRatingNums());
		    	}			            	
		    	if( item.getEvaluteNums().equals("") || item.getEvaluteNums().equals("0")) {
		    		holder.feedbackView.setText("0");
		    	}else {
		    		holder.feedbackView.setText(item.getEvaluteNums());
		    	}	               
	            // Cleared first because a recycled row still holds the image rows of its previous
	            // item.
	            holder.imageFrame.removeAllViews();                
	            // b1&b2 does not short-circuit, but b2 already contains b1, so size() is never
	            // called on a null list.
	            boolean b1 = item.talkImgList != null;	            
	            boolean b2 = b1 && item.talkImgList.size() > 0;
	            if(b1&b2) {
	            	// talk images are shown three to a row
		            int rows = (int) Math.ceil(item.talkImgList.size()/3.0d);
		            // Row i shows images 3i, 3i+1 and 3i+2 and hides any slot past the end.
		            // Example: 7 images give ceil(7/3.0) = 3 rows, and row 2 shows only image 6.
		            for (int i = 0; i < rows; i++) {
		            	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            	View view = inflater.inflate(R.layout.list_talk_images, null);                    
		            	LinearLayout body = (LinearLayout)view.findViewById(R.id.secMiddleBody);
		            	ImageView ivTalkImg0 = (ImageView) view.findViewById(R.id.ivTalkImg0);
		            	if (i*3 >= item.talkImgList.size() ) {
		            		ivTalkImg0.setVisibility(View.GONE);
		            	} else {
		            		ivTalkImg0.setVisibility(View.VISIBLE);
		            		int dimension = (int)context.getResources().getDimension(R.dimen.talkPicSize);
		            		// Talk images load through the hosting txtmainActivity's imageLoader4
		            		// and displayOptions, so context must be that activity or the cast
		            		// throws ClassCastException.
		            		String url = AppUtils.buildImageUrl("talk_pic", (String)item.talkImgList.get(i * 3), dimension, dimension);
		            		((txtmainActivity)context).imageLoader4.displayImage(url, ivTalkImg0, ((txtmainActivity)context).displayOptions);                        
		            	}                        	
		            	ImageView ivTalkImg1 = (ImageView) view.findViewById(R.id.ivTalkImg1);
		            	if (i*3 + 1 >= item.talkImgList.size() ) {
		            		ivTalkImg1.setVisibility(View.GONE);
		            	} else {
		            		ivTalkImg1.setVisibility(View.VISIBLE);
		            		int dimension = (int)context.getResources().getDimension(R.dimen.talkPicSize);
		                           String url = AppUtils.buildImageUrl("talk_pic", (String)item.talkImgList.get(i*3 + 1), dimension, dimension);
		                           ((txtmainActivity)context).imageLoader4.displayImage(url, ivTalkImg1, ((txtmainActivity)context).displayOptions);                        
		                       }		                       
		                       ImageView ivTalkImg2 = (ImageView) view.findViewById(R.id.ivTalkImg2);
		                       if (i*3 + 2 >= item.talkImgList.size() ) {
		                    	   ivTalkImg2.setVisibility(View.GONE);
		                       } else {
		                    	   ivTalkImg2.setVisibility(View.VISIBLE);
		                           int dimension = (int)context.getResources().getDimension(R.dimen.talkPicSize);
		                           String url = AppUtils.buildImageUrl("talk_pic", (String)item.talkImgList.get(i*3 + 2), dimension, dimension);
		                           ((txtmainActivity)context).imageLoader4.displayImage(url, ivTalkImg2, ((txtmainActivity)context).displayOptions);                        
		                       }
		                       // Every image row gets the width and height computed at the top of
		                       // getView.
		                       body.setLayoutParams(params);
		                       holder.imageFrame.addView(view);
		                   }
		            }
	        }	     
            return convertView;
        }        
    }    
    /**
     * Holds the child views of one list_item_talklocal row, so getView looks them up only when a
     * row is first inflated.
     */
    public class ViewHolder { 		
    	TextView titleView = null;
		TextView contentView = null;
		TextView feedbackView = null;
		TextView okView = null;
		TextView typeView = null;
    	LinearLayout imageFrame = null;
    	ImageView iconView = null;
    	ImageView sexView = null;
    	TextView nameView = null;
    	TextView timeView = null;
    	TextView distanceView = null;
    	
	}
    /**
     * On either registered action, reloads page pageNumber. If a request is already in flight,
     * loadPage's busy check drops the reload.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {    	
		@Override
		public void onReceive(Context context, Intent intent) {		
						
			if (intent != null && intent.getAction() != null ) {
				if (intent.getAction().equals("com.star.carcard.action.Get_talkok") ||
						intent.getAction().equals("com.star.carcard.action.Get_talkfeedback") ) {
										
					page = Integer.toString(pageNumber);						
					loadPage(page);
				}
			}
		}
    }	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		
		}	
	}	
}
