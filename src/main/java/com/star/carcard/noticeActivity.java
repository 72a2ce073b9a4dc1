/*
 * Lists notices in a pull-to-refresh list that starts from a copy of the global notice list and is
 * shown through ListItemAdapter in "notice" mode. Item clicks, scrolling and refresh are each
 * handled by a separate listener class constructed with this activity, and request replies go to
 * messageHandler. openLinkedAction opens nextActionActivity for the notice held in actionItem.
 */
package com.star.carcard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ListItemAdapter;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.NoticeItem;

public class noticeActivity extends MyBaseActivity implements View.OnClickListener
{
	PullToRefreshListView 			pullList;
	ListView						listView;
	NoticeItem						actionItem;
	
    ListItemAdapter adapter = null;
    int pageOffset = 0;
    int pageIndex = 1;
    /**
     * The adapter holds this very list, so it has to be changed in place, not replaced, for the
     * rows to follow.
     */
    ArrayList noticeList = new ArrayList();
    int loadCount = 0;
    boolean loading = false;
    boolean refreshing = false;		
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pull_to_list_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		myglobal = (MyGlobal)this.getApplicationContext();
		mContext = this;
		
		RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
    	tvTitle.setText("公告");
    	
    	pullList = (PullToRefreshListView)findViewById(R.id.lvList);
	    // The adapter and the item click listener go on the inner ListView, while the scroll and
	    // refresh listeners go on the PullToRefreshListView wrapper.
	    listView = (ListView)pullList.getRefreshableView();
    	pullList.setScrollingWhileRefreshingEnabled(true);
    	
    	// addAll copies the element references into the local list, so clearing it later leaves
    	// myglobal.noticeList untouched.
    	noticeList.addAll(myglobal.noticeList);
    	
   		adapter = new ListItemAdapter(noticeActivity.this, "notice", noticeList);
		listView.setAdapter(adapter);  
		
    	listView.setOnItemClickListener(new NoticeItemClickListener(this));
    	
    	pullList.setOnScrollListener(new NoticeScrollListener(this));
    	
    	pullList.setOnRefreshListener(new NoticeRefreshListener(this));
	}
    
    @Override
    public void onClick(View v)
    {
    	
    	switch(v.getId())
    	{
    		case R.id.btnBack:
    			finish();
    			break;
    			
    		default:
    			break;
    	}
    	
    }
    
    public Handler messageHandler = new NoticeHandler(this);
    
    void openLinkedAction()
    {
    	// Only a selected notice of type "100" navigates. No selection, or any other type, clears
    	// the thread flag and returns.
    	if(actionItem == null || actionItem.getNoticeType().equals("100") == false)
    	{
    		setThread_flag(false);
    		return;
    	}
    	
		 // The link type, value and caption are passed unchanged to nextActionActivity, and the
		 // thread flag is not cleared on this path.
		 Intent intent = new Intent(mContext, nextActionActivity.class);
		 intent.putExtra("linkType", actionItem.getLinkType());
		 intent.putExtra("linkValue", actionItem.getLinkValue());
		 intent.putExtra("linkCaption", actionItem.getLinkCaption());
		 startActivity(intent);
    }
    
    @Override
    protected void onDestroy() 
    {
    	// Emptying the list and notifying the adapter leaves it with zero rows before the base
    	// class tears the screen down.
    	noticeList.clear();
    	
    	if(adapter != null)
    		adapter.notifyDataSetChanged();
    	
    	super.onDestroy();
    }
}
