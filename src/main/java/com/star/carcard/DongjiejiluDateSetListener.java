/*
 * Takes a date picked for either end of the record list's range: index 1 edits the end date, any
 * other index the start date. A pick that does not leave the end after the start is refused with a
 * toast and changes nothing. An accepted pick updates the activity's fields and label. Then, if no
 * request is in flight, the list restarts at page 1 and request 159 goes out with both dates.
 */
package com.star.carcard;

import android.view.View;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Date;

import org.selrivo.ApiRequest;
import com.loopj.android.http.RequestParams;

class DongjiejiluDateSetListener implements DatePickerDialog.OnDateSetListener {
	final dongjiejiluActivity activity;

	DongjiejiluDateSetListener(dongjiejiluActivity a) {
		activity = a;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		// DatePicker months run 0 to 11, hence month + 1: year 2023, month 0, day 5 gives
		// "2023-01-05".
		String ndate = String.format("%04d-%02d-%02d", year, month + 1,
				dayOfMonth);
		if (activity.dateButtonIndex == 1) {
			Date ndt1 = new Date();
			// day 1 first so that setMonth cannot roll over into the next month
			ndt1.setDate(1);
			ndt1.setYear(activity.startYear);
			ndt1.setMonth(activity.startMonth);
			ndt1.setDate(activity.startDay);
			Date ndt = new Date();
			ndt.setDate(1);
			ndt.setYear(year);
			ndt.setMonth(month);
			ndt.setDate(dayOfMonth);
			// Both dates go through the same setter calls, so their order is kept; an end equal to
			// or before the start is rejected.
			if (ndt.getTime() <= ndt1.getTime()) {
				Toast.makeText(activity, "你输入的日期是错误的。", Toast.LENGTH_SHORT).show();
				return;
			} else {
				activity.endYear = year;
				activity.endMonth = month;
				activity.endDay = dayOfMonth;
				activity.endDateView.setText(ndate);
			}
		} else {
			Date ndt1 = new Date();
			ndt1.setDate(1);
			ndt1.setYear(year);
			ndt1.setMonth(month);
			ndt1.setDate(dayOfMonth);
			Date ndt = new Date();
			ndt.setDate(1);
			ndt.setYear(activity.endYear);
			ndt.setMonth(activity.endMonth);
			ndt.setDate(activity.endDay);
			if (ndt.getTime() <= ndt1.getTime()) {
				Toast.makeText(activity, "你输入的日期是错误的。", Toast.LENGTH_SHORT).show();
				return;
			} else {
				activity.startYear = year;
				activity.startMonth = month;
				activity.startDay = dayOfMonth;
				activity.startDateView.setText(ndate);
			}
		}
		// While a request is running, the new date is still kept and shown, but no reload starts.
		if (!activity.getThread_flag()) {
			activity.setThread_flag(true);
			activity.myglobal.accountLogList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.page = 1;
			activity.startDate = String.format("%04d-%02d-%02d", activity.startYear,
					activity.startMonth + 1, activity.startDay);
			activity.endDate = String.format("%04d-%02d-%02d", activity.endYear,
					activity.endMonth + 1, activity.endDay);
			// requestId carries the lock mode and requestId2 the page number, "1" for a fresh
			// list.
			activity.myglobal.requestId = "" + activity.lockMode;
			activity.myglobal.requestId2 = "1";
			ApiRequest request = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("startDate", activity.startDate);
			params.put("endDate", activity.endDate);
			request.request(activity, 159, params, activity.handler);
			if (activity.progressSection != null)
				activity.progressSection.setVisibility(View.VISIBLE);
		}
	}
}
