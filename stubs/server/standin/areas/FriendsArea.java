/*
 * Part of the stand-in server (see standin.StandInServer): friends and groups of api/api_member/: friend requests
 * (114 ask, 85 list, 78 permit, 79 deny, 86 clear), the friend list (88) and removing a friend (82), a member's
 * profile (80), likes (81, 84, 72 who liked me), searching by number (90), recommended (77) and new (87) members,
 * phone contacts that are members (89) and SMS invitations (115, 76 the invitation text), a random encounter (150),
 * and chat groups (66 friends to pick, 67 create, 49 members, 68 remove, 70 rename, 71 quit, 73 list, 74 the size
 * limit, 75 add). Tables: friends (memberIdx, friendIdx: one row a pair), friendRequests (senderIdx, recverIdx,
 * state 0 waiting / 1 permitted / 2 denied, _cleared), attractions (memberIdx likes targetIdx), groups (groupIdx,
 * groupName, creater, maxCount), groupMembers (groupIdx, memberIdx), invitations; seed stubs/server/seed/friends.json
 * (groupSettings, randomSettings, the invitation text and members who live nearby). Not part of the app.
 */
package standin.areas;

import static standin.areas.WalletArea.now;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class FriendsArea implements StandInServer.Area {
	static final int PAGE = 20;

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "RequestAddFriend", Session.MEMBER, this::requestFriend);
		server.on("api_member", "GetNewFriendRequest", Session.MEMBER, this::newRequests);
		server.on("api_member", "PermitFriendRequest", Session.MEMBER, call -> answer(call, "1"));
		server.on("api_member", "DenyFriendRequest", Session.MEMBER, call -> answer(call, "2"));
		server.on("api_member", "RemoveNewFriendRequest", Session.MEMBER, this::clearRequests);
		server.on("api_member", "GetFirends", Session.MEMBER, this::friendList);
		server.on("api_member", "RemoveMyFriend", Session.MEMBER, this::removeFriend);
		server.on("api_member", "GetFriendInfo", Session.MEMBER, this::profile);
		server.on("api_member", "RegisterAttraction", Session.MEMBER, call -> like(call, true));
		server.on("api_member", "CancelAttraction", Session.MEMBER, call -> like(call, false));
		server.on("api_member", "GetAttractionFirends", Session.MEMBER, this::likedMe);
		server.on("api_member", "GetMemberByMXID", Session.MEMBER, this::byNumber);
		server.on("api_member", "GetGoodFriends", Session.MEMBER, this::recommended);
		server.on("api_member", "GetFirendsNew", Session.MEMBER, this::newMembers);
		server.on("api_member", "GetYaoqingFromPhoneNums", Session.MEMBER, this::phoneContacts);
		server.on("api_member", "RegisterInviteRequest", Session.MEMBER, this::invite);
		server.on("api_member", "GetServiceSentence", Session.OPTIONAL, call -> Call.reply("0",
				"content", text(call.store.object("inviteText"), "content"), "addContent", text(call.store.object("inviteText"), "addContent")));
		server.on("api_member", "ConfirmRandom", Session.MEMBER, this::random);
		server.on("api_member", "GetMyFriends", Session.MEMBER, this::friendsToPick);
		server.on("api_member", "CreateChatGroup", Session.MEMBER, this::createGroup);
		server.on("api_member", "GetMemberGroup", Session.MEMBER, this::groupMembers);
		server.on("api_member", "DeleteMemberFromGroup", Session.MEMBER, this::removeFromGroup);
		server.on("api_member", "ChangeGroupName", Session.MEMBER, this::renameGroup);
		server.on("api_member", "LogoutChatGroup", Session.MEMBER, this::quitGroup);
		server.on("api_member", "GetGroupList", Session.MEMBER, this::groupList);
		server.on("api_member", "GetGroupMaxCount", Session.MEMBER, call -> Call.reply(maxCount(call.store)));
		server.on("api_member", "AddMemberToGroup", Session.MEMBER, this::addToGroup);
	}

	// ---- friends ----

	/** 114: RequestAddFriend/{idx}: "2" already friends, "3" he asked first (now friends), "4" asked already, "0" asked. */
	private Object requestFriend(Call call) {
		Object me = call.member.get("memberIdx");
		Map<String, Object> other = call.store.find("members", "memberIdx", call.segment(0));
		if (other == null || other == call.member)
			return Call.reply("-1");
		if (friends(call.store, me, other.get("memberIdx")))
			return Call.reply("2");
		Map<String, Object> his = waiting(call.store, other.get("memberIdx"), me);
		if (his != null) {
			his.put("state", "1");
			befriend(call.store, me, other.get("memberIdx"));
			return Call.reply("3");
		}
		if (waiting(call.store, me, other.get("memberIdx")) != null)
			return Call.reply("4");
		JSONObject row = new JSONObject();
		row.put("senderIdx", me);
		row.put("recverIdx", other.get("memberIdx"));
		row.put("state", "0");
		row.put("regTime", now());
		call.store.insert("friendRequests", "requestIdx", row);
		return Call.reply("0");
	}

	/** 85: the requests waiting for me, newest first. */
	private Object newRequests(Call call) {
		JSONArray rows = new JSONArray();
		List<Map<String, Object>> all = call.store.select("friendRequests", "recverIdx", call.member.get("memberIdx"));
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> request = all.get(i);
			if ("0".equals(request.get("state")) && request.get("_cleared") == null)
				rows.add(card(call.store, call.store.find("members", "memberIdx", request.get("senderIdx")), "memberIdx", "memberName"));
		}
		return Call.reply("0", "result", rows);
	}

	/** 78 (state "1": they become friends) and 79 ("2"): PermitFriendRequest/{sender}; "-1" when he asked nothing. */
	private Object answer(Call call, String state) {
		Object me = call.member.get("memberIdx");
		Map<String, Object> request = waiting(call.store, call.segment(0), me);
		if (request == null)
			return Call.reply("-1");
		request.put("state", state);
		if (state.equals("1"))
			befriend(call.store, me, call.segment(0));
		return Call.reply("0");
	}

	/** 86: the waiting requests leave my list (they stay unanswered). */
	private Object clearRequests(Call call) {
		for (Map<String, Object> request : call.store.select("friendRequests", "recverIdx", call.member.get("memberIdx")))
			request.put("_cleared", "1");
		return Call.reply("0");
	}

	/** 88: GetFirends/{page}, searchKey (name or number part): my friends; newRequest counts the requests waiting. */
	private Object friendList(Call call) {
		String key = call.param("searchKey");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> friend : friendsOf(call.store, call.member.get("memberIdx")))
			if (key.equals("") || text(friend, "memberName").contains(key) || text(friend, "memberIdx").contains(key))
				rows.add(friend);
		JSONObject reply = page(call.store, call.member, rows, call.segment(0));
		int waiting = 0;
		for (Map<String, Object> request : call.store.select("friendRequests", "recverIdx", call.member.get("memberIdx")))
			if ("0".equals(request.get("state")) && request.get("_cleared") == null)
				waiting++;
		reply.put("newRequest", String.valueOf(waiting));
		return reply;
	}

	/** 82: RemoveMyFriend/{idx}. */
	private Object removeFriend(Call call) {
		Map<String, Object> row = friendRow(call.store, call.member.get("memberIdx"), call.segment(0));
		if (row == null)
			return Call.reply("-1");
		call.store.table("friends").remove(row);
		return Call.reply("0");
	}

	/** 80: GetFriendInfo/{idx}: userInfo, gradeInfo, albumInfo and how I stand to him. */
	private Object profile(Call call) {
		Map<String, Object> other = call.store.find("members", "memberIdx", call.segment(0));
		if (other == null)
			return Call.reply("-1");
		JSONObject userInfo = card(call.store, other, "memberIdx", "memberName", "memberSex", "signature", "memberAge",
				"currentAddress", "memberBirthday", "vipGrade");
		userInfo.put("attraction", String.valueOf(call.store.select("attractions", "targetIdx", other.get("memberIdx")).size()));
		JSONObject grade = new JSONObject();
		long integral = Long.parseLong(text(other, "integral").equals("") ? "0" : text(other, "integral"));
		for (Map<String, Object> row : call.store.table("grades"))
			if (Long.parseLong(text(row, "minIntegral")) <= integral && integral <= Long.parseLong(text(row, "maxIntegral")))
				grade = Store.open(row);
		userInfo.put("gradeName", grade.get("gradeName"));
		Object me = call.member.get("memberIdx");
		String position = "";
		if (!text(other, "longitude").equals("") && !text(call.member, "longitude").equals(""))
			position = MapArea.km(call.member, other);
		return Call.reply("0", "userInfo", userInfo, "gradeInfo", grade,
				"albumInfo", Store.open(call.store.select("albums", "memberIdx", other.get("memberIdx"))),
				"isFriend", status(call.store, me, other.get("memberIdx")), "isAttraction", likes(call.store, me, other.get("memberIdx")) ? "1" : "0",
				"position", position, "isPhone", "1".equals(other.get("isPhone")) ? "1" : "0",
				"isEmail", "1".equals(other.get("isEmail")) ? "1" : "0", "isComplete", text(other, "realName").equals("") ? "0" : "1");
	}

	/** 81 and 84: RegisterAttraction/{idx}, CancelAttraction/{idx}. */
	private Object like(Call call, boolean on) {
		Object me = call.member.get("memberIdx");
		if (call.store.find("members", "memberIdx", call.segment(0)) == null || call.segment(0).equals(me))
			return Call.reply("-1");
		Map<String, Object> row = null;
		for (Map<String, Object> like : call.store.select("attractions", "memberIdx", me))
			if (call.segment(0).equals(like.get("targetIdx")))
				row = like;
		if (on && row == null) {
			JSONObject like = new JSONObject();
			like.put("memberIdx", me);
			like.put("targetIdx", call.segment(0));
			call.store.table("attractions").add(like);
		} else if (!on && row != null) {
			call.store.table("attractions").remove(row);
		}
		return Call.reply("0");
	}

	/** 72: GetAttractionFirends/{page}: the members who like me. */
	private Object likedMe(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> like : call.store.select("attractions", "targetIdx", call.member.get("memberIdx")))
			rows.add(call.store.find("members", "memberIdx", like.get("memberIdx")));
		return page(call.store, call.member, rows, call.segment(0));
	}

	/** 90: GetMemberByMXID/{number}: the member of that number, name or phone; "-1" none. */
	private Object byNumber(Call call) {
		String key = call.segment(0);
		Map<String, Object> found = call.store.find("members", "memberIdx", key);
		if (found == null)
			found = call.store.find("members", "memberName", key);
		if (found == null)
			found = call.store.find("members", "phoneNumber", key);
		if (found == null || "1".equals(found.get("_blocked")))
			return Call.reply("-1");
		JSONObject reply = memberItem(call.store, call.member, found);
		reply.put("result", "0");
		return reply;
	}

	/** 77: members I may add: not me, not my friends, not blocked, the highest integral first. */
	private Object recommended(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> member : call.store.table("members"))
			if (member != call.member && !"1".equals(member.get("_blocked")) && !friends(call.store, call.member.get("memberIdx"), member.get("memberIdx")))
				rows.add(member);
		rows.sort((a, b) -> Long.compare(number(b, "integral"), number(a, "integral")));
		return page(call.store, call.member, rows.subList(0, Math.min(PAGE, rows.size())), "1");
	}

	/** 87: GetFirendsNew/{page}: the members who joined last. */
	private Object newMembers(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> member : call.store.table("members"))
			if (member != call.member && !"1".equals(member.get("_blocked")))
				rows.add(0, member);
		return page(call.store, call.member, rows, call.segment(0));
	}

	/**
	 * 89: phoneNums (joined with "_"): each number with its member and phoneStatus 1 my friend, 2 a member I may
	 * add, 3 asked already, 4 no member (to invite by SMS).
	 */
	private Object phoneContacts(Call call) {
		JSONArray rows = new JSONArray();
		Object me = call.member.get("memberIdx");
		for (String number : call.param("phoneNums").split("_")) {
			number = number.replace(" ", "").replace("-", "");
			if (number.equals(""))
				continue;
			Map<String, Object> member = call.store.find("members", "phoneNumber", number);
			if (member == call.member)
				continue;
			JSONObject row = new JSONObject();
			row.put("phoneNumber", number);
			row.put("memberIdx", member == null ? "" : member.get("memberIdx"));
			row.put("memberName", member == null ? "" : member.get("memberName"));
			String state = member == null ? "4" : friends(call.store, me, member.get("memberIdx")) ? "1"
					: waiting(call.store, me, member.get("memberIdx")) != null ? "3" : "2";
			row.put("phoneStatus", state);
			rows.add(row);
		}
		return Call.reply("0", "result", rows);
	}

	/** 115: RegisterInviteRequest/{me}/{phone}: the invitation SMS went out. */
	private Object invite(Call call) {
		if (call.segment(1).equals(""))
			return Call.reply("-1");
		JSONObject row = new JSONObject();
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("phoneNumber", call.segment(1));
		row.put("regTime", now());
		call.store.insert("invitations", "inviteIdx", row);
		return Call.reply("0");
	}

	/** 150: a random other member to meet; randomCount is how many meetings are left today, "-2" none left. */
	private Object random(Call call) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!today.equals(call.member.get("_randomDay"))) {
			call.member.put("_randomDay", today);
			call.member.put("_randomLeft", text(call.store.object("randomSettings"), "perDay"));
		}
		int left = Integer.parseInt(text(call.member, "_randomLeft").equals("") ? "0" : text(call.member, "_randomLeft"));
		List<Map<String, Object>> others = new ArrayList<>();
		for (Map<String, Object> member : call.store.table("members"))
			if (member != call.member && !"1".equals(member.get("_blocked")))
				others.add(member);
		if (left <= 0 || others.isEmpty())
			return Call.reply("-2", "randomCount", "0");
		call.member.put("_randomLeft", String.valueOf(left - 1));
		Map<String, Object> other = others.get((int) (Math.random() * others.size()));
		JSONObject reply = card(call.store, other, "memberIdx", "memberName", "memberSex", "signature", "vipGrade");
		reply.put("result", "0");
		reply.put("randomCount", String.valueOf(left));
		reply.put("isFriend", status(call.store, call.member.get("memberIdx"), other.get("memberIdx")));
		return reply;
	}

	// ---- groups ----

	/** 66: GetMyFriends/{groupIdx}/{page}: my friends, less those in that group ("0": none). */
	private Object friendsToPick(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> friend : friendsOf(call.store, call.member.get("memberIdx")))
			if (groupMember(call.store, call.segment(0), friend.get("memberIdx")) == null)
				rows.add(friend);
		JSONObject reply = page(call.store, call.member, rows, call.segment(1));
		for (Object row : (JSONArray) reply.get("result"))
			((JSONObject) row).put("aliasName", "");
		return reply;
	}

	/** 67: memberGroup (ids, comma separated), groupName: a group of me and them; "-12" more than the limit. */
	private Object createGroup(Call call) {
		List<String> ids = new ArrayList<>();
		ids.add((String) call.member.get("memberIdx"));
		for (String id : call.param("memberGroup").split(","))
			if (!id.trim().equals("") && !ids.contains(id.trim()) && call.store.find("members", "memberIdx", id.trim()) != null)
				ids.add(id.trim());
		if (ids.size() < 2)
			return Call.reply("-1");
		if (ids.size() > Integer.parseInt(maxCount(call.store)))
			return Call.reply("-12");
		JSONObject row = new JSONObject();
		row.put("groupName", call.param("groupName"));
		row.put("creater", call.member.get("memberIdx"));
		row.put("maxCount", maxCount(call.store));
		Map<String, Object> group = call.store.insert("groups", "groupIdx", row);
		for (String id : ids)
			join(call.store, group.get("groupIdx"), id);
		return Call.reply((String) group.get("groupIdx"));
	}

	/** 49: GetMemberGroup/{groupIdx}: its members, name, creater and limit; "-1" for one who is not in it. */
	private Object groupMembers(Call call) {
		Map<String, Object> group = call.store.find("groups", "groupIdx", call.segment(0));
		if (group == null || groupMember(call.store, call.segment(0), call.member.get("memberIdx")) == null)
			return Call.reply("-1");
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : call.store.select("groupMembers", "groupIdx", group.get("groupIdx")))
			rows.add(card(call.store, call.store.find("members", "memberIdx", row.get("memberIdx")), "memberIdx", "memberName"));
		return Call.reply("0", "result", rows, "groupName", group.get("groupName"), "creater", group.get("creater"),
				"maxCount", group.get("maxCount"));
	}

	/** 68: DeleteMemberFromGroup/{groupIdx}/{memberIdx}, by the group's creater: "-2" I am not, "-3" myself, "-4" not in it. */
	private Object removeFromGroup(Call call) {
		Map<String, Object> group = call.store.find("groups", "groupIdx", call.segment(0));
		Map<String, Object> row = groupMember(call.store, call.segment(0), call.segment(1));
		if (group == null)
			return Call.reply("-1");
		if (!call.member.get("memberIdx").equals(group.get("creater")))
			return Call.reply("-2");
		if (call.segment(1).equals(call.member.get("memberIdx")))
			return Call.reply("-3");
		if (row == null)
			return Call.reply("-4");
		call.store.table("groupMembers").remove(row);
		return Call.reply("0");
	}

	/** 70: ChangeGroupName/{groupIdx}, name: by any member of it. */
	private Object renameGroup(Call call) {
		Map<String, Object> group = call.store.find("groups", "groupIdx", call.segment(0));
		if (group == null || groupMember(call.store, call.segment(0), call.member.get("memberIdx")) == null)
			return Call.reply("-1");
		group.put("groupName", call.param("name"));
		return Call.reply("0");
	}

	/** 71: LogoutChatGroup/{groupIdx}: I leave ("-2" I am not in it); a group nobody is left in goes. */
	private Object quitGroup(Call call) {
		Map<String, Object> row = groupMember(call.store, call.segment(0), call.member.get("memberIdx"));
		if (row == null)
			return Call.reply("-2");
		call.store.table("groupMembers").remove(row);
		if (call.store.select("groupMembers", "groupIdx", call.segment(0)).isEmpty())
			call.store.table("groups").remove(call.store.find("groups", "groupIdx", call.segment(0)));
		return Call.reply("0");
	}

	/** 73: GetGroupList/{page}: the groups I am in. */
	private Object groupList(Call call) {
		List<Map<String, Object>> groups = new ArrayList<>();
		for (Map<String, Object> row : call.store.select("groupMembers", "memberIdx", call.member.get("memberIdx")))
			groups.add(call.store.find("groups", "groupIdx", row.get("groupIdx")));
		int page = Math.max(1, Integer.parseInt(call.segment(0).matches("\\d+") ? call.segment(0) : "1"));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(groups.size(), page * PAGE); i++)
			rows.add(card(call.store, groups.get(i), "groupIdx", "groupName"));
		return Call.reply("0", "result", rows, "isMore", groups.size() > page * PAGE ? "1" : "0");
	}

	/** 75: AddMemberToGroup/{groupIdx}/{memberIdx}: a friend of mine joins; "-2" I am not in it, "-3" he is, "-12" full. */
	private Object addToGroup(Call call) {
		Map<String, Object> group = call.store.find("groups", "groupIdx", call.segment(0));
		Object me = call.member.get("memberIdx");
		if (group == null || !friends(call.store, me, call.segment(1)))
			return Call.reply("-1");
		if (groupMember(call.store, call.segment(0), me) == null)
			return Call.reply("-2");
		if (groupMember(call.store, call.segment(0), call.segment(1)) != null)
			return Call.reply("-3");
		if (call.store.select("groupMembers", "groupIdx", call.segment(0)).size() >= Integer.parseInt(text(group, "maxCount")))
			return Call.reply("-12");
		join(call.store, call.segment(0), call.segment(1));
		return Call.reply("0");
	}

	// ---- shared by the social areas ----

	/** The logon's groupIds: the groups the member is in, comma separated. */
	static String groupIds(Store store, Object memberIdx) {
		StringBuilder ids = new StringBuilder();
		for (Map<String, Object> row : store.select("groupMembers", "memberIdx", memberIdx))
			ids.append(ids.length() == 0 ? "" : ",").append(row.get("groupIdx"));
		return ids.toString();
	}

	static boolean friends(Store store, Object a, Object b) {
		return friendRow(store, a, b) != null;
	}

	static Map<String, Object> groupMember(Store store, Object groupIdx, Object memberIdx) {
		for (Map<String, Object> row : store.select("groupMembers", "groupIdx", groupIdx))
			if (row.get("memberIdx").equals(memberIdx))
				return row;
		return null;
	}

	/** A row's fields that a reply shows, "" for the ones it lacks. */
	static JSONObject card(Store store, Map<String, Object> row, String... keys) {
		JSONObject json = new JSONObject();
		for (String key : keys)
			json.put(key, row == null ? "" : text(row, key));
		return json;
	}

	static String text(Map<String, Object> row, String key) {
		Object value = row == null ? null : row.get(key);
		return value == null ? "" : value.toString();
	}

	/** Page pageNumber (from 1) of members, as friend rows for the viewer, with isMore. */
	static JSONObject page(Store store, Map<String, Object> viewer, List<Map<String, Object>> members, String pageNumber) {
		int page = Math.max(1, Integer.parseInt(pageNumber.matches("\\d+") ? pageNumber : "1"));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(members.size(), page * PAGE); i++)
			rows.add(memberItem(store, viewer, members.get(i)));
		return Call.reply("0", "result", rows, "isMore", members.size() > page * PAGE ? "1" : "0");
	}

	/** A member as friend lists show him: isFriend is 1 my friend, 2 asked, 0 neither. */
	private static JSONObject memberItem(Store store, Map<String, Object> viewer, Map<String, Object> member) {
		JSONObject row = card(store, member, "memberIdx", "memberName", "signature");
		row.put("isFriend", status(store, viewer.get("memberIdx"), member.get("memberIdx")));
		row.put("aliasName", "");
		row.put("engName", engName(text(member, "memberName")));
		return row;
	}

	/** The name in pinyin, upper case, as the A-Z friend list files it ("驾校" gives "JIAXIAO"). */
	private static String engName(String name) {
		StringBuilder spelled = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
			spelled.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("\\d", "") : String.valueOf(c));
		}
		return spelled.toString().toUpperCase(java.util.Locale.US);
	}

	private static String status(Store store, Object me, Object other) {
		return friends(store, me, other) ? "1" : waiting(store, me, other) != null ? "2" : "0";
	}

	private static boolean likes(Store store, Object me, Object other) {
		for (Map<String, Object> like : store.select("attractions", "memberIdx", me))
			if (other.equals(like.get("targetIdx")))
				return true;
		return false;
	}

	private static List<Map<String, Object>> friendsOf(Store store, Object me) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : store.table("friends")) {
			Object other = me.equals(row.get("memberIdx")) ? row.get("friendIdx") : me.equals(row.get("friendIdx")) ? row.get("memberIdx") : null;
			Map<String, Object> member = other == null ? null : store.find("members", "memberIdx", other);
			if (member != null)
				list.add(member);
		}
		return list;
	}

	private static Map<String, Object> friendRow(Store store, Object a, Object b) {
		for (Map<String, Object> row : store.table("friends"))
			if (a.equals(row.get("memberIdx")) && b.equals(row.get("friendIdx")) || b.equals(row.get("memberIdx")) && a.equals(row.get("friendIdx")))
				return row;
		return null;
	}

	private static Map<String, Object> waiting(Store store, Object sender, Object recver) {
		for (Map<String, Object> row : store.select("friendRequests", "senderIdx", sender))
			if (recver.equals(row.get("recverIdx")) && "0".equals(row.get("state")))
				return row;
		return null;
	}

	private static void befriend(Store store, Object a, Object b) {
		if (friends(store, a, b))
			return;
		JSONObject row = new JSONObject();
		row.put("memberIdx", a);
		row.put("friendIdx", b);
		store.table("friends").add(row);
	}

	static void join(Store store, Object groupIdx, Object memberIdx) {
		JSONObject row = new JSONObject();
		row.put("groupIdx", groupIdx);
		row.put("memberIdx", memberIdx);
		store.table("groupMembers").add(row);
	}

	private static String maxCount(Store store) {
		return text(store.object("groupSettings"), "maxCount");
	}

	private static long number(Map<String, Object> row, String key) {
		return text(row, key).matches("\\d+") ? Long.parseLong(text(row, key)) : 0;
	}
}
