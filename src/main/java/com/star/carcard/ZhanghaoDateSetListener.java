/*
 * Applies a date picked for the account detail range and reloads that range's log. pickerIndex 1
 * sets the end date and any other value sets the start date. The pick is dropped with a toast when
 * the end's time is not greater than the start's. An accepted pick stores the fields and shows the
 * date; then, unless a request is running, it clears the shared accountLogList, resets page to 1
 * and sends request id 124.
 */
package com.star.carcard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Date;

import org.selrivo.ApiRequest;

class ZhanghaoDateSetListener implements DatePickerDialog.OnDateSetListener 
{
	final ZhanghaoXiangqingActivity activity;

	ZhanghaoDateSetListener( ZhanghaoXiangqingActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) 
	{
		// The picker's month is 0-based, so month+1 gives the shown form; month 0 prints as 01.
		String dstr = String.format( "%04d-%02d-%02d", year, month+1, day );
		if ( activity.pickerIndex == 1 ) {
			//Check if date is valid
			Date startDate = new Date();
			// The day is set to 1 first, so moving to a shorter month cannot roll over into the
			// following month before the chosen day is set.
			startDate.setDate( 1 );
			startDate.setYear( activity.startYear );
			startDate.setMonth( activity.startMonth );
			startDate.setDate( activity.startDay );
			Date endDate = new Date();
			endDate.setDate( 1 );
			endDate.setYear( year );
			endDate.setMonth( month );
			endDate.setDate( day );
			if (endDate.getTime() <= startDate.getTime()) {
			    Toast.makeText( activity, "你输入的日期是错误的。", Toast.LENGTH_SHORT ).show();
			    return;
			}
			activity.endYear = year;
			activity.endMonth = month;
			activity.endDay = day;
			activity.endDateText.setText( dstr );
		}
		else {
			//Check if date is valid
			Date startDate = new Date();
			startDate.setDate( 1 );
			startDate.setYear( year );
			startDate.setMonth( month );
			startDate.setDate( day );
			Date endDate = new Date();
			endDate.setDate( 1 );
			endDate.setYear( activity.endYear );
			endDate.setMonth( activity.endMonth );
			endDate.setDate( activity.endDay );
			if (endDate.getTime() <= startDate.getTime()) {
			    Toast.makeText( activity, "你输入的日期是错误的。", Toast.LENGTH_SHORT ).show();
			    return;
			}
			activity.startYear = year;
			activity.startMonth = month;
			activity.startDay = day;
			activity.startDateText.setText( dstr );
		}

		// While another request is running, the new date is only stored and shown, and no reload
		// is sent.
		if (activity.getThread_flag() == false) {
			activity.setThread_flag( true );

			/* Prepare the accounting list */
			activity.myglobal.accountLogList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.page = 1;
			// Both request strings are rebuilt from the stored fields, adding 1 to each 0-based
			// month, so an unchanged side is sent again as it was.
			activity.startDate = String.format( "%04d-%02d-%02d", activity.startYear, activity.startMonth + 1, activity.startDay );
			activity.endDate = String.format( "%04d-%02d-%02d", activity.endYear, activity.endMonth + 1, activity.endDay );

			ApiRequest request = new ApiRequest();
			// longitude carries the page number as a string, here "1" to match page = 1.
			// ZhanghaoScrollListener sets it the same way for later pages.
			request.longitude = "1";
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put( "startDate", activity.startDate );
			params.put( "endDate", activity.endDate );
			request.request(activity, 124, params, activity.handler);
			if (activity.progressSection != null) {
				activity.progressSection.setVisibility( LinearLayout.VISIBLE );
			}
		}
	}
}
