/*
 * Builds the shop screen from data already in myglobal. requestData(282) posts a step to
 * YangcheDetailHandler, which fills the views through loadDetail and refreshViews. Taps on a
 * service, the basket, chat and delete each check the login and, where a request is sent, the
 * thread flag. CloseReceiver is registered in onCreate and unregistered in onDestroy.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.GalleryNavigator;
import org.selrivo.ImageGalleryAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.ServiceListItem;
import org.selrivo.items.YangcheShopInfo;

/**
 * A car-care shop, as request 282 left it in myglobal.yangcheShopInfo and myglobal.serviceList (callers
 * start this screen once 282 has answered; call_type "0" from the shop lists, "1" from the basket and the
 * orders): the shop's photos, address, telephone and introduction, and its services. A service goes into
 * the basket (225) or is ordered at once (PreBuyActivity1); the owner can be written to (50); from the
 * basket the shop's entry can be taken out again (227). YangcheDetailHandler takes the replies.
 */
public class yangcheDetailActivity extends MyBaseActivity {

	ProgressDialog progressDialog;
	boolean initialized = false;
	/**
	 * callType comes from the intent; cartId is not assigned in this class.
	 */
	String callType = "", cartId = "";
	/**
	 * Filled by the handler after refreshViews; the row tags index into it.
	 */
	ArrayList<ServiceListItem> productList = new ArrayList<ServiceListItem>();
	/**
	 * The cleaned names of the shop's photos, rebuilt by every loadDetail.
	 */
	ArrayList<String> imageNames = new ArrayList<String>();
	TextView cartIcon;
	GalleryNavigator spinnerView;
	LinearLayout serviceLayout;
	CloseReceiver closeReceiver;
	public Handler requestHandler = new YangcheDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yangche_detail);

		// A missing extra becomes "", so the equals checks below never see null.
		callType = getIntent().getStringExtra("call_type") == null ? "" : getIntent().getStringExtra("call_type");
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("养 车");
		findViewById(R.id.btnOption).setOnClickListener(this);
		findViewById(R.id.l_chat).setOnClickListener(this);
		cartIcon = (TextView) findViewById(R.id.btn_cart);
		cartIcon.setOnClickListener(this);
		View deleteButton = findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		// The delete button shows only for call_type "1".
		deleteButton.setVisibility(callType.equals("1") ? View.VISIBLE : View.GONE);
		spinnerView = (GalleryNavigator) findViewById(R.id.navi);
		serviceLayout = (LinearLayout) findViewById(R.id.li_service);

		closeReceiver = new CloseReceiver();
		// Listens for SET_CLOSE until onDestroy unregisters it.
		mContext.registerReceiver(closeReceiver, new IntentFilter("com.star.carcard.action.SET_CLOSE"));

		// the shop and its services are already here: the handler shows them as a 282 reply
		requestData(282);
	}

	/** Hands the handler a step of its own: 282 shows the shop that request 282 left, 203 pulses the cart. */
	final void requestData(int type) {
		post(type, "");
	}

	/** Shows a text through the handler (200), so a share callback from another thread can call it. */
	void showMessage(String text) {
		post(200, text);
	}

	private void post(int type, String content) {
		Message msg = requestHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", type);
		// State is always 0, so the handler takes these as successful replies.
		b.putInt("state", 0);
		b.putString("content", content);
		msg.setData(b);
		requestHandler.sendMessage(msg);
	}

	/** The shop's own views: name, address, telephone, introduction and photos. */
	final void loadDetail() {
		YangcheShopInfo shop = myglobal.yangcheShopInfo;
		((TextView) findViewById(R.id.t_name)).setText(shop.getShopName());
		((TextView) findViewById(R.id.t_area)).setText(shop.getProv() + " " + shop.getCity() + " " + shop.getQu() + " " + shop.getShopDetailAddress());
		((TextView) findViewById(R.id.t_phone)).setText(shop.getShopTelephone());
		((TextView) findViewById(R.id.t_content)).setText(shop.getShopContent());
		imageNames.clear();
		// Comma-separated names are trimmed and blanks skipped, e.g. "a.jpg, ,b.jpg" gives a.jpg
		// and b.jpg.
		for (String name : shop.getShopImages().split(","))
			if (!name.trim().equals(""))
				imageNames.add(name.trim());
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageGalleryAdapter(this, "Merchandise_banner1", imageNames));
		gallery.setOnItemSelectedListener(new YangcheSpinnerListener(this));
		// The navigator shows one mark per photo kept.
		spinnerView.setCount(imageNames.size());
	}

	/**
	 * One row per service of the 282 reply, still in myglobal.serviceList here (the handler moves them
	 * into productList next, in the same order): a tap orders it, "加入购物车" puts it in the basket.
	 */
	final void refreshViews() {
		serviceLayout.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < myglobal.serviceList.size(); i++) {
			ServiceListItem item = myglobal.serviceList.get(i);
			View row = inflater.inflate(R.layout.list_item_clearn, serviceLayout, false);
			((TextView) row.findViewById(R.id.t_name)).setText(item.getServiceName());
			((TextView) row.findViewById(R.id.t_content)).setText(item.getServiceOverview());
			((TextView) row.findViewById(R.id.t_money)).setText("￥" + AppUtils.trimDecimals(item.getServicePrice(), 2));
			TextView oldPrice = (TextView) row.findViewById(R.id.t_money1);
			// An empty original price leaves the label empty; the strike-through is set either
			// way.
			oldPrice.setText(item.getOriginalPrice().equals("") ? "" : "￥" + AppUtils.trimDecimals(item.getOriginalPrice(), 2));
			oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// The first comma entry of prSpec is the picture; an empty entry shows none.
			String image = item.getPrSpec().split(",")[0];
			if (!image.equals(""))
				imageLoader.displayImage(AppUtils.buildImageUrl("product_pic", image, (int) getResources().getDimension(R.dimen.productSize), 0),
						(ImageView) row.findViewById(R.id.ivItemIcon), optionsIcon);
			TextView addButton = (TextView) row.findViewById(R.id.i_txt);
			addButton.setText("加入购物车");
			// The string index is read back with AppUtils.toInt in onClick, and checked against
			// productList there.
			addButton.setTag(Integer.toString(i));
			addButton.setOnClickListener(this);
			row.setTag(Integer.toString(i));
			// A tap on the row is handled in onClick under R.id.itemLayout.
			row.setOnClickListener(this);
			serviceLayout.addView(row);
		}
	}

	private boolean loggedIn() {
		// Logged in means a non-empty member index; otherwise the prompt shows and false comes
		// back at once, without waiting for an answer.
		if (myglobal.member.getMemberIdx().length() > 0)
			return true;
		AppUtils.showConfirmDialog(mContext, "提示", "您还没有登录。", "立即登录", "稍后再说",
				new YangcheCloseDialogListener(this), new YangcheDialogDismissListener(this));
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnOption: {
			YangcheShopInfo shop = myglobal.yangcheShopInfo;
			// Shares to WeChat friends, with the first shop photo when there is one.
			Platform platform = ShareSDK.getPlatform(mContext, Wechat.NAME);
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(shop.getShopName());
			params.setText(shop.getShopContent());
			if (imageNames.size() > 0)
				params.setImageUrl(AppUtils.buildImageUrl("vender", imageNames.get(0), 0, 0));
			platform.setPlatformActionListener(new ShareResultListener2(this));
			platform.share(params);
			break;
		}
		case R.id.l_chat:
			// Login is checked first, so a logged-out tap shows the prompt even while a request is
			// pending.
			if (!loggedIn() || getThread_flag())
				return;
			setThread_flag(true);
			// The chat list is emptied before 50 is sent.
			myglobal.chatMessageList.clear();
			myglobal.requestId = myglobal.yangcheShopInfo.getMemberIdx();
			myglobal.requestId2 = "-1";
			myglobal.requestId3 = "0";
			new ApiRequest().request(mContext, 50, null, requestHandler);
			progressDialog = ProgressDialog.show(mContext, "", "请稍等!", true);
			break;
		case R.id.btn_cart:
			if (loggedIn())
				startActivity(new Intent(mContext, productActivity1.class));
			break;
		case R.id.btn_delete:
			AppUtils.showConfirmDialog(mContext, "提示", "确定从购物车删除吗？", "确定", "取消",
					new BasketIdxClickListener(this), new DismissDialogListener(this));
			break;
		case R.id.i_txt: {
			int index = AppUtils.toInt((String) v.getTag());
			// An index outside productList is ignored, e.g. a tap before the handler has filled
			// the list.
			if (index < 0 || index >= productList.size() || !loggedIn() || getThread_flag())
				return;
			setThread_flag(true);
			RequestParams params = new RequestParams();
			params.put("productIdx", productList.get(index).getServiceIdx());
			params.put("venderIdx", myglobal.yangcheShopInfo.getVenderIdx());
			// Each tap adds one of the service.
			params.put("basketIdx", "0");
			params.put("orderCount", "1");
			new ApiRequest().request(mContext, 225, params, requestHandler);
			progressDialog = ProgressDialog.show(mContext, "", "请稍等!", true);
			// LoadRunnable runs 300 ms later, posted on the cart icon.
			cartIcon.postDelayed(new LoadRunnable(this), 300);
			break;
		}
		case R.id.itemLayout: {
			int index = AppUtils.toInt((String) v.getTag());
			// Ordering at once needs no thread flag, only a login.
			if (index < 0 || index >= productList.size() || !loggedIn())
				return;
			ServiceListItem item = productList.get(index);
			Intent intent = new Intent(mContext, PreBuyActivity1.class);
			intent.putExtra("product_idx", item.getServiceIdx());
			intent.putExtra("shop_idx", myglobal.yangcheShopInfo.getVenderIdx());
			intent.putExtra("shop_title", myglobal.yangcheShopInfo.getShopName());
			intent.putExtra("product_title", item.getServiceName());
			intent.putExtra("product_money", item.getServicePrice());
			intent.putExtra("product_content", item.getServiceOverview());
			// The same first prSpec entry the row shows goes to PreBuyActivity1.
			intent.putExtra("product_img", item.getPrSpec().split(",")[0]);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver was registered on mContext in onCreate, so it is removed here.
		if (closeReceiver != null)
			mContext.unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	/** SET_CLOSE (the login prompt's "立即登录"): on to the login screen. */
	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every open shop screen has its own receiver, so each one starts the login screen and
			// closes.
			startActivity(new Intent(mContext, dengluActivity.class));
			finish();
		}
	}
}
