/*
 * Fills list rows for one of eight list types, chosen by the listType string passed to the
 * constructor. getView inflates the layout for that type only when no recycled view is given, then
 * casts the item at that position to the matching class and binds it. Members, bank accounts,
 * trade orders and groups each have their own branch. Click listeners hold this adapter and read
 * its context, items and appGlobal. Every branch that loads images casts the context to
 * UIBaseActivity, so those list types need that kind of activity.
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

import java.util.ArrayList;

import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.BankAccountItem;
import org.selrivo.items.GroupItem;
import org.selrivo.items.MemberInfoItem;
import org.selrivo.items.MemberItem;
import org.selrivo.items.TradeOrder;

public class ItemListAdapter extends BaseAdapter {
	/**
	 * Used to inflate layouts and load resources, and by the click listeners to start activities
	 * and send requests.
	 */
	Context context;

	/**
	 * The constructor keeps the caller's list itself, not a copy, so getCount and getView always
	 * read its current contents.
	 */
	ArrayList items = null;
	/**
	 * Picks both the row layout and the binding branch; a value outside the eight handled strings
	 * gets no layout at all.
	 */
	private String listType;
	MyGlobal appGlobal = null;
	public String subtitle = "";
	public String hint = "";
	public boolean selectable = false;
	public int selectedCount = 0;
	ListView listView = null;
	int selectedIndex = -1;

	public ItemListAdapter(Context context, String listType, ArrayList listItems) {
		this.context = context;
		this.items = listItems;
		this.listType = listType;
		// The application object must be a MyGlobal or this cast throws; CancelOrderClickListener
		// writes selectedIndex on it.
		appGlobal = (MyGlobal) context.getApplicationContext();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different item once the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// A position at or past the list end returns convertView without binding it.
		if (position < items.size()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled view is reused without checking its layout; this works because one
			// adapter has one listType, so every row it produces shares the same layout.
			if (convertView == null) {
				if (listType.equals("selectPengyou")) {
					view = inflater.inflate(R.layout.list_item_pengyou, null);
				} else if (listType.equals("my_bank0")) {
					view = inflater.inflate(R.layout.list_item_my_bank, null);
				} else if (listType.equals("my_bank1") || listType.equals("my_bank2")) {
					// my_bank1 and my_bank2 share one layout; only the caption set further down
					// differs.
					view = inflater.inflate(R.layout.list_item_my_zbank, null);
				} else if (listType.equals("create_group")) {
					view = inflater.inflate(R.layout.list_item_sel_member, null);
				} else if (listType.equals("selectPengyou1")) {
					view = inflater.inflate(R.layout.list_item_simple_member, null);
				} else if (listType.equals("trade_log")) {
					view = inflater.inflate(R.layout.list_item_my_trade_log, null);
				} else if (listType.equals("trade_success_log")) {
					view = inflater.inflate(R.layout.list_item_my_trade_success_log, null);
				} else if (listType.equals("select_group")) {
					view = inflater.inflate(R.layout.list_item_simple_group, null);
				}
			}

			// With an unknown listType and no recycled view, view stays null and getView returns
			// null; a null item leaves the row as it was.
			if (view != null && items.get(position) != null) {
				// Every branch writes to tvItemTitle, so each of the eight layouts is expected to
				// contain it.
				TextView tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);

				if (listType.equals("selectPengyou")) {
					MemberInfoItem item = (MemberInfoItem) items.get(position);

					LinearLayout normalLayout = (LinearLayout) view.findViewById(R.id.normalLayout);
					LinearLayout newLayout = (LinearLayout) view.findViewById(R.id.newLayout);
					ImageView ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);
					ImageView ivItemIcon1 = (ImageView) view.findViewById(R.id.ivItemIcon1);

					// Visibility is reset on every bind so that a recycled row always starts with
					// the normal layout and the first icon shown.
					normalLayout.setVisibility(View.VISIBLE);
					newLayout.setVisibility(View.GONE);
					ivItemIcon.setVisibility(View.VISIBLE);
					ivItemIcon1.setVisibility(View.GONE);

					// Example: name "Ann" with alias "Bo" shows "Ann（Bo）" with full-width
					// brackets; an empty alias shows just "Ann".
					String name = item.getAliasName().equals("") ? item.getMemberName() : item.getMemberName() + "（" + item.getAliasName() + "）";
					tvItemTitle.setText(name);

					TextView tvItemPhone = (TextView) view.findViewById(R.id.tvItemPhone);
					tvItemPhone.setText(item.getMemberIdx());

					TextView tvItemSign = (TextView) view.findViewById(R.id.tvItemSign);
					// An empty signature is replaced by a fixed placeholder line.
					tvItemSign.setText(item.getSignature().equals("") ? "这家伙对生活很无语…" : item.getSignature());

					// The memberIconSize dimension, cut to an int, gives both the width and the
					// height of the requested avatar.
					String imgUrl = ApiRequest.getImageUrl(4, item.getMemberIdx(), (int) this.context.getResources().getDimension(R.dimen.memberIconSize), (int) this.context.getResources().getDimension(R.dimen.memberIconSize),
							4);
					((UIBaseActivity) context).imageLoader.displayImage(imgUrl, ivItemIcon, ((UIBaseActivity) context).optionsPortrait);
					// These two tags are what MemberPhotoClickListener passes on: a display name
					// that falls back to the member idx, and a URL built with zero sizes.
					ivItemIcon.setTag(R.id.tag_idx, item.getMemberName().equals("") ? item.getMemberIdx() : item.getMemberName());
					ivItemIcon.setTag(R.id.tag_name, ApiRequest.getImageUrl(4, item.getMemberIdx(), 0, 0, 0));
					// A new listener is attached on each bind; it keeps only the adapter, and the
					// tags carry the per-row data.
					ivItemIcon.setOnClickListener(new MemberPhotoClickListener(this));
				} else if (listType.equals("my_bank0")) {
					BankAccountItem bItem = (BankAccountItem) items.get(position);

					TextView tvSubBank = (TextView) view.findViewById(R.id.tvSubBank);
					TextView tvName = (TextView) view.findViewById(R.id.tvName);
					TextView tvAccount = (TextView) view.findViewById(R.id.tvAccount);
					TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);

					tvItemTitle.setText(bItem.getBankName());
					tvSubBank.setText(bItem.getBankSubName());
					tvName.setText(bItem.getHolderName());
					tvAccount.setText(bItem.getAccount());
					tvAddress.setText(bItem.getCity());
				} else if (listType.equals("my_bank1") || listType.equals("my_bank2")) {
					BankAccountItem item = (BankAccountItem) items.get(position);

					TextView tvAccountTitle = (TextView) view.findViewById(R.id.tvAccountTitle);
					TextView tvName = (TextView) view.findViewById(R.id.tvName);

					tvItemTitle.setText(item.getAccount());
					tvName.setText(item.getHolderName());

					// my_bank1 gets one fixed account caption and my_bank2 the other.
					if (listType.equals("my_bank1")) {
						tvAccountTitle.setText("财付通账号");
					} else {
						tvAccountTitle.setText("支付宝账号");
					}
				} else if (listType.equals("trade_success_log")) {
					TradeOrder item = (TradeOrder) items.get(position);

					TextView tvItemTime = (TextView) view.findViewById(R.id.tvItemTime);
					TextView tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
					TextView tvItemAmount = (TextView) view.findViewById(R.id.tvItemAmount);
					TextView tvItemTotal = (TextView) view.findViewById(R.id.tvItemTotal);

					tvItemTime.setText(item.getFinishTime());
					// Every price and amount goes through AppUtils.trimTrailingZeros before its unit
					// is appended.
					tvItemPrice.setText(AppUtils.trimTrailingZeros(item.getCost(), 8) + " 元");

					// Trade type "0" gets the buy label and the hq_red price colour; any other
					// value gets the sell label and hq_green.
					if (item.getTradeType().equals("0")) {
						tvItemTitle.setText("买入");
						tvItemPrice.setTextColor(this.context.getResources().getColor(R.color.hq_red));
					} else {
						tvItemTitle.setText("卖出");
						tvItemPrice.setTextColor(this.context.getResources().getColor(R.color.hq_green));
					}

					// Money type "1" chooses the first unit suffix and any other value the second;
					// the same rule sets all three amount fields in trade_log.
					tvItemAmount.setText(AppUtils.trimTrailingZeros(item.getAmount(), 8) + (item.getMoneyType().equals("1") ? " 枚" : " 股"));
					tvItemTotal.setText(AppUtils.trimTrailingZeros(item.getTotalAmount(), 8) + " 元");
				} else if (listType.equals("trade_log")) {
					// Unlike the success log, this row puts getTotalAmount in tvItemAmount and
					// getAmount in the remaining-amount field.
					TradeOrder item = (TradeOrder) items.get(position);

					TextView tvItemTime = (TextView) view.findViewById(R.id.tvItemTime);
					TextView tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
					TextView tvItemAmount = (TextView) view.findViewById(R.id.tvItemAmount);
					TextView tvItemSuccessAmount = (TextView) view.findViewById(R.id.tvItemSuccessAmount);
					TextView tvItemRemainAmount = (TextView) view.findViewById(R.id.tvItemRemainAmount);
					TextView tvItemState = (TextView) view.findViewById(R.id.tvItemState);
					TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
					ImageView ivItemState = (ImageView) view.findViewById(R.id.ivItemState);

					tvItemTime.setText(item.getFinishTime());
					tvItemPrice.setText(AppUtils.trimTrailingZeros(item.getCost(), 8) + " 元");

					if (item.getTradeType().equals("0")) {
						tvItemTitle.setText("买入价格");
						tvItemPrice.setTextColor(this.context.getResources().getColor(R.color.hq_red));
					} else {
						tvItemTitle.setText("卖出价格");
						tvItemPrice.setTextColor(this.context.getResources().getColor(R.color.hq_green));
					}

					tvItemAmount.setText(AppUtils.trimTrailingZeros(item.getTotalAmount(), 8) + (item.getMoneyType().equals("1") ? " 枚" : " 股"));
					tvItemSuccessAmount.setText(AppUtils.trimTrailingZeros(item.getSuccessAmount(), 8) + (item.getMoneyType().equals("1") ? " 枚" : " 股"));
					tvItemRemainAmount.setText(AppUtils.trimTrailingZeros(item.getAmount(), 8) + (item.getMoneyType().equals("1") ? " 枚" : " 股"));

					// Statuses "1", "2" and "3" each have a label; "0" and any other value get the
					// default label.
					if (item.getStatus().equals("1")) {
						tvItemState.setText("成交中");
					} else if (item.getStatus().equals("2")) {
						tvItemState.setText("已成交");
					} else if (item.getStatus().equals("3")) {
						tvItemState.setText("已撤消");
					} else {
						tvItemState.setText("未成交");
					}

					// Only statuses "0" and "1" can be cancelled. The button's tag is the position
					// as a string, which CancelOrderClickListener parses back. Both branches set
					// visibility, so a recycled row never keeps a button from another order.
					if (item.getStatus().equals("0") || item.getStatus().equals("1")) {
						btnCancel.setVisibility(View.VISIBLE);
						btnCancel.setTag(Integer.toString(position));
						btnCancel.setOnClickListener(new CancelOrderClickListener(this));
					} else {
						btnCancel.setVisibility(View.GONE);
					}

					// The state icon shows only for status "2", the same status that gets the
					// second label above.
					if (item.getStatus().equals("2")) {
						ivItemState.setVisibility(View.VISIBLE);
					} else {
						ivItemState.setVisibility(View.GONE);
					}
				} else if (listType.equals("create_group")) {
					MemberItem item = (MemberItem) items.get(position);

					ImageView ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);
					TextView tvItemMemberIdx = (TextView) view.findViewById(R.id.tvItemMemberIdx);
					ImageView ivItemCheck = (ImageView) view.findViewById(R.id.ivItemCheck);

					String name = item.getAliasName().equals("") ? item.getMemberName() : item.getMemberName() + "（" + item.getAliasName() + "）";
					tvItemTitle.setText(name);
					tvItemMemberIdx.setText(item.getMemberIdx());

					String imgUrl = ApiRequest.getImageUrl(4, item.getMemberIdx(), (int) this.context.getResources().getDimension(R.dimen.memberIconSize), (int) this.context.getResources().getDimension(R.dimen.memberIconSize),
							4);
					((UIBaseActivity) context).imageLoader.displayImage(imgUrl, ivItemIcon, ((UIBaseActivity) context).optionsPortrait);

					// Stores this row's check ImageView on the item, then draws the checked or
					// unchecked image from the item's selected flag.
					item.setAvatarView(ivItemCheck);

					if (item.isSelected()) {
						item.getAvatarView().setImageResource(R.drawable.btn_check_on_normal);
					} else {
						item.getAvatarView().setImageResource(R.drawable.btn_check_off_normal);
					}
				} else if (listType.equals("selectPengyou1")) {
					MemberItem item = (MemberItem) items.get(position);

					ImageView ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);

					String name = item.getAliasName().equals("") ? item.getMemberName() : item.getMemberName() + "（" + item.getAliasName() + "）";
					tvItemTitle.setText(name);

					String imgUrl = ApiRequest.getImageUrl(4, item.getMemberIdx(), (int) this.context.getResources().getDimension(R.dimen.memberIconSize), (int) this.context.getResources().getDimension(R.dimen.memberIconSize),
							4);
					((UIBaseActivity) context).imageLoader.displayImage(imgUrl, ivItemIcon, ((UIBaseActivity) context).optionsPortrait);
					// Same tag scheme as the selectPengyou branch, read here by
					// ContactPhotoClickListener.
					ivItemIcon.setTag(R.id.tag_idx, item.getMemberName().equals("") ? item.getMemberIdx() : item.getMemberName());
					ivItemIcon.setTag(R.id.tag_name, ApiRequest.getImageUrl(4, item.getMemberIdx(), 0, 0, 0));
					ivItemIcon.setOnClickListener(new ContactPhotoClickListener(this));
				} else if (listType.equals("select_group")) {
					GroupItem item = (GroupItem) items.get(position);

					ImageView ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);

					tvItemTitle.setText(item.getGroupName());

					// Group icon URLs come from AppUtils.buildGroupIconUrl, and group icons get no
					// click listener.
					String imageUrl = AppUtils.buildGroupIconUrl(context, item.getGroupIdx());
					((UIBaseActivity) context).imageLoader.displayImage(imageUrl, ivItemIcon, ((UIBaseActivity) context).optionsPortrait);
				}
			}
		}

		// May be null, or an unbound convertView, in the cases noted above.
		return view;
	}
}
