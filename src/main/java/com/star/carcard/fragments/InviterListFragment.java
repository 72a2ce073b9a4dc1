/*
 * Shows a pull-to-refresh list of invited members with a bar of two summary texts below it.
 * onCreateView builds the list, attaches the scroll and refresh listeners and starts the first
 * load. Every load is sent as request type 262 with this fragment's handler, and
 * InviterResponseHandler then fills items and the summary bar. The base class's busy flag allows
 * one request at a time. The refreshing flag decides whether a response replaces the list or adds
 * to it, and pageNo with hasMore drive paging.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.star.carcard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.MyInviter;

public class InviterListFragment extends BaseTradeFragment 
{
	private int position;
	
	PullToRefreshListView pullList;
	ListView listView;
	
    TextView tipText, moneyText;

	/**
	 * Last page asked for: the scroll listener raises it before each next-page request, and a
	 * failed next-page response lowers it again.
	 */
	int pageNo = 1;
	int pageCount = 0;
	/**
	 * True while the pending response should replace the whole list, on the first load or a pull
	 * refresh, rather than append a page.
	 */
	boolean refreshing = false;
	/**
	 * Taken from the server response; the scroll listener only asks for another page while this is
	 * true.
	 */
	boolean hasMore = false;

	/**
	 * The adapter is given this same list object, so rows changed by the response handler show
	 * after notifyDataSetChanged.
	 */
	public ArrayList items = new ArrayList();
	
	InviterAdapter adapter = null;
	
	FrameLayout progressLayout = null;
	
    public static InviterListFragment newInstance(int position) 
    {
    	InviterListFragment f = new InviterListFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");        
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		initGlobals();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout mFragmentContainer = new FrameLayout(getActivity());
        mFragmentContainer.setLayoutParams(layoutParams);
        
		View view = inflater.inflate(R.layout.ptrlist_fragment4, container, false);

		pullList = (PullToRefreshListView)view.findViewById(R.id.lvList);
		
		listView = (ListView) pullList.getRefreshableView();
		
		pullList.setScrollingWhileRefreshingEnabled(true);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Moves the list down by 10 dp, converted to pixels for this screen.
		layoutParams3.setMargins(0, dpToPx(10.0f), 0, 0);

		pullList.setLayoutParams(layoutParams3);

		RelativeLayout bottomLayout = (RelativeLayout)view.findViewById(R.id.r_bottom);
		bottomLayout.setVisibility(View.VISIBLE);

		tipText = (TextView)view.findViewById(R.id.t_abc);
		moneyText = (TextView)view.findViewById(R.id.t_money);
		
		progressLayout = (FrameLayout)view.findViewById(R.id.section_progress);

		progressLayout.bringToFront();
		
		progressLayout.setVisibility(View.GONE);

		pullList.setOnScrollListener(new InviterScrollListener(this));
		pullList.setOnRefreshListener(new InviterRefreshListener(this));

		adapter = new InviterAdapter(context, items);
		listView.setAdapter(adapter);
			
		requestData();

		mFragmentContainer.addView(view);
		return mFragmentContainer;
	}
    
	
	/**
	 * Rounds to the nearest pixel: at density 1.5, 7 dp is 10.5, plus 0.5 gives 11.0, cast to 11.
	 */
	int dpToPx(float dp) 
	{
	    return (int)(getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	/**
	 * Called after each successful response: info2 goes through AppUtils.trimDecimals with 3, and
	 * info1 is shown as given.
	 */
	final void updateSummary()
	{
		moneyText.setText(AppUtils.trimDecimals(global.info2, 3));
		tipText.setText(global.info1);
	}
	
    @Override
	public void onResume() 
	{
		super.onResume();
		
		// Reloads only when the list is empty, so pages already loaded are kept on return.
		if ((items == null) || (items.size() == 0))
			requestData();
	}
    
	void requestData()
	{
		if (isBusy())
			return;
		
		// Marks the response as a full replacement and stops paging until the server reports more
		// pages.
		setBusy(true);		
		refreshing = true;	
		hasMore = false;
		
		ApiRequest request = new ApiRequest();
		
		// Id 1 requests the first page; the scroll listener writes later page numbers into this
		// same field.
		global.requestId = "1";
		request.request(context, 262, null, handler);
		
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
	}
    
	public class InviterViewHolder 
	{
		TextView nameText = null;
		TextView memberIdxText = null;
		TextView timeText = null;
	}
	
	/**
	 * Renders rows from the list it was given, reusing recycled rows through an InviterViewHolder
	 * stored as the view tag.
	 */
	public class InviterAdapter extends BaseAdapter
	{
		private ArrayList items;
		
		public InviterAdapter(Context context, ArrayList list) 
		{
			items = list;
		}
		
		public int getCount() 
		{
			return items.size();
		}
	
		public Object getItem(int position)
		{
			return getInviter(position);
		}
		
		public MyInviter getInviter(int position) 
		{
			return (MyInviter) items.get(position);
		}
	
		public long getItemId(int position) 
		{
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent)
		{
			InviterViewHolder holder;
	
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_callfriend, null);
	
				holder = new InviterViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tvItemTitle);
				holder.memberIdxText = (TextView) convertView.findViewById(R.id.tvMemberIdx);
				holder.timeText = (TextView) convertView.findViewById(R.id.tvtime);

				convertView.setTag(holder);
			}
			else 
			{
				holder = (InviterViewHolder) convertView.getTag();
			}
			
			final MyInviter inviter = (MyInviter) items.get(position);
			if (inviter != null) 
			{
				// An empty member name shows a fixed placeholder text instead of a blank.
				if (inviter.getMemberName().equals(""))
					holder.nameText.setText("未知名");
				else
					holder.nameText.setText(inviter.getMemberName());

				if (inviter.getMemberIdx().equals(""))
					holder.memberIdxText.setText("");
				else
					holder.memberIdxText.setText(inviter.getMemberIdx());

				// The registration time is parsed by AppUtils.parseDateTime and shown as a
				// year-month-day date; an empty time leaves the field blank.
				SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
				if (inviter.getRegisterTime().equals(""))
					holder.timeText.setText("");
				else
					holder.timeText.setText(df.format(AppUtils.parseDateTime(inviter.getRegisterTime())));
			}
	
			return convertView;
		}
	}

	public Handler handler = new InviterResponseHandler(this);
}
