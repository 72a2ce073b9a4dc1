/*
 * Shows a searchable, pull-to-refresh list of recent talks taken from global.browseTalkList.
 * onCreateView builds the list, registers a broadcast receiver and calls loadData, which starts an
 * asynchronous request whose reply goes to the fragment's handler; the receiver and onResume call
 * loadData again. Filtering rebuilds searchResults and then notifies the adapter, so the rows
 * change without a new adapter. getView fills a recycled row layout through a ViewHolder and lays
 * a talk's images out three to a strip.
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
import com.star.carcard.woderSuoActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.TalkList_recentItem;

/**
 * Lists recent talks from global.browseTalkList. Filtering copies matching talks into searchResults,
 * which the adapter reads directly.
 */
public class suoFragment3 extends BaseTradeFragment implements View.OnClickListener
{
	
	/**
	 * Tab position passed in through newInstance's arguments and read back in onCreate.
	 */
	private int position;
    private boolean viewCreated = false;
	private boolean resumed=false;
	PullToRefreshListView refreshList;
    ListView listView;
	int pageCount=0;
	boolean loading=false;
	boolean firstLoad=true;
    EditText searchText;
	
    public ArrayList searchResults = new ArrayList();
	/**
	 * Kept alongside searchResults: after filterTalks, entry k is the browseTalkList index of row
	 * k.
	 */
	ArrayList	matchIndexes=new ArrayList();
	int totalCount=0;
	int offset=0;//分页loading
	int page=1;
	TalkListAdapter	adapter=null;

	FrameLayout progressLayer=null;//切换时的对话框背影
	public 	ImageLoader imageLoader = ImageLoader.getInstance();
	public	DisplayImageOptions  displayOptions=null;
	
    /**
     * Stores position in the arguments Bundle so it survives fragment re-creation; onCreate reads
     * it back, so the fragment must be built here, or getArguments() returns null and onCreate
     * throws.
     */
    public static suoFragment3 newInstance(int position)
    {
        suoFragment3 f = new suoFragment3();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }
    
    /*
     * 布局建立
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		initGlobals();
    	FrameLayout.LayoutParams pm = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	// The inflated layout is wrapped in a plain full-size FrameLayout, and that wrapper is
    	// what the fragment returns.
    	FrameLayout mView = new FrameLayout(getActivity());
    	mView.setLayoutParams(pm);
    	
	    View view = inflater.inflate(R.layout.txtlistfrag, container, false);
    	refreshList =(PullToRefreshListView)view.findViewById(R.id.lvList);	
    	listView=(ListView)refreshList.getRefreshableView();
    	refreshList.setScrollingWhileRefreshingEnabled(true);
    	// Pull gestures at either end of the list trigger the refresh listener set below.
    	refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// Built only once per fragment instance, so a re-created view reuses the same options.
		if (displayOptions==null){
			displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_man) //设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_man) //设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.default_man) //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)//设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
			.build();//构建完成
		} 

		progressLayer=(FrameLayout)view.findViewById(R.id.section_progress);		
		// Raised above the list and hidden until loadData shows it while a request is running.
		progressLayer.bringToFront();
		progressLayer.setVisibility(View.GONE);
		
		// The adapter keeps this exact list object, so assigning a different list to searchResults
		// later would not reach it.
		adapter=new TalkListAdapter(context,searchResults);
		listView.setAdapter(adapter);
		
        searchText=(EditText)view.findViewById(R.id.searchText);
        searchText.setOnEditorActionListener(new SuoFragment3EditorActionListener(this));
        searchText.addTextChangedListener(new SuoFragment3TextWatcher(this));
        
		//侦听刷新事件
		refreshList.setOnRefreshListener(new SuoFragment3RefreshListener(this));	
		
		listView.setOnItemClickListener(new SuoFragment3ItemClickListener(this));	
		
		// Either action triggers a reload. A receiver is registered on every view creation; the
		// previous one is released first, and the last one in onDestroy.
		IntentFilter intentFilter = new  IntentFilter();
		intentFilter.addAction("com.star.carcard.action.Get_talkok");
		intentFilter.addAction("com.star.carcard.action.Get_talkfeedback");
		if (receiver != null) context.unregisterReceiver(receiver);
		receiver = new  MyBroadcastReceiver();
		context.registerReceiver(receiver, intentFilter);
		
	    //首次加载
	    loadData();
	   
		// Set after the first loadData call; onPause clears resumed and onResume sets it again.
		viewCreated = true;
		resumed=true;
	
		mView.addView(view);
		return mView;
    }
 
    @Override
    public void onResume() {
    	        super.onResume();	
        resumed=true;
		// Reloads only when no rows are shown, so coming back to a filled list does not fetch it
		// again.
		if (searchResults==null || searchResults.size()==0){
	      loadData();
		}	
    }
    
    //加载数据
    void loadData(){
    	// While isBusy() reports true the call does nothing, so a broadcast arriving during a
    	// request does not start a second one; nothing in this method clears the busy flag or
    	// hides progressLayer again.
    	if (!isBusy()){
    		setBusy(true);
    		loading=true;
    		firstLoad=false;
    		
    		global.requestId = "1";
			ApiRequest request = new ApiRequest();
			request.async = true;
			// Asynchronous request 216 with no parameters; the reply is delivered to handler
			// instead of being returned here.
			request.request(context, 216, null, handler);
			// The null check covers calls made before onCreateView has assigned the overlay.
			if (progressLayer!=null)progressLayer.setVisibility(View.VISIBLE);	
    	}
    }
	
    /**
     * Created together with the fragment instance, so it already exists when onCreateView makes
     * the first request.
     */
    public Handler	handler = new SuoFragment3Handler(this);
    
    MyBroadcastReceiver receiver;
	
	/**
	 * As an inner class it calls loadData on the enclosing fragment; its own context parameter
	 * shadows the fragment's context field but is not used.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver
	{
			 @Override
			public void onReceive(Context context, Intent intent) 
			{
			 	// Guards the string comparisons below against a null intent or action.
			 	if(intent == null || intent.getAction() == null)return;
			 	// The filter registered in onCreateView admits only these two actions, so this
			 	// test repeats it; both lead to a full reload.
			 	if (intent.getAction().equals("com.star.carcard.action.Get_talkok")
			 			|| intent.getAction().equals("com.star.carcard.action.Get_talkfeedback")){
			 		//刷新列表
			 		loadData();
			 	}
			}	 
	}
    
    /**
     * Adds matches after the rows already in searchResults without clearing it, while matchIndexes
     * is cleared and then holds only the indexes found in this pass; matching uses the same title,
     * content, member name order as filterTalks.
     */
    public void appendSearchResults(CharSequence filterStr){
    	 	matchIndexes.clear();
    	 	
		for (int i = 0; i < global.browseTalkList.size(); i++){
			if (((TalkList_recentItem) global.browseTalkList.get(i)).getTalkTitle().contains(filterStr)){
				matchIndexes.add(i);
				searchResults.add((TalkList_recentItem) global.browseTalkList.get(i));
			} else if (((TalkList_recentItem) global.browseTalkList.get(i)).getTalkContent().contains(filterStr)){
				matchIndexes.add(i);
				searchResults.add((TalkList_recentItem) global.browseTalkList.get(i));
			} else if (((TalkList_recentItem) global.browseTalkList.get(i)).getMemberName().contains(filterStr)){
				matchIndexes.add(i);
				searchResults.add((TalkList_recentItem) global.browseTalkList.get(i));
			}
		}
        // The adapter is null until onCreateView has run.
        if (adapter!=null)adapter.notifyDataSetChanged();
    }
    
    
    /**
     * Rebuilds both lists from scratch. matchIndexes holds ascending indexes into global.browseTalkList,
     * one per row of searchResults. An empty filter matches every talk, because
     * String.contains("") is true.
     */
    public void filterTalks(CharSequence filterStr)
    {
    	 	// Both lists are cleared first so they stay the same length and line up row by row.
    	 	matchIndexes.clear();
    	 	searchResults.clear();
    	 	
		// Title is tested first, then content, then member name, and the else-if chain adds each
		// talk at most once. Example: with filter "car", a talk whose title and member name both
		// contain it is added once, by the title branch. A null title, content or name throws
		// NullPointerException.
		for (int i = 0; i < global.browseTalkList.size(); i++){
			if (((TalkList_recentItem) global.browseTalkList.get(i)).getTalkTitle().contains(filterStr)){
				matchIndexes.add(i);
				searchResults.add((TalkList_recentItem) global.browseTalkList.get(i));
			} else if (((TalkList_recentItem) global.browseTalkList.get(i)).getTalkContent().contains(filterStr)){
				matchIndexes.add(i);
				searchResults.add((TalkList_recentItem) global.browseTalkList.get(i));
			} else if (((TalkList_recentItem) global.browseTalkList.get(i)).getMemberName().contains(filterStr)){
				matchIndexes.add(i);
				searchResults.add((TalkList_recentItem) global.browseTalkList.get(i));
			}
		}
        // If the adapter does not exist yet, the filled list is still shown once onCreateView
        // creates the adapter with it.
        if (adapter!=null)adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() 
    {
        viewCreated = false;
        // Releases the receiver from the last onCreateView; it was registered on context, so it is
        // unregistered there too.
        context.unregisterReceiver(receiver);
        
        super.onDestroy();
    }

    @Override
    public void onPause(){
    	resumed=false;
        super.onPause();
    }

	 /**
	  * Reads rows straight from the list given to its constructor; getItem and getTalk both return
	  * the TalkList_recentItem at that position.
	  */
	 public class TalkListAdapter extends BaseAdapter{
		  private ArrayList items;
	 
		 	     @Override
		 	     public Object getItem(int position) {
		 	         return getTalk(position);
		 	     }

		 	     public TalkListAdapter(Context context,ArrayList items)
		 	     {
		 	          this.items = items;
		 	     }

		 	     @Override
		 	     public int getCount() {
		 	          return items.size();
		 	     }

		 	     public 	TalkList_recentItem getTalk(int position) {
		 	          return (TalkList_recentItem)items.get(position);
		 	     }
		 	     
		 	     @Override
		 	     public long getItemId(int position) {
		 	          
		 	          // The row id is the position itself, so ids shift whenever the list is
		 	          // refiltered.
		 	          return position;
		 	     }

		 	   
		 	     @Override
		 	     public  View getView(int position, 
		 	                 View convertView, 
		 	                 ViewGroup parent) {
		 	          
		 	         ViewHolder holder=null;
		 	         

		 	         // Size of each image strip. Example: with emojiBaseSize 1080 and dpToPx
		 	         // giving 225 for 75 and 270 for 90, width is 1080-225 = 855 and height
		 	         // (1080-270)/3 = 270; one params object is shared by every strip in this row.
		 	         int headImgWidth=MyGlobal.emojiBaseSize-AppUtils.dpToPx(context, 75);
		 	         int goodsImgHeight=(MyGlobal.emojiBaseSize-AppUtils.dpToPx(context, 90))/3;
		 	         android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headImgWidth,goodsImgHeight);

		 		 	    //判斷列表是否初始化，可以加速列表顯示
		 	          if (null == convertView) 
		 	          {
		 	               convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_talklocal,null);
		 	                 //取得資料元件
		 	               holder = new ViewHolder();
		 	               holder.titleView=(TextView)convertView.findViewById(R.id.tvItemTitle);
		 	     	       holder.contentView=(TextView)convertView.findViewById(R.id.tvItemContent);
		 	     	       holder.feedbackView=(TextView)convertView.findViewById(R.id.t_feedback);
		 	     	       holder.okView=(TextView)convertView.findViewById(R.id.t_ok);
		 	     	       holder.typeView=(TextView)convertView.findViewById(R.id.t_type);
		 	     	       holder.imageFrame=(LinearLayout)convertView.findViewById(R.id.li_image_frame);
		 	     	       
		 	     	       holder.nameView=(TextView)convertView.findViewById(R.id.t_name);
		 	     	       holder.distanceView=(TextView)convertView.findViewById(R.id.t_distance);
		 	     	       holder.timeView=(TextView)convertView.findViewById(R.id.t_time);

		 	     	       holder.iconView=(ImageView)convertView.findViewById(R.id.ivItemIcon);
		 	     	       holder.sexView=(ImageView)convertView.findViewById(R.id.i_sex);
		 	    	           
		 	               // The holder is stored on the view, so a recycled row skips the
		 	               // findViewById calls.
		 	               convertView.setTag(holder);
		 	          }else{
		 	                 holder = (ViewHolder)convertView.getTag();
		 	          }
		 	          
		 	          TalkList_recentItem item=(TalkList_recentItem)items.get(position);
		 	          if (item!=null){
		 	        	  // The type label is hidden on every row.
		 	        	  holder.typeView.setVisibility(View.GONE);
		 	        	  
		 	        	  if (item.getMemberName().equals("")){
		 	        		  holder.nameView.setText("");
		 	        	  }else{
			 	        	  holder.nameView.setText(item.getMemberName());

		 	        	  }
		 	        	  // Distance is hidden in both branches, and time is too below, whatever
		 	        	  // getCn or getTalkRegTime holds.
		 	        	  if (item.getCn().equals("") || item.getCn().equals("0")){
			 	        	  holder.distanceView.setVisibility(View.GONE);
		 	        	  }else{
			 	        	  holder.distanceView.setVisibility(View.GONE);

		 	        	  }
		 	        	  if (item.getTalkRegTime().equals("0")){
			 	        	  holder.timeView.setVisibility(View.GONE);
		 	        	  }else{
			 	        	  holder.timeView.setVisibility(View.GONE);	// 信息列表不需要显时间

		 	        	  }
		 	        	  // An empty member index skips the icon request; otherwise the URL is
		 	        	  // baseUrl + "person/" + index + ".jpg", loaded with the stub and
		 	        	  // fallback images from displayOptions.
		 	        	  if (!item.getMemberIdx().equals("")){
			 	        	  String iconUrl=ApiRequest.baseUrl+"person/"+item.getMemberIdx()+".jpg";
			 	        	  imageLoader.displayImage(iconUrl, holder.iconView, displayOptions);
		 	        	  }
	 	        	  
	 		 	          // "0" selects the woman icon; any other value, the empty string
	 		 	          // included, selects the man icon.
	 		 	          if (item.getMemberSex().equals("0")){
	 		 	        	 holder.sexView.setBackgroundResource(R.drawable.woman_icon);
	 		 	          }else{
	 		 	        	 holder.sexView.setBackgroundResource(R.drawable.man_icon);
	 		 	          }
	 		 	          holder.titleView.setText(item.getTalkTitle());

	 		 	          // Visibility is set in both branches because a recycled row may still
	 		 	          // have its content view hidden from an earlier talk.
	 		 	          if (item.getTalkContent().equals("")){
		 		 	        	 holder.contentView.setVisibility(View.GONE);
		 			     }else{
		 		 	        	 holder.contentView.setVisibility(View.VISIBLE);
		 		 	        	 holder.contentView.setText(global.buildEmojiSpannable(context,item.getTalkContent()));
		 			     }

		 			   // An empty or "0" count shows "0"; any other string is shown as it is.
		 			   if (item.getRatingNums().equals("") || item.getRatingNums().equals("0")){
			 		 	        	 holder.okView.setText("0");
			 			 }else{
			 		 	        	 holder.okView.setText(item.getRatingNums());
			 			 }
		 	          
		 	        	  if (item.getEvaluteNums().equals("") || item.getEvaluteNums().equals("0")){
			 		 	        	 holder.feedbackView.setText("0");
			 			 }else{
			 		 	        	 holder.feedbackView.setText(item.getEvaluteNums());
			 			 }

		 		 	   // A null or empty image list leaves imageFrame empty after the clear below.
		 		 	   boolean haveImg=item.talkImgList!=null && item.talkImgList.size()>0?true:false;
		 		 	   
		 		 	   // Cleared on every bind because a recycled row still holds the image strips
		 		 	   // of the talk it showed before.
		 		 	   holder.imageFrame.removeAllViews();
		 		 	   if (haveImg)
		 		 	   {   
		 		 		    // One strip per three images, rounded up. Example: 5 images give
		 		 		    // ceil(5/3.0) = 2 strips; strip 0 shows images 0 to 2, and strip 1
		 		 		    // shows images 3 and 4 and hides its third slot because 1*3+2 = 5 is
		 		 		    // not below the size.
		 		 		    int rows=(int)Math.ceil(item.talkImgList.size()/3.00);
		 		 		    for (int i=0;i<rows;i++){
		 		 		    	View imgFrame=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_talk_images,null);
		 		 		    	LinearLayout secImg=(LinearLayout)imgFrame.findViewById(R.id.secMiddleBody);
		 		 	    	    

		 		 		        // Slot k of strip i shows image i*3+k; a slot past the end of the
		 		 		        // list is hidden.
		 		 		        ImageView imageview=(ImageView)imgFrame.findViewById(R.id.ivTalkImg0);
		 		 		        if (i*3>=item.talkImgList.size()){
			 		 		        imageview.setVisibility(View.GONE);
		 		 		        }else{
		 		 		        	
		 		 		        	imageview.setVisibility(View.VISIBLE);
		 		 		            String url=null;
		 		 		        	
		 		 		            int dimension=(int)context.getResources().getDimension(R.dimen.talkPicSize);
		 		 		        	// Requests a square image of talkPicSize on each side; the
		 		 		        	// load goes through the host activity's loader and options, so
		 		 		        	// context must be a woderSuoActivity or the cast throws
		 		 		        	// ClassCastException.
		 		 		        	url=AppUtils.buildImageUrl("talk_pic", (String)item.talkImgList.get(i*3), dimension, dimension);

		 		 		            ((woderSuoActivity)context).imageLoader7.displayImage(url, imageview, ((woderSuoActivity)context).imageOptions);
		 		 		        }

		 		 		        imageview=(ImageView)imgFrame.findViewById(R.id.ivTalkImg1);
		 		 		        if (i*3+1>=item.talkImgList.size()){
			 		 		        imageview.setVisibility(View.GONE);
		 		 		        }else{
			 		 		           String url=null;
		 		 		        	imageview.setVisibility(View.VISIBLE);
		 		 		        	int dimension=(int)context.getResources().getDimension(R.dimen.talkPicSize);
		 		 		        	url=AppUtils.buildImageUrl("talk_pic", (String)item.talkImgList.get(i*3+1), dimension, dimension);

			 		 		       ((woderSuoActivity)context).imageLoader7.displayImage(url, imageview, ((woderSuoActivity)context).imageOptions);
		 		 		        }
		 		 		                   		 		 		            
			 		 		       imageview=(ImageView)imgFrame.findViewById(R.id.ivTalkImg2);
			 		 		        if (i*3+2>=item.talkImgList.size()){
				 		 		        imageview.setVisibility(View.GONE);
			 		 		        }else{
				 		 		       String url=null;	
			 		 		        	imageview.setVisibility(View.VISIBLE);
			 		 		            int dimension=(int)context.getResources().getDimension(R.dimen.talkPicSize);
			 		 		            url=AppUtils.buildImageUrl("talk_pic", (String)item.talkImgList.get(i*3+2), dimension, dimension);

				 		 		       ((woderSuoActivity)context).imageLoader7.displayImage(url, imageview, ((woderSuoActivity)context).imageOptions);
			 		 		        }
		 		 						        
					    	   // Gives the strip body the width and height computed at the start
					    	   // of getView.
					    	   secImg.setLayoutParams(params);
					    	   holder.imageFrame.addView(imgFrame);
		 		 		    }
		 		 	   }
		 	          }
		 	     	       
		 	          return convertView;
		 	     }
			}

	 /**
	  * Caches a row's subviews; one instance is stored as the tag of each inflated row.
	  */
	 public class ViewHolder
	 {
	       TextView 			titleView=null;
	       TextView				contentView=null;
	       TextView				feedbackView=null;
	       TextView				okView=null;
	       TextView typeView=null;
	       LinearLayout    imageFrame; 
	       ImageView 		iconView=null;
	       ImageView	 	sexView;
	       TextView 		nameView;
	       TextView 		timeView;
	       TextView 		distanceView;
	 }


	@Override
	public void onClick(View v) {
		v.getId();
	}
}
