/*
 * Shows a pull-to-refresh list of buy records; each row has a one-based index, a price, an amount
 * and a bar sized by that amount. onCreateView builds the list, attaches a PullRefreshListener and
 * starts a type 241 request whose response goes to a ProductListHandler. The base class's busy
 * flag allows one request at a time, and the progress overlay is shown while a request is out.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.TradeRecord;

public class TradeListFragment extends BaseTradeFragment 
{
	private int position;
	
	PullToRefreshListView pullList;
	ListView listView;
	TradeAdapter adapter = null;
	/**
	 * The adapter reads this same object, so filling it and calling notifyDataSetChanged updates
	 * the rows.
	 */
	public ArrayList<TradeRecord> items = new ArrayList<TradeRecord>();
		
	FrameLayout progressLayout = null;
	
	/**
	 * Divisor for the bar widths; rows keep their layout's bar size while this is 0 or less.
	 */
	float totalAmount = 0;
	/**
	 * Suffix shown after each amount.
	 */
	String unit = "枚";
	
    public static TradeListFragment newInstance( int position) 
    {
    	TradeListFragment f = new TradeListFragment();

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
        
		View view = inflater.inflate(R.layout.hz_tradelist1_activity, container, false);

		pullList = (PullToRefreshListView)view.findViewById(R.id.lvList);

		listView = (ListView) pullList.getRefreshableView();
		
		pullList.setScrollingWhileRefreshingEnabled(true);

		progressLayout = (FrameLayout)view.findViewById(R.id.section_progress);

		progressLayout.bringToFront();
		
		// Shown before the first request starts.
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);

		pullList.setOnRefreshListener(new PullRefreshListener(this));

		adapter = new TradeAdapter(context, items);
		
		listView.setAdapter(adapter);
			
		requestData();

		mFragmentContainer.addView(view);
		return mFragmentContainer;
	}
    
    @Override
	public void onResume() 
	{
		super.onResume();
		
		// Requests on every resume, unlike the inviter list; the busy guard drops the call while
		// the load from onCreateView is still pending.
		requestData();
	}
    
	void requestData()
	{
		if (isBusy())
			return;
		
		// Skips the request when the fragment has no activity or its activity has no parent, so it
		// loads only while hosted inside another activity.
		if (getActivity() == null)
			return;
		
		if (getActivity().getParent() == null)
			return;

		setBusy(true);		
		
		ApiRequest request = new ApiRequest();
		
		// Longitude is sent empty for this request.
		request.longitude = "";
		request.request(context, 241, null, handler);
		
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
	}
    
	public class TradeViewHolder 
	{
		TextView indexText = null;
		TextView priceText = null;
		TextView amountText = null;
		ImageView picView = null;
	}
	/**
	 * Runs mPullView.onRefreshComplete() 500 ms later on the looper of the calling thread, so the caller's thread
	 * needs a Looper.
	 */
	public void stopRefreshDelayed(final PullToRefreshListView mPullView) 
    {
		new Handler().postDelayed(new Runnable() 
		{
			 @Override
			 public void run() 
			 {
				 mPullView.onRefreshComplete();
			}
		}, 500L);
	}
		
	/**
	 * Binds TradeRecord rows, reusing recycled views through a TradeViewHolder kept as the view
	 * tag.
	 */
	public class TradeAdapter extends BaseAdapter
	{
		private ArrayList items;
		
		public TradeAdapter(Context context, ArrayList list) 
		{
			items = list;
		}
		
		public int getCount() 
		{
			return items.size();
		}
	
		public Object getItem(int position)
		{
			return getTradeItem(position);
		}
		
		public TradeRecord getTradeItem(int position) 
		{
			return (TradeRecord) items.get(position);
		}
	
		public long getItemId(int position) 
		{
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TradeViewHolder holder;
	
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_hq_trade1, null);
	
				holder = new TradeViewHolder();
				holder.indexText = (TextView) convertView.findViewById(R.id.tvText1);
				holder.priceText = (TextView) convertView.findViewById(R.id.tvText2);
				holder.amountText = (TextView) convertView.findViewById(R.id.tvText3);
				holder.picView = (ImageView)convertView.findViewById(R.id.ivPic);
				
				convertView.setTag(holder);
			}
			else 
			{
				holder = (TradeViewHolder) convertView.getTag();
			}
			
			final TradeRecord item = (TradeRecord) items.get(position);
			if (item != null) 
			{
				// The index is one-based: position 0 is labelled 买(1).
				holder.indexText.setText("买(" + ((position + 1)) + ")");

				// Price is shown with up to 4 decimals plus 元, and the amount with up to 3
				// decimals plus unit, both through AppUtils.trimTrailingZeros.
				holder.priceText.setText(AppUtils.trimTrailingZeros(item.getCost(), 4) + "元");
				holder.amountText.setText(AppUtils.trimTrailingZeros(item.getAmount(), 3) + unit);
				
				if (totalAmount > 0)
				{
					// Bar width is this row's share of the total amount
					int width = (int) (1.0f * MyGlobal.emojiBaseSize / 5.0f) - AppUtils.dpToPx(context, 5.0f);
					// The full bar width above is a fifth of MyGlobal.emojiBaseSize less 5 dp; the
					// height is fixed at 20 dp.
					int height = AppUtils.dpToPx(context, 20.0f);
					// With a full width of 200 px, an amount of 3 and a totalAmount of 12 give 50
					// px; the max below keeps every bar at least 2 px wide.
					width = (int) ((AppUtils.toFloat(item.getAmount())) * width / totalAmount);
					width = Math.max(2, width);

					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.picView.getLayoutParams();
					layoutParams.width = width;
					layoutParams.height = height;

					holder.picView.setLayoutParams(layoutParams);
				}
			}
	
			return convertView;
		}
	}
	
	/**
	 * Responses to requestData arrive through this handler.
	 */
	public Handler handler = new ProductListHandler(this);
}
