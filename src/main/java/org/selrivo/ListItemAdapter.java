/*
 * Backs a ListView whose row layout and binding depend on a listType string fixed at construction.
 * The items list is raw, and its element class must match that type (MemberSummary,
 * MemberPhoneItem, NoticeItem, AccountLog or String). getView inflates or reuses a row, fills it
 * from the item at that position, and attaches click listeners that get the position back from a
 * string tag. Those listeners read the adapter's package fields items, global and context, and
 * write the shared MyGlobal fields requestId and selectedIndex for later requests.
 */
package org.selrivo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.star.carcard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.AccountLog;
import org.selrivo.items.MemberPhoneItem;
import org.selrivo.items.MemberSummary;
import org.selrivo.items.NoticeItem;

public class ListItemAdapter extends BaseAdapter {
	/**
	 * Shared with the click listeners, which index it by the position in a view tag; because the
	 * list is raw, getView and each listener must cast the element themselves.
	 */
	ArrayList items = null;
	
	MyGlobal global = null;
	
	public String title="";
	public String subtitle="";
	
	public boolean showCheck=false;
	public int mode=0;
	
	Context context;
	private String listType;
	
	ListView listView = null;
	
	int selectedIndex = -1;
	
	public ListItemAdapter(Context context, String listType, ArrayList items) {
		this.context = context;
		this.items = items;
		this.listType = listType;
		
		// The application object must be a MyGlobal; it holds the signed-in member, emojiBaseSize
		// and the requestId and selectedIndex fields the listeners write.
		global = (MyGlobal) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// For "tianshibang" the count is not the item count: 5 items give (5 + 1) / 3 + 1 = 3,
		// while 0 or 1 items return the size itself.
		if (this.listType.equals("tianshibang")) {
			if (items.size() <= 1) {
				return items.size();
			} else {
				return ((items.size()+1)/3) + 1;
			}
		} else if (this.listType.equals("shop_product")) {
			// For "shop_product" each full group of 5 items takes 3 rows; a remainder of 1–2 adds
			// one row and 3–4 adds two. So 7 items give 1 * 3 + 1 = 4, and 9 give 3 + 2 = 5.
			int count = 0;
			int index = items.size() / 5;
			count = index * 3;
			
			int mod = items.size() % 5;
			if (mod != 0) {
				if (mod <= 2) {
					count = count + 1;
				} else {
					count = count + 2;
				}
			}
			return count;
		} else {
			return items.size();
		}
		
	}

	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {	
		// Positions past the end of the list, possible when the count differs from the size, get
		// the recycled view back unchanged, which may be null.
		if (position >= items.size()) {
			return convertView;
		}
		
		View view = null;
		// "log" rows are inflated afresh on every call, so the single, top, middle or bottom
		// layout always matches the row's current position.
		if (convertView == null || listType.equals("log")) {
			// inflate cell with XML layout
			LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			
			if (listType.equals("invite")) {
				view = layoutInflater.inflate(R.layout.list_item_invite, null);
			} else if (listType.equals("new_friend")) {
				view = layoutInflater.inflate(R.layout.list_item_new_friend, null);
			} else if (listType.equals("notice")) {
				view = layoutInflater.inflate(R.layout.list_item_notices, null);
			} else if (listType.equals("searchTongxun")) {
				view = layoutInflater.inflate(R.layout.list_item_txl, null);
			} else if (listType.equals("log") || listType.equals("log2")) {
				// With 4 items, position 0 gets list_round_top, position 3 gets list_round_bottom
				// and positions 1–2 get list_round_middle; a lone item gets list_round_one.
				if (items.size() == 1) { //仅有唯一一项
					view = layoutInflater.inflate(R.layout.list_round_one, null);
				} else if (position == 0) {
					view = layoutInflater.inflate(R.layout.list_round_top, null);
				} else if (position == items.size() - 1) {
					view = layoutInflater.inflate(R.layout.list_round_bottom, null);
				} else {
					view = layoutInflater.inflate(R.layout.list_round_middle, null);
				}
			}
		} else {
			view = convertView;
		}
		
		// Only the types above inflate a layout; any other type has a view only when a convertView
		// is passed in, and returns null otherwise.
		if (view == null) {
			return view;
		}
		
		if (items.get(position) == null) {
			return view;
		}
		
		// set value into textview
		TextView tvTitle = (TextView)view.findViewById(R.id.tvItemTitle);
		if (listType.equals("new_friend")) {
			MemberSummary item = (MemberSummary)items.get(position);
			tvTitle.setText(item.getMemberName());
			TextView tvSubTitle = (TextView)view.findViewById(R.id.tvItemPhone);
			tvSubTitle.setText(item.getMemberIdx());
			ImageView imageView = (ImageView)view.findViewById(R.id.ivItemIcon);
			// Both size arguments use the memberIconSize dimension, truncated to int.
			String url = ApiRequest.getImageUrl(4, item.getMemberIdx(), (int)context.getResources().getDimension(R.dimen.memberIconSize), (int)context.getResources().getDimension(R.dimen.memberIconSize), 4);
			((UIBaseActivity)context).imageLoader.displayImage(url, imageView, ((UIBaseActivity)context).optionsPortrait);
			
			// Positions are stored as strings because every listener casts getTag() to String and
			// parses it with AppUtils.toInt.
			imageView.setTag(Integer.toString(position));
			imageView.setOnClickListener(new FriendRequestClickListener(this));
			
			TextView tvAdd = (TextView)view.findViewById(R.id.tvAdd);
			tvAdd.setTag(Integer.toString(position));
			tvAdd.setOnClickListener(new AddFriendClickListener(this));
		} else if (listType.equals("searchTongxun")) {						    
			MemberPhoneItem item = (MemberPhoneItem) items.get(position);
			TextView tvSubTitle1 = (TextView)view.findViewById(R.id.tvItemIdx);
			TextView tvSubTitle2 = (TextView)view.findViewById(R.id.tvItemPhone);
			// Member ids "" and "0" mark a contact who is not a member. Members show their name,
			// with the alias in full-width brackets when one is set: name "A" and alias "B" give
			// "A（B）".
			if (!item.getMemberIdx().equals("") && !item.getMemberIdx().equals("0")) {
				tvTitle.setText(item.getAliasName().equals("") ? item.getMemberName() : item.getMemberName() + "（" + item.getAliasName() + "）");
				tvSubTitle1.setVisibility(View.VISIBLE);
				tvSubTitle1.setText(item.getMemberIdx());
				tvSubTitle2.setText(item.getPhoneNumber());
			} else { // contact that is not a member
				// Non-member rows use the getMemberPhotoUrl value as their title and hide the id
				// line.
				tvTitle.setText(item.getMemberPhotoUrl());
				tvSubTitle1.setVisibility(View.GONE);
				tvSubTitle2.setText(item.getPhoneNumber());
			}
			ImageView iv = (ImageView)view.findViewById(R.id.ivItemIcon);
			// An id of one character or less, including "0", gets the default image. Its tag and
			// listener are cleared so that a recycled row does not keep the previous contact's
			// click target.
			if (item.getMemberIdx().length() > 1) {
				String url = ApiRequest.getImageUrl(4, item.getMemberIdx(), (int)context.getResources().getDimension(R.dimen.memberIconSize), (int)context.getResources().getDimension(R.dimen.memberIconSize), 4);
				((UIBaseActivity)context).imageLoader.displayImage(url, iv, ((UIBaseActivity)context).optionsIcon);
			
				iv.setTag(Integer.toString(position));
				iv.setOnClickListener(new TxlFriendRequestClickListener(this));
			} else {
				iv.setImageResource(R.drawable.default_man);
				iv.setTag(null);
				iv.setOnClickListener(null);
			}
			
			TextView tvAdd = (TextView)view.findViewById(R.id.tvAdd);
			TextView tvInvite = (TextView)view.findViewById(R.id.tvYaoqing);
			ImageView ivTip = (ImageView)view.findViewById(R.id.ivTip);
			
			// The phone status picks the controls. Statuses 1 and 3 show a tip image and no
			// buttons, 2 shows the add button, 4 shows the invite button, and any other value
			// shows nothing. Only a button that is shown gets a tag and a listener.
			if (item.getPhoneStatus() == 1) {
				ivTip.setVisibility(View.VISIBLE);
				ivTip.setImageResource(R.drawable.pengyou);
				tvAdd.setVisibility(View.GONE);
				tvInvite.setVisibility(View.GONE);
			} else if (item.getPhoneStatus() == 2) {
				ivTip.setVisibility(View.INVISIBLE);
				tvAdd.setVisibility(View.VISIBLE);
				tvInvite.setVisibility(View.GONE);
				
				tvAdd.setTag(Integer.toString(position));
				tvAdd.setOnClickListener(new TxlAddClickListener(this));
			} else if (item.getPhoneStatus() == 3) {
				ivTip.setVisibility(View.VISIBLE);
				ivTip.setImageResource(R.drawable.fasong1);
				tvAdd.setVisibility(View.GONE);
				tvInvite.setVisibility(View.GONE);
			} else if (item.getPhoneStatus() == 4) {
				ivTip.setVisibility(View.INVISIBLE);
				tvAdd.setVisibility(View.GONE);
				tvInvite.setVisibility(View.VISIBLE);
				
				tvInvite.setTag(Integer.toString(position));
				tvInvite.setOnClickListener(new TxlInviteClickListener(this));
			} else {
				ivTip.setVisibility(View.INVISIBLE);
				tvAdd.setVisibility(View.GONE);
				tvInvite.setVisibility(View.GONE);
			}		
			
		} else if (listType.equals("notice")) {
			NoticeItem item = (NoticeItem) items.get(position);
			TextView tvSubTitle1 = (TextView)view.findViewById(R.id.tvItemDate);
			TextView tvSubTitle2 = (TextView)view.findViewById(R.id.tvItemDate1);
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.ivItemLayout);
			ImageView ivTip = (ImageView)view.findViewById(R.id.ivItemIcon);
			tvTitle.setText(item.getTitle());
			
			String dateString = "";
			Date originDate = AppUtils.parseDateTime(item.getNoticeDate());
			Date now = new Date();
			// A notice 3 days old reads "3天前"; one less than a day old is formatted with the
			// MM月dd日 HH:mm pattern.
			long days = AppUtils.daysBetween(originDate, now);
			if (days >= 1) {
				dateString = Long.toString(days) + "天前";
			} else {
				SimpleDateFormat ft = new SimpleDateFormat ("MM月dd日 HH:mm");			
				dateString = ft.format(AppUtils.parseDateTime(item.getNoticeDate()));				
			}
			// Types "0", "1" and "2" hide tvItemDate, put the date string in tvItemDate1 and use
			// the notice2 icon whatever the view status. Any other type shows the date in
			// tvItemDate, the description in tvItemDate1 and the notice100 icon.
			if (item.getNoticeType().equals("0")) {
				tvSubTitle1.setVisibility(View.GONE);
				tvSubTitle2.setVisibility(View.VISIBLE);
				tvSubTitle2.setText(dateString);
				if (item.isViewStatus()) {
					ivTip.setImageResource(R.drawable.notice2);
				} else {
					ivTip.setImageResource(R.drawable.notice2);
				}
			} else if (item.getNoticeType().equals("1")) {
				tvSubTitle1.setVisibility(View.GONE);
				tvSubTitle2.setVisibility(View.VISIBLE);
				tvSubTitle2.setText(dateString);
				if (item.isViewStatus()) {
					ivTip.setImageResource(R.drawable.notice2);
				} else {
					ivTip.setImageResource(R.drawable.notice2);
				}
			} else if (item.getNoticeType().equals("2")) {
				tvSubTitle1.setVisibility(View.GONE);
				tvSubTitle2.setVisibility(View.VISIBLE);
				tvSubTitle2.setText(dateString);
				if (item.isViewStatus()) {
					ivTip.setImageResource(R.drawable.notice2);
				} else {
					ivTip.setImageResource(R.drawable.notice2);
				}
			} else {
				tvSubTitle1.setVisibility(View.VISIBLE);
				tvSubTitle2.setText(item.getDescription());
				tvSubTitle1.setText(dateString);
				ivTip.setImageResource(R.drawable.notice100);
			}			
		} else if (listType.equals("log")) {
			AccountLog log = (AccountLog) items.get(position);
			tvTitle.setText(log.getLogContent());

			TextView tvAmount = (TextView) view.findViewById(R.id.tvItemDate);
			tvAmount.setText(log.getLogDate());

			TextView tvCoin = (TextView) view.findViewById(R.id.tvItemCoin);
			
			// The sign comes from ioCheck, not from the amount: "1" prefixes "+" in black, and
			// anything else prefixes "-" in red.
			if (log.getIoCheck().equals("1")) {
				tvCoin.setText("+" + AppUtils.trimTrailingZeros(log.getLogAmount(), 8));
				tvCoin.setTextColor(0xff000000);
			} else {
				tvCoin.setText("-" + AppUtils.trimTrailingZeros(log.getLogAmount(), 8));
				tvCoin.setTextColor(0xffff0000);
			}					
				
			TextView tvUnit = (TextView) view.findViewById(R.id.tvItemUnit);
			// Log type "0" labels the amount EXP and overrides the colour with green, so EXP
			// amounts are green in either direction. Type "3" gives CCG, and every other type
			// gives CCT.
			if (log.getLogType().equals("0")) {
				tvUnit.setText("EXP");
				tvCoin.setTextColor(0xff3ba50a);
			} else if (log.getLogType().equals("3")) {
				tvUnit.setText("CCG");
			} else if (log.getLogType().equals("4")) {
				tvUnit.setText("CCT");
			} else {
				tvUnit.setText("CCT");
			}						
		} else if (listType.equals("log2")) {
			AccountLog log = (AccountLog) items.get(position);
			tvTitle.setText(log.getLogContent());

			TextView tvAmount = (TextView) view.findViewById(R.id.tvItemDate);
			tvAmount.setText(log.getLogDate());

			TextView tvCoin = (TextView) view.findViewById(R.id.tvItemCoin);
			// Here the sign comes from the parsed amount. A non-negative value gets a "+" in
			// black; a negative one is shown in red with no sign added.
			double amt = AppUtils.toDouble(log.getLogAmount());
			if (amt >= 0) {
				tvCoin.setText("+" + AppUtils.trimTrailingZeros(log.getLogAmount(), 8));
				tvCoin.setTextColor(0xff000000);
			} else {
				tvCoin.setText(AppUtils.trimTrailingZeros(log.getLogAmount(), 8));
				tvCoin.setTextColor(0xffff0000);
			}					
				
			TextView tvUnit = (TextView) view.findViewById(R.id.tvItemUnit);
			// The unit mapping differs from "log": "1" and "4" give CCT, "3" gives CCG, and
			// anything else gives RMB.
			if (log.getLogType().equals("1")) {
				tvUnit.setText("CCT");
			} else if (log.getLogType().equals("3")) {
				tvUnit.setText("CCG");
			} else if (log.getLogType().equals("4")) {
				tvUnit.setText("CCT");
			} else {
				tvUnit.setText("RMB");
			}						
		} else if (listType.equals("product_photo")) {
			ImageView iv = (ImageView) view.findViewById(R.id.ivPhoto);
			
			// Product photo items are plain strings; an empty one gets no image load and no click
			// listener.
			String imageUrl = (String)items.get(position);
			
			if (AppUtils.isNotEmpty(imageUrl)) {
				String url = ApiRequest.getImageUrl(7, imageUrl, 0, 0, 0);
				// RelativeImageSizeListener resets the scale type to FIT_CENTER and resizes the
				// view once the bitmap arrives.
				iv.setScaleType(ImageView.ScaleType.FIT_XY);			
				((UIBaseActivity)context).imageLoader.displayImage(url, iv, ((UIBaseActivity)context).optionsBanner, new RelativeImageSizeListener(this));
				
				iv.setTag(Integer.toString(position));
				iv.setOnClickListener(new ProductPhotoClickListener(this));
			}
			
		} else if (listType.equals("xiazai")) {
			String imageUrl = (String)items.get(position);
			// Passes global.emojiBaseSize and the position to getImageUrl; AdaptiveImageListener
			// later sizes the view from the loaded bitmap.
			String url = ApiRequest.getImageUrl(7, imageUrl, global.emojiBaseSize, 0, position);
			
			ImageView iv = (ImageView) view.findViewById(R.id.ivPhoto);

			// The title is hidden, so the row shows only the image.
			tvTitle.setVisibility(View.GONE);			
			iv.setScaleType(ImageView.ScaleType.FIT_XY);			
			((UIBaseActivity)context).imageLoader.displayImage(url, iv, ((UIBaseActivity)context).optionsBanner, new AdaptiveImageListener(this));
			
			iv.setTag(Integer.toString(position));
			iv.setOnClickListener(new ImageViewClickListener2(this));
		}
		
		return view;
	}	
}
