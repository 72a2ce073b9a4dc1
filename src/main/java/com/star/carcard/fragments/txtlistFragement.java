/*
 * Shows a searchable, pull-to-refresh list of talk posts, each with a title, author, text, two
 * counts and a grid of picture thumbnails. onCreateView builds the list, attaches search, refresh
 * and click listeners from companion classes, registers a broadcast receiver and calls loadPage.
 * loadPage sends a request whose reply goes to handler. filterItems and appendMatches copy
 * matching entries from global.talkList into filteredItems, the same list object the adapter
 * reads, and then tell the adapter to redraw. Either of the two broadcast actions starts a fresh
 * loadPage.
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
import org.selrivo.items.TalkListItem;

public class txtlistFragement extends BaseTradeFragment implements View.OnClickListener {
	/**
	 * Tab index read from the arguments Bundle in onCreate; newInstance is the way to supply it,
	 * because onCreate calls getArguments() without a null check.
	 */
	private int position = 0;
	
	private boolean viewCreated = false;
	
	private boolean resumed = false;
	
	PullToRefreshListView pullListView;
	
	String talkType = "1";
	boolean loading = false;
	boolean firstLoad = true;
	
	ListView listView;
	
	/**
	 * The adapter keeps this exact ArrayList instance, so filtering works by changing its contents
	 * in place; assigning a new list here would leave the adapter showing the old one.
	 */
	public ArrayList filteredItems = new ArrayList();
	/**
	 * Positions in global.talkList of the entries copied into filteredItems, kept in the same
	 * order.
	 */
	ArrayList matchedIndexes = new ArrayList();
	
	int offset = 0;
	
	int total = 0;
	int page = 1;
	
	TalkListAdapter adapter = null;
	
	FrameLayout progressSection = null;
	
	EditText searchEdit;
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions imageOptions = null;

	MyBroadcastReceiver receiver;
	
	public static txtlistFragement newInstance(int position) {
		txtlistFragement f = new txtlistFragement();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		initGlobals();
			
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			
		FrameLayout topSection = new FrameLayout(getActivity());
		topSection.setLayoutParams(layoutParams);
		
        View view = inflater.inflate(R.layout.txtlistfrag, container, false);

		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.lvList);

		listView = (ListView) pullListView.getRefreshableView();

		// Mode.BOTH lets a pull at either end of the list fire the refresh listener, and the list
		// can still scroll while a refresh runs.
		pullListView.setScrollingWhileRefreshingEnabled(true);
		pullListView
				.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Built only once per fragment instance; if the view is recreated, the existing options
		// are reused.
		if(imageOptions == null)
		{
			// initialize imageoption...
			imageOptions = new DisplayImageOptions.Builder()
													.showStubImage(R.drawable.default_man)
													.showImageForEmptyUri(R.drawable.default_man)
													.showImageOnFail(R.drawable.default_man)
													.cacheInMemory(true)
													.cacheOnDisc(true)
													.build();
		}
		
        progressSection = (FrameLayout)view.findViewById(R.id.section_progress);
        
        // Raised above the list so the spinner overlays it; it stays hidden until loadPage shows
        // it.
        progressSection.bringToFront();
        
        progressSection.setVisibility(View.GONE);
        
		adapter = new TalkListAdapter(context, filteredItems);
		
		listView.setAdapter(adapter);
		
		searchEdit = (EditText) view.findViewById(R.id.searchText);
		
		searchEdit.setOnEditorActionListener(new TalkListEditorActionListener(this));
		
		searchEdit.addTextChangedListener(new TalkListTextWatcher(this));
		
		pullListView.setOnRefreshListener(new TalkListRefreshListener(this));
		
		listView.setOnItemClickListener(new TalkListItemClickListener(this));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.Get_talkok");
		filter.addAction("com.star.carcard.action.Get_talkfeedback");
		
		// Unregisters the receiver from an earlier view before a new one is made, so that two
		// receivers don't both reload on the same broadcast.
		if(receiver != null)
			context.unregisterReceiver(receiver);
		receiver = new MyBroadcastReceiver();
		// Registered each time the view is created, replacing the one from an earlier view; the
		// current one is unregistered in onDestroy.
		context.registerReceiver(receiver, filter);
		
		// Every new view resets the type to "1" and requests data right away.
		talkType = "1";
		loadPage(talkType);
		
		viewCreated = true;
		
		resumed = true;
		
        topSection.addView(view);

		return topSection;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		resumed = true;
	}
	
	void loadPage(String type) {
		
		// isBusy/setBusy come from the base class and keep a second request from starting while
		// one is pending; a call made while busy is dropped, not queued.
		if(!isBusy())
		{
			setBusy(true);
			loading = true;
			
			firstLoad = false;
			// The request parameters go through the shared global object rather than arguments, so
			// they must be set before api.request is called with id 137.
			global.requestId = type;
			global.requestId2 = "0";
			
	        ApiRequest api = new ApiRequest();
	        // The reply is delivered to handler, which is a TalkListHandler built with this
	        // fragment.
	        api.request(context, 137, null, handler);

	        if(progressSection != null)
	        	progressSection.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Resets matchedIndexes but keeps what filteredItems already holds, adding new matches after
	 * it, so the two lists can differ in length. A post is added once, even if the query occurs in
	 * its title, content and member name.
	 */
	public void appendMatches(CharSequence query){
		matchedIndexes.clear();
		for(int i = 0; i < global.talkList.size(); i++)
		{
			if(((TalkListItem) global.talkList.get(i)).getTalkTitle().contains(query))      // 在这里进行过滤
			{
				matchedIndexes.add(i);
				filteredItems.add(((TalkListItem) global.talkList.get(i)));
			}
			else if(((TalkListItem) global.talkList.get(i)).getTalkContent().contains(query))
			{
				matchedIndexes.add(i);
				filteredItems.add(((TalkListItem) global.talkList.get(i)));
			}
			else if(((TalkListItem) global.talkList.get(i)).getMemberName().contains(query))
			{
				matchedIndexes.add(i);
				filteredItems.add(((TalkListItem) global.talkList.get(i)));
			}
		}
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
    /**
     * Rebuilds the visible list from scratch: a post is kept if its title, content or member name
     * contains the query, checked in that order, and it is added once. An empty query matches
     * every post, because contains("") is true. For example, with three posts and only the second
     * whose content holds "car", filteredItems becomes that one post and matchedIndexes becomes
     * [1].
     */
    public void filterItems(CharSequence query){
    	matchedIndexes.clear();
    	filteredItems.clear();
    	for(int i = 0; i < global.talkList.size(); i++)
		{
			if(((TalkListItem) global.talkList.get(i)).getTalkTitle().contains(query))      // 在这里进行过滤
			{
				matchedIndexes.add(i);
				filteredItems.add(((TalkListItem) global.talkList.get(i)));
			}
			else if(((TalkListItem) global.talkList.get(i)).getTalkContent().contains(query))
			{
				matchedIndexes.add(i);
				filteredItems.add(((TalkListItem) global.talkList.get(i)));
			}
			else if(((TalkListItem) global.talkList.get(i)).getMemberName().contains(query))
			{
				matchedIndexes.add(i);
				filteredItems.add(((TalkListItem) global.talkList.get(i)));
			}
		}
		if(adapter != null)
			adapter.notifyDataSetChanged();
    }

	@Override
	public void onDestroy() {
		viewCreated = false;
		
		// Pairs with the registerReceiver call in onCreateView.
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	/**
	 * Reads straight from the list it was given; it does not copy it, so changes to filteredItems
	 * show up after notifyDataSetChanged.
	 */
	public class TalkListAdapter extends BaseAdapter {

	    private ArrayList items;
	    
	    public TalkListAdapter(Context ctx, ArrayList items) {

	    	this.items = items;
		}

		public int getCount() {
	    	return items.size();
		}

		public TalkListItem getTalkItem(int index) {
			return (TalkListItem)(items.get(index));
		}

		public Object getItem(int index) {
			return getTalkItem(index);
		}

		public long getItemId(int index) {
			return index;
		}
		
		public View getView(int index, View inView, ViewGroup parent) {
			
		    // Thumbnail row height is a third of the base width minus 90dp. For example, a base of
		    // 1080px with 90dp equal to 270px gives (1080 - 270) / 3 = 270px.
		    int nThumnailWidth = (int) ((MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 90.0F)) / 3);
		    
			int nImageWidth = MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 75.0F);
			LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(nImageWidth, nThumnailWidth);
			
		    ViewHolder holder;
			
			// A recycled row reuses the views cached in its ViewHolder tag; only a new row is
			// inflated and has its child views looked up.
			if(inView == null) {
			    LayoutInflater inflater =
			        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				inView = inflater.inflate(R.layout.list_item_talk, null);
				
				holder = new ViewHolder();
				holder.titleView = (TextView)inView.findViewById(R.id.tvItemTitle);
                holder.contentView = (TextView)inView.findViewById(R.id.tvItemContent);
                holder.feedbackView = (TextView)inView.findViewById(R.id.t_feedback);
				holder.okView = (TextView)inView.findViewById(R.id.t_ok);
                holder.typeView = (TextView)inView.findViewById(R.id.t_type);
                holder.distanceView = (TextView)inView.findViewById(R.id.t_ditance);
				holder.imageFrame = (LinearLayout)inView.findViewById(R.id.li_image_frame);
                holder.iconView = (ImageView)inView.findViewById(R.id.ivItemIcon);
				
				inView.setTag(holder);
				
			} else {
				holder = (ViewHolder) inView.getTag();
			}

			TalkListItem adapterItem = (TalkListItem) items.get(index);

			if(adapterItem != null) {

				// The type label is always hidden here.
				holder.typeView.setVisibility(View.GONE);
				holder.titleView.setText(adapterItem.getTalkTitle());
                
				// Falls back to the member index when the member name is empty.
				if(adapterItem.getMemberName().equals("")){
				    holder.distanceView.setText(adapterItem.getMemberIdx());
				}
				else{
				    holder.distanceView.setText(adapterItem.getMemberName());
				}
				
				// Hides the content line when it is empty, and sets VISIBLE again otherwise,
				// because a recycled row may have been hidden for an earlier item.
				if (adapterItem.getTalkContent().equals("")) holder.contentView.setVisibility(View.GONE);
				else {
					holder.contentView.setVisibility(View.VISIBLE);
					holder.contentView.setText(global.buildEmojiSpannable(context, adapterItem.getTalkContent()));
				}

				if (!adapterItem.getMemberIdx().equals("")) {
			       // The avatar URL is uploadsUrl + "person/" + memberIdx + ".jpg"; no request is
			       // made when memberIdx is empty.
			       String url = ApiRequest.uploadsUrl + "person/" + adapterItem.getMemberIdx() + ".jpg";

			       imageLoader.displayImage(url, holder.iconView, imageOptions);
				}

				// An empty count and "0" both display as "0".
				if (adapterItem.getRatingNums().equals("") || adapterItem.getRatingNums().equals("0")) {
				    holder.okView.setText("0");
				} else {
				   holder.okView.setText(adapterItem.getRatingNums());
				}

				if (adapterItem.getEvaluteNums().equals("") || adapterItem.getEvaluteNums().equals("0")) {
				    holder.feedbackView.setText("0");
				} else {
				       holder.feedbackView.setText(adapterItem.getEvaluteNums());
				}

				// Cleared first because a recycled row still holds the image rows of the item it
				// showed before.
				holder.imageFrame.removeAllViews();

				if(adapterItem.talkImgList != null && adapterItem.talkImgList.size() > 0){
					// images are shown in rows of three
					int cntForRow = adapterItem.talkImgList.size();
				    int row = 0;
				    // Divides by 3.0 so ceil rounds up a partial row. For example, 4 images give
				    // ceil(1.33) = 2 rows, and in row 1 the slots for indices 3, 4 and 5 show
				    // index 3 and hide the other two.
				    cntForRow = (int) Math.ceil(cntForRow/3.0);
				    while(row < cntForRow) {
						LayoutInflater inflater =
						        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					    View v = inflater.inflate(R.layout.list_talk_images, null);

					    LinearLayout rowLayout = (LinearLayout)v.findViewById(R.id.secMiddleBody);

				        ImageView img = (ImageView)v.findViewById(R.id.ivTalkImg0);

				        // Each of the three slots in a row maps to index row*3 + slot; a slot past
				        // the end of the list is set to GONE.
				        if(row*3 >= adapterItem.talkImgList.size()){
				        	img.setVisibility(View.GONE);
				        }
				        else{
				        	img.setVisibility(View.VISIBLE);

			        		int thumSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
				        	// Thumbnails are requested at the square talkPicSize dimension. The
				        	// loader and its options come from the hosting Activity, so the cast
				        	// requires that context to be a txtmainActivity.
				        	String url = AppUtils.buildImageUrl("talk_pic", (String) adapterItem.talkImgList.get(row*3), thumSize, thumSize);

							((txtmainActivity)context).imageLoader4.displayImage(url, img, ((txtmainActivity)context).displayOptions);
						}
					    
				        img = (ImageView)v.findViewById(R.id.ivTalkImg1);

				        if(row*3+1 >= adapterItem.talkImgList.size()){
				        	img.setVisibility(View.GONE);
				        }
				        else{
				        	img.setVisibility(View.VISIBLE);

			        		int thumSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
				        	String url = AppUtils.buildImageUrl("talk_pic", (String) adapterItem.talkImgList.get(row*3+1), thumSize, thumSize);

							((txtmainActivity)context).imageLoader4.displayImage(url, img, ((txtmainActivity)context).displayOptions);
						}
					    
				        img = (ImageView)v.findViewById(R.id.ivTalkImg2);

				        if(row*3+2 >= adapterItem.talkImgList.size()){
				        	img.setVisibility(View.GONE);
				        }
				        else{
				        	img.setVisibility(View.VISIBLE);

			        		int thumSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
				        	String url = AppUtils.buildImageUrl("talk_pic", (String) adapterItem.talkImgList.get(row*3+2), thumSize, thumSize);

							((txtmainActivity)context).imageLoader4.displayImage(url, img, ((txtmainActivity)context).displayOptions);
						}
					    
					    // Each image row gets the full base width minus 75dp and the thumbnail
					    // height computed at the top of getView.
					    rowLayout.setLayoutParams(image_params);
					    holder.imageFrame.addView(v);
					    row++;
				    }
				}
			}

		    return inView;		    
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Caches a row's child views so that getView looks them up only when it inflates a new row.
	 */
	public class ViewHolder
	{
	    TextView titleView = null;
	    TextView contentView = null;
	    TextView feedbackView = null;
	    TextView okView = null;
	    TextView typeView = null;
	    TextView distanceView = null;
	    
	    LinearLayout imageFrame = null;
	    
	    ImageView iconView = null;
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Ignores intents that have no action.
			if (intent == null || intent.getAction() == null)
				return;

			if (intent.getAction().equals("com.star.carcard.action.Get_talkok")
					|| intent.getAction().equals("com.star.carcard.action.Get_talkfeedback")) 
			{
				// The reload starts again from the first page.
				talkType = "1";
				loadPage(talkType);
			}
		}
	}

	/**
	 * Set during field initialisation, so it already exists when onCreateView calls loadPage.
	 */
	public Handler handler = new TalkListHandler(this);
 
}
