/*
 * Part of the stand-in server (see standin.StandInServer): the accounts area of the app's API, api/api_member/:
 * logon (request 3) and third-party logon (2), the phone code (4), registering by phone (15, 275), by device (19)
 * and by card (13), the profile (20, 9, 103, 104, 127 avatar upload and uploads/person/), phone, e-mail and
 * account binding (6, 12, 10, 5), card recharge (14), passwords (105, 106, 7, 8, 107, 21, 22, 274), push settings
 * (100, 247), the update check (99, and the package under uploads/app/), the new-notice count (261) and feedback
 * (280). Seed: stubs/server/seed/accounts.json (members, cards, grades, logon settings). Texts that a gateway would
 * send (SMS codes, new passwords, the e-mail activation link) are printed and kept in the table "texts".
 * Not part of the app.
 */
package standin.areas;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class AccountsArea implements StandInServer.Area {
	/** Wrong passwords in a row before the account is frozen, and for how long (LoginHandler's message: 24 hours). */
	static final int ATTEMPTS = 5;
	static final long FROZEN_MS = 24L * 60 * 60 * 1000;
	/** Phone codes one number may be sent in a day (GetPhoneCode answers "-3" beyond), and how long one holds. */
	static final int CODES_A_DAY = 5;
	static final long CODE_MS = 60L * 60 * 1000;
	/** The accounts a member binds (request 10) and unbinds (5): flags on userInfo, as BindingActivity reads them. */
	static final String[] PLATFORMS = {"tencent", "sina", "weixin", "qq"};

	private final Random random = new Random();

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "Logon", Session.NONE, this::logon);
		server.on("api_member", "OpLogon", Session.NONE, this::opLogon);
		server.on("api_member", "GetPhoneCode", Session.OPTIONAL, this::phoneCode);
		server.on("api_member", "PhoneRegister", Session.NONE, this::phoneRegister);
		server.on("api_member", "PhoneRegister1", Session.NONE, this::phoneRegisterWithPassword);
		server.on("api_member", "QuickRegister", Session.NONE, this::quickRegister);
		server.on("api_member", "RegisterFromCard", Session.NONE, this::cardRegister);
		server.on("api_member", "ShowUser", Session.MEMBER, call -> {
			JSONObject reply = Store.open(call.member);
			reply.put("result", "0");
			return reply;
		});
		server.on("api_member", "BindPhone", Session.MEMBER, this::bindPhone);
		server.on("api_member", "BindEmail", Session.MEMBER, this::bindEmail);
		server.on("api_member", "ActivateEmail", Session.NONE, this::activateEmail);
		server.on("api_member", "OPBinding", Session.MEMBER, this::bind);
		server.on("api_member", "DiscardBinding", Session.MEMBER, this::unbind);
		server.on("api_member", "ChargeFromCard", Session.MEMBER, this::cardRecharge);
		server.on("api_member", "UpdateMemberBaseInfo", Session.MEMBER, this::idCard);
		server.on("api_member", "UpdateMemberSimpleInfo", Session.MEMBER, this::simpleInfo);
		server.on("api_member", "UpdateSuozaidi", Session.MEMBER, call -> {
			for (String key : new String[] {"suozaidi1", "suozaidi2", "suozaidi3", "currentAddress"})
				call.member.put(key, call.param(key));
			return Call.reply("0");
		});
		server.on("api_member", "UploadMemberPhoto", Session.NONE, this::uploadPhoto);
		server.on("uploads", "person", Session.NONE, call -> call.store.object("uploads").get("person/" + call.segment(0)));
		// GetImg/4/{memberIdx}/{width}/{height}: the portrait in a size (ApiRequest.getImageUrl); here the uploaded photo as it is,
		// else a plain placeholder, as a member without a photo has a default portrait
		server.on("api_member", "GetImg", Session.NONE, call -> {
			Object photo = call.store.object("uploads").get("person/" + call.segment(1) + ".jpg");
			return photo != null ? photo : LockArea.picture("#6b8fc7");
		});
		server.on("uploads", "app", Session.NONE, call -> call.store.object("uploads").get("app/" + call.segment(0)));
		server.on("api_member", "CheckPWD", Session.MEMBER,
				call -> Call.reply(call.param("pass").equals(call.member.get("_password")) ? "0" : "-1"));
		server.on("api_member", "EditPWD", Session.MEMBER, call -> setPassword(call.member, "_password", call.param("newPass")));
		server.on("api_member", "CheckOrderPWDSet", Session.MEMBER, call -> Call.reply(call.member.get("_orderPass") == null ? "-1" : "0"));
		server.on("api_member", "CheckOrderPWD", Session.MEMBER,
				call -> Call.reply(call.param("orderPass").equals(call.member.get("_orderPass")) ? "0" : "-1"));
		server.on("api_member", "EditOrderPWD", Session.MEMBER, call -> setPassword(call.member, "_orderPass", call.param("newPass")));
		server.on("api_member", "ForgetOrderPass", Session.OPTIONAL, call -> forgotten(call, "_orderPass"));
		server.on("api_member", "ForgetPass", Session.OPTIONAL, call -> forgotten(call, "_password"));
		server.on("api_member", "SetPassToForget", Session.NONE, this::passwordByVoiceCode);
		server.on("api_member", "GetPrivateSetting", Session.MEMBER, this::privateSettings);
		server.on("api_member", "UpdatePrivateSetting", Session.MEMBER, call -> {
			for (String key : new String[] {"group", "pengyou", "tuk", "shop"})
				call.member.put("_push_" + key, call.param(key));
			// the hours go out with the member (pushStartTime, pushEndTime), whose push window they are
			call.member.put("pushStartTime", call.param("start_time"));
			call.member.put("pushEndTime", call.param("end_time"));
			return Call.reply("0");
		});
		server.on("api_member", "CheckUpgrade", Session.OPTIONAL, this::upgrade);
		server.on("api_member", "CheckNewSystemInfo", Session.OPTIONAL, this::newNotices);
		server.on("api_member", "SendFeedback1", Session.OPTIONAL, this::feedback);
	}

	/** Request 3: username (the 车主号, the member name or the phone number) and password. */
	private Object logon(Call call) {
		String name = call.param("username");
		Map<String, Object> member = null;
		for (String key : new String[] {"tehao", "memberName", "phoneNumber"})
			if (member == null && !name.equals(""))
				member = call.store.find("members", key, name);
		if (member == null)
			return Call.reply("-1", "error", "2");
		if ("1".equals(member.get("_blocked")))
			return Call.reply("-1", "block", "1", "error", "1");
		long now = System.currentTimeMillis();
		if (member.get("_frozenUntil") != null && (Long) member.get("_frozenUntil") > now)
			return Call.reply("-1", "refInfo", "10000");
		if (!call.param("password").equals(member.get("_password"))) {
			int failures = member.get("_failures") == null ? 1 : (Integer) member.get("_failures") + 1;
			if (failures >= ATTEMPTS) {
				member.put("_frozenUntil", now + FROZEN_MS);
				member.put("_failures", 0);
				return Call.reply("-1", "refInfo", "10000");
			}
			member.put("_failures", failures);
			return Call.reply("-1", "refInfo", String.valueOf(ATTEMPTS - failures));
		}
		member.put("_failures", 0);
		return loggedOn(call.store, member);
	}

	/**
	 * Request 2: platform, open_id, token, secret, name from a sign-in platform; the first logon makes the member,
	 * later ones find him by the account bound to him (request 10 binds one to a member who has another logon).
	 * Platform "tehao" is a 车主号 (open_id) with its password (token), as Input2NextActivity sends them.
	 */
	private Object opLogon(Call call) {
		String platform = call.param("platform"), openId = call.param("open_id");
		if (platform.equals("") || openId.equals(""))
			return Call.reply("-1");
		if (platform.equals("tehao")) {
			call.params.put("username", openId);
			call.params.put("password", call.param("token"));
			return logon(call);
		}
		Map<String, Object> member = call.store.find("members", "_bind_" + platform, openId);
		if (member == null) {
			Map<String, Object> fields = new HashMap<>();
			fields.put("_bind_" + platform, openId);
			fields.put(platform, "1");
			member = newMember(call.store, call.param("name").equals("") ? platform + openId : call.param("name"), fields);
		}
		if ("1".equals(member.get("_blocked")))
			return Call.reply("-1", "block", "1", "error", "1");
		return loggedOn(call.store, member);
	}

	/**
	 * Request 4: texts a code to phoneNumber ("-2": another member holds that phone; "-3": no more codes today; "1":
	 * the code sent within the hour still holds, nothing is sent).
	 */
	private Object phoneCode(Call call) {
		String phone = call.param("phoneNumber");
		Map<String, Object> holder = call.store.find("members", "phoneNumber", phone);
		if (phone.equals("") || holder != null && holder != call.member)
			return Call.reply(phone.equals("") ? "-1" : "-2");
		Map<String, Object> sent = call.store.find("phoneCodes", "phoneNumber", phone);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (sent == null) {
			sent = new JSONObject();
			sent.put("phoneNumber", phone);
			call.store.table("phoneCodes").add(sent);
		}
		if (!today.equals(sent.get("day"))) {
			sent.put("day", today);
			sent.put("count", 0);
		}
		if (sent.get("code") != null && System.currentTimeMillis() - (Long) sent.get("sentAt") < CODE_MS)
			return Call.reply("1");
		if ((Integer) sent.get("count") >= CODES_A_DAY)
			return Call.reply("-3");
		sent.put("count", (Integer) sent.get("count") + 1);
		sent.put("code", String.format("%06d", random.nextInt(1000000)));
		sent.put("sentAt", System.currentTimeMillis());
		text(call.store, phone, "您的验证码是：" + sent.get("code") + "。");
		return Call.reply("0");
	}

	/** The code that request 4 texted to phone, if it still holds; it holds once. */
	private static boolean takeCode(Store store, String phone, String code) {
		Map<String, Object> sent = store.find("phoneCodes", "phoneNumber", phone);
		if (sent == null || phone.equals("") || !code.equals(sent.get("code"))
				|| System.currentTimeMillis() - (Long) sent.get("sentAt") >= CODE_MS)
			return false;
		sent.remove("code");
		return true;
	}

	/** Request 15: phoneNumber with the code that request 4 texted, reqMemberIdx (who invited). "-2": wrong code; "-3": phone taken. */
	private Object phoneRegister(Call call) {
		String phone = call.param("phoneNumber");
		if (call.store.find("members", "phoneNumber", phone) != null)
			return Call.reply("-3");
		if (!takeCode(call.store, phone, call.param("phoneCode")))
			return Call.reply("-2");
		Map<String, Object> member = newMember(call.store, phone, phoneFields(call, phone));
		return loggedOn(call.store, member);
	}

	/**
	 * Request 275: phoneNumber, password, phoneCode (the app texts its own code through the voice-code service, so
	 * here it only has to be there), reqMemberIdx. "-2": no code; "-3": phone taken. The app then logs on (3).
	 */
	private Object phoneRegisterWithPassword(Call call) {
		String phone = call.param("phoneNumber");
		if (call.param("phoneCode").equals(""))
			return Call.reply("-2");
		if (phone.equals("") || call.store.find("members", "phoneNumber", phone) != null
				|| call.store.find("members", "memberName", phone) != null)
			return Call.reply("-3");
		Map<String, Object> fields = phoneFields(call, phone);
		fields.put("_password", call.param("password"));
		fields.put("isPwdSet", "1");
		newMember(call.store, phone, fields);
		return Call.reply("0");
	}

	/** Request 19: QuickRegister/{2|0}/{IMEI}: the member of this device, made at its first call. */
	private Object quickRegister(Call call) {
		String device = call.segment(1);
		Map<String, Object> member = device.equals("") ? null : call.store.find("members", "_deviceId", device);
		if (member == null) {
			Map<String, Object> fields = new HashMap<>();
			fields.put("_deviceId", device);
			member = newMember(call.store, "", fields);
		}
		return loggedOn(call.store, member);
	}

	/**
	 * Request 13: RegisterFromCard/{card password}/{2|0}/car/{IMEI}: a card from the back office makes a member.
	 * "-1": no such card; "-2": card used; "-4": expired; "-5": a recharge card.
	 */
	private Object cardRegister(Call call) {
		Map<String, Object> card = call.store.find("cards", "_password", call.segment(0));
		if (card == null)
			return Call.reply("-1");
		if (!"".equals(card.get("memberIdx")) && card.get("memberIdx") != null)
			return Call.reply("-2");
		if (expired(card))
			return Call.reply("-4");
		if ("recharge".equals(card.get("kind")))
			return Call.reply("-5");
		Map<String, Object> fields = new HashMap<>();
		fields.put("cardNumber", card.get("cardNumber"));
		fields.put("isCard", "1");
		Map<String, Object> member = newMember(call.store, (String) card.get("cardNumber"), fields);
		card.put("memberIdx", member.get("memberIdx"));
		return loggedOn(call.store, member);
	}

	/**
	 * Request 14: ChargeFromCard/{card password}: a recharge card adds its amount to the member's rmb. "-1": no such
	 * recharge card; "-2": used; "-3": issued to another member; "-4": expired.
	 */
	private Object cardRecharge(Call call) {
		Map<String, Object> card = call.store.find("cards", "_password", call.segment(0));
		if (card == null || !"recharge".equals(card.get("kind")))
			return Call.reply("-1");
		if (!"".equals(card.get("memberIdx")) && card.get("memberIdx") != null)
			return Call.reply("-2");
		if (card.get("owner") != null && !card.get("owner").equals(call.member.get("memberIdx")))
			return Call.reply("-3");
		if (expired(card))
			return Call.reply("-4");
		card.put("memberIdx", call.member.get("memberIdx"));
		WalletArea.change(call.member, "rmb", new BigDecimal((String) card.get("amount")));
		return Call.reply("0", "rmb", call.member.get("rmb"));
	}

	private static boolean expired(Map<String, Object> card) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo((String) card.get("expires")) > 0;
	}

	/** Request 6: BindPhone/{phone}/{code that request 4 texted}. "-2": another member holds the phone; "-1": wrong code. */
	private Object bindPhone(Call call) {
		String phone = call.segment(0);
		Map<String, Object> holder = call.store.find("members", "phoneNumber", phone);
		if (holder != null && holder != call.member)
			return Call.reply("-2");
		if (!takeCode(call.store, phone, call.segment(1)))
			return Call.reply("-1");
		call.member.put("phoneNumber", phone);
		call.member.put("isPhone", "1");
		return Call.reply("0");
	}

	/**
	 * Request 12: emailAddress. "-2": another member's address. Otherwise mails an activation link (printed and kept
	 * in "texts"); the address counts as the member's once the link is opened.
	 */
	private Object bindEmail(Call call) {
		String email = call.param("emailAddress");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return Call.reply("-1");
		Map<String, Object> holder = call.store.find("members", "memberEmail", email);
		if (holder != null && holder != call.member)
			return Call.reply("-2");
		String token = UUID.randomUUID().toString().replace("-", "");
		call.member.put("_emailPending", email);
		call.member.put("_emailToken", token);
		text(call.store, email, call.server.baseUrl() + "api/api_member/ActivateEmail/" + token);
		return Call.reply("0");
	}

	/** The link of request 12's mail: ActivateEmail/{token}. */
	private Object activateEmail(Call call) {
		Map<String, Object> member = call.store.find("members", "_emailToken", call.segment(0));
		if (member == null || call.segment(0).equals(""))
			return Call.reply("-1");
		member.put("memberEmail", member.remove("_emailPending"));
		member.remove("_emailToken");
		return Call.reply("0");
	}

	/**
	 * Request 10: OPBinding/{platform} with open_id, token, secret, name: binds that account to the member, so that
	 * it logs him on (request 2). "-2": the account is bound to another member; "-3": the member has one bound there.
	 * Platform "tehao" gives a member without a password (one made by a sign-in platform) a 车主号 (open_id) and its
	 * password (token); "-4": a password that is too short.
	 */
	private Object bind(Call call) {
		String platform = call.segment(0), openId = call.param("open_id");
		if (openId.equals(""))
			return Call.reply("-1");
		if (platform.equals("tehao")) {
			Map<String, Object> holder = call.store.find("members", "tehao", openId);
			if (holder == null)
				holder = call.store.find("members", "memberName", openId);
			if (holder != null && holder != call.member)
				return Call.reply("-2");
			if ("1".equals(call.member.get("isPwdSet")))
				return Call.reply("-3");
			if (call.param("token").length() < 4)
				return Call.reply("-4");
			call.member.put("tehao", openId);
			call.member.put("_password", call.param("token"));
			call.member.put("isPwdSet", "1");
			return Call.reply("0");
		}
		if (!Arrays.asList(PLATFORMS).contains(platform))
			return Call.reply("-1");
		Map<String, Object> holder = call.store.find("members", "_bind_" + platform, openId);
		if (holder != null && holder != call.member)
			return Call.reply("-2");
		if ("1".equals(call.member.get(platform)))
			return Call.reply("-3");
		call.member.put("_bind_" + platform, openId);
		call.member.put(platform, "1");
		return Call.reply("0");
	}

	/** Request 5: DiscardBinding/{platform or "email"}. "-1": nothing bound there. */
	private Object unbind(Call call) {
		String platform = call.segment(0);
		if (platform.equals("email")) {
			if (call.member.get("memberEmail") == null || call.member.get("memberEmail").equals(""))
				return Call.reply("-1");
			call.member.put("memberEmail", "");
			return Call.reply("0");
		}
		if (!Arrays.asList(PLATFORMS).contains(platform) || !"1".equals(call.member.get(platform)))
			return Call.reply("-1");
		call.member.put(platform, "0");
		call.member.remove("_bind_" + platform);
		return Call.reply("0");
	}

	/**
	 * Request 9: the real name check (memberName, cardNumber, birthday, sex, which IDCardVerifyActivity took from
	 * the number). "-2": another member's card number; "-3": checked before, it cannot change.
	 */
	private Object idCard(Call call) {
		String number = call.param("cardNumber");
		if (call.member.get("IDCardNumber") != null && !call.member.get("IDCardNumber").equals(""))
			return Call.reply("-3");
		Map<String, Object> holder = call.store.find("members", "IDCardNumber", number);
		if (holder != null && holder != call.member)
			return Call.reply("-2");
		if (number.equals("") || call.param("memberName").equals(""))
			return Call.reply("-1");
		call.member.put("IDCardNumber", number);
		call.member.put("realName", call.param("memberName"));
		call.member.put("memberBirthday", call.param("birthday"));
		call.member.put("memberSex", call.param("sex"));
		return Call.reply("0");
	}

	/** Request 103: type "10" sets the nickname (memberName) to value; "-2": another member's name. */
	private Object simpleInfo(Call call) {
		String value = call.param("value").trim();
		if (!call.param("type").equals("10") || value.equals(""))
			return Call.reply("-1");
		Map<String, Object> holder = call.store.find("members", "memberName", value);
		if (holder != null && holder != call.member)
			return Call.reply("-2");
		call.member.put("memberName", value);
		return Call.reply("0");
	}

	/**
	 * Request 127: the avatar as multipart field "uploadfile", named {memberIdx}.jpg (the upload carries no session).
	 * It is then served as uploads/person/{memberIdx}.jpg; the reply's result is the file name.
	 */
	private Object uploadPhoto(Call call) {
		byte[] photo = call.files.get("uploadfile");
		String name = call.fileNames.get("uploadfile");
		if (photo == null || name == null || call.store.find("members", "memberIdx", name.replaceFirst("\\.jpg$", "")) == null)
			return Call.reply("-1");
		call.store.object("uploads").put("person/" + name, photo);
		call.store.find("members", "memberIdx", name.replaceFirst("\\.jpg$", "")).put("imgUpdated", "1");
		return Call.reply(name);
	}

	private static Object setPassword(Map<String, Object> member, String key, String password) {
		if (password.length() < 4)
			return Call.reply("-1");
		member.put(key, password);
		if (key.equals("_password"))
			member.put("isPwdSet", "1");
		return Call.reply("0");
	}

	/**
	 * Requests 21 (pay password) and 22 (logon password): phone is the member's phone number or e-mail address; a
	 * new password goes there. "-2": no member has it (or, signed in, it is not his).
	 */
	private Object forgotten(Call call, String key) {
		String to = call.param("phone");
		Map<String, Object> member = to.equals("") ? null : call.store.find("members", "phoneNumber", to);
		if (member == null && !to.equals(""))
			member = call.store.find("members", "memberEmail", to);
		if (member == null || call.member != null && member != call.member)
			return Call.reply("-2");
		String password = String.format("%06d", random.nextInt(1000000));
		member.put(key, password);
		text(call.store, to, (key.equals("_password") ? "您的嗨车主软件新密码是" : "您的嗨车主软件新支付密码是") + password + "。");
		return Call.reply("0");
	}

	/** Request 274: phoneNumber, newPass (the app checked the voice code itself). "-11": no such member; "-12": not set. */
	private Object passwordByVoiceCode(Call call) {
		Map<String, Object> member = call.store.find("members", "phoneNumber", call.param("phoneNumber"));
		if (member == null || call.param("phoneNumber").equals(""))
			return Call.reply("-11");
		if (call.param("verifyCode").equals("") || call.param("newPass").length() < 4)
			return Call.reply("-12");
		member.put("_password", call.param("newPass"));
		member.put("_failures", 0);
		member.remove("_frozenUntil");
		return Call.reply("0");
	}

	/** Request 100: the push switches ("1" on) and the quiet hours that request 247 saved; all on before that. */
	private Object privateSettings(Call call) {
		JSONObject reply = Call.reply("0");
		for (String key : new String[] {"group", "pengyou", "tuk", "shop"})
			reply.put(key, call.member.get("_push_" + key) == null ? "1" : call.member.get("_push_" + key));
		reply.put("start_time", FriendsArea.text(call.member, "pushStartTime"));
		reply.put("end_time", FriendsArea.text(call.member, "pushEndTime"));
		return reply;
	}

	/**
	 * Request 99: appVersion, appType. upgrade "1" when the back office offers a newer version; downURL is under the
	 * base URL (OptionsActivity downloads baseUrl + downURL), the package itself under uploads/app/.
	 */
	private Object upgrade(Call call) {
		Map<String, Object> app = call.store.object("appVersion");
		String latest = (String) app.get("version");
		if (latest == null || !HomeArea.newer(latest, call.param("appVersion")))
			return Call.reply("0", "upgrade", "0");
		return Call.reply("0", "upgrade", "1", "version", latest, "downURL", app.get("downURL"), "size", app.get("size"),
				"log", app.get("log"));
	}

	/** Request 261: how many system notices (table systemInfos, siIdx) came after lastIdx. */
	private Object newNotices(Call call) {
		long last = call.param("lastIdx").matches("\\d+") ? Long.parseLong(call.param("lastIdx")) : 0;
		int count = 0;
		for (Map<String, Object> notice : call.store.table("systemInfos"))
			if (Long.parseLong((String) notice.get("siIdx")) > last)
				count++;
		return Call.reply(String.valueOf(count));
	}

	/** Request 280: fbTitle, fbContent, linkMethod, deviceType, kept for the back office. */
	private Object feedback(Call call) {
		if (call.param("fbTitle").equals("") || call.param("fbContent").equals(""))
			return Call.reply("-1");
		Map<String, Object> row = new HashMap<>();
		for (String key : new String[] {"fbTitle", "fbContent", "linkMethod", "deviceType"})
			row.put(key, call.param(key));
		row.put("memberIdx", call.member == null ? "" : call.member.get("memberIdx"));
		call.store.insert("feedback", "fbIdx", row);
		return Call.reply("0");
	}

	/** What an SMS or mail gateway would deliver: printed, and kept in table "texts" (to, text). */
	static void text(Store store, String to, String text) {
		System.out.println("stand-in server: to " + to + ": " + text);
		JSONObject row = new JSONObject();
		row.put("to", to);
		row.put("text", text);
		store.table("texts").add(row);
	}

	private static Map<String, Object> phoneFields(Call call, String phone) {
		Map<String, Object> fields = new HashMap<>();
		fields.put("phoneNumber", phone);
		fields.put("isPhone", "1");
		if (call.store.find("members", "memberIdx", call.param("reqMemberIdx")) != null)
			fields.put("_inviter", call.param("reqMemberIdx"));
		return fields;
	}

	/** A new member with empty balances; an empty name becomes "m" and his number. The name is his 车主号 (tehao). */
	private static Map<String, Object> newMember(Store store, String name, Map<String, Object> fields) {
		Map<String, Object> row = new HashMap<>();
		row.put("memberName", name);
		for (String key : new String[] {"nuts", "rmb", "lock_nuts", "lock_rmb", "integral"})
			row.put(key, "0");
		row.putAll(fields);
		Map<String, Object> member = store.insert("members", "memberIdx", row);
		if (name.equals(""))
			member.put("memberName", "m" + member.get("memberIdx"));
		member.put("tehao", member.get("memberName"));
		return member;
	}

	/**
	 * The reply to every logon and register that logs on (2, 3, 13, 15, 19): a new oauth_token (the one before it now
	 * answers "666"), userInfo, gradeInfo (the grade whose range holds the member's integral) and the logon settings.
	 */
	static JSONObject loggedOn(Store store, Map<String, Object> member) {
		member.put("oauth_token", UUID.randomUUID().toString().replace("-", ""));
		JSONObject reply = Call.reply("0", "userInfo", Store.open(member));
		long integral = Long.parseLong((String) member.get("integral"));
		for (Map<String, Object> grade : store.table("grades")) {
			if (Long.parseLong((String) grade.get("minIntegral")) <= integral
					&& integral <= Long.parseLong((String) grade.get("maxIntegral"))) {
				JSONObject gradeInfo = Store.open(grade);
				gradeInfo.put("i", String.valueOf(integral));
				reply.put("gradeInfo", gradeInfo);
			}
		}
		reply.putAll(store.object("logonSettings"));
		reply.put("groupIds", FriendsArea.groupIds(store, member.get("memberIdx")));
		return reply;
	}
}
