/*
 * Builds the cells of a sideways list in code, making a new cell each time one is asked for. The
 * list type given at construction decides how the raw items are read: as member id strings for
 * "group_member", and as VenderInfo shops for any other type. Images are loaded in the background
 * by the shared ImageLoader and appear in the cells when ready.
 */
package org.selrivo.listview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.items.VenderInfo;

/**
 * Items of a HorizontalListView, by list type: "hot_shop" shows each VenderInfo's shop photo
 * over its name; "group_member" shows the photo of each member id in a 50dp square.
 */
public class HorizontalListAdapter extends BaseAdapter {
	private final Context context;
	private final String listType;
	/**
	 * A raw list whose elements must suit listType, because getView casts them to String or
	 * VenderInfo.
	 */
	private final ArrayList items;

	public HorizontalListAdapter(Context context, String listType, ArrayList items) {
		this.context = context;
		this.listType = listType;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int dp(int value) {
		// Converts dp to pixels using the screen density and truncates the result. At density 2,
		// dp(50) is 100 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new view.
		ImageView photo = new ImageView(context);
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (listType.equals("group_member")) {
			int size = dp(50);
			photo.setLayoutParams(new AbsListView.LayoutParams(size, size));
			photo.setPadding(dp(2), dp(2), dp(2), dp(2));
			String memberIdx = (String) items.get(position);
			// The member id and the cell's pixel size go into ApiRequest.getImageUrl, so the
			// requested image matches the square.
			ImageLoader.getInstance().displayImage(ApiRequest.getImageUrl(4, memberIdx, size, size, 4), photo);
			return photo;
		}
		VenderInfo shop = (VenderInfo) items.get(position);
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setPadding(dp(4), dp(4), dp(4), dp(4));
		// A cell 90dp wide with 4dp padding on each side leaves 82dp, which holds the 80dp photo.
		cell.setLayoutParams(new AbsListView.LayoutParams(dp(90), AbsListView.LayoutParams.MATCH_PARENT));
		cell.addView(photo, new LinearLayout.LayoutParams(dp(80), dp(80)));
		TextView name = new TextView(context);
		name.setSingleLine();
		name.setText(shop.venderName);
		cell.addView(name);
		// The shop's photo path is appended to the uploads base URL.
		ImageLoader.getInstance().displayImage(ApiRequest.uploadsUrl + shop.shopPhotoPath, photo);
		return cell;
	}
}
