/*
 * Shows a pull-to-refresh list of trade records, with each row giving the time, buy or sell,
 * price, quantity and total. loadTrades and RefreshListener2 both send request 244 with handler, a
 * TradeHandler that fills items from global.successList and notifies adapter. Each request is
 * preceded by an isBusy check, so a second request is not sent while the flag is set, and a pull
 * during a load goes to refreshList instead. progressLayout is shown when a load starts and hidden
 * by the handler.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.star.carcard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.TradeRecord;

public class TradeListFragment3 extends BaseTradeFragment{
	private int position;
	
	PullToRefreshListView pullListView ;
	ListView list;
	TradeAdapter adapter = null;
	/**
	 * Backing list shared by reference with TradeAdapter; TradeHandler replaces its contents on a
	 * successful reply, so the adapter sees the change without being rebuilt.
	 */
	public ArrayList items=new ArrayList();
	
	FrameLayout progressLayout = null;
	
	String unit="枚";
	
	/**
	 * The position is kept in the arguments bundle so that onCreate can read it back after the
	 * system recreates the fragment.
	 */
	public static TradeListFragment3 newInstance(int position) {
		TradeListFragment3 f = new TradeListFragment3();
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
    	
    	// The inflated layout is wrapped in a full-size FrameLayout, and that wrapper is what the
    	// method returns.
    	FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
        
      	FrameLayout contentView=new FrameLayout(getActivity());
      	contentView.setLayoutParams(params);
      	
        View rootView = inflator.inflate(R.layout.hz_tradelist3_activity, container, false);
        
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lvList);
        
        list = pullListView.getRefreshableView();
        
		pullListView.setScrollingWhileRefreshingEnabled(true);
		
		progressLayout = (FrameLayout) rootView.findViewById(R.id.section_progress);
		progressLayout.bringToFront();
		
		if(null != progressLayout)
		{
			progressLayout.setVisibility(View.VISIBLE);
		}
        
        pullListView.setOnRefreshListener(new RefreshListener2(this));
		
        adapter = new TradeAdapter(context, items);
		list.setAdapter(adapter);
		
		// Loads on first creation; onResume then calls loadTrades again, and the busy check stops
		// that second call while the first request is pending.
		loadTrades();
		
        contentView.addView(rootView);
        return contentView;
        
    }
  	
    @Override  
    public void onResume() {  
        super.onResume();
        loadTrades();
    }  
    
	/**
	 * Sends request 244 only when no request is pending and the activity has a parent activity;
	 * otherwise it does nothing and leaves the current items shown.
	 */
	void loadTrades() {

		if (!this.isBusy() && null!= this.getActivity() && null!= this.getActivity().getParent() ) {
			
			this.setBusy(true);
			ApiRequest rqs = new ApiRequest();
	       
			rqs.longitude = "";
			rqs.request(context, 244,null,handler);
			
			if(null != progressLayout)
	    	{
	    		progressLayout.setVisibility(View.VISIBLE);
	    	}
			
		}
	}
    
    public Handler handler = new TradeHandler(this);

	/**
	 * Caches the five row TextViews in the row view's tag, so that recycled rows skip the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		TextView timeText = null;
		TextView actionText = null;
		TextView amountText = null;
		TextView quantityText = null;
		TextView totalText = null;
	}
	
	public class TradeAdapter extends BaseAdapter {
		private ArrayList items;

		/**
		 * Keeps a reference to itemArr rather than a copy, so changes to the fragment's items
		 * appear after notifyDataSetChanged.
		 */
		public TradeAdapter(Context context, ArrayList itemArr) {
			items = itemArr;
		}

		public int getCount() {
			return items.size();
		}

		public TradeRecord getTrade(int position) {
			return (TradeRecord) items.get(position);

		}

		@Override
		public Object getItem(int position) {
			return getTrade(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_item_hq_trade2, null);

				holder = new ViewHolder();
				holder.timeText = (TextView) convertView.findViewById(R.id.tvText1);
				holder.actionText = (TextView) convertView.findViewById(R.id.tvText2);
				holder.amountText = (TextView) convertView.findViewById(R.id.tvText3);
				holder.quantityText = (TextView) convertView.findViewById(R.id.tvText4);
				holder.totalText = (TextView) convertView.findViewById(R.id.tvText5);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final TradeRecord trade = (TradeRecord) items.get(position);

			if (trade != null) {
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间
				String today = formatter.format(curDate);
				String tradeTime = "";
				
				// When the first ten characters of the finish time equal today's date in
				// yyyy-MM-dd form, only the text from index 11 on is shown; other dates and
				// strings of 11 characters or fewer are shown whole.
				if(trade.getFinishTime().length() > 11)
				{
					if(today.equals(trade.getFinishTime().substring(0,10)))
					{
						tradeTime = trade.getFinishTime().substring(11);
					}
					else
					{
						tradeTime = trade.getFinishTime();
					}
				}
				else
				{
					tradeTime = trade.getFinishTime();
				}
				
				holder.timeText.setText(tradeTime);
				
				// The total below is computed from these trimmed strings, not from the raw getCost
				// and getAmount values.
				String price = AppUtils.trimTrailingZeros(trade.getCost(), 4);
				String quantity = AppUtils.trimTrailingZeros(trade.getAmount(), 3);
				
				holder.amountText.setText(price + "元" );
				
				// Trade type "0" is shown as a buy (买入) in red; every other value is shown as a
				// sell (卖出) in green.
				if (trade.getTradeType().equals("0")) {
					
					holder.actionText.setText("买入");
					holder.timeText.setTextColor(context.getResources().getColor(R.color.hq_red));
					holder.actionText.setTextColor(context.getResources().getColor(R.color.hq_red));
					holder.amountText.setTextColor(context.getResources().getColor(R.color.hq_red));
					holder.quantityText.setTextColor(context.getResources().getColor(R.color.hq_red));
					holder.totalText.setTextColor(context.getResources().getColor(R.color.hq_red));
				} else {
					
					holder.actionText.setText("卖出");
					holder.timeText.setTextColor(context.getResources().getColor(R.color.hq_green));
					holder.actionText.setTextColor(context.getResources().getColor(R.color.hq_green));
					holder.amountText.setTextColor(context.getResources().getColor(R.color.hq_green));
					holder.quantityText.setTextColor(context.getResources().getColor(R.color.hq_green));
					holder.totalText.setTextColor(context.getResources().getColor(R.color.hq_green));
				}
				holder.quantityText.setText(AppUtils.trimTrailingZeros(trade.getAmount(), 3) + unit);
				// The total is price times quantity after both are parsed back from the trimmed
				// strings, formatted with 4 as the precision argument; for example, price 2.5 and
				// quantity 4 give 10 before formatting.
				holder.totalText.setText( ""+  AppUtils.formatTrimmedDecimal(AppUtils.toDouble(price) * AppUtils.toDouble(quantity), 4));
				
			}
			return convertView;
		}

	}
	
	/**
	 * Posts a RefreshRunnable 500 ms later on a new Handler for the calling thread; this path is
	 * used when a pull arrives while a load is still running.
	 */
	public void refreshList(PullToRefreshListView pullListView) {
		new Handler().postDelayed(new RefreshRunnable(this,pullListView), 500);
	}
}
