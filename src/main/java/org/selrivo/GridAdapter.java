/*
 * Backs a grid in one of two modes chosen by the type string. In "together" mode each cell shows a
 * member's portrait, name and friend-status mark, but no layout is inflated, so only recycled
 * views get filled. In "group" mode the member cells are followed by a zoomin cell and, when
 * enabled, a zoomout cell. In edit mode, blank cells pad the grid to whole rows of four. The
 * public fields showMoreButton, editMode and selectedUserId are read on each getCount and getView
 * call, so a change shows only after the grid redraws.
 */
package org.selrivo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.base.UIBaseActivity;
import org.selrivo.imageview.round.RoundedImageView;
import org.selrivo.items.MemberBriefItem;
import org.selrivo.items.MemberInfoItem;

public class GridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference from the constructor. Elements are MemberInfoItem in "together" mode and
	 * MemberBriefItem in "group" mode.
	 */
	private ArrayList items = null;
	MyGlobal appGlobal = null;
	public boolean showMoreButton = false;
	public boolean editMode = false;
	/**
	 * In group edit mode, the member with this id hides its tip icon while every other member
	 * shows it.
	 */
	public String selectedUserId = "";
	private String type;

	public GridAdapter(Context context, String type, ArrayList resultList) {
		super();
		this.context = context;
		this.items = resultList;
		this.type = type;
		appGlobal = (MyGlobal) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// Group mode: in edit mode, the member count plus two, rounded up to a multiple of four;
		// otherwise the member count plus one, or plus two when showMoreButton is set.
		if (type.equals("group")) {
			if (editMode) {
				// pad the grid to a full row of four
				int count2 = items.size() + 2;
				// Example: 5 members give count2 7 and left 3, so 1 blank cell is added for a
				// total of 8. With 6 members, count2 is 8 and nothing is added.
				int left = count2 % 4;
				if (left == 0) {
					return count2;
				}
				int count3 = 4 - left;
				return (count2 + count3);
			} else {
				if (showMoreButton) {
					return items.size() + 2;
				} else {
					return items.size() + 1;
				}
			}
		} else {
			// Any other type shows exactly the list entries.
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Group positions past the list have no item, so the position itself stands in as the
		// item.
		if (type.equals("group")) {
			return position;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;

		// For non-group types, only a recycled convertView is filled. With none, the method
		// returns null.
		if (type.equals("group") || position < items.size()) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				if (type.equals("group")) {
					layout = inflater.inflate(R.layout.grid_item_group, null);
				} else {
					layout = null;
				}
			} else {
				layout = convertView;
			}

			if (layout != null) {
				// A null entry leaves the recycled view as it was.
				if (type.equals("together")
						&& (items.get(position) != null)) {
					MemberInfoItem item = (MemberInfoItem) items.get(position);

					RoundedImageView ivPhoto = (RoundedImageView) layout
							.findViewById(R.id.ivPhoto);
					ImageView ivMark = (ImageView) layout.findViewById(R.id.ivMark);
					TextView tvItemTitle = (TextView) layout.findViewById(R.id.tvItemTitle);
					// An empty member id marks a placeholder cell: all three views are hidden but
					// the grid slot stays.
					if (item.getMemberIdx().equals("")) {
						ivPhoto.setVisibility(View.INVISIBLE);
						ivMark.setVisibility(View.INVISIBLE);
						tvItemTitle.setVisibility(View.INVISIBLE);
					} else {

						ivPhoto.setVisibility(View.VISIBLE);
						ivMark.setVisibility(View.VISIBLE);
						tvItemTitle.setVisibility(View.VISIBLE);
						// Falls back to the member id when the name is empty.
						tvItemTitle.setText(item.getMemberName().equals("") ? item
								.getMemberIdx() : item.getMemberName());
						// The portrait URL is built from the member id, with the memberIconSize
						// dimension used for both width and height.
						String imageUrl = ApiRequest.getImageUrl(
								4,
								item.getMemberIdx(),
								(int) context.getResources().getDimension(
										R.dimen.memberIconSize),
								(int) context.getResources().getDimension(
										R.dimen.memberIconSize),
								4);
						((UIBaseActivity) context).imageLoader.displayImage(
								imageUrl, ivPhoto,
								((UIBaseActivity) context).optionsPortrait);

						// Status 1 shows the pengyou mark, 2 the fasong mark, and any other value
						// hides the mark.
						if (item.getFriendStatus() == 1) {
							ivMark.setVisibility(View.VISIBLE);
							ivMark.setImageResource(R.drawable.pengyou);
						}else if (item.getFriendStatus() == 2){
							ivMark.setVisibility(View.VISIBLE);
							ivMark.setImageResource(R.drawable.fasong);
						}else{
							ivMark.setVisibility(View.INVISIBLE);
						}
					}
				} else if (type.equals("group")) {
					ImageView ivItemIcon = (ImageView) layout
							.findViewById(R.id.ivItemIcon);
					TextView tvItemTitle = (TextView) layout
							.findViewById(R.id.ivItemTitle);
					ImageView ivItemTip = (ImageView) layout
							.findViewById(R.id.ivItemTip);

					// Position items.size() is the zoomin cell, and its icon is hidden in edit
					// mode.
					if (position == items.size()) {
						if (editMode) {
							ivItemIcon.setVisibility(View.INVISIBLE);
						} else {
							ivItemIcon.setImageResource(R.drawable.zoomin_normal);
							ivItemIcon.setVisibility(View.VISIBLE);
						}
						tvItemTitle.setText("");
						ivItemTip.setVisibility(View.GONE);
					} else if (position == (items.size() + 1)) {
						// Position items.size()+1 is the zoomout cell. It exists only when
						// showMoreButton or editMode adds it to the count.
						if (editMode) {
							ivItemIcon.setVisibility(View.INVISIBLE);
						} else {
							ivItemIcon.setImageResource(R.drawable.zoomout_normal);
							ivItemIcon.setVisibility(View.VISIBLE);
						}
						tvItemTitle.setText("");
						ivItemTip.setVisibility(View.GONE);
					} else if (position < items.size()) {
						ivItemIcon.setVisibility(View.VISIBLE);

						MemberBriefItem item = (MemberBriefItem) items
								.get(position);

						String imageUrl = ApiRequest.getImageUrl(
								4,
								item.getMemberIdx(),
								(int) context.getResources().getDimension(
										R.dimen.memberIconSize),
								(int) context.getResources().getDimension(
										R.dimen.memberIconSize),
								4);
						((UIBaseActivity) context).imageLoader.displayImage(
								imageUrl, ivItemIcon,
								((UIBaseActivity) context).optionsPortrait);

						tvItemTitle.setText(item.getMemberName().equals("") ? item
								.getMemberIdx() : item.getMemberName());
						// Outside edit mode no tip is shown at all.
						if (editMode) {
							if (item.getMemberIdx().equals(selectedUserId)) {
								ivItemTip.setVisibility(View.GONE);
							} else {
								ivItemTip.setVisibility(View.VISIBLE);
							}
						} else {
							ivItemTip.setVisibility(View.GONE);
						}
					} else {
						// Any remaining positions are the blank padding cells added in edit mode.
						ivItemIcon.setVisibility(View.INVISIBLE);
						tvItemTitle.setText("");
						ivItemTip.setVisibility(View.GONE);
					}
				}
			}
		}
		return layout;
	}
}
