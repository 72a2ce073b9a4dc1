/*
 * Holds the app-wide state in one Application object: the signed-in member, screen references,
 * request arguments and every reply that ApiRequest parses. All of these are public mutable fields
 * that screens read and write directly. onCreate stores the instance for getInstance, prepares the
 * cache folders and starts the image loader, so all three are ready before any screen runs. Around
 * the fields sit small helpers that every screen shares: string preferences in one private store,
 * emoticon codes turned into inline images, sharing through a ShareSDK platform or the system
 * chooser with the outcome posted back to a Handler, and a one-button message box.
 */
package org.selrivo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.selrivo.common.DatabaseManager;
import org.selrivo.items.AccountLog;
import org.selrivo.items.ActivityItem;
import org.selrivo.items.AreaInfo;
import org.selrivo.items.AdvertInfo;
import org.selrivo.items.AdvertListByType;
import org.selrivo.items.BackTradeInfo;
import org.selrivo.items.BankAccountItem;
import org.selrivo.items.BasketProductList;
import org.selrivo.items.ChatMessage;
import org.selrivo.items.CostInfo;
import org.selrivo.items.CostSummary;
import org.selrivo.items.CostTypeInfo;
import org.selrivo.items.FileInfo;
import org.selrivo.items.ForumDetail;
import org.selrivo.items.FundInfo;
import org.selrivo.items.GetHelpList1;
import org.selrivo.items.GroupItem;
import org.selrivo.items.InviteRecord;
import org.selrivo.items.InviteRewardInfo;
import org.selrivo.items.LogEntry;
import org.selrivo.items.MemberBriefItem;
import org.selrivo.items.MemberDetailItem;
import org.selrivo.items.MemberInfo;
import org.selrivo.items.MemberInfoItem;
import org.selrivo.items.MemberItem;
import org.selrivo.items.MemberMessage;
import org.selrivo.items.MemberPhoneItem;
import org.selrivo.items.MemberReportItem;
import org.selrivo.items.MemberSummary;
import org.selrivo.items.MembersByProfit;
import org.selrivo.items.MyInviter;
import org.selrivo.items.NoticeItem;
import org.selrivo.items.PhotoItem;
import org.selrivo.items.ProvinceInfo;
import org.selrivo.items.ReceiverAddressInfo;
import org.selrivo.items.RechargeCardInfo;
import org.selrivo.items.RechargeDetailInfo;
import org.selrivo.items.RechargeRecord;
import org.selrivo.items.RechargeStatusInfo;
import org.selrivo.items.ReviewTalkListItem;
import org.selrivo.items.ReviewTalkListItem1;
import org.selrivo.items.RewardDetailItem;
import org.selrivo.items.RewardResultItem;
import org.selrivo.items.ServiceListItem;
import org.selrivo.items.ShopKind;
import org.selrivo.items.SystemInfoList;
import org.selrivo.items.TalkInfoItem;
import org.selrivo.items.TalkListItem;
import org.selrivo.items.TalkList_localItem;
import org.selrivo.items.TalkList_recentItem;
import org.selrivo.items.TradeOrder;
import org.selrivo.items.TradeRecord;
import org.selrivo.items.UserProfile;
import org.selrivo.items.VBankProfitRecord;
import org.selrivo.items.VBankRecord;
import org.selrivo.items.VenderInfo;
import org.selrivo.items.VenderShopList;
import org.selrivo.items.WalletInfo;
import org.selrivo.items.WoderProduct;
import org.selrivo.items.YangcheList;
import org.selrivo.items.YangcheShopInfo;
import org.selrivo.items.confirmQuery;
import org.selrivo.items.memberlocal;

/**
 * The Application object: the state that screens share, the request arguments that ApiRequest
 * reads (requestId/requestId2/requestId3) and every reply field that ApiRequest fills.
 */
public class MyGlobal extends Application {
	/**
	 * Set once in onCreate and never cleared, so getInstance returns null only before the
	 * Application has been created.
	 */
	private static MyGlobal instance;

	// folders (AppUtils.initCacheDir) and the screen width that sizes emoticons and images (AppUtils.computeImageSizes)
	public static String appDataDir = "";
	public static String downloadDir = "";
	public static String IMG_DIR = "";
	/**
	 * Stays 0 until something assigns it; buildEmojiSpannable then falls back to 32 pixels.
	 */
	public static int emojiBaseSize = 0;
	/**
	 * Both proportions are 1, so a CropView built from them divides 1 by 1 and keeps a square box.
	 */
	public static final int CROP_ASPECT_X = 1;
	public static final int CROP_ASPECT_Y = 1;
	/**
	 * Name of the one SharedPreferences file that getPref and setPref both open in private mode;
	 * values written under another name would not be seen by getPref.
	 */
	static final String PREFS = "gsPreferences";

	/**
	 * Returns the object stored by onCreate rather than creating one, so it never builds a second
	 * Application.
	 */
	public static MyGlobal getInstance() {
		return instance;
	}

	// the signed-in member and his wallet
	public UserProfile member = new UserProfile();
	/**
	 * Like member above, created empty rather than null, so screens can read it before any reply
	 * fills it.
	 */
	public WalletInfo profileInfo = new WalletInfo();
	public boolean needLogin = false;
	/**
	 * Null until something assigns a DatabaseManager, so every user must check for null first.
	 */
	public DatabaseManager dbManager = null;
	/**
	 * Null until a screen stores itself here.
	 */
	public Activity currentActivity = null;
	public int loginType = 0;
	public boolean isRegistered = false, loggedOut = false;
	public boolean passwordFlag = false, exiting = false;
	public String payPassword = "";
	public String loginPlatform = "", thirdPlatform = "", thirdOpenId = "", thirdToken = "", thirdSecret = "", thirdName = "";
	/** The voice verification-code service (com.a.a.a.a_2) and the account the app calls it as: placeholders. */
	public String voiceAppId = "YOUR_VOICE_APP_ID", voiceServer = "voice.example", voicePort = "8883",
			voiceAccount = "YOUR_VOICE_ACCOUNT", voiceToken = "YOUR_VOICE_TOKEN";
	public String launchedFromLock = "";

	// location, lock screen and push
	public BDLocation myLocation = new BDLocation();
	public boolean locationReady = false, located = false;
	public RewardDetailItem bannerLink = new RewardDetailItem();
	public RewardDetailItem nextBannerLink = new RewardDetailItem();
	public String pushCodes = "";
	public String currentChatIdx = "", pendingChatMemberIdx = "", lastNotifiedIdx = "";
	public ChatMessage newMessage = null;
	/**
	 * The chat lists start empty, never null, so a screen can iterate them before any message has
	 * arrived.
	 */
	public ArrayList<ChatMessage> unreadMessages = new ArrayList<ChatMessage>();
	public ArrayList<ChatMessage> receivedMessageList = new ArrayList<ChatMessage>();
	public ArrayList<ChatMessage> chatList = new ArrayList<ChatMessage>();
	public ArrayList<ChatMessage> allMessageList = new ArrayList<ChatMessage>();
	public String newFriendCount = "0";
	public String notifyMsgType = "", notifyMode = "", notifyMemberIdx = "", notifyMemberName = "";
	public String pendingAction = "";

	// screens that others finish or refresh
	public Activity mainScreen = null, woderMain = null, inputActivity = null, messageActivity = null;
	public Activity venderWriteActivity = null;
	/**
	 * Typed as plain Object, so every user must cast back to the real type.
	 */
	public Object messageFragment = null, pendingNotice = null;

	// screen state kept across screens
	public ArrayList<MemberInfoItem> friendList = new ArrayList<MemberInfoItem>();
	public ArrayList<MemberInfoItem> memberList = new ArrayList<MemberInfoItem>();
	public String friendUpdate = "";
	public boolean friendLoading = false, inviteMode = false, contactsLoading = false;
	public boolean contactsRequested = false, isRequesting = false, groupSelectable = false;
	public int requestPosition = 0, selectedIndex = 0, selectedPosition = 0;
	public String groupTitle = "";
	public ArrayList<String> bh = new ArrayList<String>();
	public ArrayList<String> imagePaths = new ArrayList<String>();
	public ArrayList<String> codeList = new ArrayList<String>();
	/**
	 * Untyped lists: each element must be cast on reading.
	 */
	public ArrayList pageList = new ArrayList();
	public ArrayList optionList = new ArrayList();
	public ArrayList friendPortraitList = new ArrayList();
	public ArrayList tinghekanList = new ArrayList(), wendangList = new ArrayList();
	public ArrayList xiazaiList = new ArrayList(), otherFileList = new ArrayList();
	public String imageTarget = "", cropImagePath = "";
	public String shopImagePath = "", licenseImagePath = "", idCardFrontPath = "", idCardBackPath = "";
	/**
	 * One flag per tab, three tabs; an index outside 0..2 throws.
	 */
	public boolean[] tabSelected = new boolean[3];
	public boolean[] storTabFlags = new boolean[3];
	public boolean allChecked = false, isShowingActionSheet = false, helpCollapsed = false, hasBroker = false;
	public boolean detailRefreshFlag = false;
	public String chartPeriod = "1", currentHelpIdx = "", selectedShoppingBagIdx = "", selectedOrderIdx = "", carQueryKey = "";
	/**
	 * scanType alone starts as null, not "", so it must be null-checked before comparing.
	 */
	public String scanType = null, scanData = "", scanCode = "", scanFlag = "";
	public String withdrawBankType = "", todayExp = "", currentExp = "", expUnit = "";
	/** The emoticon drawables' names (res/drawable/em01..em31), each 4 characters as the emoticon inputs expect. */
	public String[] emoticonCodes = { "em01", "em02", "em03", "em04", "em05", "em06", "em07", "em08", "em09", "em10", "em11", "em12", "em13", "em14", "em15", "em16", "em17", "em18", "em19", "em20", "em21", "em22", "em23", "em24", "em25", "em26", "em27", "em28", "em29", "em30", "em31" };
	public int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;
	public int displayHeight = 0, photoWidth = 0, photoHeight = 0;
	public int bannerWidth = 0, bannerHeight = 0, galleryHeight = 0, goldBannerHeight = 0;
	/**
	 * Created empty so geocoding results can be read before the first lookup completes.
	 */
	public com.star.task.GeocodeTask.GeoInfo geoInfo = new com.star.task.GeocodeTask.GeoInfo();

	// request arguments read by ApiRequest
	public String requestId = "";
	public String requestId2 = "";
	public String requestId3 = "";
	public String requestPrevPageIdx = "";
	public int sendingIndex = 0;				// chat message a send request answers (ApiRequest.listPosition)
	public String memberCardPhotoPath = "";	// member card photo that request 129 uploads

	// scalar reply values
	public String info1 = "", info2 = "", info3 = "", info4 = "", info5 = "", info6 = "", info7 = "";
	/**
	 * Replies overwrite these; they start as "" so a screen shows empty text rather than null.
	 */
	public String extra1 = "", extra2 = "", extra3 = "", extra4 = "", extra5 = "", extra6 = "";
	public String adminString = "", lockContent = "", confirmCardString = "", kefuPhone = "";
	public String chatServer = "", videoServer = "", tradeServer = "", groupIds = "";
	public String totalMakeNuts = "", currentNuts = "", currCost = "", currCctCost = "";
	public String upgradeFlag = "", versionName = "", downloadUrl = "", fileSize = "", changeLog = "";
	public String queryReason = "";
	/**
	 * All start false, so no further page is offered until a reply sets them.
	 */
	public boolean hasMorePage = false, hasMorePage2 = false, hasMorePage3 = false, hasMoreBanner = false;
	public int albumImageWidth = 0;

	// single-object replies
	public BankAccountItem defaultBank = new BankAccountItem();
	/**
	 * Like defaultBank, every single-object reply starts as an empty object, so a screen opened
	 * before its reply arrives reads blank values rather than hitting null.
	 */
	public BankAccountItem bankAccountInfo = new BankAccountItem();
	public MemberInfoItem searchCache = new MemberInfoItem();
	public MemberInfoItem memberByMxid = new MemberInfoItem();
	public MemberInfo friendInfo = new MemberInfo();
	public TalkInfoItem talkDetail = new TalkInfoItem();
	public ServiceListItem productInfo = new ServiceListItem();
	public ForumDetail shopIntroInfo = new ForumDetail();
	public VenderShopList shopDetail = new VenderShopList();
	public BackTradeInfo backTradeInfo = new BackTradeInfo();
	public BackTradeInfo chargeInfo = new BackTradeInfo();
	public YangcheShopInfo yangcheShopInfo = new YangcheShopInfo();
	public MemberDetailItem randomInfo = new MemberDetailItem();
	public ReceiverAddressInfo addressInfo = new ReceiverAddressInfo();
	public AreaInfo areaInfo = new AreaInfo();
	public NoticeItem noticeDetail = new NoticeItem();
	public RewardDetailItem screenSaverInfo = new RewardDetailItem();
	public RewardResultItem lockScreenInfo = new RewardResultItem();
	public ActivityItem activityInfo = new ActivityItem();
	public AdvertInfo advertInfo = new AdvertInfo();
	public CostInfo tradeInfo = new CostInfo();

	// list replies
	public ArrayList<Integer> chargeMoneyPhone = new ArrayList<Integer>();
	/**
	 * Like chargeMoneyPhone, these hold amounts for one channel each; every list reply below also
	 * starts empty rather than null.
	 */
	public ArrayList<Integer> chargeMoneyQq = new ArrayList<Integer>();
	public ArrayList<Integer> chargeMoneyTaobao = new ArrayList<Integer>();
	public ArrayList<Integer> chargeMoneyCaifutong = new ArrayList<Integer>();
	public ArrayList<AdvertListByType> advertList = new ArrayList<AdvertListByType>();
	public ArrayList<AdvertListByType> communityList = new ArrayList<AdvertListByType>();
	public ArrayList<VenderInfo> venderInfoList = new ArrayList<VenderInfo>();
	public ArrayList<ProvinceInfo> provinceList = new ArrayList<ProvinceInfo>();
	public ArrayList<confirmQuery> queryList = new ArrayList<confirmQuery>();
	public ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	public ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
	public ArrayList<MemberInfoItem> goodFriendList = new ArrayList<MemberInfoItem>();
	public ArrayList<MemberInfoItem> attractionFriendList = new ArrayList<MemberInfoItem>();
	public ArrayList<MemberInfoItem> newMemberList = new ArrayList<MemberInfoItem>();
	public ArrayList<ReceiverAddressInfo> addressList = new ArrayList<ReceiverAddressInfo>();
	public ArrayList<MemberItem> myFriendList = new ArrayList<MemberItem>();
	public ArrayList<memberlocal> neighborList = new ArrayList<memberlocal>();
	public ArrayList<MemberMessage> nearbyPeopleList = new ArrayList<MemberMessage>();
	public ArrayList<ReviewTalkListItem> reviewTalkList = new ArrayList<ReviewTalkListItem>();
	public ArrayList<ReviewTalkListItem1> venderReviewList = new ArrayList<ReviewTalkListItem1>();
	public ArrayList<ServiceListItem> serviceList = new ArrayList<ServiceListItem>();
	public ArrayList<TalkListItem> talkList = new ArrayList<TalkListItem>();
	public ArrayList<TalkListItem> communityTalkList = new ArrayList<TalkListItem>();
	public ArrayList<TalkList_localItem> neighborTalkList = new ArrayList<TalkList_localItem>();
	public ArrayList<TalkList_recentItem> browseTalkList = new ArrayList<TalkList_recentItem>();
	public ArrayList<VenderShopList> venderShopList = new ArrayList<VenderShopList>();
	public ArrayList<VenderShopList> nearbyShopList = new ArrayList<VenderShopList>();
	public ArrayList<YangcheList> yangcheList = new ArrayList<YangcheList>();
	public ArrayList<ShopKind> shopKindList = new ArrayList<ShopKind>();
	public ArrayList<MemberReportItem> reportList = new ArrayList<MemberReportItem>();
	public ArrayList<SystemInfoList> systemInfoList = new ArrayList<SystemInfoList>();
	public ArrayList<BasketProductList> basketList = new ArrayList<BasketProductList>();
	public ArrayList<WoderProduct> orderAllList = new ArrayList<WoderProduct>();
	public ArrayList<WoderProduct> orderPendingList = new ArrayList<WoderProduct>();
	public ArrayList<WoderProduct> orderSentList = new ArrayList<WoderProduct>();
	public ArrayList<WoderProduct> orderDoneList = new ArrayList<WoderProduct>();
	public ArrayList<WoderProduct> orderEvaluatedList = new ArrayList<WoderProduct>();
	public ArrayList<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
	public ArrayList<ChatMessage> messageList = new ArrayList<ChatMessage>();
	public ArrayList<AccountLog> accountLogList = new ArrayList<AccountLog>();
	public ArrayList<MembersByProfit> membersByProfitList = new ArrayList<MembersByProfit>();
	public ArrayList<MembersByProfit> membersByCallList = new ArrayList<MembersByProfit>();
	public ArrayList<MyInviter> inviterList = new ArrayList<MyInviter>();
	public ArrayList<InviteRewardInfo> inviteRewardList = new ArrayList<InviteRewardInfo>();
	public ArrayList<InviteRecord> inviteRecordList = new ArrayList<InviteRecord>();
	public ArrayList<MemberPhoneItem> phoneList = new ArrayList<MemberPhoneItem>();
	public ArrayList<RechargeRecord> rechargeRecordList = new ArrayList<RechargeRecord>();
	public ArrayList<MemberSummary> newFriendRequestList = new ArrayList<MemberSummary>();
	public ArrayList<NoticeItem> noticeList = new ArrayList<NoticeItem>();
	public ArrayList<FundInfo> fundList = new ArrayList<FundInfo>();
	public ArrayList<RechargeCardInfo> rechargeCardList = new ArrayList<RechargeCardInfo>();
	public ArrayList<RechargeStatusInfo> rechargeStatusList = new ArrayList<RechargeStatusInfo>();
	public ArrayList<RechargeDetailInfo> rechargeDetailList = new ArrayList<RechargeDetailInfo>();
	public ArrayList<LogEntry> cardRequestList = new ArrayList<LogEntry>();
	public ArrayList<BankAccountItem> bankAccountList = new ArrayList<BankAccountItem>();
	public ArrayList<TradeOrder> tradeOrderList = new ArrayList<TradeOrder>();
	public ArrayList<TradeOrder> sellList = new ArrayList<TradeOrder>();
	public ArrayList<TradeOrder> successList = new ArrayList<TradeOrder>();
	public ArrayList<TradeRecord> tradeRecordList = new ArrayList<TradeRecord>();
	public ArrayList<VBankRecord> vbankRecordList = new ArrayList<VBankRecord>();
	public ArrayList<VBankProfitRecord> vbankProfitList = new ArrayList<VBankProfitRecord>();
	public ArrayList<GetHelpList1> helpList = new ArrayList<GetHelpList1>();
	public ArrayList<CostSummary> costSummaryList = new ArrayList<CostSummary>();
	public ArrayList<MemberBriefItem> groupMemberList = new ArrayList<MemberBriefItem>();
	public ArrayList<CostTypeInfo> costTypeList = new ArrayList<CostTypeInfo>();
	public ArrayList<GroupItem> groupList = new ArrayList<GroupItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so getInstance already answers for anything called from this point on.
		instance = this;
		// Fills the folder paths above before any screen can read them.
		AppUtils.initCacheDir(this);
		// Uses three loader threads; denyCacheImageMultipleSizesInMemory keeps only one decoded
		// size per image URI in the memory cache and drops the older size when a new one loads.
		// The loader has to be initialised before any screen asks it to display an image.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().build());
	}

	/** A preference of the app's one store; "" when it was never set. */
	public String getPref(String key) {
		// Opens the store on each call; the platform returns the same SharedPreferences instance
		// per name, so repeated calls stay cheap.
		return getSharedPreferences(PREFS, MODE_PRIVATE).getString(key, "");
	}

	public void setPref(String key, String value) {
		// commit writes to disk before returning, so the value is stored when the call ends, at
		// the cost of blocking the calling thread for the write.
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The text with each emoticon code (a drawable's name, as the emoticon panel inserts it) drawn as its image. */
	public SpannableStringBuilder buildEmojiSpannable(Context context, String text) {
		// Null text becomes an empty builder, so the result is never null.
		SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
		// A value of 0 means the size was never set, so 32 pixels is used instead.
		int size = emojiBaseSize > 0 ? emojiBaseSize : 32;
		for (String code : emoticonCodes) {
			// Looks the code up as a drawable name in this package; 0 means there is no such
			// drawable, and the code then stays plain text.
			int id = context.getResources().getIdentifier(code, "drawable", context.getPackageName());
			if (id == 0)
				continue;
			// Finds every occurrence left to right and resumes just past each match, so matches
			// never overlap. For example, "a em02em02" gets spans at 2–6 and 6–10. Spans leave the
			// text unchanged, so toString offsets stay valid between rounds. Every code is four
			// characters long and all are distinct, so no two codes can claim the same offset.
			for (int at = ssb.toString().indexOf(code); at >= 0; at = ssb.toString().indexOf(code, at + code.length())) {
				// Each ImageSpan gets its own Drawable object, so setting bounds on one match
				// leaves the others alone.
				Drawable d = context.getResources().getDrawable(id);
				d.setBounds(0, 0, size, size);
				// EXCLUSIVE_EXCLUSIVE keeps text typed next to the code from growing the image
				// span.
				ssb.setSpan(new ImageSpan(d), at, at + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	/**
	 * Shares through the named ShareSDK platform; the handler then gets ApiRequest's message form with
	 * type 93, state 0 (done), 1 (error) or 2 (cancelled) and the platform's name as content. Without a
	 * platform the system's share chooser is opened.
	 */
	public static void share(Context context, boolean silent, String platformName, String title, String text,
			String url, String imageUrl, final Handler handler) {
		// With no platform the method falls back to the system chooser; imageUrl and the handler
		// go unused on this path, so the handler never receives a type 93 message from it.
		if (platformName == null) {
			// Text and URL are sent as one plain string, joined by a space.
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + " " + url);
			// FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context such as
			// the Application, which the platform otherwise rejects.
			context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		Platform platform = ShareSDK.getPlatform(context, platformName);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		params.setImageUrl(imageUrl);
		// The listener is set before share is called, so the outcome of this share is reported.
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				// Sending through the handler moves the result onto the handler's thread,
				// whichever thread the platform calls back on.
				shareResult(handler, 0, platformName);
			}

			public void onError(Platform p, int action, Throwable t) {
				shareResult(handler, 1, platformName);
			}

			public void onCancel(Platform p, int action) {
				shareResult(handler, 2, platformName);
			}
		});
		platform.share(params);
	}

	public static void share(Context context, boolean silent, String platformName, String text, String url, Handler handler) {
		// Short form with an empty title and no image.
		share(context, silent, platformName, "", text, url, null, handler);
	}

	static void shareResult(Handler handler, int state, String platformName) {
		// With no handler the outcome is dropped.
		if (handler == null)
			return;
		// obtainMessage takes a pooled message already targeted at this handler, so sendMessage
		// delivers it on the handler's own thread.
		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		// Only the data bundle carries the result; the message's what field stays 0.
		b.putInt("type", 93);
		b.putInt("state", state);
		b.putString("content", platformName);
		message.setData(b);
		handler.sendMessage(message);
	}

	/** A plain message box with one button. */
	public static void showMessageDialog(Context context, String title, String message) {
		// The button has no listener, so pressing it only dismisses the box.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}
}
