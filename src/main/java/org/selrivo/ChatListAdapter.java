/*
 * Binds rows for many unrelated list screens through one BaseAdapter. The listType string given at
 * construction picks both the row layout inflated in getView and the branch that casts each
 * element of items to its model class and fills the row's views. Rows are recycled, so most
 * branches set visibility both ways and reset text that another element may have changed. Click
 * and long-click listeners receive the adapter itself and find their element through the row
 * position stored as a string tag. For chat rows the adapter also keeps a MediaPlayer and
 * playingIndex, driven by playAudio, releasePlayer and onPause, while formatTime and formatDate
 * build the time labels.
 */
package org.selrivo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.carcard.R;
import com.star.carcard.woderSuoActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.BasketProductList;
import org.selrivo.items.ChatMessage;
import org.selrivo.items.GetHelpList1;
import org.selrivo.items.LogEntry;
import org.selrivo.items.MemberInfoItem;
import org.selrivo.items.RechargeDetailInfo;
import org.selrivo.items.RechargeStatusInfo;
import org.selrivo.items.ReviewTalkListItem;
import org.selrivo.items.ReviewTalkListItem1;
import org.selrivo.items.ServiceListItem;
import org.selrivo.items.SystemInfoList;
import org.selrivo.items.VBankProfitRecord;
import org.selrivo.items.VBankRecord;
import org.selrivo.items.VenderShopList;
import org.selrivo.items.YangcheList;
import org.selrivo.items.memberlocal;

/**
 * listType stays fixed for the adapter's life and the adapter reports a single view type, so every
 * recycled row handed back to getView was inflated from the same layout. The hosting Context must
 * be an activity of the class each branch casts to, and its application object must be MyGlobal.
 */
public class ChatListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Backing list, stored as the caller's own reference by the constructor; its element class
	 * must match listType, since each branch casts without checking.
	 */
	ArrayList<?> items = null;
	/**
	 * Application object, read for the signed-in member, the unread message list, preferences,
	 * emoji rendering, the photo size and the VBank rate values extra1 and extra3.
	 */
	MyGlobal app = null;
	/**
	 * Member id used for the avatar and its tag on incoming chat rows when useSenderId is false.
	 */
	public String ownerId = "";
	public String extraText = "";
	public String extraTitle = "";
	public boolean flag = false;
	public int position = 0;
	ListView listView = null;
	/**
	 * Current voice player; playAudio creates a fresh one and releasePlayer frees it and sets this
	 * back to null.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Position of the voice message whose flag playAudio clears when playback fails to start; -1
	 * means none.
	 */
	int playingIndex = -1;
	/**
	 * Points at the progress bar of the most recently bound own video row whose message isHidden,
	 * so code outside getView can reach it; each such bind replaces it.
	 */
	public ProgressBar uploadProgress = null;
	/**
	 * When true, incoming chat rows show each message's own sender avatar and tag instead of
	 * ownerId.
	 */
	public boolean useSenderId = false;
	/**
	 * Chooses both the layout and the binding branch; it is compared with equals, so it must be
	 * one of the exact strings tested in getView.
	 */
	private String listType;

	/**
	 * The cast of the application context to MyGlobal throws ClassCastException if the app runs
	 * another Application class, so a mismatch fails at construction rather than during binding.
	 */
	public ChatListAdapter(Context context, String listType,ArrayList<?> items) {
		this.context = context;
		this.items = items;
		this.listType = listType;
		this.app = (MyGlobal) context.getApplicationContext();
	}

	/**
	 * Reports the live size of the shared list, so the caller must call notifyDataSetChanged after
	 * changing that list.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids change when elements are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when none is recycled, then fills it in the branch for listType.
	 * Positions at or past the list size and null elements skip binding and return convertView
	 * unchanged. Some chat branches return early after partial binding when message content or
	 * dates cannot be parsed.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Guards against a position beyond the list, which would otherwise throw from items.get.
		if (position < items.size()) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Layouts are inflated without a parent; the ListView attaches the returned row
			// itself.
			if (convertView == null) {

				// The two search types share one layout and differ only in the listeners bound
				// below.
				if (listType.equals("searchTehao")) {
					convertView = vi.inflate(R.layout.list_item_search, null);
				} else if (listType.equals("searchcarcard")) {
					convertView = vi.inflate(R.layout.list_item_search, null);
				} else if (listType.equals("searchPengyou")) {
					convertView = vi.inflate(R.layout.list_item_pengyou, null);
				} else if (listType.equals("xiaoxi")) {
					convertView = vi.inflate(R.layout.list_item_xiaoxi, null);
				} else if (listType.equals("xiaoxineirong")) {
					convertView = vi.inflate(R.layout.list_item_xiaoxineirong, null);
				} else if (listType.equals("member_local")) {
					convertView = vi.inflate(R.layout.list_item_memberlocal, null);
				} else if (listType.equals("VenderShopList")||listType.equals("VenderShopList_suo")) {
					convertView = vi.inflate(R.layout.list_item_shoplist, null);
				} else if (listType.equals("recommendShopList")) {
					convertView = vi.inflate(R.layout.list_item_learnfirst, null);
				} else if (listType.equals("cleanShopList")) {
					convertView = vi.inflate(R.layout.list_item_shoplist2, null);
				} else if (listType.equals("YangcheList")) {
					convertView = vi.inflate(R.layout.list_item_yangchelist, null);
				} else if (listType.equals("storShopList")) {
					convertView = vi.inflate(R.layout.list_item_shopsub, null);
				} else if (listType.equals("serviceList")||listType.equals("serviceList1")) {
					convertView = vi.inflate(R.layout.list_item_clearn, null);
				}else if (listType.equals("SystemInfoList")) {
					convertView = vi.inflate(R.layout.list_item_sysinfo, null);
				}else if (listType.equals("BasketProductList")) {
					convertView = vi.inflate(R.layout.list_item_product, null);
				}else if (listType.equals("VBank_Record")) {
					convertView = vi.inflate(R.layout.list_item_vbankrecord, null);
				}else if (listType.equals("VBank_Detail")) {
					convertView = vi.inflate(R.layout.list_item_vbankdetail, null);
				} else if (listType.equals("ReviewTalkList")||listType.equals("ReviewTalkList1")||listType.equals("shopReviewTalkList")) {
					convertView = vi.inflate(R.layout.list_item_reviewtalk, null);
				} else if (listType.equals("charge1_log")) {
					convertView = vi.inflate(R.layout.list_item_charge_log, null);
				} else if (listType.equals("charge2_log")) {
					convertView = vi.inflate(R.layout.list_item_charge_log, null);
				} else if (listType.equals("withdraw_log")) {
					convertView = vi.inflate(R.layout.list_item_charge_log, null);
				}else if (listType.equals("card_request_log")) {
					convertView = vi.inflate(R.layout.list_item_charge_log, null);
				}else if (listType.equals("help_list")) {
					convertView = vi.inflate(R.layout.list_item_help, null);
				}
			}

			// Binding needs both a row and a non-null element; the per-type casts below throw
			// ClassCastException if the element class does not match listType.
			if (convertView != null && items.get(position) != null) {

				// Looked up once for every type; only some branches use it, and in the chat
				// content branch it serves as the timestamp header.
				TextView tvTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
				if (listType.equals("searchTehao")) {
					MemberInfoItem item = (MemberInfoItem) items.get(position);
					String str = "";
					str = item.getMemberName();
					// The alias is appended in full-width parentheses only when it is non-empty.
					if (!item.getAliasName().equals("")) {
						str = str + "（" + item.getAliasName() + "）";
					}
					tvTitle.setText(str);
					TextView tvId = (TextView) convertView
							.findViewById(R.id.tvItemPhone);
					tvId.setText(item.getMemberIdx());
					ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					LinearLayout l_btn = (LinearLayout) convertView.findViewById(R.id.l_btn);
					// The position is stored as a string tag so the shared listener can map a tap
					// back to its element.
					l_btn.setTag(Integer.toString(position));
					l_btn.setOnClickListener(new SearchResultClickListener(this));

					// The icon size comes from a dimension resource, cast to whole pixels and used
					// for both width and height.
					String url = ApiRequest.getImageUrl(4,item.getMemberIdx(),(int) context.getResources().getDimension(R.dimen.memberIconSize),(int) context.getResources().getDimension(R.dimen.memberIconSize),4);
					((UIBaseActivity) this.context).imageLoader.displayImage(url,ivIcon, ((UIBaseActivity) this.context).optionsPortrait);

					ivIcon.setTag(Integer.toString(position));
					ivIcon.setOnClickListener(new SearchItemClickListener(this));

					ImageView tip = (ImageView) convertView.findViewById(R.id.ivTip);
					TextView tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);
					// Friend status 1 and 2 each show their own tip icon and hide the add action;
					// any other status hides the tip and shows the add action tagged with the
					// position. Both views are set on every path because the row may be recycled
					// from a different status.
					if (item.getFriendStatus() == 1) {
						tip.setVisibility(View.VISIBLE);
						tip.setImageResource(R.drawable.pengyou);
						tvAdd.setVisibility(View.INVISIBLE);
					} else if (item.getFriendStatus() == 2) {
						tip.setVisibility(View.VISIBLE);
						tip.setImageResource(R.drawable.fasong);
						tvAdd.setVisibility(View.INVISIBLE);
					} else {
						tip.setVisibility(View.INVISIBLE);
						tvAdd.setVisibility(View.VISIBLE);
						tvAdd.setTag(Integer.toString(position));
						tvAdd.setOnClickListener(new AddFriendListener(this));

					}
				} else if (listType.equals("help_list")) {
					// Title and content are filled on every bind; the content section's visibility
					// is not set here but left to the toggle listener's handling.
					GetHelpList1 item = (GetHelpList1) items.get(position);
					TextView tvTitle1 = (TextView) convertView.findViewById(R.id.tvItemTitle);
					tvTitle1.setText(item.getHelpTitle());
					TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
					tvContent.setText(item.getHelpContent());

					LinearLayout l_title = (LinearLayout) convertView.findViewById(R.id.l_title);
					LinearLayout l_content = (LinearLayout) convertView.findViewById(R.id.l_content);
					l_title.setTag(Integer.toString(position));
					// The listener is handed the content layout and the title view directly,
					// rather than looking them up from the row later.
					l_title.setOnClickListener(new HelpToggleListener(this, l_content, tvTitle1));

				} else if (listType.equals("YangcheList")) {
					// Shop row with service price, full address, rating, distance and photo.
					YangcheList item = (YangcheList) items.get(position);
					TextView tvHeadName = (TextView) convertView.findViewById(R.id.t_name);
					tvHeadName.setText(item.getShopName());
					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					// An empty price shows a zero amount; otherwise the string is passed through
					// trimDecimals with 1 and wrapped in currency marks.
					if(item.getServicePrice().equals("")){
						t_money.setText("￥0元");
					}else{
						t_money.setText("￥"+AppUtils.trimDecimals(item.getServicePrice(),1)+"元");
					}

					TextView tvContent = (TextView) convertView.findViewById(R.id.t_adress);
					tvContent.setText(item.getProv()+" "+item.getCity()+" "+item.getShopDetailAddress());
					TextView tvInfo = (TextView) convertView.findViewById(R.id.t_distance);

					RatingBar ra = (RatingBar) convertView.findViewById(R.id.ratingbar1);
					// The rating is parsed with Float.parseFloat, so a non-empty eval must be
					// numeric or NumberFormatException is thrown.
					if(!item.getEval().equals("")){
						ra.setRating(Float.parseFloat(item.getEval()));
					}
					// An empty distance hides the view; otherwise it is divided by 1000 before
					// rounding to two places, so 2345 becomes 2.345 first.
					if(item.getDistance().equals("")){
						tvInfo.setVisibility(View.GONE);
					}else{
						tvInfo.setVisibility(View.VISIBLE);
						double num = (AppUtils.toDouble(item.getDistance())/1000);
						tvInfo.setText(""+AppUtils.roundDecimal(num,2)+"千米");
					}
					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					// The photo path is relative and appended to the uploads base URL; with an
					// empty path no image load is started.
					if(!item.getShopPhotoPath().equals("")){
						String url = ApiRequest.uploadsUrl+item.getShopPhotoPath();
						((UIBaseActivity) this.context).imageLoader.displayImage(url,ivHeadIcon,((UIBaseActivity) this.context).optionsBanner);
					}
				} else if (listType.equals("searchcarcard")) {
					MemberInfoItem item = (MemberInfoItem) items.get(position);
					String str = "";
					if(item.getMemberName().equals("")){
						str = item.getMemberName();
					}else{
						str = item.getMemberName();
					}

					if (!item.getAliasName().equals("")) {
						str = str + "（" + item.getAliasName() + "）";
					}
					tvTitle.setText(str);
					TextView tvId = (TextView) convertView.findViewById(R.id.tvItemPhone);
					tvId.setText(item.getMemberIdx());
					ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					String url = ApiRequest.getImageUrl(4,item.getMemberIdx(),(int) context.getResources().getDimension(R.dimen.memberIconSize),
									(int) context.getResources().getDimension(R.dimen.memberIconSize),4);

					((UIBaseActivity) this.context).imageLoader.displayImage(url,
							ivIcon, ((UIBaseActivity) this.context).optionsPortrait);

					ivIcon.setTag(Integer.toString(position));
					// Same binding as searchTehao except that there is no l_btn listener and the
					// icon and add action use different listener classes.
					ivIcon.setOnClickListener(new SearchItemClickListener2(this));

					ImageView tip = (ImageView) convertView.findViewById(R.id.ivTip);
					TextView tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);
					if (item.getFriendStatus() == 1) {
						tip.setVisibility(View.VISIBLE);
						tip.setImageResource(R.drawable.pengyou);
						tvAdd.setVisibility(View.INVISIBLE);
					} else if (item.getFriendStatus() == 2) {
						tip.setVisibility(View.VISIBLE);
						tip.setImageResource(R.drawable.fasong);
						tvAdd.setVisibility(View.INVISIBLE);
					} else {
						tip.setVisibility(View.INVISIBLE);
						tvAdd.setVisibility(View.VISIBLE);
						tvAdd.setTag(Integer.toString(position));
						tvAdd.setOnClickListener(new FriendRequestListener(this));
					}

				} else if (listType.equals("searchPengyou")) {
					MemberInfoItem item = (MemberInfoItem) items.get(position);

					LinearLayout normalLayout = (LinearLayout) convertView.findViewById(R.id.normalLayout);
					LinearLayout newLayout = (LinearLayout) convertView.findViewById(R.id.newLayout);
					ImageView ivItemIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					ImageView ivItemIcon1 = (ImageView) convertView.findViewById(R.id.ivItemIcon1);
					// Friend status 33 switches the row to the alternate layout showing only the
					// name and the second icon; every other status uses the normal layout. Both
					// layouts and both icons are toggled because rows are recycled.
					if (item.getFriendStatus() == 33) {
						normalLayout.setVisibility(View.GONE);
						newLayout.setVisibility(View.VISIBLE);

						TextView tvTip = (TextView) convertView.findViewById(R.id.tvItemTip);
						tvTip.setText(item.getMemberName());

						ivItemIcon1.setVisibility(View.VISIBLE);
						ivItemIcon.setVisibility(View.GONE);

					}else{
						normalLayout.setVisibility(View.VISIBLE);
						newLayout.setVisibility(View.GONE);


						ivItemIcon.setVisibility(View.VISIBLE);
						ivItemIcon1.setVisibility(View.GONE);

						String str = item.getMemberName();

						TextView tvId = (TextView) convertView.findViewById(R.id.tvItemPhone);
						tvId.setText(item.getMemberIdx());
						TextView tvGender = (TextView) convertView.findViewById(R.id.tvItemSign);
						tvGender.setText(str);

						String url = ApiRequest.getImageUrl(4,item.getMemberIdx(),
								(int) context.getResources().getDimension(R.dimen.memberIconSize),
								(int) context.getResources().getDimension(R.dimen.memberIconSize), 4);
						((UIBaseActivity) this.context).imageLoader.displayImage(url,
								ivItemIcon, ((UIBaseActivity) this.context).optionsPortrait);

						// The tag_idx key holds the name, falling back to the id when the name is
						// empty; tag_name holds the image URL built with zero size arguments. The
						// click listener reads these keyed tags rather than a position.
						ivItemIcon.setTag(R.id.tag_idx, item.getMemberName().equals("")?item.getMemberIdx():item.getMemberName());
						ivItemIcon.setTag(R.id.tag_name, ApiRequest.getImageUrl(4,item.getMemberIdx(), 0,0, 0));
						ivItemIcon.setOnClickListener(new ProfilePhotoClickListener(this));

					}


				} else if (listType.equals("member_local")) {
					// Nearby member row: name, VIP label, attraction count, sex and age badges,
					// distance, signature and avatar.
					memberlocal item = (memberlocal) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					TextView tvHeadName = (TextView) convertView.findViewById(R.id.t_name);
					// An empty member name is shown as a fixed placeholder label.
					if(item.getMemberName().equals("")){
						tvHeadName.setText("未知名");
					}else{
						tvHeadName.setText(item.getMemberName());
					}
					TextView tvHeadVip = (TextView) convertView.findViewById(R.id.t_vip);
					tvHeadVip.setVisibility(View.VISIBLE); // a reused row may have hidden it for another member
					// Grades 1 to 7 map to labels VIP1 to VIP7; any other value, including empty,
					// hides the label.
					if(item.getVipGrade().equals("1")){
						tvHeadVip.setText("VIP1");
					}else if(item.getVipGrade().equals("2")){
						tvHeadVip.setText("VIP2");
					}else if(item.getVipGrade().equals("3")){
						tvHeadVip.setText("VIP3");
					}else if(item.getVipGrade().equals("4")){
						tvHeadVip.setText("VIP4");
					}else if(item.getVipGrade().equals("5")){
						tvHeadVip.setText("VIP5");
					}else if(item.getVipGrade().equals("6")){
						tvHeadVip.setText("VIP6");
					}else if(item.getVipGrade().equals("7")){
						tvHeadVip.setText("VIP7");
					}else{
						tvHeadVip.setVisibility(View.GONE);
					}
					TextView tvHeadLike = (TextView) convertView.findViewById(R.id.t_like);
					// An empty attraction count is shown as 0.
					if(item.getAttraction().equals("")){
						tvHeadLike.setText("0");
					}else{

						tvHeadLike.setText(item.getAttraction());
					}
					TextView tvHeadSex = (TextView) convertView.findViewById(R.id.t_sex);
					TextView tvHeadSex1 = (TextView) convertView.findViewById(R.id.t_sex1);
					// Sex "0" selects one background and every other value, including empty,
					// selects the other.
					if(item.getMemberSex().equals("0")){
							tvHeadSex.setBackgroundResource(R.drawable.woman_back);
					}else{
							tvHeadSex.setBackgroundResource(R.drawable.man_back);
					}
					// An age of empty or "0" hides both the sex badge and the age text.
					if(item.getMemberAge().equals("") ||item.getMemberAge().equals("0")){
						tvHeadSex.setVisibility(View.GONE);
						tvHeadSex1.setVisibility(View.GONE);
					}else{
						tvHeadSex1.setText(item.getMemberAge());

					}
					TextView tvHeadRemote = (TextView) convertView.findViewById(R.id.t_distance);
					// The region name is treated as a distance in km. Values with a dot are cut to
					// one decimal, then bucketed: "0.345" becomes "0.3" and shows "<0.5km"; "0.75"
					// becomes "0.7" and shows "<1km"; "3.14" shows "3.1km". Exactly "0.5" fails
					// both comparisons and shows "0.5km". A value without a dot, such as "12",
					// shows "12km".
					if(item.getRegionName().equals("") || item.getRegionName().equals("0")){
						tvHeadRemote.setText("");
					}else {
						String distance="";
						if(item.getRegionName().lastIndexOf(".")>0){
							// Keeps one digit after the last dot, so the value needs at least one
							// digit there and a numeric prefix for Double.valueOf.
							distance = item.getRegionName().substring(0, (item.getRegionName().lastIndexOf(".")+2));
							if(Double.valueOf(distance)<0.5){
								distance="<0.5km";
							}else if(Double.valueOf(distance)>0.5 && Double.valueOf(distance)<1){
								distance="<1km";
							}else{
								distance=distance+"km";
							}
						}else{
							distance = item.getRegionName()+"km";
						}
						tvHeadRemote.setText(distance);
					}

					TextView tvHeadSign = (TextView) convertView.findViewById(R.id.t_sign);
					tvHeadSign.setText(item.getSignature());

					// The avatar URL is built from the uploads base, a fixed folder and the member
					// id; the click tags and listener are set only when an id exists.
					if(!item.getMemberIdx().equals("")){
						String url = ApiRequest.uploadsUrl + "person/"+ item.getMemberIdx() + ".jpg";
						((UIBaseActivity) this.context).imageLoader.displayImage(url,
								ivHeadIcon, ((UIBaseActivity) this.context).optionsIcon);

						ivHeadIcon.setTag(R.id.tag_idx, item.getMemberName().equals("")?item.getMemberIdx():item.getMemberName());
						ivHeadIcon.setTag(R.id.tag_name, ApiRequest.getImageUrl(4,item.getMemberIdx(), 0,0, 0));
						ivHeadIcon.setOnClickListener(new ProfilePhotoClickListener(this));
					}
				} else if (listType.equals("VenderShopList_suo")) {
					// Needs the context to be a woderSuoActivity, whose own loader and options are
					// used for the photo.
					VenderShopList item = (VenderShopList) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					TextView tvHeadName = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getShopName().equals("")){
						tvHeadName.setText("未知名");
					}else{
						tvHeadName.setText(item.getShopName());
					}
					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					// The price view is hidden in this variant.
					t_money.setVisibility(View.GONE);

					TextView t_like = (TextView) convertView.findViewById(R.id.t_like);
					if(item.getShopInterestCount().equals("")){
						t_like.setText("0");
					}else{
						t_like.setText(item.getShopInterestCount());
					}

					TextView t_txt = (TextView) convertView.findViewById(R.id.t_txt);
					if(item.getShopEvaluteCount().equals("")){
						t_txt.setText("0");
					}else{
						t_txt.setText(item.getShopEvaluteCount());
					}
					TextView tvaAdress = (TextView) convertView.findViewById(R.id.t_adress);
					// Shop kind 1, 3, 4 and 7 set their own bracketed labels and empty clears the
					// text; the tests are independent ifs, of which at most one matches.
					if(item.getShopKindIdx().equals("")){
						tvaAdress.setText("");
					}
					if(item.getShopKindIdx().equals("1")){
						tvaAdress.setText("( 学车 )");
					}
					if(item.getShopKindIdx().equals("3")){
						tvaAdress.setText("( 养车 )");
					}
					if(item.getShopKindIdx().equals("4")){
						tvaAdress.setText("( 抵车 )");
					}
					if(item.getShopKindIdx().equals("7")){
						tvaAdress.setText("( 配件 )");
					}
					TextView tvaAdressDetail = (TextView) convertView.findViewById(R.id.t_adress1);
					if(item.getShopDetailAddress().equals("")){
						tvaAdressDetail.setText("");
					}else{
						tvaAdressDetail.setText(item.getShopDetailAddress());
					}
					// The detail address is filled and then hidden, so it never shows in this
					// variant.
					tvaAdressDetail.setVisibility(View.GONE);
					if(!item.getShopPhotoPath().equals("")){
						String url = ApiRequest.uploadsUrl+item.getShopPhotoPath();
						((woderSuoActivity) this.context).imageLoader7.displayImage(url,ivHeadIcon,((woderSuoActivity) this.context).imageOptions);
					}
				} else if (listType.equals("VBank_Record")) {
					// Shows the record amount, a projected total, the amount earned so far and the
					// start and end times.
					VBankRecord item = (VBankRecord) items.get(position);

					TextView t_count = (TextView) convertView.findViewById(R.id.t_count);
					if(item.getAmount().equals("")){
						t_count.setText("");
					}else{
						t_count.setText(item.getAmount());
					}

					TextView t_total = (TextView) convertView.findViewById(R.id.t_total);
					// The projected total is amount times app.extra1 times app.extra3, e.g. 1000 ×
					// 0.001 × 30 = 30; it stays 0 when the amount or extra1 is empty.
					double total = 0.00;
					if(!item.getAmount().equals("")&& !app.extra1.equals("")&& !app.extra1.equals("")){
						total =AppUtils.toDouble(item.getAmount())*AppUtils.toDouble(app.extra1)*AppUtils.toDouble(app.extra3);
					}else{
						total =0.00;
					}
					t_total.setText(AppUtils.roundDecimal(total,1));

					TextView t_already = (TextView) convertView.findViewById(R.id.t_already);
					double alreadytotal = 0.00;
					// Starts at 1 so that without a start time the later whole-day count is 0.
					long alreadyantime = 1;
					long afterantime = 0;
					String s ="";
					// Today's date is formatted as yyyy-MM-dd to match the first ten characters
					// taken from the stored times.
					SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd");
					String   str   =   sdf.format(new Date());
					if(!item.getStartTime().equals("")){
						// Stored start and end times must be at least ten characters long, or
						// substring throws.
						s = item.getStartTime().substring(0,10);
						alreadyantime = AppUtils.dateDiffAbs(str,s);
					}

					if(!item.getEndTime().equals("")){
						s = item.getEndTime().substring(0,10);
						afterantime = AppUtils.dateDiffMillis(str,s);
					}
					// A negative end-date difference earns the full projected total; otherwise the
					// earnings so far use the elapsed day count in place of extra3. An empty end
					// time leaves the difference at 0, taking the elapsed-days path.
					if(afterantime < 0){
						if(!item.getAmount().equals("")&& !app.extra1.equals("")){
							alreadytotal = AppUtils.toDouble(item.getAmount())*AppUtils.toDouble(app.extra1)*AppUtils.toDouble(app.extra3);
						}else{
							alreadytotal = 0.00;
						}
					}else{
						String ab = String.valueOf(alreadyantime/86400000);
						if(!item.getAmount().equals("")&& !app.extra1.equals("")&& !item.getStartTime().equals("")){
							// Example: amount 1000, extra1 0.001 and 3 elapsed days give 3.0.
							alreadytotal = AppUtils.toDouble(item.getAmount())*AppUtils.toDouble(app.extra1)*AppUtils.toDouble(ab);
						}else{
							alreadytotal = 0.00;
						}
					}
					t_already.setText(AppUtils.roundDecimal(alreadytotal,1));

					TextView t_starttime = (TextView) convertView.findViewById(R.id.t_starttime);
					if(item.getStartTime().equals("")){
						t_starttime.setText("");
					}else{
						t_starttime.setText(item.getStartTime());
					}

					TextView t_endtime = (TextView) convertView.findViewById(R.id.t_endtime);
					if(item.getEndTime().equals("")){
						t_endtime.setText("");
					}else{
						t_endtime.setText(item.getEndTime());
					}
				} else if (listType.equals("VBank_Detail")) {
					VBankProfitRecord item = (VBankProfitRecord) items.get(position);

					TextView t_dateone = (TextView) convertView.findViewById(R.id.t_dateone);
					String s ="";
					if(item.getRegTime().equals("")){
						t_dateone.setText("");
					}else{
						// Only the first ten characters of the registration time are shown; a
						// shorter non-empty value shows as empty.
						if(item.getRegTime().length()>9){
							s = item.getRegTime().substring(0,10);
						}
						t_dateone.setText(s);
					}

					TextView t_payone = (TextView) convertView.findViewById(R.id.t_payone);
					if(item.getProfit().equals("")){
						t_payone.setText("");
					}else{
						// Profit is passed through trimDecimals with 2 and prefixed with the
						// currency sign.
						t_payone.setText("￥"+AppUtils.trimDecimals(item.getProfit(),2));
					}
				} else if (listType.equals("VenderShopList")) {
					// Shop row with price, interest and review counts, address and photo, loaded
					// through the UIBaseActivity loader.
					VenderShopList item = (VenderShopList) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					TextView tvHeadName = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getShopName().equals("")){
						tvHeadName.setText("未知名");
					}else{
						tvHeadName.setText(item.getShopName());
					}
					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					// Strips a ".00" tail from the sign price: "1200.00" shows "1200" plus the
					// unit, "1200.50" stays "1200.50", and "0.00" becomes "0", which clears the
					// view like an empty price. A price without a dot is kept as is.
					String m = item.getSignPrice();
					if(m.lastIndexOf(".")>0){
						m = m.substring(m.lastIndexOf(".")+1, m.length());
						if(m.equals("00")){
							m = item.getSignPrice().substring(0, item.getSignPrice().lastIndexOf("."));
						}else{
							m = item.getSignPrice();
						}
					}
					if(item.getSignPrice().equals("")||m.equals("0")){
						t_money.setText("");
					}else{
						t_money.setText(m+"元");
					}

					TextView t_like = (TextView) convertView.findViewById(R.id.t_like);
					if(item.getShopInterestCount().equals("")){
						t_like.setText("0");
					}else{
						t_like.setText(item.getShopInterestCount());
					}

					TextView t_txt = (TextView) convertView.findViewById(R.id.t_txt);
					if(item.getShopEvaluteCount().equals("")){
						t_txt.setText("0");
					}else{
						t_txt.setText(item.getShopEvaluteCount());
					}
					TextView t_adress = (TextView) convertView.findViewById(R.id.t_adress);
					if(item.getShopAddress().equals("")){
						t_adress.setText("");
					}else{
						// The short address is wrapped in square brackets followed by two spaces.
						t_adress.setText("["+item.getShopAddress()+"]  ");
					}
					TextView t_adress1 = (TextView) convertView.findViewById(R.id.t_adress1);
					if(item.getShopDetailAddress().equals("")){
						t_adress1.setText("");
					}else{
						t_adress1.setText(item.getShopDetailAddress());
					}

					if(!item.getShopPhotoPath().equals("")){
						String url = ApiRequest.uploadsUrl+item.getShopPhotoPath();
						((UIBaseActivity) this.context).imageLoader.displayImage(url,ivHeadIcon,((UIBaseActivity) this.context).optionsPortrait);
					}

				}else if (listType.equals("cleanShopList")) {
					// Same fields as VenderShopList without the price, plus opening hours.
					VenderShopList item = (VenderShopList) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					TextView tvName = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getShopName().equals("")){
						tvName.setText("未知名");
					}else{
						tvName.setText(item.getShopName());
					}
					TextView t_like = (TextView) convertView.findViewById(R.id.t_like);
					if(item.getShopInterestCount().equals("")){
						t_like.setText("0");
					}else{
						t_like.setText(item.getShopInterestCount());
					}

					TextView t_txt = (TextView) convertView.findViewById(R.id.t_txt);
					if(item.getShopEvaluteCount().equals("")){
						t_txt.setText("0");
					}else{
						t_txt.setText(item.getShopEvaluteCount());
					}
					TextView t_adress = (TextView) convertView.findViewById(R.id.t_adress);
					if(item.getShopAddress().equals("")){
						t_adress.setText("");
					}else{
						t_adress.setText("["+item.getShopAddress()+"]  ");
					}
					TextView t_adress1 = (TextView) convertView.findViewById(R.id.t_adress1);
					if(item.getShopDetailAddress().equals("")){
						t_adress1.setText("");
					}else{
						t_adress1.setText(item.getShopDetailAddress());
					}
					TextView t_someone = (TextView) convertView.findViewById(R.id.t_time);
					// Opening hours are shown as start-end only when the start date is neither
					// empty nor "0".
					if(item.getStartDate().equals("") || item.getStartDate().equals("0")){
						t_someone.setText("");
					}else{
						t_someone.setText("营业时间："+item.getStartDate()+"-"+item.getEndDate());
					}
					if(!item.getShopPhotoPath().equals("")){
						String url = ApiRequest.uploadsUrl+item.getShopPhotoPath();
						((UIBaseActivity) this.context).imageLoader.displayImage(url,ivHeadIcon,((UIBaseActivity) this.context).optionsPortrait);
					}

				}else if (listType.equals("storShopList")) {
					// Combines shop and vender details; the price uses the same ".00" trimming as
					// VenderShopList with a different label.
					VenderShopList item = (VenderShopList) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					TextView t_title = (TextView) convertView.findViewById(R.id.t_title);
					if(item.getShopName().equals("")){
						t_title.setText("未知名");
					}else{
						t_title.setText(item.getShopName());
					}

					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					String m = item.getSignPrice();
					if(m.lastIndexOf(".")>0){
						m = m.substring(m.lastIndexOf(".")+1, m.length());
						if(m.equals("00")){
							m = item.getSignPrice().substring(0, item.getSignPrice().lastIndexOf("."));
						}else{
							m = item.getSignPrice();
						}
					}
					if(item.getSignPrice().equals("")||m.equals("0")){
						t_money.setText("");
					}else{
						t_money.setText("抵压 "+m);
					}

					TextView t_like = (TextView) convertView.findViewById(R.id.t_like);
					if(item.getShopInterestCount().equals("")){
						t_like.setText("0");
					}else{
						t_like.setText(item.getShopInterestCount());
					}

					TextView t_txt = (TextView) convertView.findViewById(R.id.t_txt);
					if(item.getShopEvaluteCount().equals("")){
						t_txt.setText("0");
					}else{
						t_txt.setText(item.getShopEvaluteCount());
					}
					TextView t_adress = (TextView) convertView.findViewById(R.id.t_adress);
					if(item.getShopAddress().equals("")){
						t_adress.setText("");
					}else{
						// Shows the bracketed short address followed by the detail address; both
						// are dropped when the short address is empty.
						t_adress.setText("["+item.getShopAddress()+"]  "+item.getShopDetailAddress());
					}

					TextView t_name = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getVenderName().equals("")){
						t_name.setText("未知名");
					}else{
						t_name.setText(item.getVenderName());
					}

					TextView t_phone = (TextView) convertView.findViewById(R.id.t_phone);

					// An empty telephone shows an ellipsis.
					if(item.getShopTelephone().equals("")){
						t_phone.setText("...");
					}else{
						t_phone.setText(item.getShopTelephone());
					}

					if(!item.getShopPhotoPath().equals("")){
						String url = ApiRequest.uploadsUrl+item.getShopPhotoPath();
						((UIBaseActivity) this.context).imageLoader.displayImage(url,ivHeadIcon,((UIBaseActivity) this.context).optionsPortrait);
					}

				}else if (listType.equals("recommendShopList")) {

					VenderShopList item =  (VenderShopList) items.get(position);

					ImageView iv = (ImageView) convertView.findViewById(R.id.ivPhoto);
					// The photo is given the app-wide photo width and height from MyGlobal on
					// every bind, using RelativeLayout.LayoutParams to match its parent.
					iv.setLayoutParams(new RelativeLayout.LayoutParams(app.photoWidth,app.photoHeight));
					TextView t_title = (TextView) convertView.findViewById(R.id.t_title);
					if(item.getShopName().equals("")){
						t_title.setText("未知名");
					}else{
						t_title.setText(item.getShopName());
					}

					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					// Expense and sign price both drop a ".00" tail as in VenderShopList and hide
					// a zero result.
					String m = item.getShopExpense();
					if(m.lastIndexOf(".")>0){
						m = m.substring(m.lastIndexOf(".")+1, m.length());
						if(m.equals("00")){
							m = item.getShopExpense().substring(0, item.getShopExpense().lastIndexOf("."));
						}else{
							m = item.getShopExpense();
						}
					}
					if(item.getShopExpense().equals("")||m.equals("0")){
						t_money.setText("");
					}else{
						t_money.setText(m+"元学车");
					}
					TextView t_logbi = (TextView) convertView.findViewById(R.id.t_logbi);
					String s = item.getSignPrice();
					if(s.lastIndexOf(".")>0){
						s = s.substring(s.lastIndexOf(".")+1, s.length());
						if(s.equals("00")){
							s = item.getSignPrice().substring(0, item.getSignPrice().lastIndexOf("."));
						}else{
							s = item.getSignPrice();
						}
					}
					if(item.getSignPrice().equals("")||s.equals("0")){
						t_logbi.setText("");
					}else{
						t_logbi.setText("￥"+s);
					}

					TextView t_pro = (TextView) convertView.findViewById(R.id.t_pro);
					// Progress keeps one decimal unless the fraction is "00": "45.678" shows
					// "45.6%", "45.00" shows "45%", and a value without a dot such as "45" is
					// shown as is.
					String bfb = item.getProgress();//百分比完成
					if(bfb.lastIndexOf(".")>0){
						bfb = bfb.substring(bfb.lastIndexOf(".")+1, bfb.length());
						if(bfb.equals("00")){
							bfb = item.getProgress().substring(0, item.getProgress().lastIndexOf("."));
						}else{
							bfb = item.getProgress().substring(0, item.getProgress().lastIndexOf(".")+2);
						}
					}
					// An empty or "0" progress shows 0% regardless of the trimmed text.
					if(item.getProgress().equals("")||item.getProgress().equals("0")){
						t_pro.setText("0%");
					}else{

						t_pro.setText(bfb+"%");
					}
					TextView t_like = (TextView) convertView.findViewById(R.id.t_like);
					// An empty or "0" apply count shows zero people.
					if(item.getApplyCount().equals("")||item.getApplyCount().equals("0")){
						t_like.setText("已报名："+"0人");
					}else{
						t_like.setText("已报名："+item.getApplyCount()+"人");
					}

					TextView t_txt = (TextView) convertView.findViewById(R.id.t_txt);
					if(item.getShopEvaluteCount().equals("")){
						t_txt.setText("话题：0");
					}else{
						t_txt.setText("话题："+item.getShopEvaluteCount());
					}

					TextView t_day = (TextView) convertView.findViewById(R.id.t_day);
					if(item.getDays().equals("")){
						t_day.setText("");
					}else{
						t_day.setText(item.getDays()+"天");
					}

					TextView t_run = (TextView) convertView.findViewById(R.id.t_run);
					// The status label is shown only for sign status "0".
					if(item.getSignStatus().equals("0")){
						t_run.setVisibility(View.VISIBLE);
					}else{
						t_run.setVisibility(View.GONE);
					}

					ProgressBar pBar = (ProgressBar)convertView.findViewById(R.id.pBarStatus);

					if(item.getProgress().equals("")||item.getProgress().equals("0")){
						pBar.setProgress(0);
					}else{
						// The bar takes the progress truncated to an int, so "45.9" sets 45;
						// non-numeric text throws NumberFormatException.
						pBar.setProgress((int)Float.parseFloat(item.getProgress()));//任务完成百分比
					}

					if(!item.getShopPhotoPath().equals("")){
						String url = ApiRequest.uploadsUrl+item.getShopPhotoPath();
						((UIBaseActivity) this.context).imageLoader.displayImage(url,iv,((UIBaseActivity) this.context).optionsPortrait);
					}


				}else if (listType.equals("ReviewTalkList")) {
					// Review row with an optional reply; the delete area appears only on the
					// signed-in member's own reviews.
					ReviewTalkListItem item = (ReviewTalkListItem) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					RelativeLayout r_time = (RelativeLayout) convertView.findViewById(R.id.r_time);
					RelativeLayout r_del = (RelativeLayout) convertView.findViewById(R.id.r_del);
					ImageView i_del = (ImageView) convertView.findViewById(R.id.i_del);

					TextView tvName = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getMemberName().equals("")){
						tvName.setText("未知名");
					}else{
						tvName.setText(item.getMemberName());
					}

					TextView t_time = (TextView) convertView.findViewById(R.id.t_time);
					TextView t_content = (TextView) convertView.findViewById(R.id.t_content);
					TextView t_recontent = (TextView) convertView.findViewById(R.id.t_recontent);

					RelativeLayout l_review = (RelativeLayout) convertView.findViewById(R.id.l_review);

					// app.member must be set, since the comparison reads its id.
					if(item.getMemberIdx().equals(app.member.getMemberIdx())){
						r_del.setVisibility(View.VISIBLE);
					}else{
						r_del.setVisibility(View.GONE);
					}

					// The reply section is hidden when there is no reply text, otherwise shown
					// with emoji rendering.
					if(item.getTrReview().equals("")){
						l_review.setVisibility(View.GONE);
					}else{
						l_review.setVisibility(View.VISIBLE);
						t_recontent.setText(app.buildEmojiSpannable(context,item.getTrReview()));
					}

					i_del.setTag(Integer.toString(position));
					i_del.setOnClickListener(new ReviewDeleteClickListener(this));

					// A saved feedback_calltype of "5" hides the time and shows the member id in
					// place of the content; any other value shows the time, hiding its row when
					// empty or "0", and the emoji-rendered content.
					String s = app.getPref("feedback_calltype");
					if(s.equals("5")){
						ImageView i_time = (ImageView) convertView.findViewById(R.id.i_time);
						t_time.setVisibility(View.GONE);
						i_time.setVisibility(View.GONE);
						t_content.setText(item.getMemberIdx());
					}else{
						if(item.getTrRegTime().equals("")||item.getTrRegTime().equals("0")){
							r_time.setVisibility(View.GONE);
						}else{
							t_time.setText(item.getTrRegTime());
						}
						t_content.setText(app.buildEmojiSpannable(context,item.getTrContent()));
					}

					if(!item.getMemberIdx().equals("")){
						app.getPref("feedback_calltype");
						// The avatar size comes from the member icon dimension; the keyed tags
						// hold the name-or-id and the zero-size image URL for the click listener.
						int size = (int) context.getResources().getDimension(R.dimen.memberIconSize);
						String url = ApiRequest.getImageUrl(4,item.getMemberIdx(),size,size,4);
						((UIBaseActivity) this.context).imageLoader.displayImage(url,ivHeadIcon,((UIBaseActivity) this.context).optionsPortrait);
						ivHeadIcon.setTag(R.id.tag_idx, item.getMemberName().equals("")?item.getMemberIdx():item.getMemberName());
						ivHeadIcon.setTag(R.id.tag_name, ApiRequest.getImageUrl(4,item.getMemberIdx(), 0,0, 0));
						ivHeadIcon.setOnClickListener(new ReviewImageClickListener(this));
					}

				}else if (listType.equals("ReviewTalkList1")) {
					// Same review row with the avatar hidden and no reply section; an empty name
					// falls back to the member id. The background is forced to white on every
					// bind.
					ReviewTalkListItem1 item = (ReviewTalkListItem1) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					ivHeadIcon.setVisibility(View.GONE);
					RelativeLayout r_time = (RelativeLayout) convertView.findViewById(R.id.r_time);
					RelativeLayout r_del = (RelativeLayout) convertView.findViewById(R.id.r_del);
					ImageView i_del = (ImageView) convertView.findViewById(R.id.i_del);

					TextView tvName = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getMemberName().equals("")){
						tvName.setText(item.getMemberIdx());
					}else{
						tvName.setText(item.getMemberName());
					}

					TextView t_time = (TextView) convertView.findViewById(R.id.t_time);
					TextView t_content = (TextView) convertView.findViewById(R.id.t_content);
					LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
					itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));

					if(item.getMemberIdx().equals(app.member.getMemberIdx())){
						r_del.setVisibility(View.VISIBLE);
					}else{
						r_del.setVisibility(View.GONE);
					}
					i_del.setTag(Integer.toString(position));
					i_del.setOnClickListener(new DeleteReviewClickListener(this));
					String s = app.getPref("feedback_calltype");
					if(s.equals("5")){
						ImageView i_time = (ImageView) convertView.findViewById(R.id.i_time);
						t_time.setVisibility(View.GONE);
						i_time.setVisibility(View.GONE);
						t_content.setText(item.getMemberIdx());
					}else{
						if(item.getVrRegTime().equals("")||item.getVrRegTime().equals("0")){
							r_time.setVisibility(View.GONE);
						}else{
							t_time.setText(item.getVrRegTime());
						}
						t_content.setText(app.buildEmojiSpannable(context,item.getVrContent()));
					}

				}else if (listType.equals("shopReviewTalkList")) {
					// Like ReviewTalkList1 but with the avatar shown and a placeholder for an
					// empty name; its delete and avatar listeners differ.
					ReviewTalkListItem1 item = (ReviewTalkListItem1) items.get(position);

					ImageView ivHeadIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);

					RelativeLayout r_time = (RelativeLayout) convertView.findViewById(R.id.r_time);
					RelativeLayout r_del = (RelativeLayout) convertView.findViewById(R.id.r_del);
					ImageView i_del = (ImageView) convertView.findViewById(R.id.i_del);

					TextView tvName = (TextView) convertView.findViewById(R.id.t_name);
					if(item.getMemberName().equals("")){
						tvName.setText("未知名");
					}else{
						tvName.setText(item.getMemberName());
					}

					TextView t_time = (TextView) convertView.findViewById(R.id.t_time);
					TextView t_content = (TextView) convertView.findViewById(R.id.t_content);

					if(item.getMemberIdx().equals(app.member.getMemberIdx())){
						r_del.setVisibility(View.VISIBLE);
					}else{
						r_del.setVisibility(View.GONE);
					}
					i_del.setTag(Integer.toString(position));
					i_del.setOnClickListener(new ReviewDeleteClickListener2(this));
					String s = app.getPref("feedback_calltype");
					if(s.equals("5")){
						ImageView i_time = (ImageView) convertView.findViewById(R.id.i_time);
						t_time.setVisibility(View.GONE);
						i_time.setVisibility(View.GONE);
						t_content.setText(item.getMemberIdx());
					}else{
						if(item.getVrRegTime().equals("")||item.getVrRegTime().equals("0")){
							r_time.setVisibility(View.GONE);
						}else{
							t_time.setText(item.getVrRegTime());
						}
						t_content.setText(app.buildEmojiSpannable(context,item.getVrContent()));
					}

					if(!item.getMemberIdx().equals("")){
						app.getPref("feedback_calltype");
						int size = (int) context.getResources().getDimension(R.dimen.memberIconSize);
						String url = ApiRequest.getImageUrl(4,item.getMemberIdx(),size,size,4);
						((UIBaseActivity) this.context).imageLoader.displayImage(url,ivHeadIcon,((UIBaseActivity) this.context).optionsPortrait);
						ivHeadIcon.setTag(R.id.tag_idx, item.getMemberName().equals("")?item.getMemberIdx():item.getMemberName());
						ivHeadIcon.setTag(R.id.tag_name, ApiRequest.getImageUrl(4,item.getMemberIdx(), 0,0, 0));
						ivHeadIcon.setOnClickListener(new ProfilePhotoClickListener(this));
					}

				}else if (listType.equals("serviceList")) {
					// Service row with its first product picture, current and original prices and
					// overview; the picture list is shared with both listeners.
					ServiceListItem item = (ServiceListItem) items.get(position);
					ArrayList<String> list = new ArrayList<String>();
					TextView t_title = (TextView) convertView.findViewById(R.id.t_name);
					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					TextView i_txt = (TextView) convertView.findViewById(R.id.i_txt);
					TextView t_money1 = (TextView) convertView.findViewById(R.id.t_money1);
					ImageView iv = (ImageView) convertView.findViewById(R.id.ivItemIcon);


					String picurl = item.getPrSpec();

					// The comma list is split only when the first comma is neither the first nor
					// the last character: "a.jpg,b.jpg" gives two entries, while ",a.jpg" or
					// "a.jpg," stays a single entry. The list therefore always has at least one
					// element, so get(0) below cannot fail.
					int res1 = picurl.indexOf(",");
					if(res1>0 && res1<(picurl.length()-1)){
						String[] pic = picurl.split(",");
						for(String s : pic){
							list.add(s);
						}
					}else{
						list.add(item.getPrSpec());
					}

					// The first picture drives the thumbnail; an empty first entry hides the image
					// view.
					if (!(list.get(0)).toString().equals("")) {
						iv.setVisibility(View.VISIBLE);
						String url = AppUtils.buildImageUrl("product_pic", (list.get(0)).toString(),
								(int) context.getResources().getDimension(R.dimen.productSize),0);
						((UIBaseActivity) this.context).imageLoader.displayImage(url,
								iv, ((UIBaseActivity) this.context).optionsIcon);
					}else{
						iv.setVisibility(View.GONE);
					}
					iv.setTag(R.id.tag_idx, item.getServiceIdx().equals("")?item.getServiceIdx():item.getServiceIdx());
					iv.setOnClickListener(new GalleryImageListClickListener(this, list));
					// The strike-through flag is ORed into the existing flags, so repeated binds
					// of a recycled row leave it set just once.
					t_money1.setPaintFlags( t_money1.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG );

					LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
					itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));


					TextView t_content = (TextView) convertView.findViewById(R.id.t_content);
					if(item.getServiceName().equals("")){
						t_title.setText("");
					}else{
						t_title.setText(item.getServiceName());
					}
					// Prices drop a ".00" tail as elsewhere, but here a zero price is not hidden:
					// "0.00" shows "￥0"; only an empty price clears the view.
					String s = item.getServicePrice();
					if(s.lastIndexOf(".")>0){
						s = s.substring(s.lastIndexOf(".")+1, s.length());
						if(s.equals("00")){
							s = item.getServicePrice().substring(0, item.getServicePrice().lastIndexOf("."));
						}else{
							s = item.getServicePrice();
						}
					}
					if(s.equals("")){
						t_money.setText("");
					}else{
						t_money.setText("￥"+s);
					}
					String ss = item.getOriginalPrice();
					if(ss.lastIndexOf(".")>0){
						ss = ss.substring(ss.lastIndexOf(".")+1, ss.length());
						if(ss.equals("00")){
							ss = item.getOriginalPrice().substring(0, item.getOriginalPrice().lastIndexOf("."));
						}else{
							ss = item.getOriginalPrice();
						}
					}
					if(ss.equals("")){
						t_money1.setText("");
					}else{
						t_money1.setText("￥"+ss);
					}

					if(item.getServiceOverview().equals("")){
						t_content.setText("");
					}else{
						t_content.setText(item.getServiceOverview());
					}
					i_txt.setTag(Integer.toString(position));
					// The action view gets both the position tag and the picture list.
					i_txt.setOnClickListener(new ServiceItemClickListener(this, list));

				}else if (listType.equals("serviceList1")) {
					// Same binding as serviceList except that the thumbnail uses
					// woderSuoActivity's loader, so the context must be that activity, and the
					// listeners differ.
					ServiceListItem item = (ServiceListItem) items.get(position);
					ArrayList<String> list = new ArrayList<String>();
					TextView t_title = (TextView) convertView.findViewById(R.id.t_name);
					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					TextView i_txt = (TextView) convertView.findViewById(R.id.i_txt);
					TextView t_money1 = (TextView) convertView.findViewById(R.id.t_money1);
					ImageView iv = (ImageView) convertView.findViewById(R.id.ivItemIcon);


					String picurl = item.getPrSpec();

					int res1 = picurl.indexOf(",");
					if(res1>0 && res1<(picurl.length()-1)){
						String[] pic = picurl.split(",");
						for(String s : pic){
							list.add(s);
						}
					}else{
						list.add(item.getPrSpec());
					}

					if (!(list.get(0)).toString().equals("")) {
						iv.setVisibility(View.VISIBLE);
						String url = AppUtils.buildImageUrl("product_pic", (list.get(0)).toString(),
								(int) context.getResources().getDimension(R.dimen.productSize),0);
						((woderSuoActivity) this.context).imageLoader7.displayImage(url,
								iv, ((woderSuoActivity) this.context).imageOptions);
					}else{
						iv.setVisibility(View.GONE);
					}
					iv.setTag(R.id.tag_idx, item.getServiceIdx().equals("")?item.getServiceIdx():item.getServiceIdx());
					iv.setOnClickListener(new ProductImageListClickListener(this, list));
					t_money1.setPaintFlags( t_money1.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG );

					LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
					itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));


					TextView t_content = (TextView) convertView.findViewById(R.id.t_content);
					if(item.getServiceName().equals("")){
						t_title.setText("");
					}else{
						t_title.setText(item.getServiceName());
					}
					String s = item.getServicePrice();
					if(s.lastIndexOf(".")>0){
						s = s.substring(s.lastIndexOf(".")+1, s.length());
						if(s.equals("00")){
							s = item.getServicePrice().substring(0, item.getServicePrice().lastIndexOf("."));
						}else{
							s = item.getServicePrice();
						}
					}
					if(s.equals("")){
						t_money.setText("");
					}else{
						t_money.setText("￥"+s);
					}
					String ss = item.getOriginalPrice();
					if(ss.lastIndexOf(".")>0){
						ss = ss.substring(ss.lastIndexOf(".")+1, ss.length());
						if(ss.equals("00")){
							ss = item.getOriginalPrice().substring(0, item.getOriginalPrice().lastIndexOf("."));
						}else{
							ss = item.getOriginalPrice();
						}
					}
					if(ss.equals("")){
						t_money1.setText("");
					}else{
						t_money1.setText("￥"+ss);
					}

					if(item.getServiceOverview().equals("")){
						t_content.setText("");
					}else{
						t_content.setText(item.getServiceOverview());
					}
					i_txt.setTag(Integer.toString(position));
					i_txt.setOnClickListener(new ServiceItemPreBuyListener(this, list));

				}else if (listType.equals("SystemInfoList")) {
					// Copies title, content and registration time straight into the row; empty
					// values clear the views.
					SystemInfoList item = (SystemInfoList) items.get(position);

					TextView tvName = (TextView) convertView.findViewById(R.id.t_title);
					TextView tvMoney = (TextView) convertView.findViewById(R.id.t_content);
					TextView t_time = (TextView) convertView.findViewById(R.id.t_time);
					if(item.getSiTitle().equals("")){
						tvName.setText("");
					}else{
						tvName.setText(item.getSiTitle());
					}
					if(item.getSiContent().equals("")){
						tvMoney.setText("");
					}else{
						tvMoney.setText(item.getSiContent());
					}
					if(item.getRegTime().equals("")){
						t_time.setText("");
					}else{
						t_time.setText(item.getRegTime());
					}
				}else if (listType.equals("BasketProductList")) {
					// Basket entry with the same picture and price handling as serviceList, using
					// the pre price as the struck-through one.
					BasketProductList item = (BasketProductList) items.get(position);

					TextView t_title = (TextView) convertView.findViewById(R.id.t_name);
					TextView t_money = (TextView) convertView.findViewById(R.id.t_money);
					TextView t_money1 = (TextView) convertView.findViewById(R.id.t_money1);
					TextView t_count = (TextView) convertView.findViewById(R.id.t_count);
					TextView t_delete = (TextView) convertView.findViewById(R.id.t_del);
					RelativeLayout r_peng = (RelativeLayout) convertView.findViewById(R.id.r_peng);
					// The r_peng section is hidden in this list.
					r_peng.setVisibility(View.GONE);

					t_delete.setTag(Integer.toString(position));
					t_delete.setOnClickListener(new DeleteProductClickListener(this));

					ArrayList<String> list = new ArrayList<String>();
					ImageView iv = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					String picurl = item.getPrSpec();
					int res1 = picurl.indexOf(",");
					if(res1>0 && res1<(picurl.length()-1)){
						String[] pic = picurl.split(",");
						for(String s : pic){
							list.add(s);
						}
					}else{
						list.add(item.getPrSpec());
					}
					if (!(list.get(0)).toString().equals("")) {
						iv.setVisibility(View.VISIBLE);
						String url = AppUtils.buildImageUrl("product_pic", (list.get(0)).toString(),
								(int) context.getResources().getDimension(R.dimen.productSize),0);
						((UIBaseActivity) this.context).imageLoader.displayImage(url,
								iv, ((UIBaseActivity) this.context).optionsIcon);
					}else{
						iv.setVisibility(View.GONE);
					}
					iv.setTag(R.id.tag_idx, item.getServiceIdx().equals("")?item.getServiceIdx():item.getServiceIdx());
					iv.setOnClickListener(new BannerImageListClickListener(this, list));
					t_money1.setPaintFlags( t_money1.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG );

					LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
					itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));


					TextView t_content = (TextView) convertView.findViewById(R.id.t_content);
					String s = item.getServicePrice();

					if(s.lastIndexOf(".")>0){
						s = s.substring(s.lastIndexOf(".")+1, s.length());
						if(s.equals("00")){
							s = item.getServicePrice().substring(0, item.getServicePrice().lastIndexOf("."));
						}else{
							s = item.getServicePrice();
						}
					}
					if(s.equals("")){
						t_money.setText("");
					}else{
						t_money.setText("￥"+s);
					}
					String ss = item.getPrePrice();
					if(ss.lastIndexOf(".")>0){
						ss = ss.substring(ss.lastIndexOf(".")+1, ss.length());
						if(ss.equals("00")){
							ss = item.getPrePrice().substring(0, item.getPrePrice().lastIndexOf("."));
						}else{
							ss = item.getPrePrice();
						}
					}
					if(ss.equals("")){
						t_money1.setText("");
					}else{
						t_money1.setText("￥"+ss);
					}
					// An empty order count displays as 1.
					if(item.getOrderCount().equals("")){
						t_count.setText("1");
					}else{
						t_count.setText(item.getOrderCount());
					}

					if(item.getServiceOverview().equals("")){
						t_content.setText("");

					}else{
						t_content.setText(item.getServiceOverview());
					}

					if(item.getServiceName().equals("")){
						t_title.setText("");
					}else{
						t_title.setText(item.getServiceName());
					}

				}else if (listType.equals("charge1_log")) {
					// The amount goes through trimDecimals with 2 and gets the currency suffix;
					// the log content goes into the shared title view and the mark is hidden.
					LogEntry item = (LogEntry) items.get(position);
					ImageView ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
					TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
					TextView tvCoin = (TextView) convertView.findViewById(R.id.tvCoin);
					tvDate.setText(item.getLogDate());
					tvCoin.setText(new StringBuilder(String.valueOf(AppUtils.trimDecimals(item.getLogAmount(), 2))).append("元").toString());
					ivMark.setVisibility(View.GONE);

					// 记录类型
					tvTitle.setText(item.getLogContent());

				}  else if (listType.equals("charge2_log")) {
					RechargeStatusInfo item = (RechargeStatusInfo) items.get(position);
					ImageView ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
					TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
					TextView tvCoin = (TextView) convertView.findViewById(R.id.tvCoin);
					tvDate.setText(item.getRechargeDate());
					tvCoin.setText(new StringBuilder(String.valueOf(AppUtils.trimDecimals(item.getRechargeMoney(), 2))).append("元").toString());

					// Recharge status 0 and 1 have their own marks and every other status shares a
					// third; the title is a fixed label.
					if (item.getRechargeStatus() == 0) {
						ivMark.setImageResource(R.drawable.gsa);
					} else if (item.getRechargeStatus() == 1) {
						ivMark.setImageResource(R.drawable.check_request);
						} else {
						ivMark.setImageResource(R.drawable.invite_shibai);
						}
					// 记录类型
					tvTitle.setText("人工支付");

				}
				else if (listType.equals("withdraw_log")) {
					RechargeDetailInfo item = (RechargeDetailInfo) items.get(position);
					ImageView ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
					TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
					TextView tvCoin = (TextView) convertView.findViewById(R.id.tvCoin);
					Button confrim = (Button) convertView.findViewById(R.id.btnConfrim);

					tvDate.setText(item.getRechargeDate());
					tvCoin.setText(new StringBuilder(String.valueOf(AppUtils.trimDecimals(item.getRechargeMoney(), 2))).append("元").toString());

					// Withdraw status 0 and 1 have their own marks, 3 and 7 share one, and
					// anything else gets the fallback mark. The confirm button appears only for
					// status 0, tagged with the position.
					if (item.getRechargeStatus() == 0) {
						ivMark.setImageResource(R.drawable.gsa);
					} else if (item.getRechargeStatus() == 1) {
						ivMark.setImageResource(R.drawable.check_request);
					}else if (item.getRechargeStatus() == 3 || item.getRechargeStatus() == 7 ) {
						ivMark.setImageResource(R.drawable.chenggong_tip);
					} else {
						ivMark.setImageResource(R.drawable.invite_shibai);
					}
					if (item.getRechargeStatus() == 0) {
						confrim.setVisibility(View.VISIBLE);
						confrim.setTag(Integer.toString(position));
						confrim.setOnClickListener(new WithdrawLogClickListener(this));
					} else {
						confrim.setVisibility(View.GONE);
					}

					// Type "0" shows the bank and the last four account characters, e.g.
					// "12345678" shows "5678"; an account of four or fewer characters is shown
					// whole. Types "1" and "2" show the name and full account under their own
					// labels; other types leave the title unchanged.
					if (item.getRechargeType().equals("0")) {
						String str = "";
						String budanStr = "";
						if (item.getAccount().length() > 4) {
							str = item.getAccount().substring(item.getAccount().length() - 4);
						} else {
							// Length minus length is 0, so this substring is the whole account.
							str = (item.getAccount().substring(item
									.getAccount().length() - item.getAccount().length()));
						}
						budanStr = "银行卡：" + item.getBank() + "  尾号：" + str;
						tvTitle.setText(budanStr);
					}
					else if(item.getRechargeType().equals("1")){
						String budanStr = "";
						budanStr = "财付通："+item.getName()+"  "+item.getAccount();
						tvTitle.setText(budanStr);
					}else if(item.getRechargeType().equals("2")){
						String budanStr = "";
						budanStr = "支付宝："+item.getName()+"  "+item.getAccount();
						tvTitle.setText(budanStr);

					}

				} else if (listType.equals("xiaoxi")) {
					// Conversation row: name with alias, avatar, time of the last message, a
					// preview of it and the unread count.
					ChatMessage msg = (ChatMessage) items.get(position);

					ImageView ivMemberIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
					ImageView ivMemberIcon1 = (ImageView) convertView.findViewById(R.id.ivItemIcon1);
					TextView tvDate = (TextView) convertView.findViewById(R.id.tvItemDate);
					TextView tvContent = (TextView) convertView.findViewById(R.id.tvItemContent);
					TextView tvUnread = (TextView) convertView.findViewById(R.id.tvItemTip);

					LinearLayout l_pos1 = (LinearLayout) convertView.findViewById(R.id.l_pos1);

					// The alternate icon is hidden and the date and unread views shown first,
					// since a recycled row may have changed them.
					ivMemberIcon1.setVisibility(View.GONE);
					ivMemberIcon.setVisibility(View.VISIBLE);
					tvDate.setVisibility(View.VISIBLE);
					tvUnread.setVisibility(View.VISIBLE);

					String showName = msg.getRecverName();
					// An empty receiver name falls back to the receiver id.
					if (showName.equals("")) {
						showName = msg.getRecverMemberIdx();
					}
					if (!msg.getAliasName().equals("")) {
						showName += "（" + msg.getAliasName() + "）";
					}
					tvTitle.setText(showName);
					String url = "";
					// Message type "1" takes its icon from the group icon builder; every other
					// type uses the member portrait URL.
					if(msg.getMsgType().equals("1")){
						url = AppUtils.buildGroupIconUrl(this.context,msg.getRecverMemberIdx());
					}else{
						url = ApiRequest.getImageUrl(4,msg.getRecverMemberIdx(),
												(int) context.getResources().getDimension(R.dimen.memberIconSize),
												(int) context.getResources().getDimension(R.dimen.memberIconSize), 4);
					}
					((UIBaseActivity) context).imageLoader.displayImage(url,
							ivMemberIcon, ((UIBaseActivity) this.context).optionsPortrait);

					ivMemberIcon.setTag(Integer.toString(position));
					ivMemberIcon.setOnClickListener(new ImageViewClickListener(this));

					// 计算时间
					String time = "";
					// Dates are parsed as yyyy-MM-dd HH:mm:ss; a parse failure is logged and
					// leaves the date text empty.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d = null;
					try {
						d = format.parse(msg.getMsgDate());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Date now = new Date();
					// A date on today's calendar day shows only the time, such as 9:05, otherwise
					// month and day; mode 0 adds no period prefix.
					if (d != null) {
						if (d.getYear() == now.getYear()
								&& d.getMonth() == now.getMonth()
								&& d.getDate() == now.getDate()) {
							time = this.formatTime(d, 0);
						} else {
							time = this.formatDate(d, 0);
						}
						tvDate.setText(time);
					} else {
						tvDate.setText("");
					}

					// Type 0 shows the emoji-rendered text; types 1 to 10 each replace the preview
					// with a fixed placeholder for that kind.
					if(msg.getType()==0){
						CharSequence sss = app.buildEmojiSpannable(context,msg.getMsgContent());
						tvContent.setText(sss);
					}

					if (msg.getType() == 2) {
						tvContent.setText("(图片)");
					}
					if (msg.getType() == 3) {
						tvContent.setText("(语音)");
					}
					if (msg.getType() == 1) {
						tvContent.setText("(名片)");
					}
					if (msg.getType() == 4) {
						tvContent.setText("(位置)");
					}
					if (msg.getType() == 5) {
						tvContent.setText("(视频)");
					}
					if (msg.getType() == 6) {
						tvContent.setText("(众筹项目)");
					}
					if (msg.getType() == 7) {
						tvContent.setText("(视听广告)");
					}
					if (msg.getType() == 8) {
						tvContent.setText("(币听故事)");
					}
					if (msg.getType() == 9) {
						tvContent.setText("(善学院)");
					}
					if (msg.getType() == 10) {
						tvContent.setText("(GS红包)");
					}
					// 未读
					ArrayList<?> chatList = app.unreadMessages;
					int nUnreadCount = 0;
					for (int j = 0; j < chatList.size(); j++) {
						if(((ChatMessage) chatList.get(j)).getMsgType() != null
								&& ((ChatMessage) chatList.get(j)).getMsgType().equals("1")) {
							String to = msg.getRecverMemberIdx();
							String from = ((ChatMessage) chatList.get(j)).getRecverMemberIdx();
							if(to.equals(from)) {
								nUnreadCount++;
							}
						}else {
							String to = msg.getRecverMemberIdx();
							String from = ((ChatMessage) chatList.get(j)).getSenderMemberIdx();
							if(to.equals(from)) {
								nUnreadCount++;
							}
						}
					}
					// A zero count hides the badge.
					if (nUnreadCount > 0) {
						tvUnread.setText(Integer.toString(nUnreadCount));
						tvUnread.setVisibility(View.VISIBLE);
					} else {
						tvUnread.setVisibility(View.GONE);
					}
				}
				// 聊天内容
				else if (listType.equals("xiaoxineirong")) {
					// Chat bubble row. The layout holds every bubble kind for both sides, and
					// binding picks one side and one kind and hides the rest, since a recycled row
					// may have shown a different kind.
					ChatMessage item = (ChatMessage) items.get(position);

					LinearLayout otherLayout = (LinearLayout) convertView.findViewById(R.id.otherLayout);
					RelativeLayout myLayout = (RelativeLayout) convertView.findViewById(R.id.myLayout);

					ImageView ivOtherPhoto = (ImageView) convertView.findViewById(R.id.ivOtherPhoto);
					TextView tvOtherContent = (TextView) convertView.findViewById(R.id.tvOtherContent);
					ImageView ivMyPhoto = (ImageView) convertView.findViewById(R.id.ivMyPhoto);
					TextView tvMyContent = (TextView) convertView.findViewById(R.id.tvMyContent);
					//名片
					LinearLayout otherMPLayout = (LinearLayout) convertView.findViewById(R.id.otherMPLayout);
					ImageView ivOtherMPPhoto = (ImageView) convertView.findViewById(R.id.ivOtherMPPhoto);
					TextView tvOtherMPId = (TextView) convertView.findViewById(R.id.tvOtherMPId);
					TextView tvOtherMPName = (TextView) convertView.findViewById(R.id.tvOtherMPName);
					LinearLayout otherProgLayout = (LinearLayout) convertView.findViewById(R.id.otherProgLayout);
					LinearLayout myMPLayout = (LinearLayout) convertView.findViewById(R.id.myMPLayout);
					ImageView ivMyMPPhoto = (ImageView) convertView.findViewById(R.id.ivMyMPPhoto);
					TextView tvMyMPId = (TextView) convertView.findViewById(R.id.tvMyMPId);
					TextView tvMyMPName = (TextView) convertView.findViewById(R.id.tvMyMPName);
					LinearLayout myProgLayout = (LinearLayout) convertView.findViewById(R.id.myProgLayout);

					//语音
					LinearLayout otherVoiceLayout = (LinearLayout) convertView.findViewById(R.id.otherVoiceLayout);
					ImageView ivOtherVoice = (ImageView) convertView.findViewById(R.id.ivOtherVoice);
					TextView tvOtherVoiceLength = (TextView) convertView.findViewById(R.id.tvOtherVoiceLength);
					LinearLayout myVoiceLayout = (LinearLayout) convertView.findViewById(R.id.myVoiceLayout);
					ImageView ivMyVoice = (ImageView) convertView.findViewById(R.id.ivMyVoice);
					TextView tvMyVoiceLength = (TextView) convertView.findViewById(R.id.tvMyVoiceLength);

					//图片
					LinearLayout otherPicLayout = (LinearLayout) convertView.findViewById(R.id.otherPicLayout);
					ImageView ivOtherSendPhoto = (ImageView) convertView.findViewById(R.id.ivOtherSendPhoto);
					LinearLayout myPicLayout = (LinearLayout) convertView.findViewById(R.id.myPicLayout);
					ImageView ivMySendPhoto = (ImageView) convertView.findViewById(R.id.ivMySendPhoto);

					//视频
					LinearLayout otherVideoLayout = (LinearLayout) convertView.findViewById(R.id.otherVideoLayout);
					ImageView ivOtherSendVideo = (ImageView) convertView.findViewById(R.id.ivOtherSendVideo);
					ImageView ivOtherVideoPlay = (ImageView) convertView.findViewById(R.id.ivOtherVideoPlay);

					LinearLayout myVideoProgressLayout = (LinearLayout) convertView.findViewById(R.id.myVideoProgressLayout);
					LinearLayout myVideoLayout = (LinearLayout) convertView.findViewById(R.id.myVideoLayout);
					ImageView ivMySendVideo = (ImageView) convertView.findViewById(R.id.ivMySendVideo);
					ImageView ivMyVideoPlay = (ImageView) convertView.findViewById(R.id.ivMyVideoPlay);
					// Local to this row; it is copied into the uploadProgress field only for a
					// pending own video.
					ProgressBar uploadProgress = (ProgressBar) convertView.findViewById(R.id.upload_prog);
					ImageView ivMyVideoCancel = (ImageView) convertView.findViewById(R.id.ivMyVideoCancel);


					LinearLayout otherPositionLayout = (LinearLayout) convertView.findViewById(R.id.otherPositionLayout);
					TextView tvOtherPosition = (TextView) convertView.findViewById(R.id.tvOtherPosition);
					LinearLayout myPositionLayout = (LinearLayout) convertView.findViewById(R.id.myPositionLayout);
					TextView tvMyPosition = (TextView) convertView.findViewById(R.id.tvMyPosition);
					LinearLayout otherAppLayout = (LinearLayout) convertView.findViewById(R.id.otherAppLayout);
					TextView tvOtherAppTitle = (TextView) convertView.findViewById(R.id.tvOtherAppTitle);
					ImageView ivOtherAppIcon = (ImageView) convertView.findViewById(R.id.ivOtherAppIcon);
					TextView tvOtherAppContent = (TextView) convertView.findViewById(R.id.tvOtherAppContent);
					LinearLayout myAppLayout = (LinearLayout) convertView.findViewById(R.id.myAppLayout);
					TextView tvMyAppTitle = (TextView) convertView.findViewById(R.id.tvMyAppTitle);
					ImageView ivMyAppIcon = (ImageView) convertView.findViewById(R.id.ivMyAppIcon);
					TextView tvMyAppContent = (TextView) convertView.findViewById(R.id.tvMyAppContent);

					LinearLayout otherHonebaoLayout = (LinearLayout) convertView.findViewById(R.id.otherHonebaoLayout);
					TextView tvOtherHBTitle = (TextView) convertView.findViewById(R.id.tvOtherHBTitle);
					ImageView ivOtherHBIcon = (ImageView) convertView.findViewById(R.id.ivOtherHBIcon);
					TextView tvOtherHBContent = (TextView) convertView.findViewById(R.id.tvOtherHBContent);
					TextView tvOtherHBAmount = (TextView) convertView.findViewById(R.id.tvOtherHBAmount);

					LinearLayout myHonebaoLayout = (LinearLayout) convertView.findViewById(R.id.myHonebaoLayout);
					TextView tvMyHBTitle = (TextView) convertView.findViewById(R.id.tvMyHBTitle);
					ImageView ivMyHBIcon = (ImageView) convertView.findViewById(R.id.ivMyHBIcon);
					TextView tvMyHBContent = (TextView) convertView.findViewById(R.id.tvMyHBContent);
					TextView tvMyHBAmount = (TextView) convertView.findViewById(R.id.tvMyHBAmount);

					TextView textView = (TextView) convertView.findViewById(R.id.tvItemHint);

					// One long-click listener per row is shared by all the bubble views, each of
					// which carries the position as a tag.
					MessageLongClickListener msgLongClick = new MessageLongClickListener(this);

					// A sender id that AppUtils.toInt turns into zero or less marks a hint row
					// showing only the message text; an id equal to the signed-in member's id uses
					// the own side; any other uses the other side.
					if (AppUtils.toInt(item.getSenderMemberIdx()) <= 0) {
						textView.setVisibility(View.VISIBLE);
						otherLayout.setVisibility(View.GONE);
						myLayout.setVisibility(View.GONE);
						textView.setText(item.getMsgContent());
					} else if (item.getSenderMemberIdx().equals(app.member.getMemberIdx())) {
						textView.setVisibility(View.GONE);

						// Own videos use their own progress overlay, so the general progress
						// indicator is hidden for type 5; other types show it while the message
						// isHidden.
						if (item.getType() == 5) {
							myProgLayout.setVisibility(View.GONE);
						} else {
							if (item.isHidden() == true) {
								myProgLayout.setVisibility(View.VISIBLE);
							} else {
								myProgLayout.setVisibility(View.GONE);
							}
						}

						otherLayout.setVisibility(View.GONE);
						myLayout.setVisibility(View.VISIBLE);
						int res = 50;
						res = (int) context.getResources().getDimension(R.dimen.memberIconSize);
						// The own avatar always comes from the signed-in member's id, which is
						// also used as its tag.
						String url = ApiRequest.getImageUrl(4, app.member.getMemberIdx(),
								res, res, 4);
						((UIBaseActivity) context).imageLoader.displayImage(url,
								ivMyPhoto, ((UIBaseActivity) context).userphoto);

						ivMyPhoto.setTag(app.member.getMemberIdx());
						ivMyPhoto.setOnClickListener(new RetryClickListener(this));

						if (item.getType() == 0) {
							tvMyContent.setVisibility(View.VISIBLE);
							myMPLayout.setVisibility(View.GONE);
							myVoiceLayout.setVisibility(View.GONE);
							myPicLayout.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							tvMyVoiceLength.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);

							CharSequence sss = app.buildEmojiSpannable(context,item.getMsgContent());
							tvMyContent.setText(sss);

							tvMyContent.setTag(Integer.toString(position));
							tvMyContent.setOnLongClickListener(msgLongClick);

						} else if (item.getType() == 2) {
							myPicLayout.setVisibility(View.VISIBLE);
							myMPLayout.setVisibility(View.GONE);
							myVoiceLayout.setVisibility(View.GONE);
							tvMyContent.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							tvMyVoiceLength.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);
							// While isHidden the image is read from the local file path as a file
							// URI; otherwise the message content is turned into a resized server
							// URL.
							if (item.isHidden()) {
								((UIBaseActivity) context).imageLoader.displayImage(Uri.fromFile(new File(item.getLocalPath())).toString(), ivMySendPhoto, ((UIBaseActivity) context).optionsRound);
							} else {
								int size = (int) context.getResources().getDimension(R.dimen.productSize);
								String url2 = AppUtils.buildResizedFileUrl(context, item.getMsgContent(), size, 0);
								((UIBaseActivity) context).imageLoader.displayImage(url2,
										ivMySendPhoto, ((UIBaseActivity) context).optionsRound);
							}

							ivMySendPhoto.setTag(Integer.toString(position));
							ivMySendPhoto.setOnLongClickListener(msgLongClick);

							ivMySendPhoto.setOnClickListener(new ImageOpenListener(this));
						} else if (item.getType() == 5) {
							myVideoLayout.setVisibility(View.VISIBLE);
							myPicLayout.setVisibility(View.GONE);
							myMPLayout.setVisibility(View.GONE);
							myVoiceLayout.setVisibility(View.GONE);
							tvMyContent.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							tvMyVoiceLength.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);
							// For a pending video the progress overlay shows, this row's bar is
							// stored in the uploadProgress field and made determinate, and the
							// thumbnail comes from the local file.
							if (item.isHidden()) {
								myVideoProgressLayout.setVisibility(View.VISIBLE);
								this.uploadProgress = uploadProgress;
								this.uploadProgress.setIndeterminate(false);
								((UIBaseActivity) context).imageLoader.displayImage(Uri.fromFile(new File(item.getLocalPath())).toString(), ivMySendVideo, ((UIBaseActivity) context).optionsRound);
							} else {
								myVideoProgressLayout.setVisibility(View.GONE);
								int width = (int) context.getResources().getDimension(R.dimen.productSize);
								String url2 = AppUtils.buildResizedFileUrl(context,item.getMsgContent(), width, 0);
								((UIBaseActivity) context).imageLoader.displayImage(url2,
										ivMySendVideo, ((UIBaseActivity) context).optionsRound);
							}

							ivMyVideoCancel.setTag(Integer.toString(position));
							ivMyVideoCancel.setOnClickListener(new ConnectionCloseListener(this));

							ivMySendVideo.setTag(Integer.toString(position));
							ivMySendVideo.setOnLongClickListener(msgLongClick);

							ivMyVideoPlay.setTag(Integer.toString(position));
							ivMyVideoPlay.setOnLongClickListener(msgLongClick);
							ivMyVideoPlay.setOnClickListener(new MovieOpenListener(this));

						} else if (item.getType() == 3) {
							myVoiceLayout.setVisibility(View.VISIBLE);
							tvMyVoiceLength.setVisibility(View.VISIBLE);
							myMPLayout.setVisibility(View.GONE);
							tvMyContent.setVisibility(View.GONE);
							myPicLayout.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);
							// 录音时长取自文件名
							if (item.isHidden() == false) {
								String str = item.getMsgContent();
								int startPos = str.lastIndexOf("/");
								if (startPos >= 0) {
									String filename = str.substring(startPos + 1);
									String s[] = filename.split("_");
									if(s != null && s.length == 4){
										tvMyVoiceLength.setText(s[0] + "”");
									}else{
										tvMyVoiceLength.setText("");
									}
								} else {
									tvMyVoiceLength.setText("");
								}

							} else {
								tvMyVoiceLength.setText("");
							}

							// 显示图标
							if (item.isFlagged()) {
								ivMyVoice.setImageResource(R.anim.voice_to_icon_anim);
								AnimationDrawable voiceAnimation = (AnimationDrawable) ivMyVoice.getDrawable();
								voiceAnimation.start();
							} else {
								ivMyVoice.setImageResource(R.drawable.chatto_voice_playing);
							}
							ivMyVoice.setTag(Integer.toString(position));
							ivMyVoice.setOnLongClickListener(msgLongClick);

							ivMyVoice.setOnClickListener(new ItemToggleListener(this));

						} else if (item.getType() == 1) {
							myMPLayout.setVisibility(View.VISIBLE);
							tvMyContent.setVisibility(View.GONE);
							myVoiceLayout.setVisibility(View.GONE);
							myPicLayout.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							tvMyVoiceLength.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);
							// Card content is an id, a space, then a name: "123 abc" gives id
							// "123" and name "abc". Without a space the whole text is the id and
							// the name is empty; a trailing space also gives an empty name. The id
							// builds the card avatar URL.
							String str = item.getMsgContent();
							int spacePos = str.indexOf(" ");
							String strColonId = "";
							String strColonName = "";
							if (spacePos < 0) {
								strColonId = str;
							} else {
								strColonId = str.substring(0, spacePos);
							}
							if (spacePos < str.length() && spacePos >= 0) {
								strColonName = str.substring(spacePos + 1, str.length());
							}

							tvMyMPId.setText(strColonId);
							tvMyMPName.setText(strColonName);

							int res1 = 50;
							res1 = (int) context.getResources().getDimension(R.dimen.memberIconSize);

							String url3 = ApiRequest.getImageUrl(4,strColonId, res1, res1, 4);
							((UIBaseActivity) context).imageLoader.displayImage(url3,
									ivMyMPPhoto, ((UIBaseActivity) context).optionsPortrait);

							// The whole card layout is the tap and long-press target.
							myMPLayout.setTag(Integer.toString(position));
							myMPLayout.setOnLongClickListener(msgLongClick);

							myMPLayout.setOnClickListener(new FirstWordSearchListener(this));

		                } else if (item.getType() == 4) {
		                    myPositionLayout.setVisibility(View.VISIBLE);
		                    myMPLayout.setVisibility(View.GONE);
		                    myVoiceLayout.setVisibility(View.GONE);
		                    myPicLayout.setVisibility(View.GONE);
		                    tvMyContent.setVisibility(View.GONE);
		                    tvMyVoiceLength.setVisibility(View.GONE);
		                    myVideoLayout.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);

		                    // Only the text before the last opening parenthesis is shown, e.g.
		                    // "Main St (30.1,120.2)" shows "Main St ". Content without one returns
		                    // the row at once, skipping the date header below.
		                    String str = item.getMsgContent();
		                    int lPos = str.lastIndexOf("(");
		                    if (lPos < 0) {
		                        return convertView;
		                    }
		                    String strPos = str.substring(0, lPos);
		                    tvMyPosition.setText(strPos);
		                    tvMyPosition.setTag(Integer.toString(position));
		                    tvMyPosition.setOnLongClickListener(msgLongClick);

		                    tvMyPosition.setOnClickListener(new MapOpenListener(this));
		                } else if (item.getType() >= 6 && item.getType()<=9) {
							myAppLayout.setVisibility(View.VISIBLE);
							tvMyContent.setVisibility(View.GONE);
							myMPLayout.setVisibility(View.GONE);
							myVoiceLayout.setVisibility(View.GONE);
							myPicLayout.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							tvMyVoiceLength.setVisibility(View.GONE);
							myHonebaoLayout.setVisibility(View.GONE);

							// Types 6 to 9 carry four fields separated by ##!##: title, icon URL,
							// a third field that is not displayed, and content. The fields are
							// bound only when the split yields exactly four.
							String str = item.getMsgContent();
							String[] s = str.split("##!##");
							if(s != null && s.length == 4){
								tvMyAppTitle.setText(s[0]);
								tvMyAppContent.setText(s[3]);
								((UIBaseActivity) context).imageLoader
										.displayImage(s[1], ivMyAppIcon, ((UIBaseActivity) context).optionsIcon);

								myAppLayout.setTag(Integer.toString(position));
								myAppLayout.setOnLongClickListener(msgLongClick);
								myAppLayout.setOnClickListener(new LinkActionListener(this));
							}

						}else if (item.getType() == 10){

							myHonebaoLayout.setVisibility(View.VISIBLE);
							myMPLayout.setVisibility(View.GONE);
							tvMyContent.setVisibility(View.GONE);
							myVoiceLayout.setVisibility(View.GONE);
							myPicLayout.setVisibility(View.GONE);
							myPositionLayout.setVisibility(View.GONE);
							tvMyVoiceLength.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							myAppLayout.setVisibility(View.GONE);

							// Packet content is split on spaces into a code, a second field, a
							// third field shown as the amount, and the rest as the wish: "1 5.00 2
							// hello world" gives code "1", amount text "2" and wish "hello world".
							// Each field must be non-empty before the next is read, so a missing
							// or leading space leaves the later fields empty.
							String str = item.getMsgContent();

							// 内容以空格分隔：类型 金额 数额 祝福语
							String codeStr = "";
							String wishStr = "";
							String wishyuStr = "";
							String moneyStr = "";

							int spacePos1 = str.indexOf(" ");
							if(spacePos1>0){
								codeStr = str.substring(0,spacePos1);
								str = str.substring(spacePos1+1);
								spacePos1 = str.indexOf(" ");
								if(spacePos1>0){
									moneyStr = str.substring(0,spacePos1);
									str = str.substring(spacePos1+1);
									spacePos1 = str.indexOf(" ");
									if(spacePos1>0){
										wishStr = str.substring(0,spacePos1);
										wishyuStr = str.substring(spacePos1+1);
									}
								}
							}

							tvMyHBTitle.setText("发送GS红包");
							if(codeStr.equals("1")){
								ivMyHBIcon.setImageResource(R.drawable.taobao_def);
							}else{
								ivMyHBIcon.setImageResource(R.drawable.taobao_def);
							}

							tvMyHBContent.setText("祝福语："+wishyuStr);
							tvMyHBAmount.setText(wishStr);

							myHonebaoLayout.setTag(Integer.toString(position));
							myHonebaoLayout.setOnLongClickListener(msgLongClick);


						}
					} else {
						// The other side shows the progress indicator while isHidden; its avatar
						// and tag come from the sender id or ownerId depending on useSenderId.
						textView.setVisibility(View.GONE);
						otherLayout.setVisibility(View.VISIBLE);
						myLayout.setVisibility(View.GONE);
						if (item.isHidden() == true) {
							otherProgLayout.setVisibility(View.VISIBLE);
						} else {
							otherProgLayout.setVisibility(View.GONE);
						}

						int res = 50;
						res = (int) context.getResources().getDimension(R.dimen.memberIconSize);
						String url = "";
						if(useSenderId)
							url = ApiRequest.getImageUrl(4,item.getSenderMemberIdx(), res, res, 4);
						else
							url = ApiRequest.getImageUrl(4, ownerId, res, res, 4);

						((UIBaseActivity) context).imageLoader.displayImage(url,
								ivOtherPhoto, ((UIBaseActivity) this.context).optionsPortrait);
						if(useSenderId)
							ivOtherPhoto.setTag(item.getSenderMemberIdx());
						else
							ivOtherPhoto.setTag(ownerId);
						ivOtherPhoto.setOnClickListener(new ResendClickListener(this));
						// 文本
						if (item.getType() == 0) {
							tvOtherContent.setVisibility(View.VISIBLE);
							otherMPLayout.setVisibility(View.GONE);
							otherVoiceLayout.setVisibility(View.GONE);
							otherPicLayout.setVisibility(View.GONE);
							otherPositionLayout.setVisibility(View.GONE);
							tvOtherVoiceLength.setVisibility(View.GONE);
							otherVideoLayout.setVisibility(View.GONE);
							otherAppLayout.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);

							CharSequence sss = app.buildEmojiSpannable(context,item.getMsgContent());
							tvOtherContent.setText(sss);

							tvOtherContent.setTag(Integer.toString(position));
							tvOtherContent.setOnLongClickListener(msgLongClick);

						}
						// 图片
						else if (item.getType() == 2) {
							// Incoming images always load from the resized server URL; this side
							// has no local-file case.
							otherPicLayout.setVisibility(View.VISIBLE);
							otherMPLayout.setVisibility(View.GONE);
							tvOtherContent.setVisibility(View.GONE);
							otherVoiceLayout.setVisibility(View.GONE);
							tvOtherVoiceLength.setVisibility(View.GONE);
							otherPositionLayout.setVisibility(View.GONE);
							otherVideoLayout.setVisibility(View.GONE);
							otherAppLayout.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);

							int size = (int) context.getResources().getDimension(R.dimen.productSize);
							String url2 = AppUtils.buildResizedFileUrl(context, item.getMsgContent(), size, 0);
							((UIBaseActivity) context).imageLoader.displayImage(url2,
									ivOtherSendPhoto, ((UIBaseActivity) context).optionsRound);

							ivOtherSendPhoto.setTag(Integer.toString(position));
							ivOtherSendPhoto.setOnLongClickListener(msgLongClick);

							ivOtherSendPhoto.setOnClickListener(new PhotoOpenListener(this));
						} else if (item.getType() == 5) {
							otherVideoLayout.setVisibility(View.VISIBLE);
							otherPicLayout.setVisibility(View.GONE);
							otherMPLayout.setVisibility(View.GONE);
							tvOtherContent.setVisibility(View.GONE);
							otherVoiceLayout.setVisibility(View.GONE);
							tvOtherVoiceLength.setVisibility(View.GONE);
							otherPositionLayout.setVisibility(View.GONE);
							otherAppLayout.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);

							int width = (int) context.getResources().getDimension(R.dimen.productSize);
							String url2 = AppUtils.buildResizedFileUrl(context, item.getMsgContent(), width, 0);
							((UIBaseActivity) context).imageLoader.displayImage(url2,
									ivOtherSendVideo, ((UIBaseActivity) context).optionsRound);

							ivOtherSendVideo.setTag(Integer.toString(position));
							ivOtherSendVideo.setOnLongClickListener(msgLongClick);
							ivOtherVideoPlay.setTag(Integer.toString(position));
							ivOtherVideoPlay.setOnLongClickListener(msgLongClick);

							ivOtherVideoPlay.setOnClickListener(new VideoOpenListener(this));

						} else if (item.getType() == 3) {
							// Same four-part file name rule for the duration as the own voice
							// bubble.
							otherVoiceLayout.setVisibility(View.VISIBLE);
							tvOtherVoiceLength.setVisibility(View.VISIBLE);
							tvOtherContent.setVisibility(View.GONE);
							otherMPLayout.setVisibility(View.GONE);
							otherPicLayout.setVisibility(View.GONE);
							otherPositionLayout.setVisibility(View.GONE);
							otherVideoLayout.setVisibility(View.GONE);
							otherAppLayout.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);
							// 录音时长取自文件名
							if (item.isHidden() == false) {
								String str = item.getMsgContent();
								int startPos = str.lastIndexOf("/");
								if (startPos >= 0) {
									String filename = str.substring(startPos + 1);
									String s[] = filename.split("_");
									if(s != null && s.length == 4){
										tvOtherVoiceLength.setText(s[0] + "”");
									}else{
										tvOtherVoiceLength.setText("");
									}
								} else {
									tvOtherVoiceLength.setText("");
								}

							} else {
								tvOtherVoiceLength.setText("");
							}

							// 显示图标
							if (item.isFlagged()) {
								ivOtherVoice.setImageResource(R.anim.voice_from_icon_anim);
								AnimationDrawable voiceAnimation = (AnimationDrawable) ivOtherVoice.getDrawable();
								voiceAnimation.start();
							} else {
								ivOtherVoice.setImageResource(R.drawable.chatfrom_voice_playing);
							}

							ivOtherVoice.setTag(Integer.toString(position));
							ivOtherVoice.setOnLongClickListener(msgLongClick);

							ivOtherVoice.setOnClickListener(new SelectToggleListener(this));

						}
						// 名片
						else if (item.getType() == 1) {
							otherMPLayout.setVisibility(View.VISIBLE);
							tvOtherContent.setVisibility(View.GONE);
							otherVoiceLayout.setVisibility(View.GONE);
							otherPicLayout.setVisibility(View.GONE);
							otherPositionLayout.setVisibility(View.GONE);
							tvOtherVoiceLength.setVisibility(View.GONE);
							otherVideoLayout.setVisibility(View.GONE);
							otherAppLayout.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);

							String str = item.getMsgContent();
							int spacePos = str.indexOf(" ");
							String strColonId = "";
							String strColonName = "";
							if (spacePos < 0) {
								strColonId = str;
							} else {
								strColonId = str.substring(0, spacePos);
							}
							if (spacePos < str.length() && spacePos >= 0) {
								strColonName = str.substring(spacePos + 1, str.length());
							}

							tvOtherMPId.setText(strColonId);
							tvOtherMPName.setText(strColonName);

							int res1 = 50;
							res1 = (int) context.getResources().getDimension(R.dimen.memberIconSize);

							// The incoming card avatar uses the banner display options, unlike the
							// portrait options on the own side.
							String url3 = ApiRequest.getImageUrl(4,strColonId, res1, res1, 4);
							((UIBaseActivity) context).imageLoader.displayImage(url3,
									ivOtherMPPhoto, ((UIBaseActivity) this.context).optionsBanner);

							otherMPLayout.setTag(Integer.toString(position));
							otherMPLayout.setOnLongClickListener(msgLongClick);

							otherMPLayout.setOnClickListener(new FirstWordQueryListener(this));

						}     else if (item.getType() == 4) {
		                    otherPositionLayout.setVisibility(View.VISIBLE);
		                    tvOtherContent.setVisibility(View.GONE);
		                    otherVoiceLayout.setVisibility(View.GONE);
		                    otherPicLayout.setVisibility(View.GONE);
		                    otherMPLayout.setVisibility(View.GONE);
		                    tvOtherVoiceLength.setVisibility(View.GONE);
		                    otherVideoLayout.setVisibility(View.GONE);
							otherAppLayout.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);

		                    String str = item.getMsgContent();
		                    // Same parenthesis rule and early return as the own position bubble.
		                    int lPos = str.lastIndexOf("(");
		                    if (lPos < 0) {
		                        return convertView;
		                    }
		                    String strPos = str.substring(0, lPos);
		                    tvOtherPosition.setText(strPos);
		                    tvOtherPosition.setTag(Integer.toString(position));
		                    tvOtherPosition.setOnLongClickListener(msgLongClick);
		                    tvOtherPosition.setOnClickListener(new LocationOpenListener(this));
		                }
						else if (item.getType() >= 6 && item.getType()<=9) {

							otherAppLayout.setVisibility(View.VISIBLE);
							tvOtherContent.setVisibility(View.GONE);
							otherMPLayout.setVisibility(View.GONE);
							otherVoiceLayout.setVisibility(View.GONE);
							otherPicLayout.setVisibility(View.GONE);
							otherPositionLayout.setVisibility(View.GONE);
							otherVideoLayout.setVisibility(View.GONE);
							tvOtherVoiceLength.setVisibility(View.GONE);
							otherHonebaoLayout.setVisibility(View.GONE);

							String str = item.getMsgContent();
							String[] s = str.split("##!##");
							if(s != null && s.length == 4){
								tvOtherAppTitle.setText(s[0]);
								tvOtherAppContent.setText(s[3]);
								((UIBaseActivity) context).imageLoader
										.displayImage(s[1], ivOtherAppIcon, ((UIBaseActivity) context).optionsIcon);

								otherAppLayout.setTag(Integer.toString(position));
								otherAppLayout.setOnLongClickListener(msgLongClick);
								otherAppLayout.setOnClickListener(new LinkDispatchListener(this));
							}

						}

					}

					// Decides whether this bubble gets a timestamp header by comparing its date
					// with the previous message's date.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date hide = null;
					Date before = null;
					try {
						// 计算间隔时间
						hide = format.parse(item.getMsgDate());
						// The previous element must also be a ChatMessage; a parse failure on
						// either date logs and returns the row with the header as the recycled row
						// left it.
						if (position > 0) {
							ChatMessage msg = (ChatMessage) items.get(position - 1);
							before = format.parse(msg.getMsgDate());
						}
					} catch (ParseException e) {
						e.printStackTrace();
						return convertView;
					}

					// The header is hidden when this message is less than ten minutes (600,000 ms)
					// after the previous one: 10:00 then 10:09 hides it, 10:00 then 10:11 shows
					// it. A negative gap also hides it, and the first row always shows it.
					if (position > 0 && hide.getTime() - before.getTime() < 10 * 60 * 1000) {
						tvTitle.setVisibility(View.GONE);
					} else {
						tvTitle.setVisibility(View.VISIBLE);

						Date now = new Date();
						// Today's messages show the time with a period prefix; older ones show
						// month and day followed by that time.
						if (hide != null) {
							if (hide.getYear() == now.getYear()
									&& hide.getMonth() == now.getMonth()
									&& hide.getDate() == now.getDate()) {
								tvTitle.setText(this.formatTime(hide, 1));
							} else {
								tvTitle.setText(this.formatDate(hide, 1));
							}
						} else {
							tvTitle.setText(this.formatDate(hide, 1));
						}
					}
				}
			}
		}

		// Returns the bound row, or null when no layout was inflated.
		return convertView;
	}

	/**
	 * 格式化时间，如 3:38；mode 为 1 时加上时段前缀，如 上午3:38
	 * @param hide
	 * @param mode
	 * @return
	 */
	String formatTime(Date hide, int mode) {
		// The hour is shown in 24-hour form without padding while the minute is padded to two
		// digits, so 9:5 becomes 9:05. With mode 1 a period prefix is chosen by hour band 0–5,
		// 6–11, 12–13, 14–17 and 18–23, so 13:07 takes the 12–13 band's prefix; other modes add
		// none.
		String time = "";
		// 小时
		int hour = hide.getHours(); // 24小时制
		String minuteStr = Integer.toString(hide.getMinutes());

		// 分钟
		if (minuteStr.length() == 1) {
			minuteStr = "0" + minuteStr;
		}
		String mornStr = "";
		if (mode == 1) {
			if (hour >= 0 && hour < 6) {
				mornStr = "早上";
			} else if (hour >= 6 && hour < 12) {
				mornStr = "上午";
			} else if (hour >= 12 && hour < 14) {
				mornStr = "中午";
			} else if (hour >= 14 && hour < 18) {
				mornStr = "下午";
			} else if (hour >= 18 && hour < 24) {
				mornStr = "晚上";
			}
		}
		time = mornStr + Integer.toString(hour) + ":" + minuteStr;

		return time;
	}

	/**
	 * 格式化日期，如 1月1日；mode 为 1 时加上时间，如 1月1日 上午11:30
	 */
	String formatDate(Date hide, int mode) {
		String time = "";

		// getMonth is zero-based, hence the +1: a date in March gives 3.
		String monthStr = Integer.toString(hide.getMonth() + 1);
		String dateStr = Integer.toString(hide.getDate());

		// Mode 1 appends formatTime with mode 1, so this form always carries the period prefix.
		if (mode == 1) {
			time = monthStr + "月" + dateStr + "日 " + formatTime(hide, 1);
		} else {
			time = monthStr + "月" + dateStr + "日";
		}

		return time;
	}

	/**
	 * 播放
	 */
	final void playAudio(String fileName) {
		// A new player is created on every call and stored in the field so releasePlayer can free
		// it. setDataSource, prepare and start run synchronously on the calling thread, and the
		// completion listener is attached after start.
		this.mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		} catch (IOException e) {
			// On an IOException the flagged message at playingIndex is unflagged, the index reset
			// to -1 and the list redrawn, so its voice bubble goes back to the static icon.
			if (this.playingIndex >= 0) {
				((ChatMessage) items.get(this.playingIndex)).setFlagged(false);
				this.playingIndex = -1;
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 释放播放器
	 */
	final void releasePlayer() {
		// The null check makes a repeated call do nothing, and clearing the field lets playAudio
		// begin from a fresh player.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	// 聊天内容列表时释放播放器
	public void onPause() {
		// Releases the player only for the xiaoxineirong type, the one whose rows bind voice
		// bubbles.
		if (listType.equals("xiaoxineirong")) {
			this.releasePlayer();
		}
	}

}
