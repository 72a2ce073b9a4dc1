/*
 * Shows recharge records in two swipeable tabs, one for successful records and one for records
 * under review. onCreate copies the records already held in the global rechargeCardList and
 * rechargeStatusList, clears those globals, then gives the pager an adapter that builds one
 * ChargeLogFragment per tab. When each fragment creates its view, it stores its pull-to-refresh
 * list, inner ListView and adapter in the activity's public fields for its tab.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.MyGlobal;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseFragmentActivity;

public class chongzhijiluActivity extends MyBaseFragmentActivity implements View.OnClickListener {
	public PullToRefreshListView chargeListOne;
	public PullToRefreshListView chargeListTwo;
	public ListView chargeViewOne;
	public ListView chargeViewTwo;
	public ChatListAdapter adapterOne = null;
	public ChatListAdapter adapterTwo = null;
    public int offsetOne  = 0; 	
    public int pageNumber = 1; 	
    public int offset     = 0; 
    boolean hasMore = true;
    boolean firstLoad = true;
    public boolean loading = false;   
    public int retryCount = 0;
	/**
	 * successRecords feeds tab 0 and auditRecords feeds tab 1; onCreate fills both before the
	 * pager adapter is set, so the fragments' adapters start with the loaded records.
	 */
	ArrayList successRecords = new ArrayList();
 	ArrayList auditRecords = new ArrayList();
    public Handler handler = new ChongzhijiluHandler(this);
        	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.duihuanjilu_activity);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("充值记录");
		
		// Copying before clearing keeps the loaded records for this screen and leaves the global
		// lists empty.
		hasMore = appGlobal.hasMorePage;
		successRecords.addAll(appGlobal.rechargeCardList);
		appGlobal.rechargeCardList.clear();
		auditRecords.addAll(appGlobal.rechargeStatusList);
		appGlobal.rechargeStatusList.clear();
		
        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        // With only two pages, this limit keeps both tabs' views alive while swiping between them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new ChargeLogPagerAdapter());        
	}

	/**
	 * Builds the two tab fragments and their titles; a position other than 0 or 1 falls back to
	 * the success title.
	 */
	public class ChargeLogPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        public ChargeLogPagerAdapter() {
            super(chongzhijiluActivity.this.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
                
        @Override
        public Fragment getItem(int pos) {
        	ChargeLogFragment fragment = new ChargeLogFragment();
            // newInstance stores the position as the ARG_PAGE argument, which the fragment reads
            // back in onCreate; position 1 becomes the review tab.
            return ChargeLogFragment.newInstance(pos);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch(position) {
            case 0:
                title = "成功记录";
                break;
            case 1:
                title = "审核记录";
                break;
            default:
                title = "成功记录";
            }
            return title;
        }
    }
	
    /**
     * One tab's list page. It gets its position from arguments, which the fragment framework keeps
     * when it recreates the fragment. Page 0 uses successRecords and adapterOne, and any other
     * page uses auditRecords and adapterTwo.
     */
    public static class ChargeLogFragment extends Fragment {
        int pageIndex;
        boolean userVisible = true; 
        ListView innerList;
        PullToRefreshListView listView;
        ChatListAdapter adapter = null;
        MyGlobal appGlobal = null;
        chongzhijiluActivity ownerActivity = null;

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            setUserVisibleHint(true);
        }
        
        public static ChargeLogFragment newInstance(int page) {
            Bundle args = new Bundle();
            args.putInt("ARG_PAGE", page);
            ChargeLogFragment innerFragment = new ChargeLogFragment();
            innerFragment.setArguments(args);             
            return innerFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment made without newInstance has no arguments to read here, so it must be
            // built through newInstance.
            pageIndex = getArguments().getInt("ARG_PAGE");
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        	// The cast requires the host to be chongzhijiluActivity, and the application object is
        	// cast to MyGlobal.
        	ownerActivity = (chongzhijiluActivity)getActivity();
            appGlobal = (MyGlobal)getActivity().getApplicationContext();
            View innerView = inflater.inflate(R.layout.duihuanjilu_page, container, false);
            listView = (PullToRefreshListView)innerView.findViewById(R.id.lvList);       
            innerList = (ListView)listView.getRefreshableView();
            listView.setScrollingWhileRefreshingEnabled(true);
            // Writes this tab's views and adapter into the activity's fields, replacing the
            // earlier ones whenever the page's view is recreated.
            if(pageIndex == 0){
            	ownerActivity.chargeViewOne = innerList;
            	ownerActivity.chargeListOne = listView;
            	adapter = new ChatListAdapter(getActivity(), "charge1_log", ownerActivity.successRecords);
            	ownerActivity.adapterOne = adapter;
            }else{
            	ownerActivity.chargeViewTwo = innerList;
            	ownerActivity.chargeListTwo = listView;
            	adapter = new ChatListAdapter(getActivity(), "charge2_log", ownerActivity.auditRecords);
            	ownerActivity.adapterTwo = adapter;
            }        	
            innerList.setAdapter(adapter);
            // Both listeners are given this fragment, so in the same package they can reach its
            // tab index, list and adapter, and through ownerActivity the activity's paging fields.
            listView.setOnScrollListener(new LoadMoreScrollListener(this));
            listView.setOnRefreshListener(new PullRefreshListener(this));     
            return innerView;
        }           
    }	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){			
			case R.id.btnBack:
				finish();
				break;			
		}
	}
}
