/*
 * Lets the user spend CCT through a screen with a pull-to-refresh record list, rate labels and an
 * amount field. A buy tap checks the amount against profileInfo.getNuts() times myglobal.extra2
 * and then sends request 8. The pay dialog's OK button stores the password and sends request 272
 * with the amount. Records come from the global list on a fresh start, from the saved bundle after
 * recreation, and from request 271 on resume when empty or on a SAVE_CCT broadcast. The thread
 * flag keeps these requests from overlapping, and all responses go to the shared handler.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;

public class virtualBankActivity extends MyBaseActivity implements View.OnClickListener{

	ListView listView;
	PullToRefreshListView pullList;
	ChatListAdapter adapter = null;

	/**
	 * loadRecords sets isLoading and always requests page 1.
	 */
	int pageIndex = 0;
	int pageStep = 1;
	int totalPages = 0;
	boolean isLoading = false;
	boolean hasMore = true;

	EditText priceEdit;
	TextView dayText;
	TextView eachPayText;
	TextView unitText;
	
	/**
	 * Raw list backing the adapter. onCreate may replace it with the saved bundle's list, so the
	 * adapter is built only after that choice.
	 */
	ArrayList records = new ArrayList();
	ConfirmDialog payDialog = null;
	private View popupView;

	MyBroadcastReceiver receiver;
	private org.selrivo.widget.PopupMenuWindow popupWindow = null;	
    /**
     * Amount text captured on the buy tap; submitPurchase sends this value, including when it
     * resubmits from onActivityResult.
     */
    String	amount	= "";
	/**
	 * Responses to requests 8, 271 and 272 from this screen all arrive here.
	 */
	public Handler handler = new VirtualBankHandler(this);    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.virtual_bank_activity);
		RelativeLayout backBtn = (RelativeLayout) this.findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		
		RelativeLayout activityOptionBtn = (RelativeLayout) this.findViewById(R.id.loOption);
		activityOptionBtn.setOnClickListener(this);		

		initPopup();
		
		dayText = (TextView) this.findViewById(R.id.t_day);
		eachPayText = (TextView) this.findViewById(R.id.t_eachpay);
		unitText = (TextView) this.findViewById(R.id.t_unit);		
		
		pullList = (PullToRefreshListView) this
				.findViewById(R.id.lvList);
		listView = (ListView) pullList.getRefreshableView();		
		pullList.setScrollingWhileRefreshingEnabled(true);
		pullList.setBackgroundColor(Color.parseColor("#ffffff"));
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		
		RelativeLayout purchaseBtn = (RelativeLayout) this.findViewById(R.id.r_buy);
		purchaseBtn.setOnClickListener(this);		
		
		// After recreation, records come from the bundle written in onSaveInstanceState. On a
		// fresh start they are copied from myglobal.vbankRecordList, which is then cleared.
		if (savedInstanceState != null) {
			records = savedInstanceState.getParcelableArrayList("array");
		} else {
			records.clear();
			records.addAll(myglobal.vbankRecordList);
			myglobal.vbankRecordList.clear();
		}
		adapter = new ChatListAdapter(this, "VBank_Record", records);
		listView.setAdapter(adapter);

		pullList.setOnRefreshListener(new VirtualBankRefreshListener(this));
		priceEdit = (EditText) this.findViewById(R.id.etPrice);
		priceEdit.setOnEditorActionListener(new VirtualBankEditorListener(this));
		
		// The receiver reloads records on every SAVE_CCT broadcast and is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.SAVE_CCT");
		receiver = new MyBroadcastReceiver();
		mContext.registerReceiver(receiver, filter);
	}

	private void initPopup() {
		// The view is inflated once and reused; each loOption tap wraps this same view in a new
		// PopupMenuWindow.
		LayoutInflater 	layoutInflater	=  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
  	  	popupView = layoutInflater.inflate(R.layout.lyt_popup_up1, null);
  	  	popupView.findViewById(R.id.lobtn_Menu1).setOnClickListener(this);  
  	  	popupView.findViewById(R.id.lobtn_Menu2).setOnClickListener(this);		
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null || intent.getAction() == null) {
				return;
			} else if(intent.getAction().equals("com.star.carcard.action.SAVE_CCT")) {
				loadRecords();
			}
		}
	}		

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_confirm_ok:
				// An empty password shows a toast and leaves the dialog open. Otherwise the
				// password goes into myglobal.payPassword, which submitPurchase reads.
				if(!payDialog.accountInput.getText().toString().equals(""))
				{
					myglobal.payPassword = payDialog.accountInput.getText().toString();
					payDialog.dismiss();
					submitPurchase();
				}
				else {
					Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_confirm_no:
				payDialog.dismiss();
				break;
			case R.id.btnBack:
				finish();
				break;
			case R.id.loOption:
				popupWindow = new org.selrivo.widget.PopupMenuWindow(mContext, popupView, 2);
				// AppUtils.dpToPx converts 65dp for the screen density before it is negated as the
				// first offset.
				popupWindow.showAt(v, (- AppUtils.dpToPx(mContext, 65.0F)), 0, true);
				break;
			case R.id.lobtn_Menu1:
				if ( popupWindow != null )
					popupWindow.dismiss();
				startActivity(new Intent(mContext, virtualBankDetailActivity.class));
				break;
			case R.id.lobtn_Menu2:
				if ( popupWindow != null ) {
					popupWindow.dismiss();
				}
				String url = ApiRequest.baseUrl + "viewAboutHtml?index=9";
				Intent intent = new Intent(mContext, Web_view.class);
				intent.putExtra("e_url", url);
				intent.putExtra("e_title", "银行说明");
				startActivity(intent);				
				break;
			case R.id.r_buy:
				amount	= priceEdit.getText().toString();
				// Rejects only the exact texts "", "0" and "0.00"; a text such as "0.0" passes
				// this check.
				if(amount.equals("") || amount.equals("0.00") || amount.equals("0") ) {
					Toast.makeText(mContext, "请输入数量.", Toast.LENGTH_SHORT).show();
				} else {
					if ( myglobal.profileInfo.getNuts() == 0.00d ) {
						Toast.makeText(mContext, "您没有车主币！", Toast.LENGTH_SHORT).show();
					} else if ( myglobal.profileInfo.getNuts() < ( AppUtils.toDouble(amount) * AppUtils.toDouble(myglobal.extra2) ) ) {
						Toast.makeText(mContext, "车主币不够。", Toast.LENGTH_SHORT).show();
					} else {
						requestAccount();
					}
				}
				break;
		}
	}
 
	private void submitPurchase() {
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();		
		
		params.put("amount", amount);
		params.put("payPass",  myglobal.payPassword);
		request.request(mContext, 272, params, handler);
	}	
	
	void requestAccount()
	{
		// Skips silently while the thread flag is set, so a double tap sends only one request.
		if (!getThread_flag() ) {
			setThread_flag(true);
			ApiRequest request = new ApiRequest();
			request.request(virtualBankActivity.this, 8, null, handler);
		}
	} 	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly and returns false, so the base key handling is skipped for this
		// key.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	final void loadRecords() {
		// While another request runs, the pull list is only handed to AppUtils.refreshListDelayed,
		// and no second load is queued.
		if ( getThread_flag() ) {
			AppUtils.refreshListDelayed(pullList);
		} else {
			isLoading = true;
			setThread_flag(true);
			ApiRequest request = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			request.pagedRequest = true;
			params.put("pageNumber", "1");
			request.request(mContext, 271, params, handler);
			// The progress dialog is kept in the base-class field prog and can be cancelled by the
			// user.
			prog = ProgressDialog.show(mContext, "", "请稍等!",true);
			prog.setCancelable(true);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("array", records);
	}
	
	@Override
	protected void onResume() {
		// Loads only when nothing is shown, so records taken from the global list or the bundle
		// avoid an extra request; records is null if the bundle had no array.
		if ( records == null || records.size() == 0 ) {
			loadRecords();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if ( receiver != null )
			mContext.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
	final void refreshLabels()
	{
	   	// Each label shows its value rounded to two decimals; extra2 is the same multiplier the
	   	// buy check uses.
	   	eachPayText.setText("当前利率 : " + AppUtils.roundDecimal(myglobal.extra1, 2) + "元/单/天");
        dayText.setText("一期 : "+AppUtils.roundDecimal(myglobal.extra3,2)+"天");        
        unitText.setText("x"+AppUtils.roundDecimal(myglobal.extra2, 2)+" CCT");        
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 4 returns from a password screen; RESULT_OK resubmits using the amount and
		// payPassword already held.
		case 4:
			if (resultCode == RESULT_OK) {
				submitPurchase();
			}
			break;
		}
	}
}
