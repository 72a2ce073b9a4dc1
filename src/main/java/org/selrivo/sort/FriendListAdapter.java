/*
 * Builds rows of ImageItem entries for a sectioned friend list and maps index letters to rows for
 * a side index. getView inflates a new row on every call and only for list type "my_friends";
 * other types get a null view. A single-character caption marks a letter header, four fixed
 * captions mark entry rows with an icon and count badge, and any other caption is a member row
 * with an avatar loaded by ImageLoader. SideIndexBar reads getSections and passes the touched
 * index back into getPositionForSection.
 */
package org.selrivo.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.ImageItem;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	/**
	 * Elements are cast to ImageItem wherever they are read, so only ImageItem entries may be
	 * stored here.
	 */
	private ArrayList items = null;
	private String listType;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions displayOptions = null; 
	/**
	 * Section index i stands for letters.charAt(i), except that getPositionForSection treats index
	 * 0 as the digit section.
	 */
	private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public FriendListAdapter(Context activity, String listType,
			ArrayList<ImageItem> items) {
		super();

		this.context = activity;
		this.items = items;
		this.listType = listType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		// A null entry yields a null view for that position.
		if (items.get(position) == null)
			return null;

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These options are rebuilt for every row. default_man is shown while loading, for an
		// empty URI and on failure, and loaded images are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_man)
				.showImageForEmptyUri(R.drawable.default_man)
				.showImageOnFail(R.drawable.default_man).cacheInMemory(true)
				.cacheOnDisc(true).build();
		
		if (listType.equals("my_friends")) {
			v = vi.inflate(R.layout.list_item_simple_member, null);
		} 

		if (v != null && items.get(position) != null) {
			if (listType.equals("my_friends")) {
				ImageItem item = (ImageItem) items.get(position);
				LinearLayout loContent = (LinearLayout) v
						.findViewById(R.id.loContent);
				TextView caption = (TextView) v.findViewById(R.id.tvItemTitle);
				TextView subCaption = (TextView) v
						.findViewById(R.id.tvItemContent);
				TextView alphaName = (TextView) v.findViewById(R.id.alpha_name);
				TextView friendStatus = (TextView) v
						.findViewById(R.id.tvItemTip);
				ImageView thumbnail = (ImageView) v
						.findViewById(R.id.ivItemIcon);

				// Header row: the caption is the letter itself, and only alphaName stays visible.
				if (item.caption.length() == 1) {
					alphaName.setVisibility(View.VISIBLE);
					alphaName.setText(item.caption);

					loContent.setVisibility(View.GONE);
				} else if (item.caption.equals("add_c")) {
					loContent.setVisibility(View.VISIBLE);
					alphaName.setVisibility(View.GONE);
					subCaption.setVisibility(View.GONE);
					// In fixed entry rows, imageUrl carries the title and subtitle carries a
					// count. A subtitle of "3" shows a badge reading 3, while zero or less hides
					// the badge.
					caption.setText(item.imageUrl);
					caption.setTextSize(16);
					thumbnail.setImageResource(R.drawable.add_friend0);
					int status = AppUtils.toInt(item.subtitle);
					if (status > 0) {
						friendStatus.setVisibility(View.VISIBLE);
						friendStatus.setText(Integer.toString(status));
					} else
						friendStatus.setVisibility(View.GONE);
				} else if (item.caption.equals("add_p")) {
					loContent.setVisibility(View.VISIBLE);
					alphaName.setVisibility(View.GONE);
					subCaption.setVisibility(View.GONE);
					caption.setText(item.imageUrl);
					caption.setTextSize(16);
					thumbnail.setImageResource(R.drawable.add_friend2);
					int status = AppUtils.toInt(item.subtitle);
					if (status > 0) {
						friendStatus.setVisibility(View.VISIBLE);
						friendStatus.setText(Integer.toString(status));
					} else
						friendStatus.setVisibility(View.GONE);
				} else if (item.caption.equals("add_g")) { // 群
					// Same layout as the rows above; only the icon differs.
					loContent.setVisibility(View.VISIBLE);
					alphaName.setVisibility(View.GONE);
					subCaption.setVisibility(View.GONE);
					caption.setText(item.imageUrl);
					caption.setTextSize(16);
					thumbnail.setImageResource(R.drawable.group);
					int status = AppUtils.toInt(item.subtitle);
					if (status > 0) {
						friendStatus.setVisibility(View.VISIBLE);
						friendStatus.setText(Integer.toString(status));
					} else
						friendStatus.setVisibility(View.GONE);
				} else if (item.caption.equals("newFriend_aa")) { // 新的朋友
					loContent.setVisibility(View.VISIBLE);
					alphaName.setVisibility(View.GONE);
					subCaption.setVisibility(View.GONE);
					caption.setText(item.imageUrl);
					caption.setTextSize(16);
					thumbnail.setImageResource(R.drawable.app_panel_friendcard_icon);
					int status = AppUtils.toInt(item.subtitle);
					if (status > 0) {
						friendStatus.setVisibility(View.VISIBLE);
						friendStatus.setText(Integer.toString(status));
					} else
						friendStatus.setVisibility(View.GONE);
				} else {
					loContent.setVisibility(View.VISIBLE);
					alphaName.setVisibility(View.GONE);
					subCaption.setVisibility(View.VISIBLE);

					// Member row: imageUrl holds the display name, with a fixed placeholder used
					// when it is empty. thumbnailUrl is used both as the subtitle text and as the
					// avatar source.
					String title = item.imageUrl;
					if (item.imageUrl.equals(""))
						title = "未知名";
					
					caption.setTextSize(14);
					caption.setText(title);
					subCaption.setText(item.thumbnailUrl);
					// 显示头像
					int defSize = (int) (context.getResources().getDimension(
							R.dimen.memberIconSize));
					// The avatar is requested at the memberIconSize dimension converted to pixels
					// for both width and height.
					String thumbnailUrl = ApiRequest.getImageUrl(
							4, item.thumbnailUrl,
							(int) (context.getResources().getDimension(
									R.dimen.memberIconSize)),
							(int) (context.getResources().getDimension(R.dimen.memberIconSize)),
							4);
					imageLoader.displayImage(thumbnailUrl, thumbnail, displayOptions);
				}
			}
		}

		return v;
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

	/**
	 * Returns the first row whose caption's first character matches the section's letter via
	 * CharCompare.matches. If none matches, it retries with section - 1, down to section 0, where
	 * any digit 0–9 matches. It returns 0 if nothing matches. For example, section 3 ('D') with no
	 * D rows falls back to the first 'C' row. Each attempt scans the whole list, and every caption
	 * must be non-empty because charAt(0) is read.
	 */
	public int getPositionForSection(int section) {
		int counts = getCount();
		String name = "";
		for (; section >= 0; section--)
			for (int i = 0; i < counts; i++) {
				if (listType.equals("my_friends"))
					name = ((ImageItem) items.get(i)).caption;
				
				if(section == 0) {
					for (int j = 0; j <= 9; j++) {
						String p = String.valueOf(j);
						if(CharCompare.matches(String.valueOf(name.charAt(0)), p))
							return i;
					}
				} else {
					if(CharCompare.matches(String.valueOf(name.charAt(0)),
							String.valueOf(letters.charAt(section)))) {
						return i;
					}
				}
			}
		return 0;
	}

	/**
	 * Returns 0 for every position.
	 */
	public int getSectionForPosition(int position) {

		return 0;
	}

	public Object[] getSections() {

		// Built as a String[] because SideIndexBar casts the result to String[].
		String[] letter = new String[letters.length()];

		for (int i = 0; i < letters.length(); i++) {
			letter[i] = String.valueOf(letters.charAt(i));
		}

		return letter;
	}

}
