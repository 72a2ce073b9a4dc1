/*
 * Shows the shopping basket as a pull-to-refresh list, lets the user tick rows singly or all at
 * once, keeps a running total, and sends the ticked rows to productActivity2 for checkout. Rows
 * come from the saved state, or else are moved out of myglobal.basketList, which is then emptied.
 * When the list is empty on resume, or when a Get_ProductList broadcast arrives, loadBasket sends
 * request 226 and the reply goes to responseHandler. The tick lives on each BasketProductList.
 * updateTotal turns the ticks into the comma-separated "selectedId" preference, the ￥ total, the
 * checkout count and myglobal.allChecked, and the check-all icon mirrors that flag. On confirm the
 * preference is read back into selectedIds and matched against row ids to build the list that is
 * sent on.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;

public class productActivity1 extends MyBaseActivity implements
		View.OnClickListener {
	PullToRefreshListView refreshListView;
	Product1Adapter adapter = null;
	ListView listView;
	int pageIndex = 0;
	int pageNumber = 1;
	int retryCount = 0;
	boolean loading = false;
	boolean hasMore = true;
	TextView confirmText, totalMoneyText;
	ImageView checkAllIcon;
	/**
	 * Holds the basket rows and is the same list object the adapter shows, so clearing or filling
	 * it changes the display at the next redraw.
	 */
	ArrayList<BasketProductList> basketItems = new ArrayList<BasketProductList>();
	/**
	 * Rebuilt on each checkout tap from the rows whose ids are in selectedIds, then passed to
	 * productActivity2.
	 */
	ArrayList selectedItems = new ArrayList();
	String lastQuery = "";
	ConfirmDialog payDialog = null;
	/**
	 * Copy of the "selectedId" preference, taken at checkout; isSelected splits and searches it.
	 */
	String selectedIds = "";
	MyBroadcastReceiver receiver;
	/**
	 * Receives the replies to the basket request (226) and the quantity update request (285).
	 */
	public Handler responseHandler = new Product1Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.product);
		((RelativeLayout) findViewById(R.id.btnBack))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("购物车");
		initViews();
		this.refreshListView = ((PullToRefreshListView) findViewById(R.id.lvList));
		this.listView = ((ListView) this.refreshListView.getRefreshableView());
		this.refreshListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH lets the user pull from the top and from the bottom to trigger the refresh
		// listener.
		this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A restored state wins. Otherwise the rows are moved out of the global basket, which is
		// emptied so they are held only here.
		if (savedInstanceState != null) {
			this.basketItems = savedInstanceState.getParcelableArrayList("array");
		} else {
			this.basketItems.clear();
			this.basketItems.addAll(myglobal.basketList);
			myglobal.basketList.clear();
		}
		this.adapter = new Product1Adapter(this.mContext, this.basketItems);
		this.listView.setAdapter(this.adapter);
		this.refreshListView.setOnRefreshListener(new ProductRefreshListener(this));
		this.listView.setOnItemClickListener(new ProductItemClickListener(
				this));
		IntentFilter filter = new IntentFilter();
		filter
				.addAction("com.star.carcard.action.Get_ProductList");
		this.receiver = new MyBroadcastReceiver();
		// Registered through mContext and unregistered in onDestroy; each matching broadcast
		// reloads the basket.
		this.mContext.registerReceiver(this.receiver, filter);
	}

	private void initViews() {
		this.confirmText = ((TextView) findViewById(R.id.t_confirm));
		this.totalMoneyText = ((TextView) findViewById(R.id.t_resultMoney));
		((RelativeLayout) findViewById(R.id.r_confirm))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.l_checkall))
				.setOnClickListener(this);
		this.checkAllIcon = ((ImageView) findViewById(R.id.i_checkall));
		// Clears any selection left in preferences, so checkout stays disabled until updateTotal
		// records ticked rows.
		myglobal.setPref("selectedId", "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			clearBasket();
			finish();
			break;
		case R.id.l_checkall:	
			toggleCheckAll();
			break;
		case R.id.r_confirm:
			// Checkout needs at least one row and a non-empty selection preference, which
			// updateTotal keeps in step with the ticked rows.
			if (this.basketItems.size() > 0&&!myglobal.getPref("selectedId").equals("")) {
				this.selectedItems.clear();
				selectedIds=myglobal.getPref("selectedId");
				if(this.basketItems.size() != 0){
					for(int i=0;i<this.basketItems.size();i++){
						if(isSelected(((BasketProductList) this.basketItems
								.get(i)).getShoppingBagIdx())){
							selectedItems
							.add((BasketProductList) this.basketItems.get(i));
						}
					}
					// The total is passed as the displayed text, not recomputed. The selected
					// items go as the "ListObject" extra, which productActivity2 reads with
					// getParcelableArrayListExtra.
					Intent intent = new Intent(this.mContext,productActivity2.class);
					intent.putExtra("totalMoney", this.totalMoneyText.getText().toString());
					intent.putParcelableArrayListExtra("ListObject",selectedItems);
					this.mContext.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	// Checks whether the basket id is in the comma-separated selection.
	private boolean isSelected(String basketId) {
		String[] ids;
		// Matching is by whole entries: with selectedIds "12,15", id "15" is found but "1" is not.
		// An empty or null selection returns false.
		if(this.selectedIds!=null&&!this.selectedIds.equals("")){
			ids = this.selectedIds.split(",");
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					if (ids[i].equals(basketId))
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Sets every row to the opposite of myglobal.allChecked, then refreshView recomputes that flag
	 * from the rows. An empty basket is left untouched.
	 */
	private void toggleCheckAll() {
		if (this.basketItems == null || this.basketItems.size() == 0) {
			return;
		} else if (myglobal.allChecked) {
			this.checkAllIcon
					.setBackgroundResource(R.drawable.checkbox_circle_off);
			for (int i = 0; i < this.basketItems.size(); i++) {
				((BasketProductList) this.basketItems.get(i))
						.setSelected(false);
			}
			myglobal.allChecked = false;
		} else {
			this.checkAllIcon
					.setBackgroundResource(R.drawable.checkbox_circle_on);
			for (int i = 0; i < this.basketItems.size(); i++) {
				((BasketProductList) this.basketItems.get(i))
						.setSelected(true);
			}
			myglobal.allChecked = true;
		}
		refreshView();
	}

	/**
	 * Inverts the tick of one row; positions outside the list are ignored.
	 */
	void toggleItem(int position) {
		if ((this.basketItems == null) || (position >= this.basketItems.size())
				|| (position < 0)) {
			return;
		}
		if (((BasketProductList) this.basketItems.get(position)).getSelected()) {
			((BasketProductList) this.basketItems.get(position))
					.setSelected(false);
		} else {
			((BasketProductList) this.basketItems.get(position))
					.setSelected(true);
		}
		refreshView();
	}

	/**
	 * updateTotal runs first because it resets myglobal.allChecked, which the check-all icon then
	 * mirrors. notifyDataSetChanged then redraws the tick icon on each row.
	 */
	private void refreshView() {
		updateTotal();
		if (myglobal.allChecked) {
			this.checkAllIcon
					.setBackgroundResource(R.drawable.checkbox_circle_on);
		} else {
			this.checkAllIcon
					.setBackgroundResource(R.drawable.checkbox_circle_off);
		}
		this.adapter.notifyDataSetChanged();
	}

	// Rebuilds the selected id list, the total price and the checkout label.
	final void updateTotal() {
		if (this.basketItems != null) {
			// The preference is cleared and then rebuilt in list order, with each ticked id
			// appended after a comma, so it never keeps the ids of unticked rows.
			myglobal.setPref("selectedId", "");
			int m=0;
			double d=0;
			for(int i=0;i<this.basketItems.size();i++){
				if(((BasketProductList) this.basketItems.get(i)).getSelected()){
					m++;
					BasketProductList product=(BasketProductList) this.basketItems.get(i);
					if(myglobal.getPref("selectedId").equals("")){
						myglobal.setPref("selectedId", product.getShoppingBagIdx());
					}
					else{
						myglobal.setPref("selectedId", myglobal.getPref("selectedId")+","+product.getShoppingBagIdx());
					}
					// Example: ticked rows with count "2" at price "9.5" and count "1" at price
					// "3" give d = 22.0, the label 结算(2) and selectedId "idA,idB".
					d+=AppUtils.toDouble(
					product.getOrderCount())
					* AppUtils.toDouble(product
							.getServicePrice());
				}
			}
			this.totalMoneyText.setText("￥"+AppUtils.roundDecimal(d, 2));
			if (m == 0) {
				this.confirmText.setText("结算");
			} else {
				this.confirmText.setText("结算" + "(" + m + ")");
			}
			// allChecked is true only when every row is ticked. With an empty list, m and size are
			// both 0, so it also becomes true.
			if (this.basketItems.size() == m) {
				myglobal.allChecked = true;
			} else {
				myglobal.allChecked = false;
			}
		}
	}

	/**
	 * The adapter wraps basketItems, so this also empties the visible list once it is redrawn.
	 */
	private void clearBasket() {
		myglobal.basketList.clear();
		if (this.basketItems != null) {
			this.basketItems.clear();
		}
	}

	final void loadBasket() {
		// The inherited thread flag keeps one request at a time. While one is running, a pull only
		// hands refreshListView to AppUtils.refreshListDelayed.
		if (!this.getThread_flag()) {
			this.loading = true;
			this.setThread_flag(true);
			ApiRequest request = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			request.isListRequest = true;
			// Always asks for page 1, so each load fetches only the first page.
			params.put("pageNumber", "1");
			request
					.request(this.mContext, 226, params, responseHandler);
			// The progress dialog is kept in the inherited prog field, and the user can dismiss
			// it.
			this.prog = ProgressDialog.show(this.mContext, "", "请稍等!", true);
			this.prog.setCancelable(true);
		} else {
			AppUtils.refreshListDelayed(refreshListView);
		}
	}

	final void updateItemCount(String basketId, String number) {
		// Sends the new quantity for one basket row as request 285; unlike loadBasket, it neither
		// checks nor sets the thread flag.
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("basketIdx", basketId);
		params.put("number", number);
		request.request(this.mContext, 285, params, responseHandler);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same "array" key in onCreate, so the rows survive recreation.
		outState.putParcelableArrayList("array", basketItems);
	}

	@Override
	protected void onResume() {
		// Loads only when there are no rows, so returning to a filled basket keeps the current
		// rows and ticks.
		if (this.basketItems == null || this.basketItems.size() == 0) {
			loadBasket();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null)
			this.mContext.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK; the basket is emptied just as with
		// the back button.
		if ((event.getAction() == 0) && (keyCode == 4)) {
			clearBasket();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		public MyBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any intent with the Get_ProductList action reloads the basket; other intents are
			// ignored.
			if ((intent != null)
					&& (intent.getAction() != null)
					&& (intent.getAction().equals(
							"com.star.carcard.action.Get_ProductList")))
				loadBasket();
		}
	}

	/**
	 * Shows the list passed in by reference, so changes to basketItems appear after
	 * notifyDataSetChanged.
	 */
	public class Product1Adapter extends BaseAdapter {
		ArrayList<BasketProductList> items;
		final productActivity1 activity = productActivity1.this;

		public Product1Adapter(Context context,
				ArrayList items) {
			{
				this.items = items;
			}
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return getProduct(position);
		}

		public BasketProductList getProduct(int position) {
			return (BasketProductList) this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view,
				ViewGroup parent) {
			productActivity1.Product1ViewHolder holder;
			// A row view is inflated only when no recycled one is given. Its child views are
			// looked up once and kept in the holder tag.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) productActivity1.this.mContext
						.getSystemService("layout_inflater");
				view = inflater.inflate(R.layout.list_item_product1,
						null);
				holder = new Product1ViewHolder();
				holder.titleText = (TextView) view
						.findViewById(R.id.tv_title);
				holder.nameText = (TextView) view
						.findViewById(R.id.t_name);
				holder.detailText = (TextView) view
						.findViewById(R.id.tvDetail);
				holder.moneyText = (TextView) view
						.findViewById(R.id.t_money);
				holder.minusButton = ((ImageView) view
						.findViewById(R.id.btnMinus));
				holder.plusButton = ((ImageView) view
						.findViewById(R.id.btnPlus));
				holder.iconView = ((ImageView) view
						.findViewById(R.id.ivItemIcon));
				holder.checkIcon = ((ImageView) view
						.findViewById(R.id.iv_check));
				holder.priceEdit = ((EditText) view
						.findViewById(R.id.etPrice));
				holder.checkLayout = ((LinearLayout) view
						.findViewById(R.id.l_check));
				holder.itemLayout = ((LinearLayout) view
						.findViewById(R.id.itemLayout));
				view.setTag(holder);
			} else {
				holder = (productActivity1.Product1ViewHolder) view
						.getTag();
			}

			BasketProductList product = (BasketProductList) this.items
					.get(position);
			if (product != null) {
				if (product.getOrderCount().equals(""))
					holder.priceEdit.setText("1");
				holder.priceEdit
						.setText(product.getOrderCount());
				// Each clickable part carries its row position as a string tag. Fresh listeners
				// are bound on every call because recycled views move between rows.
				holder.minusButton.setTag(Integer
						.toString(position));
				holder.minusButton
						.setOnClickListener(new BasketDecreaseClickListener(
								this, holder));
				holder.plusButton.setTag(Integer
						.toString(position));
				holder.plusButton
						.setOnClickListener(new BasketIncreaseClickListener(
								this, holder));
				holder.checkLayout.setTag(Integer
						.toString(position));
				holder.checkLayout
						.setOnClickListener(new BasketItemClickListener(this));
				if (product.getSelected()) {
					holder.checkIcon
							.setBackgroundResource(R.drawable.checkbox_circle_on);
				} else {
					holder.checkIcon
							.setBackgroundResource(R.drawable.checkbox_circle_off);
				}
				holder.itemLayout.setTag(Integer
						.toString(position));
				holder.itemLayout
						.setOnClickListener(new BasketItemDetailListener(this));
				// The first comma-separated spec entry names the product picture.
				ArrayList specList = new ArrayList();
				specList.clear();
				String spec = product.getPrSpec().trim();
				int commaIndex = spec.indexOf(",");

				// Splits only when the comma is neither the first nor the last character.
				// "a.jpg,b.jpg" gives "a.jpg", while "a.jpg," or ",a.jpg" is used whole,
				// untrimmed.
				if ((commaIndex > 0) && (commaIndex < spec.length() - 1)) {
					String[] parts = spec.split(",");
					int i = 0;
					while (i < parts.length) {
						specList.add(parts[i]);
						i++;
					}
				}
				else {
					specList.add(product.getPrSpec());
				}
				String imageUrl = "";
				String photoName = "";

				// Shop kind "3" uses the file name after the last slash of the shop photo path, so
				// "up/shop/x.png" gives "x.png". If there is no slash past the first character,
				// imageUrl stays empty.
				if(product.getShopKindIdx().equals("3")){
				if(!product.getShopPhotoPath().equals("")){
					if(product.getShopPhotoPath().lastIndexOf("/")>0)
					photoName = product.getShopPhotoPath().substring(product.getShopPhotoPath().lastIndexOf("/")+1, product.getShopPhotoPath().length());
				}
				if(!photoName.equals("")){
					imageUrl = AppUtils.buildImageUrl("shop", photoName, (int) productActivity1.this.mContext.getResources().getDimension(R.dimen.productSize), 
							(int) productActivity1.this.mContext.getResources().getDimension(R.dimen.productSize));
				}
				}
				else{
					imageUrl = AppUtils.buildImageUrl("product_pic", ((String) specList.get(0)).toString(), (int) productActivity1.this.mContext
							.getResources().getDimension(R.dimen.productSize),
							(int) productActivity1.this.mContext.getResources().getDimension(
									R.dimen.productSize));
				}
				((UIBaseActivity) productActivity1.this.mContext).imageLoader.displayImage(
						imageUrl, holder.iconView,
						((UIBaseActivity) productActivity1.this.mContext).optionsIcon);
				// An empty price shows ￥0; otherwise the price is rounded to two places.
				if (product.getServicePrice().equals("")) {
					holder.moneyText.setText("￥0");
				} else {
					holder.moneyText.setText("￥"
							+ AppUtils.roundDecimal(
									product.getServicePrice(), 2));
				}
				holder.titleText
						.setText(product.getShopName());
				holder.nameText
						.setText(product.getServiceName());
				holder.detailText
						.setText(product.getServiceOverview());
			}
			return view;
		}
	}

	/**
	 * Caches one row's child views so getView skips repeated lookups.
	 */
	public class Product1ViewHolder {
		ImageView checkIcon = null;
		TextView detailText = null;
		EditText priceEdit = null;
		TextView nameText = null;
		TextView moneyText = null;
		ImageView minusButton = null;
		ImageView plusButton = null;
		ImageView iconView = null;
		TextView titleText = null;
		LinearLayout checkLayout = null;
		LinearLayout itemLayout = null;

		public Product1ViewHolder() {
		}
	}
}
