/*
 * Order confirmation screen. It shows the rows chosen in productActivity1 with per-row subtotals
 * and note fields, takes a contact phone number, and submits orders. The rows and the total text
 * come from the intent extras "ListObject" and "totalMoney". On confirm the phone number is
 * checked, then submitOrder sends the row at lastIndex, starting from the last row, as request 283
 * for shop kind "3" or as request 250 otherwise. payOrder sends order ids and the password typed
 * into payDialog as request 284. All replies go to responseHandler.
 */
package com.star.carcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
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
import android.widget.Toast;

import java.util.ArrayList;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;

public class productActivity2 extends MyBaseActivity implements
		View.OnClickListener {
	Product2Adapter adapter = null;
	ListView listView = null;
	TextView totalMoneyText;
	/**
	 * Replaced in initViews by the list from the intent, before the adapter is built around it.
	 */
	ArrayList<BasketProductList> orderItems = new ArrayList<BasketProductList>();
	EditText phoneEdit;
	String orderIds = "";
	/**
	 * Index of the row to submit next; it starts at the last row.
	 */
	int lastIndex = 0;
	View payView = null;
	/**
	 * Blocks repeated confirm taps; within this class it is reset only when the phone check fails.
	 */
	boolean submitting = false;
	String productId = "";
	String count = "";
	String userSpeak = "";
	ConfirmDialog payDialog = null;
	public Handler responseHandler = new PaymentHandler(this);
	/**
	 * One focus listener and one text watcher are shared by the note fields of all rows.
	 */
	View.OnFocusChangeListener focusListener = new ProductFocusChangeListener(this);
	TextWatcher textWatcher = new QuantityTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.product2);
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("确认订单");
		// initViews must run before the adapter is created, because it replaces orderItems with
		// the list from the intent.
		initViews();
		this.listView = ((ListView) findViewById(R.id.lvList));
		this.adapter = new Product2Adapter(this.mContext, this.orderItems);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new EmptyItemClickListener(this));
		this.listView.setOnScrollListener(new Product2ScrollListener(this));
	}

	private void initViews() {
		Intent intent=getIntent();
		this.orderItems = getIntent().getParcelableArrayListExtra("ListObject");
		// Both extras must be present: a missing totalMoney makes toString throw, and a missing
		// list fails at size below.
		String money = intent.getStringExtra("totalMoney").toString();
		this.totalMoneyText = ((TextView)findViewById(R.id.t_resultMoney));
    	this.totalMoneyText.setText(money);
		((RelativeLayout) findViewById(R.id.r_confirm))
				.setOnClickListener(this);
		this.phoneEdit = ((EditText) findViewById(R.id.et_Phone));
		// Submitting starts from the last row. With one row lastIndex is 0, and with no rows it is
		// -1.
		this.lastIndex = (-1 + this.orderItems.size());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			clearOrders();
			finish();
			break;
		case R.id.r_confirm:
			// Ignored when there is nothing to order or a submit is already in progress.
			if ((this.orderItems.size() <= 0) || (this.submitting))
				return;
			this.submitting = true;
			// An empty or malformed phone number shows a toast and clears submitting, so the user
			// can retry.
			if (phoneEdit.getText().toString().equals("")){
				Toast.makeText(mContext, "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
				this.submitting=false;
			}else if(!AppUtils.isValidPhone(phoneEdit.getText().toString().trim())){
				Toast.makeText(mContext, "请输入正确的手机号码。", Toast.LENGTH_SHORT).show();
				this.submitting=false;
			}else{
				// A negative index is reset to the last row, and nothing is sent on this tap.
				if (this.lastIndex < 0) {
					this.lastIndex = (-1 + this.orderItems.size());
					return;
				}
				submitOrder(this.lastIndex);
			}
			break;
		case R.id.btn_confirm_no:
			this.payDialog.dismiss();
			break;
		case R.id.btn_confirm_ok:
			// The pay password comes from payDialog's accountInput; an empty one only shows a
			// toast.
			if (!payDialog.accountInput.getText().toString().equals("")) {
				String sPassword = payDialog.accountInput.getText().toString();
				payOrder(this.orderIds, sPassword);
			} else {
				Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	// Shop kind "3" orders carry the contact phone and the buyer's note.
	final void submitOrder(int index) {
		// Guarded by the inherited thread flag. The row's service id, count and note are copied
		// into fields before the request is sent.
		if (!this.getThread_flag()) {
			this.setThread_flag(true);
			this.productId = ((BasketProductList) this.orderItems.get(index))
					.getServiceIdx();
			this.count = ((BasketProductList) this.orderItems.get(index))
					.getOrderCount();
			this.userSpeak = ((BasketProductList) this.orderItems.get(index))
					.getUserSpeak();
			if (((BasketProductList) this.orderItems.get(index))
					.getShopKindIdx().equals("3")) {
				ApiRequest request = new ApiRequest();
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("productIdx", this.productId);
				params.put("count", this.count);
				params.put("linkPhone", this.phoneEdit.getText().toString().trim());
				params.put("userSpeak", this.userSpeak);
				// isShowName is always sent as "0". Other shop kinds send only the product id and
				// count, as request 250.
				params.put("isShowName", "0");
				request.request(this, 283, params,
						this.responseHandler);
			} else {
				ApiRequest request = new ApiRequest();
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("productIdx", this.productId);
				params.put("count", this.count);
				request.request(this.mContext, 250, params,
						this.responseHandler);
			}
		}
	}

	private void payOrder(String orderIds, String payPass) {
		// Sends the order ids as orderIdxs together with the pay password as request 284, answered
		// through responseHandler.
		ApiRequest request = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderIdxs", orderIds);
		params.put("payPass", payPass);
		request.request(this.mContext, 284, params,
				this.responseHandler);
	}

	private void clearOrders() {
		// Empties the global basket as well as the rows shown here.
		myglobal.basketList.clear();
		if (this.orderItems != null) {
			this.orderItems.clear();
		}
	}

	final void openRecharge() {
		this.startActivity(new Intent(this.mContext, chongzhiActivity.class));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("array", orderItems);
	}

	@Override
	protected void onResume() {
		// A missing or empty list closes the screen, as happens after clearOrders.
		if ((this.orderItems == null) || (this.orderItems.size() == 0))
			finish();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK; both lists are emptied before
		// finishing.
		if ((event.getAction() == 0) && (keyCode == 4)) {
			clearOrders();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows orderItems by reference, with the count, note, price and subtotal of each row.
	 */
	public class Product2Adapter extends BaseAdapter {
		ArrayList<BasketProductList> items;
		final productActivity2 activity = productActivity2.this;

		public Product2Adapter(Context context,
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
			productActivity2.Product2ViewHolder holder;
			// Child views are looked up once per inflated row and kept in the holder tag.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) productActivity2.this.mContext
						.getSystemService("layout_inflater");
				view = inflater.inflate(R.layout.list_item_product2,
						null);
				holder = new Product2ViewHolder();
				holder.titleText = (TextView) view
						.findViewById(R.id.tv_title);
				holder.nameText = (TextView) view
						.findViewById(R.id.t_name);
				holder.detailText = (TextView) view
						.findViewById(R.id.tvDetail);
				holder.moneyText = (TextView) view
						.findViewById(R.id.t_money);
				holder.countText = (TextView) view
						.findViewById(R.id.tvcount);
				holder.totalText = (TextView) view
						.findViewById(R.id.tvtotalPay);
				holder.iconView = ((ImageView) view
						.findViewById(R.id.ivItemIcon));
				holder.speakEdit = ((EditText) view
						.findViewById(R.id.et_userSpeak));
				holder.itemLayout = ((LinearLayout) view
						.findViewById(R.id.itemLayout));
				view.setTag(holder);
			} else {
				holder = (productActivity2.Product2ViewHolder) view
						.getTag();
			}

			BasketProductList product = (BasketProductList) this.items
					.get(position);
			if (product != null) {
				if (product.getOrderCount().equals(""))
					holder.countText.setText("1");
				holder.countText.setText("x"
						+ product.getOrderCount());
				// The shared focus listener and text watcher have no row index of their own, so
				// the note field's tag holds its position.
				holder.speakEdit.setTag(Integer
						.toString(position));
				holder.speakEdit
						.setOnFocusChangeListener(focusListener);
				holder.speakEdit
						.setText(product.getUserSpeak());
				holder.speakEdit.addTextChangedListener(textWatcher);
				holder.itemLayout.setTag(Integer
						.toString(position));
				holder.itemLayout
						.setOnClickListener(new BasketDetailClickListener(
								this));
				// The first comma-separated spec entry names the product picture.
				ArrayList specList = new ArrayList();
				specList.clear();
				String spec = product.getPrSpec().trim();
				int commaIndex = spec.indexOf(",");
				// Same split rule as the basket screen: the first entry is used only when the
				// comma is neither the first nor the last character.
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

				// Shop kind "3" takes the file name after the last slash of the shop photo path.
				// If there is no slash past the first character, imageUrl stays empty.
				if(product.getShopKindIdx().equals("3")){
				if(!product.getShopPhotoPath().equals("")){
					if(product.getShopPhotoPath().lastIndexOf("/")>0)
					photoName = product.getShopPhotoPath().substring(product.getShopPhotoPath().lastIndexOf("/")+1, product.getShopPhotoPath().length());
				}
				if(!photoName.equals("")){
					imageUrl = AppUtils.buildImageUrl("shop", photoName, (int) productActivity2.this.mContext.getResources().getDimension(R.dimen.productSize), 
							(int) productActivity2.this.mContext.getResources().getDimension(R.dimen.productSize));
				}
				}
				else{
					imageUrl = AppUtils.buildImageUrl("product_pic", ((String) specList.get(0)).toString(), (int) productActivity2.this.mContext
							.getResources().getDimension(R.dimen.productSize),
							(int) productActivity2.this.mContext.getResources().getDimension(
									R.dimen.productSize));
				}
				((UIBaseActivity) productActivity2.this.mContext).imageLoader.displayImage(
						imageUrl, holder.iconView,
						((UIBaseActivity) productActivity2.this.mContext).optionsIcon);
				if (product.getServicePrice().equals("")) {
					holder.moneyText.setText("￥0");
				} else {
					holder.moneyText.setText("￥"
							+ AppUtils.roundDecimal(
									product.getServicePrice(), 2));
				}
				// The subtotal is count times price. For example, count "3" at price "12.5" gives
				// 37.5, rounded to two places for display.
				double total = AppUtils.toDouble(product.getOrderCount())*AppUtils.toDouble(product.getServicePrice());
				holder.totalText.setText("合计 : ￥"+AppUtils.roundDecimal(total, 2));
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
	 * Caches one row's child views for reuse by getView.
	 */
	public class Product2ViewHolder {
		TextView detailText = null;
		EditText speakEdit = null;
		TextView nameText = null;
		TextView moneyText = null;
		TextView countText = null;
		TextView totalText = null;
		ImageView iconView = null;
		TextView titleText = null;
		LinearLayout itemLayout = null;

		public Product2ViewHolder() {
		}
	}
}
