/*
 * Shows a list of log entries for one lock mode, chosen by the lock_mode extra, over a date range
 * that starts as the last seven days. onCreate sets the titles, stores the mode and "1" in
 * myglobal.requestId and requestId2, and sends request id 159 for the range with handler. It then
 * binds myglobal.accountLogList to a ListItemAdapter. The start and end buttons open date picker
 * dialogs 0 and 1 through showDialog, and both dialogs report picks to the same
 * DongjiejiluDateSetListener.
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

public class dongjiejiluActivity extends MyBaseActivity implements View.OnClickListener 
{	
	/**
	 * Values of the lock_mode extra; MODE_CCT is also used when the extra is absent.
	 */
	public static int MODE_CCT = 0;
	public static int MODE_RMB = 1;
	
	ListItemAdapter adapter = null;
	ListView listView = null;
	int page = 1;

	LinearLayout startDateLayout;
	LinearLayout endDateLayout;
	TextView startDateView;
	TextView endDateView;
	TextView totalLockView;
	TextView lockNameView;
	FrameLayout progressSection = null;
	String startDate;
	String endDate;

	/**
	 * Picker values (full year, 0-based month, day of month). They are filled in onCreate from the
	 * startDate and endDate strings and seed dialogs 0 and 1.
	 */
	int startYear;
	int endYear;
	int startMonth;
	int endMonth;
	int startDay;
	int endDay;
	/**
	 * Set to 0 for the start button and 1 for the end button just before showDialog, so it matches
	 * the id of the dialog being shown.
	 */
	int dateButtonIndex;
	int lockMode;
	
	/**
	 * One listener instance serves both pickers.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DongjiejiluDateSetListener( this );

	/**
	 * Passed along with request 159 in onCreate.
	 */
	public Handler handler = new DongjiejiluHandler( this );

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dongjiejilu_activity);
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

		RelativeLayout backBtn = (RelativeLayout) findViewById( R.id.btnBack );
		backBtn.setOnClickListener(this);

		// title is filled once lockMode has been read below from the lock_mode extra.
		TextView title = (TextView) findViewById( R.id.tvTitle );
		/* Get the lock mode */
		lockMode = getIntent().getIntExtra( "lock_mode", MODE_CCT );

		/* Initialize the button to choose the start date */
		startDateLayout = (LinearLayout) findViewById( R.id.btnStartDate );
		startDateLayout.setOnClickListener( this );

		/* Initialize the button to choose the end date */
		endDateLayout = (LinearLayout) findViewById( R.id.btnEndDate );
		endDateLayout.setOnClickListener( this );

		/* Get the TextView to display the starting date */
		startDateView = (TextView) findViewById( R.id.tvStartDate );

		/* Get the TextView to display the ending date */
		endDateView = (TextView) findViewById( R.id.tvEndDate );
		
		/* Get the TextView to display total locked */
		totalLockView = (TextView) findViewById( R.id.tvTotalLock );
		
		lockNameView = (TextView) findViewById( R.id.tvLockName );

		// Any other lock_mode value leaves the title and lockNameView texts as the layout defines
		// them.
		if (lockMode == MODE_CCT) {
			/* Set the title */
			title.setText("冻结车主币明细");
			lockNameView.setText("冻结车主币");
		}
		else if (lockMode == MODE_RMB) {
			/* Set the title */
			title.setText("冻结人民币明细");
			lockNameView.setText("冻结人民币");
		}

		/* Initialize the progress circle */
		progressSection = (FrameLayout) findViewById( R.id.section_progress );
		// bringToFront keeps the progress overlay above the list; it stays hidden until the
		// request has been sent.
		progressSection.bringToFront();
		progressSection.setVisibility( View.GONE );
		
		/* Get date string */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		Date lastWeekDay = new Date();
		endDate = sdf.format( today );
		// Seven days is 24*60*60*1000*7 = 604,800,000 ms, which still fits in an int. Subtracting
		// it from today's time gives a start exactly one week back.
		lastWeekDay.setTime( today.getTime() - ( 24 * 60 * 60 * 1000 * 7 ) );
		startDate = sdf.format( lastWeekDay );
		
		/* Prepare the locked list */
		myglobal.accountLogList.clear();
		// The shared log list is emptied before the request, so the adapter created below starts
		// empty. requestId holds the mode as text, "1" for MODE_RMB.
		myglobal.requestId = "" + lockMode;
		myglobal.requestId2 = "1";
		
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put( "startDate", startDate );
		params.put( "endDate", endDate );
		request.request(this, 159, params, handler);
		if (progressSection != null) {
			progressSection.setVisibility( View.VISIBLE );
		}

		/* Show the starting and ending dates */
		startDateView.setText( startDate );
		endDateView.setText( endDate );

		/* Initial values for the date pickers */
		Calendar c = Calendar.getInstance();
		Date startDateValue;
		// Parsing the just-formatted strings turns them into picker values. getYear counts from
		// 1900, so 1900 is added, and getMonth is already 0-based as DatePickerDialog expects. If
		// parsing fails, today's Calendar date is used instead.
		try {
			startDateValue = sdf.parse( startDate );
			startYear = startDateValue.getYear() + 1900;
			startMonth = startDateValue.getMonth();
			startDay = startDateValue.getDate();

		} catch (ParseException e) {
			e.printStackTrace();
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startDay = c.get(Calendar.DAY_OF_MONTH);
		}
		Date endDateValue;
		try {
			endDateValue = sdf.parse( endDate );
			endYear = endDateValue.getYear() + 1900;
			endMonth = endDateValue.getMonth();
			endDay = endDateValue.getDate();

		} catch (ParseException e) {
			e.printStackTrace();
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endDay = c.get(Calendar.DAY_OF_MONTH);
		}

		listView = (ListView) findViewById( R.id.lvList );	

		/** Setting the array adapter to the list view */
		adapter = new ListItemAdapter( this, "log2", myglobal.accountLogList );
		listView.setAdapter( adapter );

		listView.setOnItemClickListener( new DongjiejiluItemClickListener( this ) );

		listView.setOnScrollListener( new DongjiejiluScrollListener( this ) ); /** OnScrollListener Interface */  
	}
	@Override
	public void onClick(View v) 
	{
		// Both date buttons store the dialog id they open before calling showDialog; the back
		// button only finishes the activity.
		switch (v.getId()) {
		case R.id.btnStartDate:
			/* Display calendar to let user to choose date */			
			dateButtonIndex = 0;
			showDialog( dateButtonIndex );
			break;
		case R.id.btnEndDate:
			/* Display calendar to let user to choose date */			
			dateButtonIndex = 1;
			showDialog( dateButtonIndex );
			break;
		case R.id.btnBack:
			finish();
		break;
		default:
			break;
		}
	}
	@Override
    protected Dialog onCreateDialog(int id) 
	{
    	Dialog dialog = null;
    	// Activity.showDialog creates each id once through onCreateDialog and then reuses that
    	// dialog, so its initial date comes from the fields at first opening. Ids other than 0 and
    	// 1 give null.
    	switch (id) {
    	case 0:
    		dialog = new DatePickerDialog( this, dateSetListener , startYear, startMonth, startDay );
    		break;
    	case 1:
    		dialog = new DatePickerDialog( this, dateSetListener , endYear, endMonth, endDay );
    		break;
    	}
    	return dialog; 	
    }
}
