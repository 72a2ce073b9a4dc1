/*
 * Shows the user's friends in an indexable list with fast scroll and a search box. loadFriends
 * sends request 88 with the search text when not busy, with handler, a FriendActionHandler, passed
 * for the reply. filterList rebuilds displayList, the adapter's list, from
 * global.attractionFriendList. Reloads happen on create, on resume while friendList is empty,
 * after request codes 21 to 23, and on two broadcasts caught by MyBroadcastReceiver1, which is
 * registered in onCreateView and unregistered in onDestroy.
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
import android.widget.EditText;
import android.widget.FrameLayout;

import com.star.carcard.OptionDialog;
import com.star.carcard.R;
import com.star.carcard.createGroupActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.ImageItem;
import org.selrivo.items.MemberInfoItem;
import org.selrivo.sort.FriendListAdapter;
import org.selrivo.sort.IndexableListView;

public class pengyoufrag_indexable extends BaseTradeFragment implements View.OnClickListener{

	private int position;
	int mode=1;
	EditText searchInput ;
	FrameLayout progressLayout = null;
	OptionDialog itemStore = null;
	IndexableListView listView;
	boolean loading = false;
	public int count;
	/**
	 * Refilled from attractionFriendList in filterList, unsorted and without the constraint
	 * applied.
	 */
	ArrayList filteredList;
	/**
	 * This is the list handed to FriendListAdapter; it is cleared and refilled in place so that
	 * the adapter keeps the same reference.
	 */
	ArrayList displayList = new ArrayList();
	
	/**
	 * The sorted copy that onResume checks; while it is empty, onResume triggers a reload.
	 */
	private ArrayList friendList = new ArrayList();
	
	FriendListAdapter adapter = null;
	ArrayList selectedList = new ArrayList();
	boolean isLoaded = false;
	
	/**
	 * Stores the position in the arguments so that onCreate can read it back after recreation.
	 */
	public static pengyoufrag_indexable newInstance(int position) {
		
		pengyoufrag_indexable f = new pengyoufrag_indexable();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);     
        return f;
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }
 
    
    @Override
    public View onCreateView(final LayoutInflater inflator, final ViewGroup container,
            final Bundle savedInstanceState) {
    	
    	initGlobals();
    	
      	FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
        
      	FrameLayout contentView=new FrameLayout(getActivity());
      	contentView.setLayoutParams(params);
      	
        View rootView = inflator.inflate(R.layout.pull_to_list_activity_friend, container, false);
        
		listView = (IndexableListView) rootView.findViewById(R.id.lvList_indexable);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		listView.setOnItemLongClickListener(new FriendLongClickListener(this));
		
		// filteredList is created here, so filterList must not run before onCreateView.
		filteredList = new ArrayList();
		adapter = new FriendListAdapter(context, "my_friends",displayList);
		listView.setAdapter(adapter);  
		
		
		progressLayout = (FrameLayout) rootView.findViewById(R.id.section_progress);
		progressLayout.bringToFront();
		progressLayout.setVisibility(View.GONE);
		
        searchInput=(EditText)rootView.findViewById(R.id.etSearch);
       
        
        // Search input is handled by an editor action listener and a text watcher, and both hold
        // this fragment.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
        
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        
        loadFriends();
		
        // 注册自定义动态广播消息接收广播    
        IntentFilter filter = new IntentFilter();    
        filter.addAction("com.star.carcard.action.Getfriendindexable");
        filter.addAction("com.star.carcard.action.RedrawNewFriendMessageCount");
        // Unregisters a receiver left from an earlier onCreateView on this instance before
        // registering the new one, so only one stays registered.
        if(null != receiver){
        	context.unregisterReceiver(receiver);
        }
        receiver = new MyBroadcastReceiver1();    
        context.registerReceiver(receiver, filter); 
        
        contentView.addView(rootView);
        return contentView;
        
    }
    
	@Override  
    public void onResume() {  
		// Reloads only while friendList is empty, so returning to a filled list does not send
		// request 88 again.
		if(null == friendList || friendList.size() == 0)
		{
			loadFriends();
		}
        super.onResume();  
    }
	
	
	/**
	 * Rebuilds displayList from global.attractionFriendList. It adds three fixed rows, then a new-friend row
	 * if there is a count, then the sorted friends with a letter header before each new first
	 * letter. If attractionFriendList is null it returns with all lists untouched. constraint must not be
	 * null, and an empty constraint matches every friend.
	 */
	void filterList(CharSequence constraint) {
		if(null == global.attractionFriendList)
		{
			return;
		}
		// Holds the first letters that already have a header row.
		ArrayList alphas=new ArrayList();
		friendList.clear();
		filteredList.clear();
		displayList.clear();
		
		friendList.addAll(global.attractionFriendList);
		filteredList.addAll(global.attractionFriendList);
		// Only friendList is sorted. filteredList keeps the order of attractionFriendList.
		AppUtils.sortItems(friendList);
		AppUtils.getNewFriendCount(context);
		
		// The fixed rows are added before the friends, so they stay at the top whatever the
		// constraint is.
		ImageItem item1 = new ImageItem();
    	item1.setImageUrl("搜索长号");
    	item1.setThumbnailUrl("addserch");
    	item1.setIndex(65);
    	item1.setSubtitle("");
    	item1.setCaption("add_c");
    	displayList.add(item1);
    	
    	
    	ImageItem item2 = new ImageItem();
    	item2.setImageUrl("添加手机联系人");
    	item2.setThumbnailUrl("addphone");
    	item2.setIndex(68);
    	item2.setSubtitle("");
    	item2.setCaption("add_p");
    	displayList.add(item2);
    	
    	ImageItem item3 = new ImageItem();
    	item3.setImageUrl("群聊");
    	item3.setThumbnailUrl("addgroup");
    	item3.setIndex(69);
    	item3.setSubtitle("");
    	item3.setCaption("add_g");
    	displayList.add(item3);
    	
    	// newFriendCount is a string; the row is added only when it parses to more than zero, and
    	// the row's subtitle carries the count text.
    	if(null != global.newFriendCount && AppUtils.toInt(global.newFriendCount) > 0)
    	{
    		ImageItem item = new ImageItem();
        	item.setImageUrl("新的朋友");
        	item.setThumbnailUrl("newFriend");
        	item.setIndex(33);
        	item.setSubtitle(global.newFriendCount);
        	item.setCaption("newFriend_aa");
        	displayList.add(item);
    	}
	            
		// Headers are added before the constraint check, so each new first letter gets a header
		// whether or not any friend under it matches; friends with an empty engName get no header
		// of their own.
		for(int index=0;index < friendList.size();index++)
		{
			if(!((MemberInfoItem)friendList.get(index)).engName.equals(""))
			{
				String alpha=((MemberInfoItem)friendList.get(index)).engName.substring(0, 1);
	            if(alphas.indexOf(alpha)==-1){
	            	ImageItem item = new ImageItem();
	            	item.caption=alpha.toUpperCase();
	            	displayList.add(item);
		                
	            	alphas.add(alpha);
	            }
			}
			ImageItem item = new ImageItem();
        	item.setImageUrl(((MemberInfoItem)friendList.get(index)).memberName);
        	item.setThumbnailUrl(((MemberInfoItem)friendList.get(index)).memberIdx);
        	// Friend captions are engName with "aa" appended, while header captions are the single
        	// upper-cased letter.
        	item.setCaption(((MemberInfoItem)friendList.get(index)).engName + "aa");
            // String.contains is case-sensitive, so "Li" does not match a member name that
            // contains only "li".
            if (item.imageUrl.contains(constraint)  ) {
            	displayList.add(item);
            }
		}
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Sets busy and global.requestId to "1" before sending; calls made while busy are dropped, not
	 * queued, so a broadcast during a load does not cause a second load.
	 */
	final void loadFriends() {
		if (!this.isBusy()) {			
			this.setBusy(true);
			
			loading = true;
			global.requestId ="1";
			ApiRequest rqs = new ApiRequest();			
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("searchKey", searchInput.getText().toString());
			rqs.request(context, 88, params,handler);
		}
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
    		default:
    			break;
    		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
		// Request codes 21, 22 and 23 each trigger a reload, whatever the resultCode.
		if(requestCode==21){
			loadFriends();
		}else if(requestCode==22){
			loadFriends();
		}else if(requestCode==23){
			loadFriends();
		}else if(requestCode==421){
			// For request 421 the choice is read from the "selected" extra: 1000 opens
			// createGroupActivity for result 450, and 1001 sends request 73. A null intent returns
			// here without calling super.
			if(null==intent)return;
			
			int selected = intent.getIntExtra("selected", 0);
			if(selected==1000)
    		{
				Intent intent2 = new Intent(context, createGroupActivity.class);
				startActivityForResult(intent2,450); 
    		}
			else if(selected==1001)
    		{
				// This request neither checks nor sets the busy flag.
				global.requestId ="1";
				ApiRequest rqs = new ApiRequest();
				rqs.request(context, 73, null,handler);
    		}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
 
	}
    
    public Handler handler = new FriendActionHandler(this);
    MyBroadcastReceiver1 receiver;
	
	@Override  
    public void onDestroy() {  
		
		if(null != receiver){  
        	context.unregisterReceiver(receiver);  
        } 
		
        super.onDestroy();  
    }
	
	@Override  
    public void onPause() {  
        super.onPause();  
    }
	
    /**  
     * 广播消息接收 
     */  
    public class MyBroadcastReceiver1 extends BroadcastReceiver {    
     
        @Override  
        public void onReceive(Context context, Intent intent) {    
        	
            // Both registered actions lead to the same reload, and any other action is ignored.
            if(null != intent && null != intent.getAction()){  
                if (intent.getAction().equals("com.star.carcard.action.Getfriendindexable")) {
					
                	loadFriends();
                	
                }
                else if(intent.getAction().equals("com.star.carcard.action.RedrawNewFriendMessageCount")){
        			
                	loadFriends();
                	
        		}
            }
        }   
    }   
    
}
