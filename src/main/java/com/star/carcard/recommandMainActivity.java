/*
 * Recommended-shops list with three sort tabs (location, popularity, price) over a pull-to-refresh
 * list. The rows come from saved state or are taken from the global yangcheList, which is copied
 * and then cleared. If the list is still empty on resume, requestList asks for page 1 with request
 * 286, and RecommandMainMessageHandler gets the response. Tab clicks change sortType, recolor the
 * tabs and request again, and the inherited busy flag stops requests from overlapping. Leaving by
 * the back button or the back key clears both the global and the local lists, and the inner
 * adapter draws each YangcheList entry as a row.
 */
package com.star.carcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.YangcheList;

public class recommandMainActivity extends MyBaseActivity implements View.OnClickListener {
	PullToRefreshListView pullListView;
	ListView listView;
	YangcheListAdapter adapter = null;
	
	int pageNumber = 1;
	/**
	 * Set to true in requestList when a request goes out.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	/**
	 * This exact list object is handed to the adapter, so after onCreate it must be changed in
	 * place (clear, addAll) for the list view to follow.
	 */
	ArrayList items = new ArrayList();
	
	TextView locationText;
	TextView hotText;
	TextView priceText;
	ImageView hotArrow;
	ImageView priceArrow;
	
	/**
	 * Sent as the "shopKind" parameter with every list request.
	 */
	String shopKind="3";
	String sortType="0";//"0"位置，"1"热门，"2"价格
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yangche_main);
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("热门推荐");
		
		initViews();
		// initViews must run first, because it assigns the text and arrow views that
		// highlightSortTab colors.
		highlightSortTab(sortType);

		pullListView = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullListView.getRefreshableView();
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH allows pulling from the top and from the bottom, and both go to
		// RecommandMainRefreshListener.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		//恢复状态
		if (savedInstanceState != null) {
			// The restored list replaces the field before the adapter is built; Bundle returns
			// null if the key is absent, and onResume and clearCache check for null.
			items = savedInstanceState.getParcelableArrayList("array");
		} else {
			// The entries are copied and then the global list is cleared, so this screen keeps the
			// only copy.
			items.clear();
			items.addAll(myglobal.yangcheList);
			myglobal.yangcheList.clear();
		}
		
		adapter = new YangcheListAdapter(mContext, items);
		listView.setAdapter(adapter);
		
		pullListView.setOnRefreshListener(new RecommandMainRefreshListener(this));
	}
	
	private void initViews() {
		LinearLayout location_layout = (LinearLayout)findViewById(R.id.l_location);
		LinearLayout hot_layout = (LinearLayout)findViewById(R.id.l_hot);
		LinearLayout price_layout = (LinearLayout)findViewById(R.id.l_price);
		LinearLayout filter_layout = (LinearLayout)findViewById(R.id.l_topbtn1);
		
		location_layout.setOnClickListener(this);
		hot_layout.setOnClickListener(this);
		price_layout.setOnClickListener(this);
		filter_layout.setVisibility(View.GONE);
		
		locationText = (TextView)findViewById(R.id.t_location);
		hotText = (TextView)findViewById(R.id.t_hot);
		priceText = (TextView)findViewById(R.id.t_price);
		hotArrow = (ImageView)findViewById(R.id.i_hot);
		priceArrow = (ImageView)findViewById(R.id.i_price);
	}
	
	final void requestList(String type) {
		// While a request is in flight nothing is sent; the pull list is instead passed to
		// AppUtils.refreshListDelayed.
		if(getThread_flag())
		{
			AppUtils.refreshListDelayed(pullListView);
			return ;
		}   
		
		isLoading = true;
		setThread_flag(true);
		
		ApiRequest item = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		item.pagedRequest = true;
		
		// This always asks for page 1, whatever the pageNumber field holds.
		params.put("pageNumber", "1");
		// Coordinates are read from the stored txt_longitude and txt_latitude preferences.
		params.put("longitude", myglobal.getPref("txt_longitude"));
		params.put("latitude", myglobal.getPref("txt_latitude"));
		// The sort code is sent unchanged as "type".
		params.put("type", type);
		params.put("shopKind", shopKind);
		item.request(mContext, 286, params, handler);
	}
	
	private void resetSortType() {
		sortType = "0";
	} 
	
	private void highlightSortTab(String type) {
		// All three tabs are reset to gray first, and then at most one is highlighted; for "2" the
		// price text turns orange with the up arrow while location and hot stay gray, and an
		// unknown code leaves all three gray.
		locationText.setTextColor(Color.parseColor("#FF888888"));
		hotText.setTextColor(Color.parseColor("#FF888888"));
		priceText.setTextColor(Color.parseColor("#FF888888"));
		hotArrow.setBackgroundResource(R.drawable.icon_down_gray);
		priceArrow.setBackgroundResource(R.drawable.icon_up_gray);	
		
		//距离
		if (type.equals("0")) {
			locationText.setTextColor(Color.parseColor("#ff5a06"));
		//热度
		} else if (type.equals("1")) {
			hotText.setTextColor(Color.parseColor("#ff5a06"));
			hotArrow.setBackgroundResource(R.drawable.icon_down);	
		//价格
		} else if (type.equals("2")) {
			priceText.setTextColor(Color.parseColor("#ff5a06"));
			priceArrow.setBackgroundResource(R.drawable.icon_up);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {
			resetSortType();
			// Clearing before finish means a later visit will not show this visit's list again.
			clearCache();
			finish();
			break;
		}
		case R.id.l_location: {
			// Each tab always updates sortType and the highlight, even when requestList skips the
			// request because the screen is busy.
			sortType = "0";
			highlightSortTab(sortType);
			requestList(sortType);
			break;
		}
		case R.id.l_hot: {
			sortType = "1";
			highlightSortTab(sortType);
			requestList(sortType);
			break;
		}
		case R.id.l_price: {
			sortType = "2";
			highlightSortTab(sortType);
			requestList(sortType);
			break;
		}
		default:
			break;
		}
	}	
	
	/**
	 * Created at construction, before onCreate, so requestList can pass it from the first call.
	 */
	public Handler handler = new RecommandMainMessageHandler(this);

	private void clearCache() {
		myglobal.yangcheList.clear();
		// items can be null after a restore without the "array" key.
		if(items != null)
			items.clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key does the same cleanup as the back button and then finishes.
			clearCache();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "array", the key onCreate reads back; every entry must be Parcelable for
		// this to work.
		outState.putParcelableArrayList("array", items);
	}
	
	@Override
	protected void onResume() {
		// The list is fetched only when neither the hand-off nor the saved state supplied rows,
		// and this check runs before super.onResume.
		if (items == null || items.size() == 0) {
			requestList(sortType);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Holds one row's child views; it is stored as the row's tag so a recycled row skips the
	 * findViewById calls.
	 */
	public class ViewHolder {

		TextView nameText = null;
		TextView moneyText = null;
		TextView addressText = null;
		TextView distanceText = null;
		RatingBar ratingBar = null;
		ImageView iconView = null;
		LinearLayout itemLayout = null;
	}

	public class YangcheListAdapter extends BaseAdapter {
		private ArrayList data = null;
		/**
		 * Reference to the outer activity.
		 */
		final recommandMainActivity activity = recommandMainActivity.this;

		public YangcheListAdapter(Context context, ArrayList data) {
			// The context argument is not kept; rows are inflated with the outer mContext.
			this.data = data;
		}

		public int getCount() {
			// data is the same list as the activity's items, so the count follows any change made
			// in place.
			return data.size();
		}

		public YangcheList getYangcheItem(int position) {
			return (YangcheList) data.get(position);
		}

		public long getItemId(int position) {
			// The id is simply the row position.
			return position;
		}

		public Object getItem(int position) {
			return getYangcheItem(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its holder built only when there is no recycled view;
			// otherwise the holder is taken from the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_yangchelist,
						null);

				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.t_name);
				holder.moneyText = (TextView) convertView.findViewById(R.id.t_money);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.t_adress);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.t_distance);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.ivItemIcon);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar1);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.itemLayout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			YangcheList item = (YangcheList) data.get(position);
			if (item != null) {
				holder.nameText.setText(item.getShopName());
				
				// An empty price shows as zero; any other price is rounded to one decimal place.
				if (item.getServicePrice().equals("")) {
					holder.moneyText.setText("￥0元");
				} else {
					holder.moneyText.setText("￥" + AppUtils.roundDecimal(item.getServicePrice(), 1) + "元");
				}
				
				holder.addressText.setText(item.getProv() + " " + item.getCity() + " " + item.getShopDetailAddress());
				RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar1);
				// A non-empty eval is read with Float.parseFloat, so it must be numeric text; an
				// empty eval shows zero stars.
				if (!item.getEval().equals("")) {
					ratingBar.setRating(Float.parseFloat(item.getEval()));
				} else {
					ratingBar.setRating(0);
				}
				if (item.getDistance().equals("")) {
					holder.distanceText.setVisibility(View.GONE);
				} else {
					holder.distanceText.setVisibility(View.VISIBLE);
					// The distance value is divided by 1000 before it is rounded to two places, so
					// "2500" becomes 2.5.
					double distance = AppUtils.toDouble(item.getDistance()) / 1000.0d;
					holder.distanceText.setText(AppUtils.roundDecimal(distance, 2) + "千米");
				}
				
				String cover_photo = "";
				// Only the part after the last slash is kept: "a/b/c.jpg" gives "c.jpg", while a
				// path with its only slash at index 0 gives no cover.
				if (!item.getShopPhotoPath().equals("") && item.getShopPhotoPath().lastIndexOf("/") > 0) {
					cover_photo = item.getShopPhotoPath().substring(item.getShopPhotoPath().lastIndexOf("/") + 1, item.getShopPhotoPath().length());
				}
				
				String shopCoverImage = "";
				if (!cover_photo.equals("")) {
					// Width and height both come from productSize, so the requested image is
					// square.
					int width = (int)mContext.getResources().getDimension(R.dimen.productSize);
					int height = (int)mContext.getResources().getDimension(R.dimen.productSize);
					shopCoverImage = AppUtils.buildImageUrl("shop", cover_photo, width, height);
				}
				
				((UIBaseActivity) mContext).imageLoader.displayImage(
						shopCoverImage, holder.iconView,
						((UIBaseActivity) mContext).optionsIcon);
				

				// The row position travels as a string tag, and a new RecommandVenderClickListener
				// holding this adapter is attached each time the row is bound.
				holder.itemLayout.setTag(Integer.toString(position));
				holder.itemLayout.setOnClickListener(new RecommandVenderClickListener(this));
			}
			return convertView;
		}
		
	}
}
