/*
 * Part of the stand-in server (see standin.StandInServer): the accounts area of the app's API, api/api_member/:
 * logon (request 3), third-party logon (2), the phone code (4), registering by phone (15, 275), by device (19) and by
 * card (13), and ShowUser (20). Seed: stubs/server/seed/accounts.json (members, cards, grades, logon settings).
 * Not part of the app.
 */
package standin.areas;

import java.text.SimpleDateFormat;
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
	/** Phone codes one number may be sent in a day (GetPhoneCode answers "-3" beyond). */
	static final int CODES_A_DAY = 5;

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
	}

	/** Request 3: username (member name or phone number) and password. */
	private Object logon(Call call) {
		String name = call.param("username");
		Map<String, Object> member = call.store.find("members", "memberName", name);
		if (member == null)
			member = call.store.find("members", "phoneNumber", name);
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

	/** Request 2: platform, open_id, token, secret, name from a sign-in platform; the first logon makes the member. */
	private Object opLogon(Call call) {
		String platform = call.param("platform"), openId = call.param("open_id");
		if (platform.equals("") || openId.equals(""))
			return Call.reply("-1");
		Map<String, Object> member = null;
		for (Map<String, Object> row : call.store.select("members", "_platform", platform))
			if (openId.equals(row.get("_openId")))
				member = row;
		if (member == null) {
			Map<String, Object> fields = new HashMap<>();
			fields.put("_platform", platform);
			fields.put("_openId", openId);
			member = newMember(call.store, call.param("name").equals("") ? platform + openId : call.param("name"), fields);
		}
		if ("1".equals(member.get("_blocked")))
			return Call.reply("-1", "block", "1", "error", "1");
		return loggedOn(call.store, member);
	}

	/**
	 * Request 4: texts a code to phoneNumber (printed here, as the SMS gateway would send it; tests read the
	 * phoneCodes table). "-2": another member holds that phone; "-3": no more codes today.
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
		if ((Integer) sent.get("count") >= CODES_A_DAY)
			return Call.reply("-3");
		sent.put("count", (Integer) sent.get("count") + 1);
		sent.put("code", String.format("%06d", random.nextInt(1000000)));
		System.out.println("stand-in server: code " + sent.get("code") + " texted to " + phone);
		return Call.reply("0");
	}

	/** Request 15: phoneNumber with the code that request 4 texted, reqMemberIdx (who invited). "-2": wrong code; "-3": phone taken. */
	private Object phoneRegister(Call call) {
		String phone = call.param("phoneNumber");
		Map<String, Object> sent = call.store.find("phoneCodes", "phoneNumber", phone);
		if (sent == null || phone.equals("") || !call.param("phoneCode").equals(sent.get("code")))
			return Call.reply("-2");
		if (call.store.find("members", "phoneNumber", phone) != null)
			return Call.reply("-3");
		sent.remove("code");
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
		if (new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo((String) card.get("expires")) > 0)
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

	private static Map<String, Object> phoneFields(Call call, String phone) {
		Map<String, Object> fields = new HashMap<>();
		fields.put("phoneNumber", phone);
		fields.put("isPhone", "1");
		if (call.store.find("members", "memberIdx", call.param("reqMemberIdx")) != null)
			fields.put("_inviter", call.param("reqMemberIdx"));
		return fields;
	}

	/** A new member with empty balances; an empty name becomes "m" and his number. */
	private static Map<String, Object> newMember(Store store, String name, Map<String, Object> fields) {
		Map<String, Object> row = new HashMap<>();
		row.put("memberName", name);
		for (String key : new String[] {"nuts", "rmb", "lock_nuts", "lock_rmb", "integral"})
			row.put(key, "0");
		row.putAll(fields);
		Map<String, Object> member = store.insert("members", "memberIdx", row);
		if (name.equals(""))
			member.put("memberName", "m" + member.get("memberIdx"));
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
		return reply;
	}
}
