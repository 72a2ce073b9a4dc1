/*
 * Shows refund and after-sales orders in a pull-to-refresh list. On a fresh start the entries are
 * moved out of myglobal.orderAllList into products. After recreation they are restored from the
 * saved "array" list instead. onResume fetches orders with status 6 whenever the list is still
 * empty. OrderProductAdapter renders each WoderProduct with its shop, service, price, total and a
 * status-specific delete button. Leaving through the back button or the back key clears both the
 * shared list and products.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.WoderProduct;

public class dingdanBackPayActivity extends MyBaseActivity implements View.OnClickListener {
	PullToRefreshListView pullToRefreshList;
	ListView listView;

	/**
	 * View holder stored as each row's tag, so a recycled row skips the findViewById lookups.
	 */
	public class OrderItemHolder {
		TextView titleText = null;
		TextView stateText = null;
		TextView nameText = null;
		TextView moneyText = null;
		TextView detailText = null;
		TextView countText = null;
		TextView totalCountText = null;
		TextView totalPayText = null;
		Button okButton = null;
		Button cancelButton = null;
		ImageView itemIcon = null;
		LinearLayout itemLayout = null;
	}

	OrderProductAdapter adapter = null;
	int offset = 0;
	int pageNumber = 1;
	int pageCount = 0;
	boolean refreshing = false;
	boolean hasMore = true;
	/**
	 * The adapter keeps this same list object, so changes to products followed by
	 * notifyDataSetChanged show up in the rows. The restore in onCreate may replace the object
	 * only because the adapter is built afterwards.
	 */
	ArrayList<WoderProduct> products = new ArrayList<WoderProduct>();
	public Handler responseHandler = new OrderPayHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_ac);

		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.loOption)).setVisibility(View.INVISIBLE);
		((LinearLayout) findViewById(R.id.search_pan)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText("退款/售后");

		// The inner ListView is what holds the adapter; the wrapper only adds the pull gestures,
		// enabled in both directions.
		this.pullToRefreshList = ((PullToRefreshListView) findViewById(R.id.lvList));
		this.listView = ((ListView) this.pullToRefreshList.getRefreshableView());
		this.pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
		this.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		if (savedInstanceState != null) {
			// Returns null if the bundle has no "array" entry. That is why clearProducts and
			// onResume check products for null.
			products = savedInstanceState.getParcelableArrayList("array");
		} else {
			products.clear();
			// Copies and then empties the global list, so its entries now live only in this
			// screen's list.
			products.addAll(myglobal.orderAllList);
			myglobal.orderAllList.clear();
		}

		adapter = new OrderProductAdapter(mContext, products);
		listView.setAdapter(adapter);
		this.pullToRefreshList.setOnRefreshListener(new OrderPullRefreshListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			clearProducts();
			finish();
			break;
		}
	}

	/**
	 * Empties both the shared global list and this screen's list before finishing.
	 */
	private void clearProducts() {
		myglobal.orderAllList.clear();
		if (products != null)
			products.clear();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				clearProducts();
				finish();
				return false;
			}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void loadOrders() {
		// While the shared thread flag is set, no second request is sent; the list is handed to
		// AppUtils.refreshListDelayed instead.
		if (getThread_flag()) {
			AppUtils.refreshListDelayed(pullToRefreshList);
		} else {
			// Marks the load as running, then requests page 1 of orders with status 6 under
			// request code 253, with replies going to OrderPayHandler. The progress dialog is
			// cancelable so the user is not locked out while waiting.
			this.refreshing = true;
			setThread_flag(true);
			ApiRequest apiRequest = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			apiRequest.optionFlag = true;
			params.put("orderStatus", "6");
			params.put("pageNumber", "1");
			apiRequest.request(mContext, 253, params, responseHandler);
			this.prog = ProgressDialog.show(this.mContext, "", "请稍等!", true);
			this.prog.setCancelable(true);
		}
	}

	public class OrderProductAdapter extends BaseAdapter {
		ArrayList<WoderProduct> products;
		final dingdanBackPayActivity activity = dingdanBackPayActivity.this;

		/**
		 * Stores a reference to the caller's list rather than a copy, and getProduct casts each
		 * raw element to WoderProduct.
		 */
		public OrderProductAdapter(Context c, ArrayList collection) {
			this.products = collection;
		}

		public int getCount() {
			return this.products.size();
		}

		public Object getItem(int position) {
			return getProduct(position);
		}

		public WoderProduct getProduct(int position) {
			return (WoderProduct) this.products.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			dingdanBackPayActivity.OrderItemHolder holder = null;
			// Inflates and fills a new holder only when there is no recycled view; otherwise the
			// holder is read back from the recycled view's tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService("layout_inflater");
				view = inflater.inflate(R.layout.list_item_dingdan, null);
				holder = new dingdanBackPayActivity.OrderItemHolder();
				holder.titleText = ((TextView) view.findViewById(R.id.tv_title));
				holder.stateText = ((TextView) view.findViewById(R.id.tv_state));
				holder.nameText = ((TextView) view.findViewById(R.id.t_name));
				holder.moneyText = ((TextView) view.findViewById(R.id.t_money));
				holder.detailText = ((TextView) view.findViewById(R.id.tvDetail));
				holder.countText = ((TextView) view.findViewById(R.id.tvcount));
				holder.totalCountText = ((TextView) view.findViewById(R.id.tvtotalCount));
				holder.totalPayText = ((TextView) view.findViewById(R.id.tvtotalPay));
				holder.okButton = ((Button) view.findViewById(R.id.btn_ok));
				holder.cancelButton = ((Button) view.findViewById(R.id.btn_cancel));
				holder.itemIcon = ((ImageView) view.findViewById(R.id.ivItemIcon));
				holder.itemLayout = ((LinearLayout) view.findViewById(R.id.itemLayout));
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (dingdanBackPayActivity.OrderItemHolder) convertView.getTag();
			}

			WoderProduct item = (WoderProduct) this.products.get(position);
			if (item != null) {
				// The position is stored as a string tag on both the row layout and the cancel
				// button, so the shared click-listener classes can recover which row was tapped.
				holder.itemLayout.setTag(Integer.toString(position));
				holder.itemLayout
						.setOnClickListener(new OrderProductClickListener(this));

				if (item.getShopName().equals("")) {
					holder.titleText.setText("");
				} else {
					holder.titleText.setText(item.getShopName());
				}

				if (item.getServiceName().equals("")) {
					holder.nameText.setText("");
				} else {
					holder.nameText.setText(item.getServiceName());
				}

				if (item.getServiceOverview().equals("")) {
					holder.detailText.setText("");
				} else {
					holder.detailText.setText(item.getServiceOverview());
				}

				// An empty price shows "￥0"; otherwise the price is rounded to 2 decimals by
				// AppUtils.roundDecimal.
				if (item.getServicePrice().equals("")) {
					holder.moneyText.setText("￥0");
				} else {
					holder.moneyText.setText("￥"
							+ AppUtils.roundDecimal(
									item.getServicePrice(), 2));
				}

				// Total equals count times unit price. For example, count "3" and price "12.5"
				// give 37.5, which is then rounded to 2 decimals.
				double total = AppUtils.toDouble(item.getOrderCount())
						* AppUtils.toDouble(item.getServicePrice());
				holder.totalPayText.setText("￥"
						+ AppUtils.roundDecimal(total, 2));

				// An empty count is displayed as "1" with no "x" prefix, and the summary line then
				// also reads as one item.
				if (item.getOrderCount().equals(""))
					holder.countText.setText("1");
				else
					holder.countText.setText("x" + item.getOrderCount());

				if (item.getOrderCount().equals(""))
					holder.totalCountText.setText("共1件商品 实付: ");
				else
					holder.totalCountText.setText("共" + item.getOrderCount()
							+ "件商品 实付: ");

				// The color is reset on every bind because rows are recycled. Status 6 switches
				// the delete button to #666666 and status 7 keeps #333333. Any other status leaves
				// the state text and button visibility as they were.
				holder.cancelButton.setTextColor(Color.parseColor("#333333"));
				if (item.getOrderStatus().equals("6")) {
					holder.stateText.setText("正在退款中");
					holder.cancelButton.setText("删除订单");
					holder.cancelButton.setTextColor(Color
							.parseColor("#666666"));
					holder.cancelButton.setVisibility(View.VISIBLE);
					holder.okButton.setVisibility(View.GONE);
				} else if (item.getOrderStatus().equals("7")) {
					holder.stateText.setText("交易关闭");
					holder.cancelButton.setText("删除订单");
					holder.cancelButton.setVisibility(View.VISIBLE);
					holder.okButton.setVisibility(View.GONE);
				}

				holder.cancelButton.setTag(Integer.toString(position));
				holder.cancelButton
						.setOnClickListener(new OrderDeleteClickListener(
								this, holder));

				// The id list is split only when a comma sits after the first character and before
				// the last. For example, "a1,b2" gives ["a1","b2"], while ",a1" is kept whole.
				// Only the first entry is used for the image.
				ArrayList<String> picArray = new ArrayList<String>();
				String imgStr = item.getPrSpec();
				int pos = imgStr.indexOf(",");
				if ((pos > 0) && (pos < imgStr.length() - 1)) {
					String[] list = imgStr.split(",");
					for (String id : list)
						picArray.add(id);
				} else {
					picArray.add(item.getPrSpec());
				}

				String imgUrl = "";
				// For shop kind "3", the file name is taken after the last '/'. For example,
				// "x/y/p.jpg" gives "p.jpg". Without a '/' past index 0, imgUrl stays "". Other
				// kinds use the first product id. Both request a square image of productSize
				// pixels.
				if (item.getShopKindIdx().equals("3")) {
					String imageName = "";
					if ((!item.getShopPhotoPath().equals(""))
							&& (item.getShopPhotoPath().lastIndexOf("/") > 0)) {
						imageName = item.getShopPhotoPath().substring(
								item.getShopPhotoPath().lastIndexOf("/") + 1,
								item.getShopPhotoPath().length());
					}
					if (!imageName.equals("")) {
						imgUrl = AppUtils.buildImageUrl(
								"shop",
								imageName,
								(int) dingdanBackPayActivity.this.mContext
										.getResources().getDimension(
												R.dimen.productSize),
								(int) dingdanBackPayActivity.this.mContext
										.getResources().getDimension(
												R.dimen.productSize));
					}
				} else {
					imgUrl = AppUtils.buildImageUrl(
							"product_pic",
							picArray.get(0).toString(),
							(int) dingdanBackPayActivity.this.mContext
									.getResources().getDimension(
											R.dimen.productSize),
							(int) dingdanBackPayActivity.this.mContext
									.getResources().getDimension(
											R.dimen.productSize));
				}
				dingdanBackPayActivity.this.imageLoader.displayImage(imgUrl,
						holder.itemIcon, optionsIcon);
			}
			return view;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saving the list lets a recreated activity restore it without reading the global list,
		// which was already emptied.
		outState.putParcelableArrayList("array", products);
	}

	@Override
	protected void onResume() {
		// Loads only when the list is empty, so returning to this screen keeps the rows it already
		// has.
		if ((this.products == null) || (this.products.size() == 0))
			loadOrders();

		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request code 21 only redraws the rows from the current products; nothing is
		// reloaded.
		if ((requestCode == 21) && (this.adapter != null))
			this.adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
