/*
 * Turns an integer request type into an HTTP POST against one of several server endpoint families,
 * then turns the JSON reply into fields and lists on the shared application object and reports the
 * outcome to a caller's Handler. request() records the type, Handler and form parameters on the
 * instance, adds the member's index and token, builds the URL through buildUrl from one large
 * switch and posts it with loopj's AsyncHttpClient; a few types instead upload a file through
 * uploadFile or download one synchronously through downloadFile. The parse methods each take reply
 * text, branch on requestType to clear and refill appGlobal state, and return a result code string
 * such as "0" or "-1". sendResult drops the instance from pendingReplies and posts a Message
 * carrying type, state and content. appContext and appGlobal are static and set by every request()
 * call, and the generic info and extra slots on appGlobal are shared by all types, so each reply
 * overwrites what an earlier one left there.
 */
package org.selrivo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.selrivo.common.DatabaseInitializer;

import org.selrivo.items.AccountLog;
import org.selrivo.items.AdvertListByType;
import org.selrivo.items.BankAccountItem;
import org.selrivo.items.BasketProductList;
import org.selrivo.items.ChatMessage;
import org.selrivo.items.CostSummary;
import org.selrivo.items.CostTypeInfo;
import org.selrivo.items.FileInfo;
import org.selrivo.items.FundInfo;
import org.selrivo.items.GetHelpList1;
import org.selrivo.items.GroupItem;
import org.selrivo.items.InviteRecord;
import org.selrivo.items.InviteRewardInfo;
import org.selrivo.items.LogEntry;
import org.selrivo.items.MemberBriefItem;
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
import org.selrivo.items.ServiceListItem;
import org.selrivo.items.ShopKind;
import org.selrivo.items.SystemInfoList;
import org.selrivo.items.TalkListItem;
import org.selrivo.items.TalkList_localItem;
import org.selrivo.items.TalkList_recentItem;
import org.selrivo.items.TradeOrder;
import org.selrivo.items.TradeRecord;
import org.selrivo.items.VBankProfitRecord;
import org.selrivo.items.VBankRecord;
import org.selrivo.items.VenderInfo;
import org.selrivo.items.VenderShopList;
import org.selrivo.items.WoderProduct;
import org.selrivo.items.YangcheList;
import org.selrivo.items.confirmQuery;
import org.selrivo.items.memberlocal;

/**
 * One instance carries one request: request() fills requestType, handler and params, and the parse
 * methods and sendResult later read those same fields, so an instance should not be reused for a
 * second request while the first reply is outstanding.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused", "deprecation"})
public class ApiRequest {
	// Read only while the static final URL strings below are initialized: 1 selects the https
	// host, 2 the test host on port 9999, any other value a private-network address. Changing it
	// after the class has loaded does not change baseUrl, baseHost or any endpoint prefix.
	public static int serverEnv = 1;
	// When set to 1, request() logs every URL it builds under the tag "full_url" just before
	// posting.
	public static int debugMode = 0;			// 是否调试模式（0=否，1=是）

	// The system property "carcard.baseUrl" overrides the serverEnv choice. The value must end
	// with "/" because every prefix below appends "api/..." or "uploads/" directly to it.
	public static final String baseUrl = System.getProperty("carcard.baseUrl", serverEnv==1?"https://www.carclub.example/":(serverEnv==2?"http://test.carclub.example:9999/":"http://192.168.0.23:8090/"));
	// Built from serverEnv alone, without a trailing slash, and it ignores the "carcard.baseUrl"
	// property, so it can disagree with baseUrl when that property is set.
	public static final String baseHost = serverEnv==1?"https://www.carclub.example":(serverEnv==2?"http://test.carclub.example:9999":"http://192.168.0.23:8090");

	// Endpoint prefixes, each ending in "/" so that buildUrl and the upload cases can append a
	// method name straight on; for example memberUrl + "GetPhoneCode" is the URL that type 4 posts
	// to.
	public static final String memberUrl = baseUrl + "api/api_member/";
	public static final String venderUrl = baseUrl + "api/api_vender/";
	public static final String shopUrl = baseUrl + "api/api_shop/";
	public static final String uploadsUrl = baseUrl + "uploads/";
	public static final String inviterUrl = baseUrl + "api/api_inviter/";
	public static final String vbankUrl = baseUrl + "api/api_vbank/";
	public static final String tenpayUrl = baseUrl + "tenpay/index/";
	public static final String chargeUrl = baseUrl + "api/charge_api/";
	public static final String html5Url = baseUrl + "api/api_html5/";

	public static String lastUrl = "";

	// Type codes understood by getImageUrl: 4 maps to the person folder with ".jpg" appended,
	// while 7 and 19 both map to the file folder and to the GetFileImg endpoint.
	public static final int IMAGE_TYPE_MEMBER_PERSON_PHOTO = 4;
	public static final int IMAGE_TYPE_FILE = 7;
	public static final int IMAGE_TYPE_CACHE_FILE = 19;

	/**
	 * Each request's response handler until its result is sent. loopj 1.4.4 reaches the handler on the main thread
	 * through a weak reference only, which a collection (UIBaseActivity's System.gc() in onResume) clears when it
	 * runs between the reply and its delivery: the result would be lost.
	 */
	static final java.util.Map<ApiRequest, Object> pendingReplies = java.util.Collections.synchronizedMap(new java.util.HashMap<ApiRequest, Object>());

	// Static and overwritten by each call to request(), so every instance shares the most recent
	// context; the parse methods read appGlobal and therefore need some request() call to have run
	// in this process first.
	static Context appContext = null;
	static MyGlobal appGlobal = null;

	// A fresh client per instance; request() sets its user agent, its timeout and, for https URLs,
	// its socket factory on every call before posting.
	private com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();

	// Chooses the "2" path segment when true and "0" when false in the logon and registration URLs
	// of types 2, 3, 13, 15 and 19; type 275 does not use it.
	public boolean secureMode = true;
	// Receives the Message built by sendResult; when it is null, sendResult still removes the
	// request from pendingReplies but delivers nothing.
	Handler handler = null;
	// Selects both the endpoint in request() and the branch taken in every parse method and is
	// echoed back as "type" in the result Bundle.
	int requestType = 0;
	int retries = 0;

	public boolean cancelled = false;
	// Despite their names, longitude and latitude serve as generic path arguments for types 124
	// and 234 to 244, and are sent as form fields together with pageNumber only for types 149 and
	// 210.
	public String longitude = "";
	public String latitude = "";
	public String pageNumber = "";
	public int listPosition = 0;	// where the caller shows the message this request sends (45, 53, 57, 59)
	public int resultCode = 0;
	// Flags that callers set for their own paging and progress display; the request itself reads none of them.
	public boolean showProgress, showLoading, silent, silentMode, quiet, background, async, refresh, isRefresh, forceRefresh,
			firstPage, pagedRequest, listRequest, isListRequest, requestFlag, optionFlag, nearbyMode, once;

	// Set by parseMessage from the reply's "value" field whenever the server answers with result
	// "-1".
	private String lastValue = "";

	com.loopj.android.http.RequestParams params = null;
	Header[] headers = null;
	// Set to this instance by request().
	ApiRequest currentRequest = null;

	// Preconditions: context's application object must be a MyGlobal, or the cast below throws,
	// and appGlobal.member must be set for every type except 276 and 277. Path segments come from
	// appGlobal.requestId, requestId2 and requestId3, so the caller must fill those before
	// calling. Types 57, 59, 119 and 127 (with a non-empty requestId) hand off to uploadFile and
	// return; type 130 downloads on the calling thread and reports at once; every other type falls
	// through to the single asynchronous post at the end.
	public void request(Context context, int type, com.loopj.android.http.RequestParams params, Handler handler) {
		appContext = context;
		this.requestType = type;
		this.handler = handler;
		// Reassigns the parameter so the same object receives the credential fields below and is
		// stored in this.params.
		if (params == null)
			params = new com.loopj.android.http.RequestParams();
		this.params = params;
		currentRequest = this;
		// Throws ClassCastException if the application object is not a MyGlobal, before anything
		// has been sent.
		appGlobal = (MyGlobal) appContext.getApplicationContext();

		String fullUrl = "";
		httpClient.setUserAgent("carclubApp");

		// Types 276 and 277 go to the separate base chosen by buildUrl(9, ...), so the member
		// index and token are kept out of those requests; every other type carries both as form
		// fields.
		if (type != 276 && type != 277)
		{
			params.put("memberIdx", appGlobal.member.getMemberIdx());
			params.put("oauth_token", appGlobal.member.getOauthToken());
		}

		// The first argument of buildUrl picks the base prefix: 0 and 1 both give memberUrl, 2
		// venderUrl, 6 shopUrl, 7 inviterUrl, 8 vbankUrl and 9 the external query base.
		switch (type) {
		case 1:
			fullUrl = buildUrl(1, "GetPersonCount");
			break;
		// The device ID comes from TelephonyManager.getDeviceId, which needs the READ_PHONE_STATE
		// permission; with device ID "X" and secureMode true the URL becomes memberUrl +
		// "OpLogon/2/X".
		case 2: {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (secureMode) {
				fullUrl = buildUrl(0, "OpLogon/2/" + device_id);
			}
			else {
				fullUrl = buildUrl(0, "OpLogon/0/" + device_id);
			}
			break;
		}
		case 3: {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (secureMode) {
				fullUrl = buildUrl(0, "Logon/2/" + device_id);
			}
			else {
				fullUrl = buildUrl(0, "Logon/0/" + device_id);
			}
			break;
		}
		case 4:
			// The phone number goes in the form body as "phoneNumber" instead of the path, unlike
			// types 5 and 6, which put requestId into the URL.
			fullUrl = buildUrl(0, "GetPhoneCode");
			params.put("phoneNumber", appGlobal.requestId);
			break;
		case 5:
			fullUrl = buildUrl(0, "DiscardBinding/" + appGlobal.requestId);
			break;
		case 6:
			fullUrl = buildUrl(0, "BindPhone/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 7:
			fullUrl = buildUrl(0, "CheckOrderPWD");
			break;
		case 8:
			fullUrl = buildUrl(0, "CheckOrderPWDSet");
			break;
		case 9:
			fullUrl = buildUrl(0, "UpdateMemberBaseInfo");
			break;
		case 10:
			fullUrl = buildUrl(0, "OPBinding/" + appGlobal.requestId);
			break;
		case 12:
			fullUrl = buildUrl(0, "BindEmail");
			break;
		// With requestId "C1", device ID "X" and secureMode true this builds memberUrl +
		// "RegisterFromCard/C1/2/car/X".
		case 13: {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (secureMode) {
				fullUrl = buildUrl(0, "RegisterFromCard/" + appGlobal.requestId + "/2/car/" + device_id);
			}
			else {
				fullUrl = buildUrl(0, "RegisterFromCard/" + appGlobal.requestId + "/0/car/" + device_id);
			}
			break;
		}
		case 14:
			fullUrl = buildUrl(0, "ChargeFromCard/" + appGlobal.requestId);
			break;
		// Unlike types 2, 3 and 19, the device ID is sent as the form field "device_id" and only
		// the secure flag goes into the path.
		case 15: {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (secureMode) {
				fullUrl = buildUrl(0, "PhoneRegister/2");
			}
			else {
				fullUrl = buildUrl(0, "PhoneRegister/0");
			}
			params.put("device_id", device_id);
			break;
		}
		case 17:
			fullUrl = buildUrl(1, "GetAdminString");
			break;
		case 18:
			fullUrl = buildUrl(0, "ShowUser");
			break;
		case 19: {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (secureMode) {
				fullUrl = buildUrl(0, "QuickRegister/2/" + device_id);
			}
			else {
				fullUrl = buildUrl(0, "QuickRegister/0/" + device_id);
			}
			break;
		}
		case 20:
			fullUrl = buildUrl(0, "ShowUser");
			break;
		case 21:
			fullUrl = buildUrl(0, "ForgetOrderPass");
			break;
		case 22:
			fullUrl = buildUrl(0, "ForgetPass");
			break;
		case 23:
			fullUrl = buildUrl(0, "RegisterPersonBank/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 24:
			fullUrl = buildUrl(0, "UpdateZhifubaoAccount");
			break;
		case 25:
			fullUrl = buildUrl(0, "GetZhifubaoAccount");
			break;
		case 26:
			// Puts the member index into the path as well, although it already travels as the
			// "memberIdx" form field added above.
			fullUrl = buildUrl(1, "GetBankAccount/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId);
			break;
		case 27:
			fullUrl = buildUrl(0, "RequestChargeCard");
			break;
		case 28:
			fullUrl = buildUrl(0, "GetRequestCardLog/" + appGlobal.requestId);
			break;
		case 29:
			fullUrl = buildUrl(1, "GetPayMode");
			break;
		case 30:
			fullUrl = buildUrl(0, "CancelRequestCard/" + appGlobal.requestId);
			break;
		case 31:
			fullUrl = buildUrl(1, "GetPercent/0");
			break;
		case 32:
			fullUrl = buildUrl(1, "GetPercent/1");
			break;
		case 33:
			fullUrl = buildUrl(1, "GetCardTypes");
			break;
		case 34:
			fullUrl = buildUrl(0, "GetRMBChargeSuccessLog/" + appGlobal.requestId);
			break;
		case 35:
			fullUrl = buildUrl(0, "GetRMBChargeUnsuccessLog/" + appGlobal.requestId);
			break;
		case 36:
			fullUrl = buildUrl(1, "GetExchangeRate");
			break;
		case 37:
			fullUrl = buildUrl(1, "GetFileFromAdvert/" + appGlobal.requestId + "/" + appGlobal.member.getMemberIdx());
			break;
		case 38:
			fullUrl = buildUrl(0, "GetPersonBank/" + appGlobal.requestId);
			break;
		case 39:
			fullUrl = buildUrl(0, "RemovePersonBank/" + appGlobal.requestId);
			break;
		case 40:
			fullUrl = buildUrl(0, "CheckUserComplete");
			break;
		case 41:
			fullUrl = buildUrl(0, "WithdrawRMB");
			break;
		case 42:
			fullUrl = buildUrl(0, "GetWithdrawLog/" + appGlobal.requestId);
			break;
		case 43:
			fullUrl = buildUrl(0, "CancelWithdraw/" + appGlobal.requestId);
			break;
		case 44:
			// Emptied when the request is sent, before any reply arrives; parseData refills it
			// from the reply of type 44.
			appGlobal.defaultBank.clear();
			fullUrl = buildUrl(0, "GetDefaultBank/" + appGlobal.requestId);
			break;
		case 45:
			fullUrl = buildUrl(0, "SendMessage/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 46:
			fullUrl = buildUrl(0, "SendLocationInfo/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 49:
			fullUrl = buildUrl(0, "GetMemberGroup/" + appGlobal.requestId);
			break;
		case 50:
			fullUrl = buildUrl(0, "GetMessagesWith/" + appGlobal.requestId + "/" + appGlobal.requestId2 + "/" + appGlobal.requestId3);
			break;
		// 51 and 56 post to the same endpoint, as do 54 and 55; the type number still differs, so
		// parseStatus and the "type" in the result Bundle can tell the callers apart.
		case 51:
		case 56:
			fullUrl = buildUrl(0, "SendNameCard/" + appGlobal.requestId + "/" + appGlobal.requestId2 + "/" + appGlobal.requestId3);
			break;
		case 53:
			fullUrl = buildUrl(0, "ResendMessage/" + appGlobal.requestId + "/" + appGlobal.requestId2 + "/" + appGlobal.requestId3);
			break;
		case 54:
		case 55:
			fullUrl = buildUrl(0, "GetLastMessages/" + appGlobal.requestId);
			break;
		// Uploads the local file at requestId under the name requestId2, with requestId3 appended
		// to the URL. uploadFile builds its own params and client, so the memberIdx and
		// oauth_token put into this.params above are not sent, and the timeout and socket factory
		// set below are never applied.
		case 57:
			uploadFile(memberUrl + "UploadChatPicture/" + appGlobal.requestId3, appGlobal.requestId, appGlobal.requestId2);
			return;
		case 59:
			uploadFile(memberUrl + "UploadChatVoice/" + appGlobal.requestId3, appGlobal.requestId, appGlobal.requestId2);
			return;
		case 60:
			fullUrl = buildUrl(0, "RemoveMessageLog/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 61:
			fullUrl = buildUrl(0, "RemoveMessage/" + appGlobal.requestId);
			break;
		case 66:
			fullUrl = buildUrl(0, "GetMyFriends/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 67:
			fullUrl = buildUrl(0, "CreateChatGroup");
			break;
		case 68:
			fullUrl = buildUrl(0, "DeleteMemberFromGroup/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 70:
			fullUrl = buildUrl(0, "ChangeGroupName/" + appGlobal.requestId);
			break;
		case 71:
			fullUrl = buildUrl(0, "LogoutChatGroup/" + appGlobal.requestId);
			break;
		case 72:
			fullUrl = buildUrl(0, "GetAttractionFirends/" + appGlobal.requestId);
			break;
		case 73:
			fullUrl = buildUrl(0, "GetGroupList/" + appGlobal.requestId);
			break;
		case 74:
			fullUrl = buildUrl(0, "GetGroupMaxCount");
			break;
		case 75:
			fullUrl = buildUrl(0, "AddMemberToGroup/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 76:
			fullUrl = buildUrl(0, "GetServiceSentence/6");
			break;
		case 77:
			fullUrl = buildUrl(0, "GetGoodFriends/");
			break;
		case 78:
			fullUrl = buildUrl(0, "PermitFriendRequest/" + appGlobal.requestId);
			break;
		case 79:
			fullUrl = buildUrl(0, "DenyFriendRequest/" + appGlobal.requestId);
			break;
		case 80:
			fullUrl = buildUrl(0, "GetFriendInfo/" + appGlobal.requestId);
			break;
		case 81:
			fullUrl = buildUrl(0, "RegisterAttraction/" + appGlobal.requestId);
			break;
		case 82:
			fullUrl = buildUrl(0, "RemoveMyFriend/" + appGlobal.requestId);
			break;
		case 83:
			fullUrl = buildUrl(0, "GetFriendPosition/" + appGlobal.requestId);
			break;
		case 84:
			fullUrl = buildUrl(0, "CancelAttraction/" + appGlobal.requestId);
			break;
		case 85:
			// Puts the member's token into the path as well as into the form field.
			fullUrl = buildUrl(0, "GetNewFriendRequest/" + appGlobal.member.getOauthToken());
			break;
		case 86:
			fullUrl = buildUrl(0, "RemoveNewFriendRequest/");
			break;
		case 87:
			fullUrl = buildUrl(0, "GetFirendsNew/" + appGlobal.requestId);
			break;
		case 88:
			fullUrl = buildUrl(0, "GetFirends/" + appGlobal.requestId);
			break;
		case 89:
			fullUrl = buildUrl(0, "GetYaoqingFromPhoneNums/");
			break;
		case 90:
			fullUrl = buildUrl(0, "GetMemberByMXID/" + appGlobal.requestId);
			break;
		case 91:
			fullUrl = buildUrl(1, "SendShare/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId);
			break;
		case 92:
			fullUrl = buildUrl(0, "RegisterSharingInfo/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 94:
			fullUrl = buildUrl(1, "GetServiceSentence/4");
			break;
		case 95:
			fullUrl = buildUrl(1, "GetAdminIdx/" + appGlobal.requestId);
			break;
		case 96:
			// Shop-family call keyed on the member index; parseStatus turns its "result" array
			// into addressList.
			fullUrl = buildUrl(6, "GetAddress/" + appGlobal.member.getMemberIdx());
			break;
		case 97:
			fullUrl = buildUrl(1, "GetReportData/" + appGlobal.requestId + "/" + appGlobal.member.getMemberIdx());
			break;
		case 98:
			fullUrl = buildUrl(1, "GetSitePage/hellp");
			break;
		case 99:
			fullUrl = buildUrl(0, "CheckUpgrade");
			break;
		case 100:
			fullUrl = buildUrl(0, "GetPrivateSetting");
			break;
		case 101:
			fullUrl = buildUrl(1, "GetSitePage/privacy");
			break;
		case 102:
			fullUrl = buildUrl(0, "RegisterSignature");
			break;
		case 103:
			fullUrl = buildUrl(0, "UpdateMemberSimpleInfo");
			break;
		case 104:
			fullUrl = buildUrl(0, "UpdateSuozaidi");
			break;
		case 105:
			fullUrl = buildUrl(0, "CheckPWD");
			break;
		case 106:
			fullUrl = buildUrl(0, "EditPWD");
			break;
		case 107:
			fullUrl = buildUrl(0, "EditOrderPWD");
			break;
		case 108:
			fullUrl = buildUrl(0, "UpdateUserInfo/");
			break;
		case 110:
			fullUrl = buildUrl(0, "ReleaseLockOpen/");
			break;
		case 112:
			fullUrl = buildUrl(0, "NotifyLock/" + appGlobal.requestId + "/0/" + appGlobal.requestId2);
			break;
		case 113:
			fullUrl = buildUrl(1, "LockScreen/");
			break;
		case 114:
			fullUrl = buildUrl(0, "RequestAddFriend/" + appGlobal.requestId);
			break;
		case 115:
			fullUrl = buildUrl(0, "RegisterInviteRequest/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId);
			break;
		case 116:
			fullUrl = buildUrl(0, "Exchange");
			break;
		case 117:
			fullUrl = buildUrl(0, "ChangeFace/" + appGlobal.requestId);
			break;
		case 118:
			fullUrl = buildUrl(1, "RemoveMemberPhotoAlbum");
			break;
		case 119:
			uploadFile(memberUrl + "UpdateMemberPhotoAlbum", appGlobal.requestId, appGlobal.requestId2);
			return;
		case 120:
			fullUrl = buildUrl(1, "GetNotices/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId + "/0");
			break;
		case 121:
			fullUrl = buildUrl(1, "GetNotice/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId);
			break;
		case 124:
			// The value in longitude is used here as a plain path argument.
			fullUrl = buildUrl(6, "GetPersonLog/" + longitude);
			break;
		case 125:
			fullUrl = buildUrl(1, "SearchInviteLog/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId);
			break;
		case 126:
			fullUrl = buildUrl(1, "GetRechargeRecords/" + appGlobal.member.getMemberIdx() + "/" + appGlobal.requestId);
			break;
		case 127:
			// Only a non-empty requestId starts the photo upload, named after the member index
			// plus ".jpg"; with an empty requestId the switch breaks with fullUrl still empty and
			// execution continues to the common post below.
			if (!appGlobal.requestId.equals("")) {
				uploadFile(memberUrl + "UploadMemberPhoto", appGlobal.requestId, appGlobal.member.getMemberIdx() + ".jpg");
				return;
			}
			break;
		case 128:
			fullUrl = buildUrl(0, "CheckMyNuts/");
			break;
		case 129:
			fullUrl = buildUrl(0, "UpdateMemberRealInfo/");
			break;
		case 130:
			// Runs the download synchronously on the calling thread and reports straight through
			// sendResult with state 0 on success or 2 on failure and empty content; no HTTP post
			// follows.
			if (downloadFile(appGlobal.requestId, appGlobal.requestId2)) {
				sendResult(0, "");
				return;
			}
			else {
				sendResult(2, "");
				return;
			}
		case 131:
			fullUrl = buildUrl(0, "RegisterDeviceInfo");
			break;
		case 132:
			fullUrl = buildUrl(0, "JoinToGroup/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 135:
			fullUrl = buildUrl(1, "GetFundListInBanner");
			break;
		case 136:
			fullUrl = buildUrl(0, "GetNeighboardPersonNew");
			break;
		case 137:
		case 152:
			fullUrl = buildUrl(0, "GetTalkList/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 138:
			// The talk index goes into the form body as "talkIdx"; types 139 and 140 do the same
			// for their rating calls.
			fullUrl = buildUrl(0, "GetTalkInfo");
			params.put("talkIdx", appGlobal.requestId);
			break;
		case 139:
			fullUrl = buildUrl(0, "RegisterTalkRating");
			params.put("talkIdx", appGlobal.requestId);
			break;
		case 140:
			fullUrl = buildUrl(0, "CancelTalkRating");
			params.put("talkIdx", appGlobal.requestId);
			break;
		case 141:
			fullUrl = buildUrl(0, "GetReviewTalkList");
			break;
		case 142:
			fullUrl = buildUrl(0, "SetTalkReview");
			break;
		case 143:
			fullUrl = buildUrl(0, "DelTalkReview");
			break;
		case 144:
			fullUrl = buildUrl(0, "SetStoreTalk");
			break;
		case 145:
			fullUrl = buildUrl(0, "GetNeighboardTalkList/" + appGlobal.requestId);
			break;
		case 146:
			fullUrl = buildUrl(0, "GetBrowseTalkList/" + appGlobal.requestId);
			break;
		case 147:
			fullUrl = buildUrl(0, "SetTalkInfo");
			break;
		case 148:
			fullUrl = buildUrl(0, "DelTalkInfo");
			break;
		case 149:
			// Paging and position travel as form fields taken from this instance's pageNumber,
			// longitude and latitude, which the caller sets before calling request().
			fullUrl = buildUrl(1, "GetNeighboardPersonNew");
			params.put("pageNumber", pageNumber);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			break;
		case 150:
			fullUrl = buildUrl(1, "ConfirmRandom");
			break;
		case 151:
			fullUrl = buildUrl(0, "SendFeedback");
			break;
		case 153:
			fullUrl = buildUrl(0, "GetShopKind");
			break;
		case 154:
			fullUrl = buildUrl(0, "SetVenderInfo");
			break;
		case 158:
			fullUrl = buildUrl(0, "GetMyMoneyInfo/");
			break;
		case 159:
			fullUrl = buildUrl(0, "GetLockMoneyLog/" + appGlobal.requestId + "/" + appGlobal.requestId2);
			break;
		case 160:
			fullUrl = buildUrl(0, "CheckUserComplete3");
			break;
		case 161:
			fullUrl = buildUrl(0, "GetConfirmCode");
			break;
		case 164:
			fullUrl = buildUrl(1, "GetChargeInfo");
			break;
		case 165:
			fullUrl = buildUrl(0, "GetChargeRMBTradeNo");
			break;
		case 166:
			fullUrl = buildUrl(0, "CheckUserComplete2");
			break;
		case 167:
			fullUrl = buildUrl(0, "GetMyTalkReviewCount");
			break;
		case 170:
			fullUrl = buildUrl(0, "GetMemberStatus");
			break;
		case 200:
			fullUrl = buildUrl(1, "GetMembersByProfit");
			break;
		case 201:
			fullUrl = buildUrl(1, "GetMembersByCall");
			break;
		case 202:
			fullUrl = buildUrl(2, "GetVenderShopList");
			break;
		case 203:
			fullUrl = buildUrl(2, "GetVenderShopReviewList");
			break;
		case 204:
			fullUrl = buildUrl(2, "SetVenderShopReview");
			break;
		case 205:
			fullUrl = buildUrl(2, "DelVenderShopReview");
			break;
		case 206:
			fullUrl = buildUrl(2, "RegisterVenderShopRating");
			// Types 206 to 209 all send requestId as the form field "venderIdx".
			params.put("venderIdx", appGlobal.requestId);
			break;
		case 207:
			fullUrl = buildUrl(2, "CancelVenderShopRating");
			params.put("venderIdx", appGlobal.requestId);
			break;
		case 208:
			fullUrl = buildUrl(2, "SetStoreVenderShop");
			params.put("venderIdx", appGlobal.requestId);
			break;
		case 209:
			fullUrl = buildUrl(2, "DelStoreVenderShop");
			params.put("venderIdx", appGlobal.requestId);
			break;
		case 210:
			fullUrl = buildUrl(2, "GetNeighboardVenderShop");
			params.put("pageNumber", pageNumber);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			break;
		case 211:
			fullUrl = buildUrl(2, "GetRecommentedShopList");
			break;
		case 212:
			fullUrl = buildUrl(2, "GetVenderShopServiceList");
			break;
		case 213:
			fullUrl = buildUrl(2, "RegisterMemberBaoming");
			break;
		case 214:
			fullUrl = buildUrl(2, "GetVenderShopIntroduction");
			break;
		case 215:
			fullUrl = buildUrl(2, "GetStoreVenderShopList");
			break;
		case 216:
			fullUrl = buildUrl(0, "GetStoreTalkList");
			// requestId supplies the page number here, not the instance's pageNumber field; type
			// 228 does the same and adds requestId2 as "shopKindIdx".
			params.put("pageNumber", appGlobal.requestId);
			break;
		case 217:
			fullUrl = buildUrl(0, "DelStoreTalk");
			break;
		case 218:
			fullUrl = buildUrl(2, "GetShopKindWithCount");
			break;
		case 219:
			fullUrl = buildUrl(6, "GetLastAddress/" + appGlobal.member.getMemberIdx());
			break;
		case 220:
			fullUrl = buildUrl(6, "ChangeAddress/" + appGlobal.requestId + "/" + appGlobal.member.getMemberIdx());
			break;
		case 221:
			fullUrl = buildUrl(6, "RegisterAddress/" + appGlobal.member.getMemberIdx());
			break;
		case 222:
			fullUrl = buildUrl(6, "GetProductInfo");
			break;
		case 223:
			fullUrl = buildUrl(6, "SetStoreProduct");
			params.put("productIdx", appGlobal.requestId);
			break;
		case 224:
			fullUrl = buildUrl(6, "DelStoreProduct");
			params.put("productIdx", appGlobal.requestId);
			break;
		case 225:
			fullUrl = buildUrl(6, "SaveProductToBasket");
			break;
		case 226:
			fullUrl = buildUrl(6, "GetBasketProductList");
			break;
		case 227:
			fullUrl = buildUrl(6, "DelProductToBasket");
			break;
		case 228:
			fullUrl = buildUrl(6, "GetStoreProductList");
			params.put("pageNumber", appGlobal.requestId);
			params.put("shopKindIdx", appGlobal.requestId2);
			break;
		case 231:
			fullUrl = buildUrl(2, "GetRequestInfoByFriend");
			break;
		case 232:
			fullUrl = buildUrl(0, "GetSystemInfoList");
			break;
		case 233:
			fullUrl = buildUrl(2, "GetVenderShopInfo");
			break;
		case 234:
			// Types 234 to 244 pass longitude, and for 237 to 239 also latitude, as path
			// arguments; for example longitude "5" gives shopUrl + "BuyFTB/5".
			fullUrl = buildUrl(6, "BuyFTB/" + longitude);
			break;
		case 235:
			fullUrl = buildUrl(6, "GetRecommendBuyCost/" + longitude);
			break;
		case 236:
			fullUrl = buildUrl(6, "GetRecommendSellCost/" + longitude);
			break;
		case 237:
			fullUrl = buildUrl(6, "GetTradeRecentLog/" + longitude + "/" + latitude);
			break;
		case 238:
			fullUrl = buildUrl(6, "CancelTrade/" + longitude + "/" + latitude);
			break;
		case 239:
			fullUrl = buildUrl(6, "GetTradeSuccessLog/" + longitude + "/" + latitude);
			break;
		case 240:
			fullUrl = buildUrl(6, "SellFTB/" + longitude);
			break;
		case 241:
			fullUrl = buildUrl(6, "GetBuyList/" + longitude);
			break;
		case 242:
			fullUrl = buildUrl(6, "GetTradeInfo/" + longitude);
			break;
		case 243:
			fullUrl = buildUrl(6, "GetSellList/" + longitude);
			break;
		case 244:
			fullUrl = buildUrl(6, "GetSuccessList/" + longitude);
			break;
		case 246:
			fullUrl = buildUrl(0, "SetMyTalkReviewReply");
			break;
		case 247:
			fullUrl = buildUrl(0, "UpdatePrivateSetting");
			break;
		case 248:
			fullUrl = buildUrl(0, "GetScreenSaverBackgroundImg");
			break;
		case 249:
			fullUrl = buildUrl(0, "LockScreenRelease/");
			break;
		case 250:
			fullUrl = buildUrl(6, "WriteProductOrder");
			break;
		case 251:
			fullUrl = buildUrl(6, "payMoneyByOrder");
			break;
		// Five types share one endpoint; parseStatus fills a different order list for each, and
		// types 255 and 292 also drop items by shop kind.
		case 253:
		case 254:
		case 255:
		case 292:
		case 293:
			fullUrl = buildUrl(6, "GetMyProductOrderList");
			break;
		case 256:
			fullUrl = buildUrl(6, "SetProductReceiveStatus");
			break;
		case 257:
			fullUrl = buildUrl(6, "SetProductEvalute");
			break;
		case 258:
			fullUrl = buildUrl(6, "GetBackTradeInfo");
			break;
		case 259:
			fullUrl = buildUrl(6, "TransferBackFTB");
			break;
		case 260:
			fullUrl = buildUrl(2, "CheckBuyShopProduct");
			break;
		case 261:
			fullUrl = buildUrl(0, "CheckNewSystemInfo");
			break;
		case 262:
			fullUrl = buildUrl(7, "GetMyInviter");
			params.put("pageNumber", appGlobal.requestId);
			break;
		case 263:
			fullUrl = buildUrl(7, "GetInviteRewardInfo");
			params.put("pageNumber", appGlobal.requestId);
			break;
		case 264:
			fullUrl = buildUrl(7, "TransferProfit");
			break;
		case 265:
			fullUrl = buildUrl(7, "RequireInviteReward");
			break;
		case 266:
			fullUrl = buildUrl(0, "GetMainPageData");
			break;
		case 267:
			fullUrl = buildUrl(6, "GetDayTradeInfo");
			break;
		case 268:
			fullUrl = buildUrl(6, "GetWeekTradeInfo");
			break;
		case 269:
			fullUrl = buildUrl(6, "GetMonthTradeInfo");
			break;
		case 270:
			fullUrl = buildUrl(6, "GetYearTradeInfo");
			break;
		case 271:
			fullUrl = buildUrl(8, "getVBankRecord");
			break;
		case 272:
			fullUrl = buildUrl(8, "saveCCTtoVBank");
			break;
		case 273:
			fullUrl = buildUrl(8, "getVBankProfitRecord");
			break;
		case 274:
			fullUrl = buildUrl(0, "SetPassToForget");
			break;
		// Same field-based device ID as type 15, but no secure segment is added to the path.
		case 275: {
			TelephonyManager tm = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			fullUrl = buildUrl(0, "PhoneRegister1");
			params.put("device_id", device_id);
			break;
		}
		case 276:
			// Both types use the external query base from buildUrl(9, ...); parseList reads their
			// replies with a different result convention, "resultcode" equal to "200".
			fullUrl = buildUrl(9, "citys");
			break;
		case 277:
			fullUrl = buildUrl(9, "query");
			break;
		case 278:
			fullUrl = buildUrl(6, "GetHelpList");
			break;
		case 279:
			fullUrl = buildUrl(0, "SetVenderInfo1");
			break;
		case 280:
			fullUrl = buildUrl(0, "SendFeedback1");
			break;
		case 281:
			fullUrl = buildUrl(2, "GetYangcheList");
			break;
		case 282:
			fullUrl = buildUrl(2, "GetYangcheShopInfo");
			break;
		case 283:
			fullUrl = buildUrl(6, "WriteYangcheOrder");
			break;
		case 284:
			fullUrl = buildUrl(6, "payMoneyToOrders");
			break;
		case 285:
			fullUrl = buildUrl(6, "setBasketProductNum");
			break;
		case 286:
			fullUrl = buildUrl(2, "GetRecommentShopList");
			break;
		case 287:
			fullUrl = buildUrl(6, "CancelProductOrder");
			break;
		case 288:
			fullUrl = buildUrl(6, "DeleteProductOrder");
			break;
		case 289:
			fullUrl = buildUrl(6, "SetProductReceiveStatus1");
			break;
		case 290:
			fullUrl = buildUrl(6, "SetProductEvalute1");
			break;
		case 291:
			fullUrl = buildUrl(6, "SendBackOrder");
			break;
		default:
			break;
		}

		if (debugMode == 1) {
			Log.w("full_url", fullUrl);
		}

		// 25000 milliseconds for this instance's client; the separate client used by uploadFile
		// keeps the library's default.
		httpClient.setTimeout(25000);

		// Only https URLs get a socket factory. createSocketFactory returns null if building it
		// fails, and then the client keeps whatever factory it already had.
		if (fullUrl.startsWith("https")) {
			SSLSocketFactory factory = createSocketFactory();
			if (factory != null) {
				httpClient.setSSLSocketFactory(factory);
			}
		}

		// Posts params as the form body; the response handler is given this request so the reply
		// can reach the parse methods and sendResult.
		httpClient.post(fullUrl, params, new ServerResponseHandler(this));
	}

	// Reads the reply's "result" field. Null content, text that does not parse, a top-level value
	// that is not an object, or a missing result all give "-1". A result of "-1" also stores
	// "value" in lastValue. A result of "1" refreshes three shared lists. Every other result, "0"
	// included, comes back as "1", so callers only learn success or failure.
	final String parseMessage(String content)
	{
		String result = "-1";

		if (content == null)
		{
			return result;
		}

		JSONObject json;
		try {
			// A top-level JSON array fails the cast to JSONObject and lands in the catch,
			// returning "-1".
			json = (JSONObject) JSONValue.parse(content);

			if (json == null)
			{
				return result;
			}
		} catch (Exception e) {
			return result;
		}

		result = (String) json.get("result");

		if (result == null)
		{
			result = "-1";

			return result;
		}

		if (result.equals("-1"))
		{
			lastValue = (String) json.get("value");

			return result;
		}

		if (result.equals("1"))
		{
			// The instance is discarded at once; only its constructor's effects matter here.
			new DatabaseInitializer();

			// Each list is cleared and refilled only when its key is present, so a reply without
			// "advertData" leaves the earlier adverts in place; null entries are skipped, so an
			// array of three with one null yields two items.
			JSONArray list = (JSONArray) json.get("advertData");

			if (list != null) {
				appGlobal.advertList.clear();
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = (JSONObject) list.get(i);

					if (item == null) {
						continue;
					}

					AdvertListByType advertItem = new AdvertListByType();
					advertItem.parse(item);
					appGlobal.advertList.add(advertItem);
				}
			}

			list = (JSONArray) json.get("communityData");

			if (list != null) {
				appGlobal.communityList.clear();
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = (JSONObject) list.get(i);

					if (item == null) {
						continue;
					}

					AdvertListByType advertItem = new AdvertListByType();
					advertItem.parse(item);
					appGlobal.communityList.add(advertItem);
				}
			}

			list = (JSONArray) json.get("venderData");

			if (list != null) {
				appGlobal.venderInfoList.clear();
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = (JSONObject) list.get(i);

					if (item == null) {
						continue;
					}

					VenderInfo venderItem = new VenderInfo();
					venderItem.parse(item);
					appGlobal.venderInfoList.add(venderItem);
				}
			}
		}

		// any result other than "-1" counts as success
		result = "1";

		return result;
	}

	// Returns the reply's "result" string unchanged, except type 29, which always returns "0", and
	// "-1" when the text does not parse or lacks a result. Before returning it copies
	// type-specific fields into appGlobal. Most branches assign without a null check, so a missing
	// key overwrites the slot with null because JSONObject.get returns null for an absent key. The
	// info1 to info7 slots mean different things per type, so a caller must read them right after
	// its own reply.
	final String parseData(String content)
	{
		String result = "-1";

		JSONObject json;
		try {
			json = (JSONObject) JSONValue.parse(content);

			if (json == null)
			{
				return "-1";
			}

			// The cast sits inside the try, so a result that is not a string returns "-1" instead
			// of throwing.
			result = (String) json.get("result");

			if (result == null)
			{
				return "-1";
			}
		} catch (Exception e) {
			return result;
		}

		if (requestType == 1 || requestType == 17)
		{
			String adminString = (String) json.get("adminString");

			// adminString is only replaced when the reply carries one, unlike the nut totals for
			// type 17, which are overwritten even when absent.
			if (adminString != null)
				appGlobal.adminString = adminString;

			if (requestType == 17)
			{
				appGlobal.totalMakeNuts = (String) json.get("totalMakeNuts");
				appGlobal.currentNuts = (String) json.get("currentNuts");
			}
		}
		else if (requestType == 131)
		{
			// For type 131 info1 holds the result code itself and info2 to info4 hold the notice
			// fields, alongside the same upgrade fields that type 99 fills.
			appGlobal.info1 = result;

			appGlobal.info2 = (String) json.get("infoType");
			appGlobal.info3 = (String) json.get("infoString");
			appGlobal.info4 = (String) json.get("forceMode");
			appGlobal.upgradeFlag = (String) json.get("upgrade");
			appGlobal.versionName = (String) json.get("version");
			appGlobal.downloadUrl = (String) json.get("downURL");
			appGlobal.fileSize = (String) json.get("size");
			appGlobal.changeLog = (String) json.get("log");
		}
		else if (requestType == 284)
		{
			appGlobal.info1 = (String) json.get("nuts");
			appGlobal.info2 = (String) json.get("rmb");
			appGlobal.info3 = (String) json.get("lock_nuts");
			appGlobal.info4 = (String) json.get("lock_rmb");
		}
		else if (requestType == 99)
		{
			appGlobal.upgradeFlag = (String) json.get("upgrade");
			appGlobal.versionName = (String) json.get("version");
			appGlobal.downloadUrl = (String) json.get("downURL");
			appGlobal.fileSize = (String) json.get("size");
			appGlobal.changeLog = (String) json.get("log");
		}
		else if (requestType == 94 || requestType == 76)
		{
			appGlobal.info1 = (String) json.get("content");
			appGlobal.info2 = (String) json.get("addContent");
		}
		else if (requestType == 123)
		{
			appGlobal.info1 = (String) json.get("friendCount");
			appGlobal.member.setAttraction((String) json.get("attractionCount"));
			appGlobal.profileInfo.parse(json);
			AppUtils.saveBalances(appContext);
		}
		else if (requestType == 29)
		{
			appGlobal.info1 = (String) json.get("isBank1");
			appGlobal.info2 = (String) json.get("isBank2");
			appGlobal.info3 = (String) json.get("isBank3");
			appGlobal.info4 = (String) json.get("percent");
			appGlobal.info5 = (String) json.get("admin");

			// The server's result is replaced, so a caller of type 29 always sees "0" once the
			// reply has parsed.
			result = "0";
		}
		else if (requestType == 158)
		{
			appGlobal.info1 = (String) json.get("total_rmb");
			appGlobal.profileInfo.parse(json);
			AppUtils.saveBalances(appContext);
		}
		else if (requestType == 44)
		{
			appGlobal.defaultBank.parse(json);
			appGlobal.info5 = (String) json.get("admin");
		}
		else if (requestType == 31 || requestType == 32)
		{
			appGlobal.info5 = (String) json.get("admin");
		}
		else if (requestType == 100)
		{
			appGlobal.info1 = (String) json.get("group");
			appGlobal.info2 = (String) json.get("pengyou");
			appGlobal.info3 = (String) json.get("tuk");
			appGlobal.info4 = (String) json.get("shop");
			appGlobal.info5 = (String) json.get("start_time");
			appGlobal.info6 = (String) json.get("end_time");
		}
		else if (requestType == 83)
		{
			appGlobal.info1 = (String) json.get("latitude");
			appGlobal.info2 = (String) json.get("longitude");
		}
		else if (requestType == 41)
		{
			// Type 41 keeps different fields per outcome: "0" updates the profile's integral,
			// while "-5" stores integral and total in info3 and info4 for display; other results
			// touch nothing.
			if (result.equals("0"))
			{
				appGlobal.profileInfo.setIntegral((String) json.get("integral"));
			}
			else if (result.equals("-5"))
			{
				appGlobal.info3 = (String) json.get("integral");
				appGlobal.info4 = (String) json.get("total");
			}
		}
		else if (requestType == 164)
		{
			appGlobal.info1 = (String) json.get("percent1");
			appGlobal.info2 = (String) json.get("percent2");
			appGlobal.info3 = (String) json.get("percent3");
			appGlobal.info4 = (String) json.get("admin");
			appGlobal.info5 = (String) json.get("show_zhifubao");
		}
		else if (requestType == 272)
		{
			appGlobal.info1 = (String) json.get("nuts");
			appGlobal.info2 = (String) json.get("rmb");
			appGlobal.info3 = (String) json.get("lock_nuts");
			appGlobal.info4 = (String) json.get("lock_rmb");
		}
		else if ((requestType == 235) || (requestType == 236))
		{
			appGlobal.info1 = (String) json.get("lowAmount");
			appGlobal.info2 = (String) json.get("lowPrice");
			appGlobal.info3 = (String) json.get("lowTotal");
			appGlobal.info4 = (String) json.get("percent");
			appGlobal.info5 = (String) json.get("highPrice");
			appGlobal.info6 = (String) json.get("highTotal");
			appGlobal.info7 = (String) json.get("highAmount");
		}
		else if (requestType == 112)
		{
			appGlobal.info4 = (String) json.get("notice");
			appGlobal.currCost = (String) json.get("currCost");
			appGlobal.currCctCost = (String) json.get("currCCTGCost");
		}
		else if (requestType == 25)
		{
			appGlobal.info1 = (String) json.get("account");
		}
		else if (requestType == 161)
		{
			// Only the "-3" reply carries a limit; for any other result info1 keeps its previous
			// value.
			if (result != null && result.equals("-3"))
			{
				appGlobal.info1 = (String) json.get("limit");
			}
		}
		else if ((requestType == 234) || (requestType == 240) || (requestType == 238))
		{
			// Only the "-100" reply carries a reason for these trade types; other results leave
			// info4 as it was.
			if (result != null && result.equals("-100"))
			{
				appGlobal.info4 = (String) json.get("reason");
			}
		}
		else if (requestType == 165)
		{
			appGlobal.info4 = (String) json.get("tradeno");
		}
		else if (requestType == 167)
		{
			appGlobal.info4 = (String) json.get("LastMIdx");
		}

		return result;
	}

	// searchCache is cleared before parsing, so even a reply that fails to parse leaves it empty.
	// When a result field is present the whole reply object is parsed into searchCache and the
	// result is returned as sent; otherwise the method returns "-1".
	final String parseItem(String content)
	{
		appGlobal.searchCache.clear();

		String result = "-1";

		JSONObject json;
		try {
			json = (JSONObject) JSONValue.parse(content);

			if (json == null)
			{
				return "-1";
			}
		} catch (Exception e) {
			return result;
		}

		result = (String) json.get("result");

		if (result == null)
		{
			result = "-1";
		}
		else
		{
			appGlobal.searchCache.parse(json);
		}

		return result;
	}

	// Handles replies whose payload is one object rather than a list. The holder for the current
	// type is cleared first, so a failed parse leaves it empty instead of stale. Types 276 and 277
	// follow the external convention and return "200" on success; others return "0" on success or
	// the server's non-"0" result, which also stores block, refInfo and error for the logon types.
	// Types 150, 214, 248 and 249 take their result from the parsed holder's getResult.
	final String parseList(String content)
	{
		String result;

		// All five logon and registration types clear the member record up front and fill it again
		// from "userInfo" further down.
		if (requestType == 19 || requestType == 15 || requestType == 3 || requestType == 2 || requestType == 13)
		{
			appGlobal.member.clear();
		}
		else if (requestType == 80)
		{
			appGlobal.friendInfo.clear();
			appGlobal.photoList.clear();
		}
		else if (requestType == 138)
		{
			appGlobal.talkDetail.clear();
		}
		else if (requestType == 276)
		{
			JSONObject json = (JSONObject) JSONValue.parse(content);
			// The external reply reports success as "resultcode" "200" with the text in "reason";
			// any other code returns "-1" and keeps the earlier provinceList, since it is only
			// cleared on success.
			result = (String) json.get("resultcode");
			appGlobal.queryReason = (String) json.get("reason");
			if (result != null && result.equals("200")) {
				appGlobal.provinceList.clear();
				JSONObject resultJson = (JSONObject) json.get("result");
				// The result object is keyed by province, and JSONObject is a HashMap, so
				// provinceList follows the map's iteration order, not the order in the reply text.
				for (String key : (Set<String>) resultJson.keySet()) {
					JSONObject item = (JSONObject) resultJson.get(key);
					if (item != null) {
						ProvinceInfo provinceInfo = new ProvinceInfo();
						provinceInfo.parse(item);
						appGlobal.provinceList.add(provinceInfo);
					}
				}
				return result;
			}
			return "-1";
		}
		else if (requestType == 277)
		{
			JSONObject json = (JSONObject) JSONValue.parse(content);
			result = (String) json.get("resultcode");
			appGlobal.queryReason = (String) json.get("reason");
			if (result != null && result.equals("200")) {
				appGlobal.queryList.clear();
				JSONObject resultJson = (JSONObject) json.get("result");
				JSONArray list = (JSONArray) resultJson.get("lists");
				// A successful reply without a "lists" array returns "-1" after queryList has
				// already been cleared.
				if (list == null) {
					return "-1";
				}
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = (JSONObject) list.get(i);
					confirmQuery query = new confirmQuery();
					query.parse(item);
					appGlobal.queryList.add(query);
				}
				// Each extra slot is written only when the reply carries that key, so a missing
				// key keeps the value from an earlier query.
				if (resultJson.get("province") != null) {
					appGlobal.extra1 = (String) resultJson.get("province");
				}
				if (resultJson.get("city") != null) {
					appGlobal.extra2 = (String) resultJson.get("city");
				}
				if (resultJson.get("hphm") != null) {
					appGlobal.extra3 = (String) resultJson.get("hphm");
				}
				if (resultJson.get("hpzl") != null) {
					appGlobal.extra4 = (String) resultJson.get("hpzl");
				}
				return result;
			}
			return "-1";
		}
		else if (requestType == 222)
		{
			appGlobal.productInfo.clear();
		}
		else if (requestType == 214)
		{
			appGlobal.shopIntroInfo.clear();
		}
		else if (requestType == 233)
		{
			appGlobal.shopDetail.clear();
		}
		else if (requestType == 258)
		{
			appGlobal.backTradeInfo.clear();
		}
		else if (requestType == 282)
		{
			appGlobal.yangcheShopInfo.clear();
		}
		else if (requestType == 150)
		{
			appGlobal.randomInfo.clear();
		}
		else if (requestType == 219)
		{
			appGlobal.addressInfo.clear();
		}
		else if (requestType == 121)
		{
			appGlobal.noticeDetail.clear();
		}
		else if (requestType == 248)
		{
			appGlobal.screenSaverInfo.clear();
		}
		else if (requestType == 249)
		{
			appGlobal.lockScreenInfo.clear();
		}
		else if (requestType == 90)
		{
			appGlobal.memberByMxid.clear();
		}
		else if (requestType == 26)
		{
			appGlobal.bankAccountInfo.clear();
		}

		result = "-1";

		JSONObject json;
		try {
			json = (JSONObject) JSONValue.parse(content);

			if (json == null)
			{
				return "-1";
			}
		} catch (Exception e) {
			return result;
		}

		if (requestType == 150) {
			appGlobal.randomInfo.parse(json);
			// needConfirm is true exactly when the member's phone is not verified.
			appGlobal.randomInfo.setNeedConfirm(appGlobal.member.isPhoneVerified() ? false : true);
			result = appGlobal.randomInfo.getResult();
		}
		else if (requestType == 248)
		{
			appGlobal.screenSaverInfo.parse(json);
			// Width and height 0 send getImageUrl down its static branch; a background named
			// "a.png" becomes uploadsUrl + "file/a.png".
			appGlobal.screenSaverInfo.setImageUrl(ApiRequest.getImageUrl(ApiRequest.IMAGE_TYPE_CACHE_FILE, appGlobal.screenSaverInfo.getBackground(), 0, 0, 0));
			result = appGlobal.screenSaverInfo.getResult();
		}
		else if (requestType == 249)
		{
			appGlobal.lockScreenInfo.parse(json);
			result = appGlobal.lockScreenInfo.getResult();
		}
		else if (requestType == 214)
		{
			appGlobal.shopIntroInfo.parse(json);
			result = appGlobal.shopIntroInfo.getResult();
		}
		else
		{
			result = (String) json.get("result");
			// A non-"0" result keeps the error path. A reply without a result key takes the else
			// branch as well and ends as "0".
			if (result != null && result.equals("0") == false) {
				if (requestType == 19 || requestType == 15 || requestType == 3 ||
					requestType == 2 || requestType == 13) {
					appGlobal.info1 = (String) json.get("block");
					appGlobal.info2 = (String) json.get("refInfo");
					appGlobal.info3 = (String) json.get("error");
				}
			}
			else
			{
				if (requestType == 19 || requestType == 15 || requestType == 3 ||
					requestType == 2 || requestType == 13)
				{
					// The member record, then the profile, is filled from "userInfo"; the profile
					// is parsed a second time from "gradeInfo".
					JSONObject record = (JSONObject) json.get("userInfo");
					appGlobal.member.parse(record);

					// Member photos live at a fixed address per member (uploadsUrl + "person/" +
					// name + ".jpg"), so after a photo change both image caches are cleared to
					// make the loader fetch the new file instead of serving the cached one.
					if (appGlobal.member.isImgUpdated()) {
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().clearDiscCache();
					}

					appGlobal.profileInfo.parse(record);

					JSONObject gradeRecord = (JSONObject) json.get("gradeInfo");
					appGlobal.profileInfo.parse(gradeRecord);

					appGlobal.adminString = (String) json.get("adminString");

					appGlobal.lockContent = (String) json.get("lockContent");
					appGlobal.confirmCardString = (String) json.get("confirmCard_String");

					appGlobal.chatServer = (String) json.get("chatServer");
					appGlobal.videoServer = (String) json.get("videoServer");
					appGlobal.kefuPhone = (String) json.get("kefuPhone");

					appGlobal.tradeServer = (String) json.get("tradeServer");
					appGlobal.totalMakeNuts = (String) json.get("totalMakeNuts");
					appGlobal.currentNuts = (String) json.get("currentNuts");

					appGlobal.groupIds = (String) json.get("groupIds");
				}
				else if (requestType == 36)
				{
					appGlobal.chargeInfo.parse(json);

					// Each of the four amount lists is cleared and rebuilt from its array; null
					// entries are skipped, and a missing array leaves the list empty before
					// padding.
					appGlobal.chargeMoneyPhone.clear();

					JSONArray list = (JSONArray) json.get("phoneMoneyArray");

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = (JSONObject) list.get(i);

							if (item != null) {
								String money = (String) item.get("chargeMoney");

								appGlobal.chargeMoneyPhone.add(AppUtils.toInt(money));
							}
						}
					}

					appGlobal.chargeMoneyQq.clear();

					list = (JSONArray) json.get("qqMoneyArray");

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = (JSONObject) list.get(i);

							if (item != null) {
								String money = (String) item.get("chargeMoney");

								appGlobal.chargeMoneyQq.add(AppUtils.toInt(money));
							}
						}
					}

					appGlobal.chargeMoneyTaobao.clear();

					list = (JSONArray) json.get("taobaoMoneyArray");

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = (JSONObject) list.get(i);

							if (item != null) {
								String money = (String) item.get("chargeMoney");

								appGlobal.chargeMoneyTaobao.add(AppUtils.toInt(money));
							}
						}
					}

					appGlobal.chargeMoneyCaifutong.clear();

					list = (JSONArray) json.get("caifutongMoneyArray");

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = (JSONObject) list.get(i);

							if (item != null) {
								String money = (String) item.get("chargeMoney");

								appGlobal.chargeMoneyCaifutong.add(AppUtils.toInt(money));
							}
						}
					}

					// Pads each list with zeros to at least six entries: four amounts [10, 20, 30,
					// 50] become [10, 20, 30, 50, 0, 0], while a list that already has six or more
					// is left as it is.
					for (int j = appGlobal.chargeMoneyPhone.size(); j < 6; j++)
					{
						appGlobal.chargeMoneyPhone.add(0);
					}

					for (int j = appGlobal.chargeMoneyQq.size(); j < 6; j++)
					{
						appGlobal.chargeMoneyQq.add(0);
					}

					for (int j = appGlobal.chargeMoneyTaobao.size(); j < 6; j++)
					{
						appGlobal.chargeMoneyTaobao.add(0);
					}

					for (int j = appGlobal.chargeMoneyCaifutong.size(); j < 6; j++)
					{
						appGlobal.chargeMoneyCaifutong.add(0);
					}
				}
				else if (requestType == 90)
				{
					appGlobal.memberByMxid.parse(json);
				}
				else if (requestType == 219)
				{
					appGlobal.addressInfo.parse(json);
				}
				else if (requestType == 80)
				{
					JSONObject userInfo = (JSONObject) json.get("userInfo");
					appGlobal.friendInfo.parse(userInfo);
					JSONObject gradeInfo = (JSONObject) json.get("gradeInfo");

					JSONArray list = (JSONArray) json.get("albumInfo");

					// friendInfo has already been filled at this point, but a reply without
					// "albumInfo" still returns "-1".
					if (list == null) {
						return "-1";
					}

					for (int i = 0; i < list.size(); i++) {
						JSONObject item = (JSONObject) list.get(i);
						PhotoItem photoItem = new PhotoItem();
						photoItem.parse(item);
						appGlobal.photoList.add(photoItem);
					}

					for (int i = 0; i < appGlobal.photoList.size(); i++) {
						((PhotoItem) appGlobal.photoList.get(i))
								.setPhotoUrl(getImageUrl(IMAGE_TYPE_FILE, ((PhotoItem) appGlobal.photoList.get(i)).getPhotoFileName(), appGlobal.albumImageWidth, 0, 0));
					}

					appGlobal.friendInfo.setIsFriend((String) json.get("isFriend"));
					appGlobal.friendInfo.setIsAttraction((String) json.get("isAttraction"));
					appGlobal.extra1 = (String) json.get("position");
					appGlobal.extra2 = (String) json.get("isPhone");
					appGlobal.extra3 = (String) json.get("isEmail");
					appGlobal.extra4 = (String) json.get("isComplete");
				}
				else if (requestType == 20 || requestType == 18)
				{
					appGlobal.member.parse(json);
				}
				else if (requestType == 128)
				{
					appGlobal.profileInfo.parse(json);
					JSONObject gradeInfo = (JSONObject) json.get("gradeInfo");
					appGlobal.profileInfo.parse(gradeInfo);
					appGlobal.newFriendCount = (String) json.get("newRequest");
				}
				else if (requestType == 138)
				{
					JSONObject talkInfo = (JSONObject) json.get("talkInfo");
					appGlobal.talkDetail.parse(talkInfo);
				}
				else if (requestType == 222)
				{
					JSONObject productInfo = (JSONObject) json.get("productInfo");
					appGlobal.productInfo.parse(productInfo);
				}
				else if (requestType == 233)
				{
					JSONObject shopInfo = (JSONObject) json.get("shopInfo");
					appGlobal.shopDetail.parse(shopInfo);
				}
				else if (requestType == 258)
				{
					JSONObject backInfo = (JSONObject) json.get("backInfo");
					appGlobal.backTradeInfo.parse(backInfo);
				}
				else if (requestType == 282)
				{
					JSONObject shopInfo = (JSONObject) json.get("shopInfo");
					appGlobal.yangcheShopInfo.parse(shopInfo);
					// serviceList is replaced by a new list rather than cleared, so any other code
					// still holding the old list keeps its old contents; this branch returns "0"
					// straight away.
					appGlobal.serviceList = new ArrayList<ServiceListItem>();

					JSONArray list = (JSONArray) json.get("service");

					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = (JSONObject) list.get(i);

							ServiceListItem record = new ServiceListItem();
							record.parse(item);

							appGlobal.serviceList.add(record);
						}
					}

					return "0";
				}
				else if (requestType == 121)
				{
					appGlobal.noticeDetail.parse(json);
				}
				else if (requestType == 26)
				{
					appGlobal.bankAccountInfo.parse(json);
				}

				// Every successful branch except 282, which returned above, ends here with "0".
				result = "0";
			}
		}

		return result;
	}

	// Handles list replies: the list for the type is emptied, the reply's "result" must be a JSON
	// array, and each element is parsed into a new item that is appended. Types 124, 159, 200, 201
	// and 125 have no clearing step here, so their lists grow with each reply. Any exception, such
	// as an error reply whose result is a string, is caught: the method then returns that result
	// if it is present and not "0", otherwise "-1". On success it returns "0" whatever the
	// server's result was.
	public String parseStatus(String content) {
		JSONObject json = null;
		String result = "-1";

		try {
			if (requestType == 77) {
				appGlobal.goodFriendList.clear();
			}
			else if ((requestType == 88) || (requestType == 72)) {
				appGlobal.attractionFriendList.clear();
			}
			else if (requestType == 96) {
				appGlobal.addressList.clear();
			}
			else if (requestType == 87) {
				appGlobal.newMemberList.clear();
			}
			else if (requestType == 66) {
				appGlobal.myFriendList.clear();
			}
			else if (requestType == 136) {
				appGlobal.neighborList.clear();
			}
			else if (requestType == 149) {
				appGlobal.nearbyPeopleList.clear();
			}
			else if (requestType == 210) {
				appGlobal.nearbyShopList.clear();
			}
			else if ((requestType == 202) || (requestType == 215)) {
				appGlobal.venderShopList.clear();
			}
			else if ((requestType == 281) || (requestType == 286)) {
				appGlobal.yangcheList.clear();
			}
			else if (requestType == 211) {
				appGlobal.nearbyShopList.clear();
			}
			else if (requestType == 203) {
				appGlobal.venderReviewList.clear();
			}
			else if ((requestType == 212) || (requestType == 228)) {
				appGlobal.serviceList.clear();
			}
			else if (requestType == 141) {
				appGlobal.reviewTalkList.clear();
			}
			else if (requestType == 137) {
				appGlobal.talkList.clear();
			}
			else if (requestType == 152) {
				appGlobal.communityTalkList.clear();
			}
			else if (requestType == 145) {
				appGlobal.neighborTalkList.clear();
			}
			else if (requestType == 153) {
				appGlobal.shopKindList.clear();
			}
			else if ((requestType == 146) || (requestType == 216)) {
				appGlobal.browseTalkList.clear();
			}
			else if (requestType == 97) {
				appGlobal.reportList.clear();
			}
			else if (requestType == 218) {
				appGlobal.shopKindList.clear();
			}
			else if (requestType == 232) {
				appGlobal.systemInfoList.clear();
			}
			else if (requestType == 226) {
				appGlobal.basketList.clear();
			}
			else if (requestType == 253) {
				appGlobal.orderAllList.clear();
			}
			else if (requestType == 254) {
				appGlobal.orderPendingList.clear();
			}
			else if (requestType == 255) {
				appGlobal.orderSentList.clear();
			}
			else if (requestType == 292) {
				appGlobal.orderDoneList.clear();
			}
			else if (requestType == 293) {
				appGlobal.orderEvaluatedList.clear();
			}
			else if (requestType == 50) {
				// The same lock is taken when appending messages below.
				synchronized (appGlobal.messageList) {
					appGlobal.messageList.clear();
				}
			}
			else if (requestType == 89) {
				appGlobal.phoneList.clear();
			}
			else if (requestType == 54 || requestType == 55) {
				appGlobal.chatMessageList.clear();
			}
			else if (requestType == 126) {
				appGlobal.rechargeRecordList.clear();
			}
			else if (requestType == 85) {
				appGlobal.newFriendRequestList.clear();
			}
			else if (requestType == 120) {
				appGlobal.noticeList.clear();
			}
			else if (requestType == 135) {
				appGlobal.fundList.clear();
			}
			else if (requestType == 34) {
				appGlobal.rechargeCardList.clear();
			}
			else if (requestType == 35) {
				appGlobal.rechargeStatusList.clear();
			}
			else if (requestType == 42) {
				appGlobal.rechargeDetailList.clear();
			}
			else if (requestType == 37) {
				appGlobal.fileList.clear();
			}
			else if (requestType == 28) {
				appGlobal.cardRequestList.clear();
			}
			else if (requestType == 38) {
				appGlobal.bankAccountList.clear();
			}
			else if (requestType == 243) {
				appGlobal.sellList.clear();
			}
			else if (requestType == 244) {
				appGlobal.successList.clear();
			}
			else if ((requestType == 239) || (requestType == 237)) {
				appGlobal.tradeRecordList.clear();
			}
			else if ((requestType == 242) || (requestType == 267) || (requestType == 268) ||
					(requestType == 269) || (requestType == 270)) {
				appGlobal.costSummaryList.clear();
			}
			else if (requestType == 241) {
				appGlobal.tradeOrderList.clear();
			}
			else if (requestType == 271) {
				appGlobal.vbankRecordList.clear();
			}
			else if (requestType == 273) {
				appGlobal.vbankProfitList.clear();
			}
			else if (requestType == 278) {
				appGlobal.helpList.clear();
			}
			else if (requestType == 49) {
				appGlobal.groupMemberList.clear();
			}
			else if (requestType == 33) {
				appGlobal.costTypeList.clear();
			}
			else if (requestType == 73) {
				appGlobal.groupList.clear();
			}
			else if (requestType == 262) {
				appGlobal.inviterList.clear();
			}
			else if (requestType == 263) {
				appGlobal.inviteRewardList.clear();
			}

			try {
				json = (JSONObject) JSONValue.parse(content);
			} catch (Exception e) {
				return result;
			}

			if (json == null) {
				return "-1";
			}

			// an error response carries a string here, which ends in the catch below
			JSONArray list = (JSONArray) json.get("result");

			if (list == null) {
				return "-1";
			}

			for (int i = 0; i < list.size(); i++) {
				JSONObject item = (JSONObject) list.get(i);

				if (requestType == 37) {
					FileInfo fileInfo = new FileInfo();
					fileInfo.parse(item);
					appGlobal.fileList.add(fileInfo);
				}
				else if (requestType == 77) {
					MemberInfoItem memberItem = new MemberInfoItem();
					memberItem.parse(item);
					appGlobal.goodFriendList.add(memberItem);
				}
				else if ((requestType == 88) || (requestType == 72)) {
					MemberInfoItem memberItem = new MemberInfoItem();
					memberItem.parse(item);
					appGlobal.attractionFriendList.add(memberItem);
				}
				else if (requestType == 96) {
					ReceiverAddressInfo addressItem = new ReceiverAddressInfo();
					addressItem.parse(item);
					appGlobal.addressList.add(addressItem);
				}
				else if (requestType == 87) {
					MemberInfoItem memberItem = new MemberInfoItem();
					memberItem.parse(item);
					appGlobal.newMemberList.add(memberItem);
				}
				else if (requestType == 66) {
					MemberItem memberItem = new MemberItem();
					memberItem.parse(item);
					appGlobal.myFriendList.add(memberItem);
				}
				else if (requestType == 136) {
					memberlocal memberItem = new memberlocal();
					memberItem.parse(item);
					appGlobal.neighborList.add(memberItem);
				}
				else if (requestType == 141) {
					ReviewTalkListItem reviewItem = new ReviewTalkListItem();
					reviewItem.parse(item);
					appGlobal.reviewTalkList.add(reviewItem);
				}
				else if (requestType == 203) {
					ReviewTalkListItem1 reviewItem = new ReviewTalkListItem1();
					reviewItem.parse(item);
					appGlobal.venderReviewList.add(reviewItem);
				}
				else if ((requestType == 212) || (requestType == 228)) {
					ServiceListItem serviceItem = new ServiceListItem();
					serviceItem.parse(item);
					appGlobal.serviceList.add(serviceItem);
				}
				else if (requestType == 137) {
					TalkListItem talkItem = new TalkListItem();
					talkItem.parse(item);
					appGlobal.talkList.add(talkItem);
				}
				else if ((requestType == 202) || (requestType == 215)) {
					VenderShopList shopItem = new VenderShopList();
					shopItem.parse(item);
					appGlobal.venderShopList.add(shopItem);
				}
				else if ((requestType == 281) || (requestType == 286)) {
					YangcheList yangcheItem = new YangcheList();
					yangcheItem.parse(item);
					appGlobal.yangcheList.add(yangcheItem);
				}
				else if ((requestType == 210) || (requestType == 211)) {
					VenderShopList shopItem = new VenderShopList();
					shopItem.parse(item);
					appGlobal.nearbyShopList.add(shopItem);
				}
				else if (requestType == 152) {
					TalkListItem talkItem = new TalkListItem();
					talkItem.parse(item);
					appGlobal.communityTalkList.add(talkItem);
				}
				else if (requestType == 145) {
					TalkList_localItem localTalkItem = new TalkList_localItem();
					localTalkItem.parse(item);
					appGlobal.neighborTalkList.add(localTalkItem);
				}
				else if (requestType == 153) {
					ShopKind shopKind = new ShopKind();
					shopKind.parse(item);
					appGlobal.shopKindList.add(shopKind);
				}
				else if ((requestType == 146) || (requestType == 216)) {
					TalkList_recentItem browseTalkItem = new TalkList_recentItem();
					browseTalkItem.parse(item);
					appGlobal.browseTalkList.add(browseTalkItem);
				}
				else if (requestType == 97) {
					MemberReportItem reportItem = new MemberReportItem();
					reportItem.parse(item);
					appGlobal.reportList.add(reportItem);
				}
				else if (requestType == 218) {
					ShopKind shopKind = new ShopKind();
					shopKind.parse(item);
					appGlobal.shopKindList.add(shopKind);
				}
				else if (requestType == 232) {
					SystemInfoList systemInfo = new SystemInfoList();
					systemInfo.parse(item);
					appGlobal.systemInfoList.add(systemInfo);
				}
				else if (requestType == 226) {
					BasketProductList basketProductItem = new BasketProductList();
					basketProductItem.parse(item);
					appGlobal.basketList.add(basketProductItem);
				}
				else if (requestType == 253) {
					WoderProduct woderProductItem = new WoderProduct();
					woderProductItem.parse(item);
					appGlobal.orderAllList.add(woderProductItem);
				}
				else if (requestType == 254) {
					WoderProduct woderProductItem = new WoderProduct();
					woderProductItem.parse(item);
					appGlobal.orderPendingList.add(woderProductItem);
				}
				else if (requestType == 255) {
					WoderProduct woderProductItem = new WoderProduct();
					woderProductItem.parse(item);
					// Of all orders returned, only those with shop kind "4" or "7" are kept for
					// type 255, and only "1" or "3" for type 292; all other items are parsed and
					// dropped.
					if (woderProductItem.getShopKindIdx().equals("4") || woderProductItem.getShopKindIdx().equals("7"))
					{
						appGlobal.orderSentList.add(woderProductItem);
					}
				}
				else if (requestType == 292) {
					WoderProduct woderProductItem = new WoderProduct();
					woderProductItem.parse(item);
					if (woderProductItem.getShopKindIdx().equals("1") || woderProductItem.getShopKindIdx().equals("3"))
					{
						appGlobal.orderDoneList.add(woderProductItem);
					}
				}
				else if (requestType == 293) {
					WoderProduct woderProductItem = new WoderProduct();
					woderProductItem.parse(item);
					appGlobal.orderEvaluatedList.add(woderProductItem);
				}
				else if (requestType == 54 || requestType == 55) {
					ChatMessage message = new ChatMessage();
					message.parse(item);
					appGlobal.chatMessageList.add(message);
				}
				else if (requestType == 50) {
					ChatMessage message = new ChatMessage();
					message.parse(item);
					synchronized (appGlobal.messageList) {
						appGlobal.messageList.add(message);
					}
				}
				else if ((requestType == 124) || (requestType == 159)) {
					AccountLog accountLog = new AccountLog();
					accountLog.parse(item);
					appGlobal.accountLogList.add(accountLog);
				}
				else if (requestType == 200) {
					MembersByProfit membersByProfit = new MembersByProfit();
					membersByProfit.parse(item);
					appGlobal.membersByProfitList.add(membersByProfit);
				}
				else if (requestType == 262) {
					MyInviter myinviter = new MyInviter();
					myinviter.parse(item);
					appGlobal.inviterList.add(myinviter);
				}
				else if (requestType == 263) {
					InviteRewardInfo rewardInfo = new InviteRewardInfo();
					rewardInfo.parse(item);
					appGlobal.inviteRewardList.add(rewardInfo);
				}
				else if (requestType == 201) {
					MembersByProfit membersByCall = new MembersByProfit();
					membersByCall.parse(item);
					appGlobal.membersByCallList.add(membersByCall);
				}
				else if (requestType == 89) {
					MemberPhoneItem phone = new MemberPhoneItem();
					phone.parse(item);
					appGlobal.phoneList.add(phone);
				}
				else if (requestType == 125) {
					InviteRecord inviteRecord = new InviteRecord();
					inviteRecord.parse(item);
					appGlobal.inviteRecordList.add(inviteRecord);
				}
				else if (requestType == 126) {
					RechargeRecord rechargeRecord = new RechargeRecord();
					rechargeRecord.parse(item);
					appGlobal.rechargeRecordList.add(rechargeRecord);
				}
				else if (requestType == 85) {
					MemberSummary memberSummary = new MemberSummary();
					memberSummary.parse(item);
					appGlobal.newFriendRequestList.add(memberSummary);
				}
				else if (requestType == 120) {
					NoticeItem noticeItem = new NoticeItem();
					noticeItem.parse(item);
					appGlobal.noticeList.add(noticeItem);
				}
				else if (requestType == 135) {
					FundInfo fundInfo = new FundInfo();
					fundInfo.parse(item);
					appGlobal.fundList.add(fundInfo);
				}
				else if (requestType == 34) {
					RechargeCardInfo rechargeCardInfo = new RechargeCardInfo();
					rechargeCardInfo.parse(item);
					appGlobal.rechargeCardList.add(rechargeCardInfo);
				}
				else if (requestType == 35) {
					RechargeStatusInfo rechargeStatusInfo = new RechargeStatusInfo();
					rechargeStatusInfo.parse(item);
					appGlobal.rechargeStatusList.add(rechargeStatusInfo);
				}
				else if (requestType == 42) {
					RechargeDetailInfo rechargeDetailInfo = new RechargeDetailInfo();
					rechargeDetailInfo.parse(item);
					appGlobal.rechargeDetailList.add(rechargeDetailInfo);
				}
				else if (requestType == 28) {
					LogEntry logEntry = new LogEntry();
					logEntry.parse(item);
					appGlobal.cardRequestList.add(logEntry);
				}
				else if (requestType == 38) {
					BankAccountItem bankAccountItem = new BankAccountItem();
					bankAccountItem.parse(item);
					appGlobal.bankAccountList.add(bankAccountItem);
				}
				else if (requestType == 241) {
					TradeOrder tradeOrder = new TradeOrder();
					tradeOrder.parse(item);
					appGlobal.tradeOrderList.add(tradeOrder);
				}
				else if (requestType == 271) {
					VBankRecord vbankRecord = new VBankRecord();
					vbankRecord.parse(item);
					appGlobal.vbankRecordList.add(vbankRecord);
				}
				else if (requestType == 273) {
					VBankProfitRecord vbankProfitRecord = new VBankProfitRecord();
					vbankProfitRecord.parse(item);
					appGlobal.vbankProfitList.add(vbankProfitRecord);
				}
				else if (requestType == 278) {
					GetHelpList1 helpRecord = new GetHelpList1();
					helpRecord.parse(item);
					appGlobal.helpList.add(helpRecord);
				}
				else if ((requestType == 242) || (requestType == 267) || (requestType == 268) ||
						(requestType == 269) || (requestType == 270)) {
					CostSummary costSummary = new CostSummary();
					costSummary.parse(item);
					appGlobal.costSummaryList.add(costSummary);
				}
				else if (requestType == 243) {
					TradeOrder tradeOrder = new TradeOrder();
					tradeOrder.parse(item);
					appGlobal.sellList.add(tradeOrder);
				}
				else if (requestType == 244) {
					TradeOrder tradeOrder = new TradeOrder();
					tradeOrder.parse(item);
					appGlobal.successList.add(tradeOrder);
				}
				else if ((requestType == 239) || (requestType == 237)) {
					TradeOrder tradeRecord = new TradeOrder();
					tradeRecord.parse(item);
					appGlobal.tradeRecordList.add(tradeRecord);
				}
				else if (requestType == 149) {
					MemberMessage memberMessage = new MemberMessage();
					memberMessage.parse(item);

					// Fills the same item again from its nested "lastMsg" object; any failure
					// there is ignored and the item is still added through the finally block.
					try
					{
						memberMessage.parse((JSONObject) item.get("lastMsg"));
					} catch (Exception e)
					{
					} finally
					{
						appGlobal.nearbyPeopleList.add(memberMessage);
					}
				}
				else if (requestType == 49) {
					MemberBriefItem memberBriefItem = new MemberBriefItem();
					memberBriefItem.parse(item);
					appGlobal.groupMemberList.add(memberBriefItem);
				}
				else if (requestType == 33) {
					CostTypeInfo costTypeInfo = new CostTypeInfo();
					costTypeInfo.parse(item);
					appGlobal.costTypeList.add(costTypeInfo);
				}
				else if (requestType == 73) {
					GroupItem groupItem = new GroupItem();
					groupItem.parse(item);
					appGlobal.groupList.add(groupItem);
				}
			}

			// Three page flags serve different groups of types. Each is true only when "isMore" is
			// "1" and this reply's list is non-empty: isMore "1" with ten items gives true, isMore
			// "1" with no items gives false, and a missing isMore gives false.
			if (requestType == 55 || requestType == 54 || requestType == 124 || requestType == 153 || requestType == 125
					|| requestType == 126 || requestType == 120 || requestType == 200 || requestType == 262 || requestType == 88
					|| requestType == 72 || requestType == 34 || requestType == 255 || requestType == 35 || requestType == 96
					|| requestType == 42 || requestType == 239 || requestType == 263 || requestType == 237 || requestType == 159
					|| requestType == 149 || requestType == 210 || requestType == 28 || requestType == 73 || requestType == 145) {
				String isMore = "";

				if (json.get("isMore") != null) {
					isMore = (String) json.get("isMore");
				}

				if (isMore != null && isMore.equals("1") == true && list.size() != 0) {
					appGlobal.hasMorePage = true;
				} else {
					appGlobal.hasMorePage = false;
				}
			}

			if (requestType == 146 || requestType == 216 || requestType == 226 || requestType == 152 || requestType == 202
					|| requestType == 215 || requestType == 211 || requestType == 201 || requestType == 253 || requestType == 293
					|| requestType == 232 || requestType == 271 || requestType == 281 || requestType == 286) {
				String isMore = "";

				if (json.get("isMore") != null) {
					isMore = (String) json.get("isMore");
				}

				if (isMore != null && isMore.equals("1") == true && list.size() != 0) {
					appGlobal.hasMorePage2 = true;
				} else {
					appGlobal.hasMorePage2 = false;
				}
			}

			if (requestType == 66 || requestType == 87 || requestType == 136 || requestType == 273 || requestType == 137
					|| requestType == 278 || requestType == 141 || requestType == 292 || requestType == 254 || requestType == 203
					|| requestType == 212 || requestType == 228) {
				String isMore = "";

				if (json.get("isMore") != null) {
					isMore = (String) json.get("isMore");
				}

				if (isMore != null && isMore.equals("1") == true && list.size() != 0) {
					appGlobal.hasMorePage3 = true;
				} else {
					appGlobal.hasMorePage3 = false;
				}
			}

			if (requestType == 159) {
				// These scalar fields are written only when present, so unlike in parseData an
				// absent key keeps the slot's previous value.
				if (json.get("lock_money") != null) {
					appGlobal.info4 = (String) json.get("lock_money");
				}
			}
			else if (requestType == 124) {
				if (json.get("cct") != null) {
					appGlobal.info1 = (String) json.get("cct");
				}

				if (json.get("total_rmb") != null) {
					appGlobal.info2 = (String) json.get("total_rmb");
				}
			}
			else if (requestType == 226) {
				if (json.get("total_price") != null) {
					appGlobal.info1 = (String) json.get("total_price");
				}

				if (json.get("total_count") != null) {
					appGlobal.info2 = (String) json.get("total_count");
				}
			}
			else if (requestType == 200) {
				if (json.get("vipGrade") != null) {
					appGlobal.info1 = (String) json.get("vipGrade");
				}

				if (json.get("memberProfit") != null) {
					appGlobal.info2 = (String) json.get("memberProfit");
				}

				if (json.get("callCount") != null) {
					appGlobal.info3 = (String) json.get("callCount");
				}

				if (json.get("memberCityPos") != null) {
					appGlobal.info4 = (String) json.get("memberCityPos");
				}

				if (json.get("memberAllPos") != null) {
					appGlobal.info5 = (String) json.get("memberAllPos");
				}

				if (json.get("cityName") != null) {
					appGlobal.info6 = (String) json.get("cityName");
				}
			}
			else if (requestType == 262) {
				if (json.get("count") != null) {
					appGlobal.info1 = (String) json.get("count");
				}

				if (json.get("profit") != null) {
					appGlobal.info2 = (String) json.get("profit");
				}
			}
			else if (requestType == 263) {
				if (json.get("percent") != null) {
					appGlobal.extra1 = (String) json.get("percent");
				}

				if (json.get("integral") != null) {
					appGlobal.extra2 = (String) json.get("integral");
				}

				if (json.get("profit") != null) {
					appGlobal.extra3 = (String) json.get("profit");
				}
			}
			else if (requestType == 201) {
				if (json.get("vipGrade") != null) {
					appGlobal.extra1 = (String) json.get("vipGrade");
				}

				if (json.get("memberProfit") != null) {
					appGlobal.extra2 = (String) json.get("memberProfit");
				}

				if (json.get("callCount") != null) {
					appGlobal.extra3 = (String) json.get("callCount");
				}

				if (json.get("memberCityPos") != null) {
					appGlobal.extra4 = (String) json.get("memberCityPos");
				}

				if (json.get("memberAllPos") != null) {
					appGlobal.extra5 = (String) json.get("memberAllPos");
				}

				if (json.get("cityName") != null) {
					appGlobal.extra6 = (String) json.get("cityName");
				}
			}
			else if (requestType == 271) {
				if (json.get("vBank_rate") != null) {
					appGlobal.extra1 = (String) json.get("vBank_rate");
				}

				if (json.get("vBank_unit") != null) {
					appGlobal.extra2 = (String) json.get("vBank_unit");
				}

				if (json.get("vBank_range") != null) {
					appGlobal.extra3 = (String) json.get("vBank_range");
				}
			}
			else if (requestType == 273) {
				if (json.get("total") != null) {
					appGlobal.extra4 = (String) json.get("total");
				}

				if (json.get("profit") != null) {
					appGlobal.extra5 = (String) json.get("profit");
				}
			}

			if (requestType == 55 || requestType == 54) {
				JSONObject activityInfo = (JSONObject) json.get("acivityInfo");
				appGlobal.activityInfo.parse(activityInfo);
			}

			if (requestType == 135) {
				String isMore = "";

				if (json.get("isMore") != null) {
					isMore = (String) json.get("isMore");
				}

				if (isMore != null && isMore.equals("1") == true && list.size() != 0) {
					appGlobal.hasMoreBanner = true;
				} else {
					appGlobal.hasMoreBanner = false;
				}
			}

			// Type 50 also sets hasMorePage2, the flag shared with the second group above, and
			// resets info1 and info2 to "" when their keys are absent.
			if (requestType == 50)
			{
				if (json.get("requestPrevPageIdx") != null) {
					appGlobal.requestPrevPageIdx = (String) json
							.get("requestPrevPageIdx");
				}

				String isMore = "";

				if (json.get("isMore") != null) {
					isMore = (String) json.get("isMore");
				}

				if (isMore != null && isMore.equals("1") == true && list.size() != 0) {
					appGlobal.hasMorePage2 = true;
				} else {
					appGlobal.hasMorePage2 = false;
				}

				if (json.get("phoneNumber") != null)
					appGlobal.info1 = (String) json.get("phoneNumber");
				else
					appGlobal.info1 = "";

				if (json.get("groupName") != null)
					appGlobal.info2 = (String) json.get("groupName");
				else
					appGlobal.info2 = "";
			}

			// The advert header for type 37 is parsed from the same top-level reply object that
			// holds the file list.
			if (requestType == 37) {
				appGlobal.advertInfo.parse(json);
			}

			if (requestType == 88) {
				appGlobal.newFriendCount = (String) json.get("newRequest");
			}

			if ((requestType == 242) || (requestType == 267) || (requestType == 268) ||
					(requestType == 269) || (requestType == 270)) {
				appGlobal.tradeInfo.parse(json);
			}

			if (requestType == 49) {
				appGlobal.info1 = (String) json.get("groupName");
				appGlobal.info2 = (String) json.get("creater");
				appGlobal.info3 = (String) json.get("maxCount");
			}

			if (requestType == 38) {
				appGlobal.member.setRealName((String) json.get("realName"));
			}

			// Reached only when nothing above threw.
			return "0";
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// After a caught exception, for example a reply of {"result":"-2"}, the server's code is
		// returned as "-2"; a result of "0" or no result at all becomes "-1".
		if (json != null) {
			result = (String) json.get("result");

			if (result != null && result.equals("0") == false) {
				return result;
			}
		}

		return "-1";
	}

	// Both width and height 0 select a static uploads path: type 4 gives "person/" + name +
	// ".jpg", types 7 and 19 give "file/" + name, and any other type gives "". A non-zero width or
	// height selects a server-sized image: types 7 and 19 use GetFileImg, type 2 is sent as type
	// 4, and the rest pass their own type. For example type 4, name "15", width 100 and height 0
	// gives memberUrl + "GetImg/4/15/100/0".
	public static String getImageUrl(int type, String name, int width, int height, int imageVersion)
	{
		if (width == 0 && height == 0)
		{
			if (type == IMAGE_TYPE_MEMBER_PERSON_PHOTO)
				return uploadsUrl + "person/" + name + ".jpg";
			else if (type == IMAGE_TYPE_FILE)
				return uploadsUrl + "file/" + name;
			else if (type == IMAGE_TYPE_CACHE_FILE)
				return uploadsUrl + "file/" + name;
		}
		else
		{
			if (type == IMAGE_TYPE_FILE || type == IMAGE_TYPE_CACHE_FILE)
				return memberUrl + "GetFileImg/" + name + "/" + Integer.toString(width) + "/" + Integer.toString(height);
			else if (type == 2)
				return memberUrl + "GetImg/" + Integer.toString(4) + "/" + name + "/" + Integer.toString(width) + "/" + Integer.toString(height);
			else
				return memberUrl + "GetImg/" + Integer.toString(type) + "/" + name + "/" + Integer.toString(width) + "/" + Integer.toString(height);
		}

		return "";
	}

	// Appends mid to the QR endpoint unchanged.
	public static String buildQrUrl(String mid)
	{
		return memberUrl + "GetQianbaoQR/" + mid;
	}

	// Joins the segments as given, with width written in decimal: group "3", name "n" and width
	// 200 give memberUrl + "GetGroupQR/3/n/200".
	public static String buildGroupQrUrl(String groupIdx, String name, int width)
	{
		return memberUrl + "GetGroupQR/" + groupIdx + "/" + name + "/" + width;
	}

	// Runs synchronously on the calling thread: it opens the URL, streams it into the file named
	// saveName in 5 KB chunks and returns true once the output is flushed and closed. Any
	// exception, from a malformed URL to a failed write, is printed and gives false, and whatever
	// bytes were already written stay in the file. The content length is requested but its value
	// is not used.
	public static boolean downloadFile(String path, String saveName) {
		final int BUFFER_SIZE = 5 * 1024;
		byte[] buf = new byte[BUFFER_SIZE];
		File file = new File(saveName);

		try {
			URL url = new URL(path);
			URLConnection urlConn = url.openConnection();
			urlConn.connect();
			urlConn.getContentLength();

			BufferedInputStream bis = new BufferedInputStream(urlConn.getInputStream(), BUFFER_SIZE);
			FileOutputStream fos = new FileOutputStream(file);

			int size = 0;

			try {
				// read returns -1 at end of stream, which stops the loop; with a non-empty buffer
				// it does not return 0.
				while((size = bis.read(buf)) > 0)
				{
					fos.write(buf, 0, size);
				}

				fos.flush();
				fos.close();

				return true;

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// Sends the file as a multipart field "uploadfile" named uploadname through a client of its
	// own, so the timeout and socket factory set in request() do not apply. A null, empty or
	// missing path returns without posting or calling sendResult, so the caller's handler gets no
	// message, and the same happens when the file cannot be opened.
	void uploadFile(String path, String uploadfile, String uploadname) {
		if (uploadfile == null || uploadfile.equals("") || AppUtils.fileExists(uploadfile) == false)
			return;

		File file = new File(uploadfile);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		try {
			FileInputStream fis = new FileInputStream(file);
			params.put("uploadfile", fis, uploadname);

			com.loopj.android.http.AsyncHttpClient httpHelper = new com.loopj.android.http.AsyncHttpClient();
			httpHelper.post(path, params, new FallbackResponseHandler(this));
		} catch (FileNotFoundException e) {
		}
	}

	// Maps the family code to a prefix: 0, 1 and any unlisted code give memberUrl, 2 venderUrl, 3
	// uploadsUrl, 6 shopUrl, 7 inviterUrl, 8 vbankUrl and 9 the external query base, which the
	// system property "carcard.violationUrl" can override. For example buildUrl(6,
	// "GetAddress/12") returns shopUrl + "GetAddress/12".
	private String buildUrl(int type, String fullURL)
	{
		if (type == 0)
		{
			return memberUrl + fullURL;
		}
		else if (type == 1)
		{
			return memberUrl + fullURL;
		}
		else if (type == 2)
		{
			return venderUrl + fullURL;
		}
		else if (type == 3)
		{
			return uploadsUrl + fullURL;
		}
		else if (type == 6)
		{
			return shopUrl + fullURL;
		}
		else if (type == 7)
		{
			return inviterUrl + fullURL;
		}
		else if (type == 8)
		{
			return vbankUrl + fullURL;
		}
		else if (type == 9)
		{
			return System.getProperty("carcard.violationUrl", "http://v.juhe.cn/wz/") + fullURL;
		}
		else
		{
			return memberUrl + fullURL;
		}
	}

	// Removes this request from pendingReplies before anything else, so the entry goes away even
	// when there is no handler. The Message carries the request type, the state code and the
	// content string under the keys "type", "state" and "content".
	final void sendResult(int state, String result) {
		pendingReplies.remove(this);
		if (handler != null) {
			Message message = handler.obtainMessage();
			Bundle b = new Bundle();

			b.putInt("type", requestType);
			b.putInt("state", state);
			b.putString("content", result);
			message.setData(b);
			handler.sendMessage(message);
		}
	}

	// Returns the Apache HTTP library's default SSL socket factory, or null when obtaining it
	// throws; request() sets it on the client only when it is not null.
	public static SSLSocketFactory createSocketFactory()
	{
		SSLSocketFactory asf = null;

		try {
			asf = SSLSocketFactory.getSocketFactory();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return asf;
	}
}
