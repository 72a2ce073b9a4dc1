/*
 * Shows a price chart screen with five period tabs, a quote panel and a detail row for one chart
 * entry. Tapping a tab stores its code in global.chartPeriod, highlights the tab and sends that
 * period's request through ApiRequest, with replies going to dataHandler. refreshQuote fills the
 * panel from global.tradeInfo and the detail row from global.costSummaryList. Broadcasts
 * registered in onCreateView set the axis labels and pick the entry under a touch; onDestroyView
 * unregisters the receiver, so the two must stay paired.
 */
package com.star.carcard.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.Frame_view;
import org.selrivo.KLineView;
import org.selrivo.KLineView1;
import org.selrivo.MyGlobal;
import org.selrivo.items.CostSummary;

public class KLineFragment extends BaseTradeFragment implements OnClickListener {
	View rootView;
	KLineView klineChart;
	KLineView1 klineVolume;
	HorizontalScrollView chartScroll;
	
	/**
	 * Axis labels filled by the ShowStep broadcast: index 0 always shows "0", and indexes 1–4 show
	 * successive steps.
	 */
	TextView[] stepLabels = new TextView[5];
	
	TextView dateText;
    TextView openText;
    TextView highText;
    TextView lowText;
    TextView closeText;
    TextView volumeText;
    
	
	
	TextView priceText;
	TextView priceDecimalText;
	TextView buyPriceText;
	TextView sellPriceText;
	TextView highPriceText;
	TextView lowPriceText;
	TextView successText;
	
	Frame_view chartView;
	
	ProgressBar progressBar;
	FrameLayout progressSection = null;	
	
	RelativeLayout timeTab;
	RelativeLayout dayTab;
	RelativeLayout weekTab;
	RelativeLayout monthTab;
	RelativeLayout yearTab;
	
	MyBroadcastReceiver receiver;
	
	int period = 1;
	/**
	 * Pixel width that updateDetail divides the entry count by. When it is 0, updateDetail leaves
	 * the detail row untouched whenever entries exist.
	 */
	int chartWidth = 0;
	
	private int position;
	
	ArrayList dataList = new ArrayList();
	
	/**
	 * Receives the replies to requests sent by requestData; it is built with this fragment.
	 */
	public Handler dataHandler = new KLineMessageHandler(this);;
	
	/**
	 * Stores position in the argument bundle, which Android keeps when the fragment is re-created,
	 * so onCreate can read it back.
	 */
	public static KLineFragment newInstance(final int position) {
		KLineFragment fragmentKLine = new KLineFragment();		
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);	
		fragmentKLine.setArguments(arguments);
		
		return fragmentKLine;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires creation through newInstance; without arguments, getArguments() is null and
		// this line throws.
		position = getArguments().getInt("position");
		
		// For example, if dpToPx gives 120 px for 40 dp, an emojiBaseSize of 1080 gives chartWidth
		// 960.
		chartWidth = MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 40.0F);
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		initGlobals();
		
		// The inflated layout is wrapped in a new full-size FrameLayout, and that wrapper is what
		// the fragment returns.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(params);
		
		// attachToRoot is false, so the container only supplies layout params; the view is added
		// to the wrapper further down.
		rootView = paramLayoutInflater.inflate(R.layout.kline_activity, paramViewGroup, false);
		
		bindViews();
		
		progressSection = (FrameLayout)rootView.findViewById(R.id.section_progress);
		progressSection.bringToFront();
		if (progressSection != null) {
			progressSection.setVisibility(View.GONE);
		}
		
		chartView = (Frame_view)rootView.findViewById(R.id.f_view);
		// Touches on the chart go to KLineTouchListener, which is given this fragment.
		chartView.setOnTouchListener(new KLineTouchListener(this));
		
		((Button) rootView.findViewById(R.id.btnRefresh)).setOnClickListener(new KLineTabClickListener(this));
		((Button) rootView.findViewById(R.id.btnBuy)).setOnClickListener(new KLineBuyClickListener(this));
		((Button) rootView.findViewById(R.id.btnSell)).setOnClickListener(new KLineSellClickListener(this));		
		
		// These two actions carry the axis scale and the touched-entry position that
		// MyBroadcastReceiver handles.
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.cartablet.action.ShowStep");
        filter.addAction("com.star.carcard.action.ShowDetail");
		receiver = new MyBroadcastReceiver();
		// Each onCreateView registers a new receiver and overwrites the field, so onDestroyView
		// must unregister it before the view is built again.
		context.registerReceiver(receiver, filter);
		
		ScrollChangedNoopListener noopListener = new ScrollChangedNoopListener(this);
        chartScroll.setOnTouchListener(new ScrollListenerAttacher(this, noopListener));
        updateScroll();
		
		layout.addView(rootView);
		return layout;
	}
	
	/**
	 * Looks every view up in rootView, so it must run after inflate and before chartScroll or the
	 * tabs are used.
	 */
	private void bindViews() {
		klineChart = (KLineView)rootView.findViewById(R.id.vKLine);
		klineVolume = (KLineView1)rootView.findViewById(R.id.vKLine1);
		chartScroll = (HorizontalScrollView)rootView.findViewById(R.id.scParent);
		
		stepLabels[0] = (TextView)rootView.findViewById(R.id.tvPrice1);
		stepLabels[1] = (TextView)rootView.findViewById(R.id.tvPrice2);
		stepLabels[2] = (TextView)rootView.findViewById(R.id.tvPrice3);
		stepLabels[3] = (TextView)rootView.findViewById(R.id.tvPrice4);
		stepLabels[4] = (TextView)rootView.findViewById(R.id.tvPrice5);
		
		dateText = (TextView)rootView.findViewById(R.id.tvItemDate1);
		openText = (TextView)rootView.findViewById(R.id.tvItemOpen);
		highText = (TextView)rootView.findViewById(R.id.tvItemHigh);
		lowText = (TextView)rootView.findViewById(R.id.tvItemLow);
		closeText = (TextView)rootView.findViewById(R.id.tvItemClose);
		volumeText = (TextView)rootView.findViewById(R.id.tvItemSuccess);
		
		priceText = (TextView)rootView.findViewById(R.id.tvCurrPrice1);
		priceDecimalText = (TextView)rootView.findViewById(R.id.tvCurrPrice2);
		buyPriceText = (TextView)rootView.findViewById(R.id.tvBuyPrice);
		sellPriceText = (TextView)rootView.findViewById(R.id.tvSellPrice);
		highPriceText = (TextView)rootView.findViewById(R.id.tvHighPrice);
		lowPriceText = (TextView)rootView.findViewById(R.id.tvLowPrice);
		successText = (TextView)rootView.findViewById(R.id.tvSuccess);
		
		progressBar = (ProgressBar)rootView.findViewById(R.id.pbLoading);
		
		timeTab = (RelativeLayout)rootView.findViewById(R.id.r_time);
		timeTab.setOnClickListener(this);
		dayTab = (RelativeLayout)rootView.findViewById(R.id.r_day);
		dayTab.setOnClickListener(this);
		weekTab = (RelativeLayout)rootView.findViewById(R.id.r_week);
		weekTab.setOnClickListener(this);
		monthTab = (RelativeLayout)rootView.findViewById(R.id.r_month);
		monthTab.setOnClickListener(this);
		yearTab = (RelativeLayout)rootView.findViewById(R.id.r_year);
		yearTab.setOnClickListener(this);
		
		// #cdcdcd marks the selected tab and #f0f0f0 the others, as in highlightPeriod; only the
		// time tab starts selected.
		timeTab.setBackgroundColor(Color.parseColor("#cdcdcd"));
		
	}
	
	/**
	 * Copies chartScroll's current horizontal offset into chartView, sets its pane width to 320 dp
	 * and shows it.
	 */
	private void updateScroll() {
		int offset = chartScroll.getScrollX();
		chartView.setScrollOffset(offset);			
		chartView.setPaneWidth((float) AppUtils.dpToPx(context, 320.0F));
		chartView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets all five tabs to the unselected colour, marks the tab for period "1"–"5", then
	 * requests that period. Any other value leaves every tab unselected.
	 */
	private void highlightPeriod(String period) {
		timeTab.setBackgroundColor(Color.parseColor("#f0f0f0"));
		dayTab.setBackgroundColor(Color.parseColor("#f0f0f0"));
		weekTab.setBackgroundColor(Color.parseColor("#f0f0f0"));
		monthTab.setBackgroundColor(Color.parseColor("#f0f0f0"));
		yearTab.setBackgroundColor(Color.parseColor("#f0f0f0"));
	
		if (period.equals("1")) {
			timeTab.setBackgroundColor(Color.parseColor("#cdcdcd"));
		} else if (period.equals("2")) {
			dayTab.setBackgroundColor(Color.parseColor("#cdcdcd"));
		} else if (period.equals("3")) {
			weekTab.setBackgroundColor(Color.parseColor("#cdcdcd"));
		} else if (period.equals("4")) {
			monthTab.setBackgroundColor(Color.parseColor("#cdcdcd"));
		} else if (period.equals("5")) {
			yearTab.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
		
		requestData(period);
		
	}
	
	@Override
	public void onClick(View v) {
		// Each tab writes its code into global.chartPeriod before the request, so onResume later
		// reloads the same period.
		switch (v.getId()) {
			case R.id.r_time:
				global.chartPeriod = "1";
				highlightPeriod(global.chartPeriod);
				break;
			case R.id.r_day:
				global.chartPeriod="2";
				highlightPeriod(global.chartPeriod);
				break;
			case R.id.r_week:
				global.chartPeriod="3";
				highlightPeriod(global.chartPeriod);
				break;
			case R.id.r_month:
				global.chartPeriod="4";
				highlightPeriod(global.chartPeriod);
				break;
			case R.id.r_year:
				global.chartPeriod="5";
				highlightPeriod(global.chartPeriod);
				break;
			 default:
			 break;
		 }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads data for whichever period was last selected, including on return from another
		// screen.
		requestData(global.chartPeriod);
	}
	
	@Override
	public void onPause() {
		super.onPause();		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView registered it for this view
		context.unregisterReceiver(receiver);
	}
	
	/**
	 * Sends one request at a time: nothing is sent while isBusy() is true, and busy is set before
	 * sending. Each period has its own request code, and all replies go to dataHandler.
	 */
	void requestData(final String period) {
		if (!isBusy()) {
			// Activity.getParent() is non-null only for an activity embedded in another one; a
			// host without a parent gets no request.
			if (getActivity() != null && getActivity().getParent() != null) {
				setBusy(true);
				
				ApiRequest request = new ApiRequest();
				if (period.equals("1")) {
					request.longitude="1";
					request.request(context, 242,
					null, dataHandler);
				} else if(period.equals("2")) {
					request.request(context, 267,null,dataHandler);
				} else if (period.equals("3")) {
					request.request(context, 268,null,dataHandler);
				} else if (period.equals("4")) {
					request.request(context, 269,null,dataHandler);
				} else if(period.equals("5")) {
					request.request(context, 270,null,dataHandler);
				}
			}
		}
	}
	
	/**
	 * Does nothing until onCreateView has bound priceText. The current price is split at the point
	 * into two views: a formatted "12.35" shows "12" and ".35", while a price with no point gets
	 * ".00" as its fraction.
	 */
	void refreshQuote() {
		if(priceText != null) {
			String currentPrice = AppUtils.formatTrimmedDecimal(global.tradeInfo.getCurrCost(), 4);
			
			int priceDotPos = currentPrice.indexOf(".");
			if (priceDotPos < 0) {
				priceText.setText(currentPrice);
				priceDecimalText.setText(".00");
			} else {
				if(!currentPrice.equals("")){
					priceText.setText(currentPrice.substring(0, priceDotPos));
					priceDecimalText.setText(currentPrice.substring(priceDotPos));
				}
			}
			buyPriceText.setText(AppUtils.formatTrimmedDecimal(global.tradeInfo.getFirstBuyCost(),2));
			sellPriceText.setText(AppUtils.formatTrimmedDecimal(global.tradeInfo.getFirstSellCost(),2));
			highPriceText.setText(AppUtils.formatTrimmedDecimal(global.tradeInfo.getMaxCost(),2));
			lowPriceText.setText(AppUtils.formatTrimmedDecimal(global.tradeInfo.getMinCost(),2));
			successText.setText(AppUtils.formatTrimmedDecimal(global.tradeInfo.getTotalCct(),2));
			
			// Invalidates both chart views so they redraw before the detail row is refreshed.
			klineChart.invalidate();
			klineVolume.invalidate();
			
			updateDetail();
		}
	}
	
	/**
	 * With no entries, shows zeroed labels. Otherwise it takes index = count / chartWidth in
	 * integer division, so 120 entries with width 960 give 0. It then walks the list: if every
	 * maxCost is non-zero, the entry at index is shown. At the first zero maxCost at i, entry i-1
	 * is shown instead, or entry 0 when i is 0 or 1.
	 */
	private void updateDetail() {
    	if (global.costSummaryList.size() == 0) {
    		dateText.setText("");
        	openText.setText("开:0.00");
        	closeText.setText("收:0.00");
        	highText.setText("高:0.00");
        	lowText.setText("低:0.00");
        	volumeText.setText("成交量:0");
    	} else {
    		int count = global.costSummaryList.size();
    		if (chartWidth != 0) {
	    		int index = count / chartWidth;
	    		if (index >= 0 && index < count) {
	    			CostSummary costSum = null;
	    			for (int i = 0; i < count; i++) {
	    				if (((CostSummary)global.costSummaryList.get(i)).getMaxCost() != 0) {
	    					costSum = (CostSummary)global.costSummaryList.get(index);
	    				} else {
	    					if (i != 0 && i != 1) {
	    						costSum = (CostSummary)global.costSummaryList.get(i - 1);
	    					} else {
	    						costSum = (CostSummary)global.costSummaryList.get(0);
	    					}
	    					break;
	    				}
	    			}
	    			
	    			String date = "";
			    	String time = "";
			    	// The date is taken from characters 0–9 and the time from 11–15, so a
			    	// yyyy-MM-dd HH:mm:ss value yields its date and its HH:mm. Values of 12
			    	// characters or fewer leave both empty.
			    	if (costSum.getLogTime().length() > 12) {
			    		date = costSum.getLogTime().substring(0, 10);
			    		time = costSum.getLogTime().substring(11, 16);
			    	}
			    	
			    	// Time of day is shown only for period "1"; other periods show the date alone.
			    	if (global.chartPeriod.equals("1")) {
				    	dateText.setText(date + " " + time);
			    	} else {
			    		dateText.setText(date);
			    	}
			    	// A zero price shows a fixed "0.00" instead of the formatter's output.
			    	if (costSum.getFirstCost() == 0) {
			    		openText.setText("开:0.00");
			    	} else {
			    		openText.setText("开:" + AppUtils.formatTrimmedDecimal(costSum.getFirstCost(), 2));
			    	}
			    	if (costSum.getLastCost() == 0) {
			    		closeText.setText("收:0.00");
			    	} else {
			    		closeText.setText("收:" + AppUtils.formatTrimmedDecimal(costSum.getLastCost(), 2));
			    	}
			    	if (costSum.getMaxCost() == 0) {
			    		highText.setText("高:0.00");
			    	} else {
			    		highText.setText("高:" + AppUtils.formatTrimmedDecimal(costSum.getMaxCost(), 2));
			    	}
			    	if (costSum.getMinCost() == 0) {
			    		lowText.setText("低:0.00");
			    	} else {
			    		lowText.setText("低:" + AppUtils.formatTrimmedDecimal(costSum.getMinCost(), 2));
			    	}
			    	// Volume uses 3 decimals, unlike the 2 used for prices.
			    	volumeText.setText("成交量:" + AppUtils.formatTrimmedDecimal(costSum.getTotalCCT(), 3));
	    		}
    		}
    	}
    }
	
	/**
	 * Runs only while the fragment's context is set. It writes to views that bindViews filled
	 * before the receiver was registered.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
            	 if (intent != null && intent.getAction() != null && KLineFragment.this.context != null) {
                     if (intent.getAction().equals("com.star.cartablet.action.ShowStep")) {
                     	// For ShowStep, label i (1–4) shows min + step·i rounded to 3 places; min
                     	// 10 and step 0.5 give 10.5, 11, 11.5 and 12 before formatting. When min
                     	// is 0 or max is 0.01, the labels show step·i instead.
                     	double step = intent.getDoubleExtra("step2", 0);
                     	double min = intent.getDoubleExtra("minCost", 0);
                     	double max = intent.getDoubleExtra("maxCost", 0);
                     	
                     	stepLabels[0].setText("0");
                     	for (int i = 1; i < 5; i++) {
                     		if (min != 0 && max != 0.01) {
                     			stepLabels[i].setText(AppUtils.roundDecimal(min + step * i, 3));
                     		} else {
                     			stepLabels[i].setText(AppUtils.roundDecimal(step * i, 3));
                     		} 
                     	}
                     } else if (intent.getAction().equals("com.star.carcard.action.ShowDetail")) {
                     	// For ShowDetail, the touch x is scaled to an entry index by x·count /
                     	// paneWidth; x 160 with 200 entries and width 320 gives 100. A zero
                     	// paneWidth or an index outside 0..count-1 changes nothing.
                     	int x = intent.getIntExtra("x", 0);
                     	int y = intent.getIntExtra("y", 0);
                     	float paneWidth = intent.getFloatExtra("paneWidth", 0);
                     	
                     	int count = global.costSummaryList.size();
                     	if (paneWidth != 0) {
                     	      int index = (int)(x * count / paneWidth);
                          	  if (index >= 0 && index < count) {
                          		  // Fills the detail row for the touched entry with the same
                          		  // formatting as updateDetail.
                          		  CostSummary costSum = (CostSummary)global.costSummaryList.get(index);
                                	String date = "";
                                	String time = "";
                                	if (costSum.getLogTime().length() > 12) {
                                		date = costSum.getLogTime().substring(0, 10);
                                		time = costSum.getLogTime().substring(11, 16);
                                	}
                                	if (global.chartPeriod.equals("1")) {
                                		dateText.setText(date + " " + time);
                                	} else {
                                		dateText.setText(date);
                                	}
                                	if (costSum.getFirstCost() == 0) {
                                		openText.setText("开:0.00");
                                	} else {
                                		openText.setText("开:" + AppUtils.formatTrimmedDecimal(costSum.getFirstCost(), 2));
                                	}
                                	if (costSum.getLastCost() == 0) {
                                		closeText.setText("收:0.00");
                                	} else {
                                		closeText.setText("收:" + AppUtils.formatTrimmedDecimal(costSum.getLastCost(), 2));
                                	}
                                	if (costSum.getMaxCost() == 0) {
                                		highText.setText("高:0.00");
                                	} else {
                                		highText.setText("高:" + AppUtils.formatTrimmedDecimal(costSum.getMaxCost(), 2));
                                	}
                                	if (costSum.getMinCost() == 0) {
                                		lowText.setText("低:0.00");
                                	} else {
                                		lowText.setText("低:" + AppUtils.formatTrimmedDecimal(costSum.getMinCost(), 2));
                                	}
                                	volumeText.setText("成交量:" + AppUtils.formatTrimmedDecimal(costSum.getTotalCCT(), 3));
                          	  }
                     	}
                      } 
                  }
            }
    }
	
}
