/*
 * Lists the bank records and keeps its requests in order with the thread flag. reloadList asks 273
 * for page 1, and the pull-to-refresh listener drives the later pages. Request 231 is sent
 * alongside it, and BankDetailDelayedLoader runs 500 ms after start. VirtualBankDetailHandler
 * takes every reply, and the labels come from myglobal.extra4 and extra5 through refreshLabels.
 * The buy and share buttons start their own flows.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;

/**
 * The virtual bank's profit records (from virtualBankActivity's menu): request 273 pages them with
 * the total and the profit (refreshLabels), 231 tells the amount a friend asks for, the buy button
 * asks 235 for the price and opens BuyFTBActivity, and the share button shares the profit.
 */
public class virtualBankDetailActivity extends MyBaseActivity implements View.OnClickListener {
	ListView listView;
	PullToRefreshListView pullList;
	ChatListAdapter adapter = null;
	int pageIndex = 1;
	boolean isLoading = false;
	boolean hasMore = true;
	/**
	 * The list the adapter was built with.
	 */
	ArrayList records = new ArrayList();
	TextView totalText, profitText;
	/** The view that the delayed 203 message pulses. */
	View animatedView;
	String requiredAmount = "";
	public Handler resultHandler = new VirtualBankDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.virtual_bank_detail_activity);
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("银行明细");
		findViewById(R.id.r_buy).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.t_total);
		profitText = (TextView) findViewById(R.id.t_profit);
		// The 203 pulse animates the profit label.
		animatedView = profitText;

		pullList = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullList.getRefreshableView();
		pullList.setScrollingWhileRefreshingEnabled(true);
		// Pulling down and pulling up both call BankDetailRefreshListener, and the list still
		// scrolls while a refresh runs.
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ChatListAdapter(this, "VBank_Detail", records);
		listView.setAdapter(adapter);
		pullList.setOnRefreshListener(new BankDetailRefreshListener(this));

		reloadList();
		// 231 is sent without checking the thread flag, alongside the 273 that reloadList has just
		// started.
		new ApiRequest().request(mContext, 231, null, resultHandler);
		// BankDetailDelayedLoader runs 500 ms later on the main thread, through the same handler.
		resultHandler.postDelayed(new BankDetailDelayedLoader(this), 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.r_buy:
			// Buy does nothing while a request holds the flag, including the first page load.
			if (!getThread_flag()) {
				setThread_flag(true);
				new ApiRequest().request(mContext, 235, null, resultHandler);
			}
			break;
		case R.id.btnShare:
			// The profit label's current text goes to WeChat Moments, under the title "银行明细".
			Platform platform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle("银行明细");
			params.setText(profitText.getText().toString());
			platform.setPlatformActionListener(new VirtualBankDetailShareListener(this));
			platform.share(params);
			break;
		default:
			break;
		}
	}

	/** Page 1 again; the reply replaces the records. */
	final void reloadList() {
		// While the flag is held, no second request is sent, and the list goes to
		// AppUtils.refreshListDelayed instead.
		if (getThread_flag()) {
			AppUtils.refreshListDelayed(pullList);
			return;
		}
		// isLoading and the thread flag are both set before the request goes out.
		isLoading = true;
		setThread_flag(true);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("pageNumber", "1");
		// Only pageNumber "1" is sent; the reply replaces the records rather than adding to them.
		new ApiRequest().request(mContext, 273, params, resultHandler);
		prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		// Cancelable, so the dialog can be closed without waiting.
		prog.setCancelable(true);
	}

	/** A message of this type to the handler with no reply behind it (203: pulse animatedView). */
	void sendRequest(int type) {
		// The "state" key is left out of this bundle.
		Message msg = resultHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putString("content", "");
		msg.setData(b);
		resultHandler.sendMessage(msg);
	}

	final void refreshLabels() {
		// Reads the values the 273 reply left in myglobal and rounds each to two decimals.
		totalText.setText("存入合计 : " + AppUtils.roundDecimal(myglobal.extra4, 2) + " CCT");
		profitText.setText("收益合计 : " + AppUtils.roundDecimal(myglobal.extra5, 2) + " CCT");
	}

	/** A share callback may come from another thread. */
	void showMessage(final String text) {
		// A toast must be shown from the main thread, so the text is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
