/*
 * Part of the stand-in server (see standin.StandInServer): the traffic-violation API (wz/citys 276, wz/query 277,
 * the help list 278), what a scanned QR code asks (an advert's files 37, joining a group 132), the member's album
 * (set as avatar 117, delete 118, replace 119), sharing (to a member 91, registering a share 92, the invitation tip
 * 231) and the album photos and advert files under uploads/file/ and GetFileImg (downloads such as 130 read them).
 * Files are kept as AccountsArea keeps them, bytes in the object "uploads" under "<folder>/<name>"; the seed's table
 * files puts its texts there at the start (the package under app/ too, which AccountsArea serves). Groups, their
 * members and friendships are the tables groups, groupMembers and friends. Seeds:
 * stubs/server/seed/violations.json and misc.json. Not part of the app.
 */
package standin.areas;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

/**
 * Registers handlers that answer from the in-memory Store. Violation lookups look for the city
 * code in every province's citys list, and check the frame number's ending against the vehicle
 * row. The album, group, share and invitation handlers read and change rows of the session member.
 * register also copies each files row's text into the uploads object as UTF-8 bytes, so that the
 * uploads/file and GetFileImg routes can return them: those routes just return the bytes stored
 * under file/<segment>, and replacePhoto writes to the same keys. Group joins rely on
 * FriendsArea's membership and friendship checks, and paged lists use WalletArea.page.
 */
@SuppressWarnings("unchecked")
public class MiscArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		server.on("wz", "citys", Session.NONE, this::cities);
		server.on("wz", "query", Session.NONE, this::violations);
		server.on("api_shop", "GetHelpList", Session.OPTIONAL, this::helps);
		server.on("api_member", "GetFileFromAdvert", Session.OPTIONAL, this::advertFiles);
		server.on("api_member", "JoinToGroup", Session.MEMBER, this::joinGroup);
		server.on("api_member", "ChangeFace", Session.MEMBER, this::changeFace);
		server.on("api_member", "RemoveMemberPhotoAlbum", Session.MEMBER, this::removePhoto);
		server.on("api_member", "UpdateMemberPhotoAlbum", Session.NONE, this::replacePhoto);
		server.on("api_member", "SendShare", Session.MEMBER, this::shareToMember);
		server.on("api_member", "RegisterSharingInfo", Session.MEMBER, this::registerSharing);
		server.on("api_vender", "GetRequestInfoByFriend", Session.MEMBER, this::inviteTip);
		server.on("uploads", "file", Session.NONE, call -> server.store.object("uploads").get("file/" + call.segment(0)));
		server.on("api_member", "GetFileImg", Session.NONE, call -> server.store.object("uploads").get("file/" + call.segment(0)));
		for (Map<String, Object> file : server.store.table("files"))
			server.store.object("uploads").put((String) file.get("path"), ((String) file.get("content")).getBytes(StandardCharsets.UTF_8));
	}

	/** 276 (key): the provinces and their cities, keyed by province code, resultcode "200" as the API answers. */
	private Object cities(Call call) {
		JSONObject result = new JSONObject();
		for (Map<String, Object> province : call.store.table("violationProvinces"))
			result.put(province.get("province_code"), Store.open(province));
		JSONObject reply = new JSONObject();
		reply.put("resultcode", "200");
		reply.put("reason", "查询成功");
		reply.put("result", result);
		return reply;
	}

	/**
	 * 277: city (a city code of 276), hphm (the plate), hpzl, classno (the frame number's last digits): the plate's
	 * records. An unknown city or a frame number that is not the vehicle's answers resultcode "201" with the reason;
	 * a plate with no records on file has none.
	 */
	private Object violations(Call call) {
		Map<String, Object> city = null;
		for (Map<String, Object> province : call.store.table("violationProvinces"))
			for (Object each : (List<Object>) province.get("citys"))
				if (call.param("city").equals(((Map<String, Object>) each).get("city_code")))
					city = (Map<String, Object>) each;
		if (city == null)
			return apiError("不支持该城市的查询");
		Map<String, Object> vehicle = call.store.find("vehicles", "hphm", call.param("hphm"));
		String classno = call.param("classno").trim();
		if (vehicle != null && (classno.equals("") || !((String) vehicle.get("classno")).endsWith(classno)))
			return apiError("车架号不正确");
		JSONObject result = new JSONObject();
		result.put("province", call.param("city").replaceFirst("_.*", ""));
		result.put("city", call.param("city"));
		result.put("hphm", call.param("hphm"));
		result.put("hpzl", call.param("hpzl"));
		result.put("lists", vehicle == null ? new JSONArray() : vehicle.get("records"));
		JSONObject reply = new JSONObject();
		reply.put("resultcode", "200");
		reply.put("reason", "查询成功");
		reply.put("result", result);
		return reply;
	}

	private static JSONObject apiError(String reason) {
		JSONObject reply = new JSONObject();
		reply.put("resultcode", "201");
		reply.put("reason", reason);
		return reply;
	}

	/** 278: pageNumber, helpType: the back office's help entries of that type, paged. */
	private Object helps(Call call) {
		return WalletArea.page(call.store.select("helps", "helpType", call.param("helpType")), call.param("pageNumber"));
	}

	/** 37: GetFileFromAdvert/{advertIdx}/{memberIdx}: the advert's files (fileName_u the URL to fetch) and the advert. */
	private Object advertFiles(Call call) {
		Map<String, Object> advert = call.store.find("adverts", "advertIdx", call.segment(0));
		if (advert == null)
			return Call.reply("-1");
		JSONArray files = new JSONArray();
		for (Map<String, Object> file : call.store.select("advertFiles", "advertIdx", advert.get("advertIdx"))) {
			JSONObject row = Store.open(file);
			row.put("fileName_u", call.server.baseUrl() + "uploads/file/" + file.get("fileName"));
			files.add(row);
		}
		JSONObject reply = Store.open(advert);
		reply.put("result", files);
		return reply;
	}

	/**
	 * 132: JoinToGroup/{inviter}/{groupIdx} from a group's QR code: "-2" the inviter is not in the group, "-3" the
	 * member already is, "-4" the inviter is not his friend, "-12" the group is full; else he joins ("0").
	 */
	private Object joinGroup(Call call) {
		Object me = call.member.get("memberIdx");
		String inviter = call.segment(0), groupIdx = call.segment(1);
		Map<String, Object> group = call.store.find("groups", "groupIdx", groupIdx);
		if (group == null)
			return Call.reply("-1");
		List<Map<String, Object>> members = call.store.select("groupMembers", "groupIdx", groupIdx);
		if (FriendsArea.groupMember(call.store, groupIdx, inviter) == null)
			return Call.reply("-2");
		if (FriendsArea.groupMember(call.store, groupIdx, me) != null)
			return Call.reply("-3");
		if (!FriendsArea.friends(call.store, me, inviter))
			return Call.reply("-4");
		if (members.size() >= Integer.parseInt(FriendsArea.text(group, "maxCount").equals("") ? "0" : (String) group.get("maxCount")))
			return Call.reply("-12");
		FriendsArea.join(call.store, groupIdx, me);
		return Call.reply("0");
	}

	/** 117: ChangeFace/{photoFileName}: one of the member's album photos becomes his avatar (_face). */
	private Object changeFace(Call call) {
		Map<String, Object> photo = albumPhoto(call, call.segment(0));
		if (photo == null)
			return Call.reply("-1");
		call.member.put("_face", photo.get("photoFileName"));
		call.member.put("imgUpdated", "1");
		return Call.reply("0");
	}

	/** 118: albumName: takes the photo out of the member's album. */
	private Object removePhoto(Call call) {
		Map<String, Object> photo = albumPhoto(call, call.param("albumName"));
		if (photo == null)
			return Call.reply("-1");
		call.store.table("albums").remove(photo);
		if (photo.get("photoFileName").equals(call.member.get("_face")))
			call.member.remove("_face");
		return Call.reply("0");
	}

	/** 119: the upload "uploadfile" under the album photo's file name replaces that photo's picture. */
	private Object replacePhoto(Call call) {
		String name = call.fileNames.get("uploadfile");
		if (name == null || call.store.find("albums", "photoFileName", name) == null)
			return Call.reply("-1");
		call.store.object("uploads").put("file/" + name, call.files.get("uploadfile"));
		return Call.reply("0");
	}

	private static Map<String, Object> albumPhoto(Call call, String name) {
		for (Map<String, Object> photo : call.store.select("albums", "memberIdx", call.member.get("memberIdx")))
			if (photo.get("photoFileName").equals(name))
				return photo;
		return null;
	}

	/** 91: SendShare/{memberIdx}/{target}: title, content, imageURL, idx, fileIdx, type reach the target member's shares. */
	private Object shareToMember(Call call) {
		if (call.store.find("members", "memberIdx", call.segment(1)) == null)
			return Call.reply("-1");
		JSONObject share = new JSONObject();
		share.put("fromIdx", call.member.get("memberIdx"));
		share.put("toIdx", call.segment(1));
		for (String key : new String[] {"title", "content", "imageURL", "idx", "fileIdx", "type"})
			share.put(key, call.param(key));
		share.put("regTime", WalletArea.now());
		call.store.insert("shares", "shareIdx", share);
		return Call.reply("0");
	}

	/** 92: RegisterSharingInfo/{platform}/{share type}: a share the member made on a platform. */
	private Object registerSharing(Call call) {
		JSONObject row = new JSONObject();
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("platform", call.segment(0));
		row.put("shareType", call.segment(1));
		row.put("regTime", WalletArea.now());
		call.store.insert("sharings", "sharingIdx", row);
		return Call.reply("0");
	}

	/** 231: the invitation tip: how many the member invited and what an invitation earns (market seed's inviteRules). */
	private Object inviteTip(Call call) {
		int invited = call.store.select("members", "_inviter", call.member.get("memberIdx")).size();
		return Call.reply("您已邀请" + invited + "位好友，每邀请一位好友注册可得"
				+ call.store.object("inviteRules").get("coinsPerInvite") + "邀请币");
	}
}
