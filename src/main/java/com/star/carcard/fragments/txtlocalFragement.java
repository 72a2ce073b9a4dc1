/*
 * Shows nearby talk posts in a pull-to-refresh list with a search box above it. onCreateView
 * builds the list, registers a receiver for two talk actions and starts the first load. loadTalks
 * sends a request carrying the stored longitude and latitude and hands the reply to
 * LocalListHandler. The items list is shared by reference with TalkAdapter, so filterTalks and
 * appendMatches rebuild or extend it from global.neighborTalkList and then notify the adapter.
 * Each row shows the poster, distance, time and counts, plus the talk's pictures laid out three to
 * a row.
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
import org.selrivo.items.TalkList_localItem;

public class txtlocalFragement extends BaseTradeFragment implements View.OnClickListener {

	/**
	 * Tab position passed in through newInstance; onCreate reads it back from the arguments.
	 */
	private int position;
	
	MyBroadcastReceiver receiver;
    private boolean active = false;
	private boolean resumed = false;
    /**
     * Page id handed to loadTalks. It is reset to "1" on each new view and on an empty resume, and
     * taken from pageNumber when a broadcast arrives.
     */
    String currentPage = "1";
    boolean loading = false;
    boolean idle = true;
    
	public static txtlocalFragement newInstance(int position) {
		txtlocalFragement f = new txtlocalFragement();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

    PullToRefreshListView pullListView;
    ListView listView;
    
    /**
     * Rows shown by the list. TalkAdapter keeps this same list object, so changes made here appear
     * after notifyDataSetChanged.
     */
    public ArrayList items = new ArrayList();
    /**
     * Indexes into global.neighborTalkList of the talks matched by the last search, in list order.
     */
    ArrayList matchIndexes = new ArrayList();
    int offset = 0;
    int total = 0;

    int pageNumber = 1;

    TalkAdapter adapter=null;
    
    FrameLayout progressLayout = null;
	    
	String longitude = "";
	String latitude = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment was built by newInstance, so this line
		// depends on that factory.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initGlobals();
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout frameLayout = new FrameLayout(getActivity());
		frameLayout.setLayoutParams(fllp);
        View rView = inflater.inflate(R.layout.txtlistfrag, container, false);
        pullListView = (PullToRefreshListView)rView.findViewById(R.id.lvList);
        listView = (ListView)pullListView.getRefreshableView();
        pullListView.setScrollingWhileRefreshingEnabled(true);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The options field outlives the view, so a rebuilt view reuses the first set. The default
        // avatar stands in while loading, for an empty URL and on failure, and images are cached
        // in memory and on disc.
        if ( displayOptions == null){
        	displayOptions = new DisplayImageOptions.Builder()
    		.showStubImage(R.drawable.default_man)
    		.showImageForEmptyUri(R.drawable.default_man)
			.showImageOnFail(R.drawable.default_man)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
        }

        
        progressLayout = (FrameLayout)rView.findViewById(R.id.section_progress);
        // Brought to the front so the overlay covers the list when loadTalks shows it; it stays
        // hidden until then.
        progressLayout.bringToFront();
        progressLayout.setVisibility(View.GONE);
        
		// Coordinates come from saved preferences and are read once per view; loadTalks sends
		// these strings as they are.
		longitude = global.getPref("txt_longitude");
		latitude = global.getPref("txt_latitude");

        adapter = new TalkAdapter(context,items);
        listView.setAdapter(adapter);
        
        searchEdit = (EditText)rView.findViewById(R.id.searchText);
		searchEdit.setOnEditorActionListener(new HideKeyboardEditorListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher3(this));
        
        pullListView.setOnRefreshListener(new PullRefreshListener3(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
        
        
        // Both actions lead to the same reload in MyBroadcastReceiver.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.star.carcard.action.Get_talkok");
        mFilter.addAction("com.star.carcard.action.Get_talkfeedback");
        // A receiver left from an earlier view of this fragment is unregistered first.
        if (receiver != null){
        	context.unregisterReceiver(receiver);
        }
        receiver = new MyBroadcastReceiver();
        context.registerReceiver(receiver, mFilter);
        // The first page is requested as soon as the view exists, before it is attached.
        currentPage = "1";
        loadTalks(currentPage);
        active = true;
        resumed = true;
        frameLayout.addView(rView);
		return frameLayout;
	}

	@Override
	public void onResume() {
	    super.onResume();
		resumed = true;
	    // Reloads only when the list is empty. A view just created has already started a load, and
	    // a second call meets the same isBusy guard in loadTalks.
	    if ((items == null) || (items.size() ==0)){
	        currentPage = "1";
	    	loadTalks(currentPage);
	    }
	}

    EditText searchEdit = null;
    /**
     * Starts one request at a time: while the base class reports busy, the call does nothing.
     * pageIndex is not sent as a parameter; it is stored in global.requestId, and only the
     * coordinates go in the params. The reply goes to handler, and the progress overlay is shown
     * if the view exists.
     */
    void loadTalks(String pageIndex){
    	if (!isBusy()){
			setBusy(true);
			loading = true;
			idle = false;
			global.requestId = pageIndex;
			ApiRequest ar = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			ar.silent = true;
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			ar.request(context, 145, params, handler);
			if (progressLayout != null){
				progressLayout.setVisibility(View.VISIBLE);
			}
    	}
    }    
    
    public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent!=null && intent.getAction()!=null)
			{
				if ( intent.getAction().equals("com.star.carcard.action.Get_talkok")
					|| intent.getAction().equals("com.star.carcard.action.Get_talkfeedback") ){
					// Either action refetches the page held in pageNumber, which starts at 1,
					// rather than reusing currentPage.
					currentPage = Integer.toString(pageNumber);
			        loadTalks(currentPage);
				}
			}
		}    	
    }
    
    /**
     * Adds matching talks to the end of items without clearing it, unlike filterTalks, so calling
     * it twice with the same text lists each match twice. matchIndexes is still cleared and holds
     * only this call's matches.
     */
    public void appendMatches(CharSequence constraint){
    	matchIndexes.clear();
    	int i=0;
    	// A talk matches when its title, content or member name contains the text, checked in that
    	// order. continue stops after the first hit, so a talk is added once. An empty constraint
    	// matches every talk, since String.contains of an empty sequence is true.
    	for(i=0;i<global.neighborTalkList.size();i++){
    		if (((TalkList_localItem)global.neighborTalkList.get(i)).getTalkTitle().contains(constraint))
    		{
    			matchIndexes.add(i);
    			items.add((TalkList_localItem)global.neighborTalkList.get(i));
    			continue;
    		}
    		if (((TalkList_localItem)global.neighborTalkList.get(i)).getTalkContent().contains(constraint))
    		{
    			matchIndexes.add(i);
    			items.add((TalkList_localItem)global.neighborTalkList.get(i));
    			continue;
    		}
    		if (((TalkList_localItem)global.neighborTalkList.get(i)).getMemberName().contains(constraint))
    		{
    			matchIndexes.add(i);
    			items.add((TalkList_localItem)global.neighborTalkList.get(i));
    			continue;
    		}
    	}
    	if ( adapter != null ){
	    	adapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Replaces items with the matching talks in their global order. For example, 10 talks with
     * matches at 2 and 7 leave two rows and matchIndexes = [2, 7].
     */
    public void filterTalks(CharSequence constraint){
    	matchIndexes.clear();
    	items.clear();
    	int i=0;
    	for(i=0;i<global.neighborTalkList.size();i++){
    		if (((TalkList_localItem)global.neighborTalkList.get(i)).getTalkTitle().contains(constraint))
    		{
    			matchIndexes.add(i);
    			items.add((TalkList_localItem)global.neighborTalkList.get(i));
    			continue;
    		}
    		if (((TalkList_localItem)global.neighborTalkList.get(i)).getTalkContent().contains(constraint))
    		{
    			matchIndexes.add(i);
    			items.add((TalkList_localItem)global.neighborTalkList.get(i));
    			continue;
    		}
    		if (((TalkList_localItem)global.neighborTalkList.get(i)).getMemberName().contains(constraint))
    		{
    			matchIndexes.add(i);
    			items.add((TalkList_localItem)global.neighborTalkList.get(i));
    			continue;
    		}
    	}
    	if ( adapter != null ){
	    	adapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Receives the replies to the requests sent by loadTalks.
     */
    public Handler handler = new LocalListHandler(this);
    
	@Override
	public void onDestroy() {
		active = false;
		// Pairs with the registration in onCreateView. The inner receiver holds a reference to
		// this fragment, and unregistering it here releases that link.
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		resumed = false;
	    super.onPause();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions displayOptions=null;

    /**
     * Reads from the items list it is given, so it reflects whatever filterTalks, appendMatches or
     * the handler put there.
     */
    public class TalkAdapter extends BaseAdapter {
    	private ArrayList items;
    	
		public Object getItem(int position) {
			return getTalk(position);
		}
        public TalkAdapter(Context context, ArrayList talkList) 
        { 
            items=talkList; 
        } 
        public int getCount() { 
            return items.size(); 
        }    
        public TalkList_localItem getTalk(int position) 
        { 
            return (TalkList_localItem)items.get(position); 
        } 
        public long getItemId(int position) {
            return position; 
        } 
        
        public View getView(int position, View convertView, ViewGroup parent) {
			// Image rows get a size derived from MyGlobal.emojiBaseSize: the width is that value
			// less 75dp, and the height is a third of it less 90dp. Both are recomputed on every
			// call.
			int height  = (MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 90.0F))/3;
			int width = MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 75.0F);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        	ViewHolder holder = null;
        	View rowView = convertView;
			// A new row caches its child views in a ViewHolder tag; a recycled row reads them back
			// instead of calling findViewById.
			if ( rowView == null ){
				LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.list_item_talklocal, null);
				holder = new ViewHolder();
				holder.title = (TextView)rowView.findViewById(R.id.tvItemTitle);
				holder.content = (TextView)rowView.findViewById(R.id.tvItemContent);
				holder.feedback = (TextView)rowView.findViewById(R.id.t_feedback);
				holder.okCount = (TextView)rowView.findViewById(R.id.t_ok);
				holder.type = (TextView)rowView.findViewById(R.id.t_type);
				holder.imageContainer = (LinearLayout)rowView.findViewById(R.id.li_image_frame);
				holder.name = (TextView)rowView.findViewById(R.id.t_name);
				holder.distance = (TextView)rowView.findViewById(R.id.t_distance);
				holder.time = (TextView)rowView.findViewById(R.id.t_time);
				holder.icon = (ImageView)rowView.findViewById(R.id.ivItemIcon);
				holder.sex = (ImageView)rowView.findViewById(R.id.i_sex);
				rowView.setTag(holder);
			}else{
				holder = (ViewHolder)rowView.getTag();
			}
			TalkList_localItem talkItem = (TalkList_localItem)items.get(position);
			// A null entry leaves a recycled row showing whatever it held before.
			if ( talkItem != null ){
				holder.type.setVisibility(View.GONE);
				if ( talkItem.getMemberName().equals("") ){
					holder.name.setText("");
				}else {
					holder.name.setText(talkItem.getMemberName());
				}
				// An empty or "0" cn hides the distance. Otherwise cn is cut to one digit after
				// its last dot and bucketed: "0.34" gives "<0.5km", "0.73" gives "<1km", and
				// "3.456" becomes "3.4" and shows "3.4km". A value with no dot, such as "12",
				// shows "12km".
				if ( talkItem.getCn().equals("") || talkItem.getCn().equals("0") ){
					holder.distance.setText("");
				}else {
					String distance = talkItem.getCn();
					if ( distance.lastIndexOf(".") > 0 ){
						distance = talkItem.getCn().substring(0, talkItem.getCn().lastIndexOf(".")+2);
						Double dBl = Double.valueOf(distance);
						if (dBl < 0.5 ){
							distance = "<0.5km";
						}else if ( dBl > 0.5 && dBl < 1 ){
							distance = "<1km";
						}else {
							distance = distance + "km";
						}
					}else {
						distance = distance + "km";
					}
					holder.distance.setText(distance);
				}
				if ( talkItem.getTalkRegTime().equals("0") ){
					holder.time.setText("");
				}else {
					holder.time.setText(talkItem.getTalkRegTime());
				}
				if ( ! talkItem.getMemberIdx().equals("") ){
					String imageUrl = ApiRequest.uploadsUrl+"person/"+talkItem.getMemberIdx()+".jpg";
					imageLoader.displayImage(imageUrl, holder.icon, displayOptions);
				}
				
				// Only "0" selects the woman icon; any other value, empty included, shows the man
				// icon.
				if ( talkItem.getMemberSex().equals("0") ){
					holder.sex.setBackgroundResource(R.drawable.woman_icon);
				} else {
					holder.sex.setBackgroundResource(R.drawable.man_icon);
				}
				holder.title.setText(talkItem.getTalkTitle());
				if ( talkItem.getTalkContent().equals("") ){
					holder.content.setVisibility(View.GONE);
				}else {
					holder.content.setVisibility(View.VISIBLE);
					holder.content.setText(global.buildEmojiSpannable(context, talkItem.getTalkContent()));
				}
				// An empty count is shown as "0" rather than left blank.
				if ( talkItem.getRatingNums().equals("") || talkItem.getRatingNums().equals("0") ){
					holder.okCount.setText("0");
				}else {
					holder.okCount.setText(talkItem.getRatingNums());
				}
				if ( talkItem.getEvaluteNums().equals("") || talkItem.getEvaluteNums().equals("0") ){
					holder.feedback.setText("0");
				}else {
						holder.feedback.setText(talkItem.getEvaluteNums());
				}
				
				// Recycled rows still hold the image rows of an earlier talk, so they are cleared
				// before the new ones are added.
				holder.imageContainer.removeAllViews();
				if ( talkItem.talkImgList != null && talkItem.talkImgList.size() > 0 ){
					LinearLayout linear = null;
					ImageView iv = null;
					// With 5 pictures, rowCount is 2. Row 0 fills slots 0 to 2; row 1 shows
					// indexes 3 and 4 and hides its third slot because 5 >= 5.
					int rowCount = (int) Math.ceil(talkItem.talkImgList.size()/(3.0));// 得到需要多少行显示
					for ( int i = 0; i < rowCount; i++ ){
						LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View imageRow = inflater.inflate(R.layout.list_talk_images, null);
						
						linear = (LinearLayout)imageRow.findViewById(R.id.secMiddleBody);
				        iv = (ImageView)imageRow.findViewById(R.id.ivTalkImg0);
				        if ( i*3 >= talkItem.talkImgList.size() ){
				        	iv.setVisibility(View.GONE);
				        }else {
				        	iv.setVisibility(View.VISIBLE);
			                int PicSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
			                // The context must be a txtmainActivity: talk pictures load through
			                // its imageLoader4 and displayOptions, while the avatar uses this
			                // fragment's own loader.
			                String url = AppUtils.buildImageUrl("talk_pic", (String)talkItem.talkImgList.get(i*3),PicSize,PicSize);
			                ((txtmainActivity)context).imageLoader4.displayImage(url, iv, ((txtmainActivity)context).displayOptions);			        	
				        }
				        iv = (ImageView)imageRow.findViewById(R.id.ivTalkImg1);
				        if ( i*3+1 >= talkItem.talkImgList.size() ){
				        	iv.setVisibility(View.GONE);
				        }else {
				        	iv.setVisibility(View.VISIBLE);
			                int PicSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
			                String url = AppUtils.buildImageUrl("talk_pic", (String)talkItem.talkImgList.get(i*3+1),PicSize,PicSize);
			                ((txtmainActivity)context).imageLoader4.displayImage(url, iv, ((txtmainActivity)context).displayOptions);			        	
				        }
				        iv = (ImageView)imageRow.findViewById(R.id.ivTalkImg2);
				        if ( i*3+2 >= talkItem.talkImgList.size() ){
				        	iv.setVisibility(View.GONE);
				        }else {
				        	iv.setVisibility(View.VISIBLE);
			                int PicSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
			                String url = AppUtils.buildImageUrl("talk_pic", (String)talkItem.talkImgList.get(i*3+2),PicSize,PicSize);
			                ((txtmainActivity)context).imageLoader4.displayImage(url, iv, ((txtmainActivity)context).displayOptions);			        	
				        }
				        // Every row, the last one too, holds at least one image and is added.
				        linear.setLayoutParams(lp);
				        holder.imageContainer.addView(imageRow);
					}

				}				
			}
            return rowView; 
        } 
    }

	/**
	 * Holds a row's child views, stored in the row tag so that getView can refill recycled rows.
	 */
	public class ViewHolder
	{
		LinearLayout imageContainer=null;
		TextView title=null;
		TextView content=null;
		TextView feedback=null;
		TextView okCount=null;
		TextView type=null;
		ImageView icon = null;
		ImageView sex = null;
		TextView name = null;
		TextView time = null;
		TextView distance = null;
	}
    
}
