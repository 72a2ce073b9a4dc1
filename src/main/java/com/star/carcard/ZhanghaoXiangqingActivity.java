/*
 * Shows the account log for a date range, which defaults to the seven days ending today. bindViews
 * runs from onCreate before the adapter is built. It empties myglobal.accountLogList, sends
 * request 124 with both dates through handler and shows the progress overlay. The adapter then
 * wraps that same global list in "log" mode. The two date buttons set pickerIndex and open
 * DatePickerDialog ids 0 and 1, which share dateSetListener and are seeded from the year, month
 * and day fields.
 */
package com.star.carcard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.ListItemAdapter;
import org.selrivo.base.MyBaseActivity;

public class ZhanghaoXiangqingActivity extends MyBaseActivity implements View.OnClickListener {	
	LinearLayout startDateButton,endDateButton;
	TextView startDateText,endDateText,ftbText,totalRmbText;

	String startDate,endDate;
	
	int pickerIndex,startYear,endYear,startMonth,endMonth,startDay,endDay;	
		
	ListItemAdapter adapter = null;
	ListView listView = null;
	
	int page = 1;		
	
	FrameLayout progressSection = null;
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new ZhanghaoDateSetListener(this);	
	
	public Handler handler = new ZhanghaoMessageHandler(this);		
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhanghaoxiangqing);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTitle)).setText("账号详情");        
        
        progressSection=(FrameLayout)findViewById(R.id.section_progress);
    	// The overlay is raised above the list but stays hidden until a request is sent.
    	progressSection.bringToFront();
    	progressSection.setVisibility(View.GONE);
                			
        bindViews();
        
		listView = (ListView) findViewById(R.id.lvList);		
		adapter = new ListItemAdapter(this,"log",myglobal.accountLogList);		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZhanghaoItemClickListener(this));
		listView.setOnScrollListener(new ZhanghaoScrollListener(this));	
	}	
	
	private void bindViews(){
        startDateButton = (LinearLayout)findViewById(R.id.btnStartDate);
        startDateButton.setOnClickListener(this);
        
        endDateButton =(LinearLayout) findViewById(R.id.btnEndDate);
        endDateButton.setOnClickListener(this);
        
        startDateText = (TextView)findViewById(R.id.tvStartDate);
        endDateText = (TextView)findViewById(R.id.tvEndDate);
        ftbText = (TextView)findViewById(R.id.tvFTB);
        totalRmbText = (TextView)findViewById(R.id.tvTotalRMB);
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date endDate1 = new Date();
        endDate = simpleDateFormat.format(endDate1);
        
        Date startDate1 = new Date();
        // 7*24*60*60*1000 is 604,800,000 ms computed in int arithmetic; a span of 25 days or more
        // would exceed the int range before the value widens to long.
        startDate1.setTime(endDate1.getTime()-7*24*60*60*1000);        
        startDate = simpleDateFormat.format(startDate1);
        
        // The adapter built later in onCreate wraps this same list, so it starts empty for the new
        // range.
        myglobal.accountLogList.clear();        
        ApiRequest apiRequest = new ApiRequest();
    	apiRequest.longitude="1";
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();  		
		requestParams.put("startDate", startDate);
		requestParams.put("endDate", endDate);         			
		apiRequest.request(ZhanghaoXiangqingActivity.this,124,requestParams,this.handler);
		if(progressSection !=null)
		   progressSection.setVisibility(View.VISIBLE);
				
		startDateText.setText(startDate);
		endDateText.setText(endDate);		

		// The formatted strings are parsed back to seed the pickers. getYear counts from 1900 and
		// getMonth is zero-based, which matches DatePickerDialog's month. A parse failure falls
		// back to today's calendar fields.
		Calendar cal = Calendar.getInstance();		
		try {			
			Date d = simpleDateFormat.parse(startDate);			
			startYear = d.getYear()+1900;
			startMonth = d.getMonth();
			startDay = d.getDate();
		} catch (ParseException e) {

			e.printStackTrace();
			startYear = cal.get(Calendar.YEAR); 
			startMonth = cal.get(Calendar.MONTH); 
			startDay = cal.get(Calendar.DAY_OF_MONTH);
		}
		
		try {			
			Date d = simpleDateFormat.parse(endDate);		
			endYear = d.getYear()+1900;
			endMonth = d.getMonth();
			endDay = d.getDate();
		} catch (ParseException e) {

			e.printStackTrace();
			endYear = cal.get(Calendar.YEAR); 
			endMonth = cal.get(Calendar.MONTH); 
			endDay = cal.get(Calendar.DAY_OF_MONTH);
		}							
	}		
	
	@Override
	public void onClick(View view) {
		// constant refers to the dialog id
		switch(view.getId()){
		// pickerIndex is set before the dialog opens because both dialogs share dateSetListener.
		case R.id.btnStartDate:
			pickerIndex = 0;
			showDialog(0);
		break;
		
		case R.id.btnEndDate:
			pickerIndex = 1;
			showDialog(1);
		break;
		
		case R.id.btnBack:		
			finish();
		break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Managed dialogs are created once per id, so the date seeded here applies only on the
		// first open and later opens reuse that dialog; any other id returns null.
		switch (id) {
		case 0:
			// Open the datepicker dialog
			dialog = new DatePickerDialog(ZhanghaoXiangqingActivity.this, dateSetListener, startYear, startMonth,startDay);
			break;
		case 1:
			dialog = new DatePickerDialog(ZhanghaoXiangqingActivity.this, dateSetListener, endYear, endMonth, endDay);
			break;
		}

		return dialog;
	}
}
