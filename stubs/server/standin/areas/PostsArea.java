/*
 * Part of the stand-in server (see standin.StandInServer): the community of api/api_member/: posts ("talks") with
 * their photos, praises, favourites, replies and who viewed them (requests 137-148, 152, 216, 217, 246, the photo
 * upload of com.star.upload.FileUploadActivity to SetTalkInfo, and the photos back through GetKindImg and
 * uploads/talk_pic/) and the member rankings (200, 201). Everything here is what members send; there is no seed.
 * Tables: talks, kindImages (kind, name, _bytes: any area may serve its uploaded images through it), talkPraises,
 * talkStores, talkReviews, talkBrowses. Not part of the app.
 */
package standin.areas;

import static standin.areas.WalletArea.now;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class PostsArea implements StandInServer.Area {
	/** Rows a list page holds. */
	static final int PAGE = 10;

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "GetTalkList", Session.MEMBER, this::talkList);
		server.on("api_member", "GetTalkInfo", Session.MEMBER, this::talkInfo);
		server.on("api_member", "RegisterTalkRating", Session.MEMBER, call -> praise(call, true));
		server.on("api_member", "CancelTalkRating", Session.MEMBER, call -> praise(call, false));
		server.on("api_member", "GetReviewTalkList", Session.MEMBER, this::reviewList);
		server.on("api_member", "SetTalkReview", Session.MEMBER, this::review);
		server.on("api_member", "DelTalkReview", Session.MEMBER, this::deleteReview);
		server.on("api_member", "SetMyTalkReviewReply", Session.MEMBER, this::replyToReview);
		server.on("api_member", "SetStoreTalk", Session.MEMBER, call -> store(call, true));
		server.on("api_member", "DelStoreTalk", Session.MEMBER, call -> store(call, false));
		server.on("api_member", "GetStoreTalkList", Session.MEMBER, this::storedList);
		server.on("api_member", "GetNeighboardTalkList", Session.MEMBER, this::nearbyList);
		server.on("api_member", "GetBrowseTalkList", Session.MEMBER, this::browsedList);
		// the post itself (147, with the member's session) and its photos (FileUploadActivity, which sends none)
		server.on("api_member", "SetTalkInfo", Session.OPTIONAL, this::setTalk);
		server.on("api_member", "DelTalkInfo", Session.MEMBER, this::deleteTalk);
		server.on("api_member", "GetKindImg", Session.NONE, call -> image(call, call.segment(0), call.segment(1)));
		server.on("uploads", "talk_pic", Session.NONE, call -> image(call, "talk_pic", call.segment(0)));
		server.on("api_member", "GetMembersByProfit", Session.MEMBER, call -> ranking(call, "memberProfit"));
		server.on("api_member", "GetMembersByCall", Session.MEMBER, call -> ranking(call, "callCount"));
	}

	/**
	 * Requests 137 and 152: GetTalkList/{page}/{offset} with type: none, all posts (the feed); "1", the member's
	 * posts that others replied to (回复我的); "2", the posts he replied to (留言). Newest first.
	 */
	private Object talkList(Call call) {
		String me = (String) call.member.get("memberIdx"), type = call.param("type");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> talk : newestFirst(call.store.table("talks"))) {
			boolean repliedByOthers = false, repliedByMe = false;
			for (Map<String, Object> review : call.store.select("talkReviews", "talkIdx", talk.get("talkIdx"))) {
				repliedByOthers |= !me.equals(review.get("memberIdx"));
				repliedByMe |= me.equals(review.get("memberIdx"));
			}
			if (type.equals("1") ? me.equals(talk.get("memberIdx")) && repliedByOthers : type.equals("2") ? repliedByMe : true)
				rows.add(talk);
		}
		return page(call, rows, call.segment(0));
	}

	/** Request 138: talkIdx. The post with the member's own marks (isRating, isStore); it counts as viewed by him. */
	private Object talkInfo(Call call) {
		Map<String, Object> talk = call.store.find("talks", "talkIdx", call.param("talkIdx"));
		if (talk == null)
			return Call.reply("-1");
		String me = (String) call.member.get("memberIdx");
		call.store.table("talkBrowses").remove(mark(call.store, "talkBrowses", talk, me));
		JSONObject browse = new JSONObject();
		browse.put("talkIdx", talk.get("talkIdx"));
		browse.put("memberIdx", me);
		call.store.table("talkBrowses").add(browse);
		return Call.reply("0", "talkInfo", shown(call, talk));
	}

	/** Requests 139 and 140: talkIdx. "-2": already praised (139) or not praised (140); "-1": no such post. */
	private Object praise(Call call, boolean on) {
		Map<String, Object> talk = call.store.find("talks", "talkIdx", call.param("talkIdx"));
		if (talk == null)
			return Call.reply("-1");
		Map<String, Object> praise = mark(call.store, "talkPraises", talk, (String) call.member.get("memberIdx"));
		if (on == (praise != null))
			return Call.reply("-2");
		if (on) {
			JSONObject row = new JSONObject();
			row.put("talkIdx", talk.get("talkIdx"));
			row.put("memberIdx", call.member.get("memberIdx"));
			call.store.table("talkPraises").add(row);
		} else {
			call.store.table("talkPraises").remove(praise);
		}
		talk.put("ratingNums", String.valueOf(call.store.select("talkPraises", "talkIdx", talk.get("talkIdx")).size()));
		return Call.reply("0");
	}

	/** Requests 144 and 217: talkIdx. "-2": already a favourite (144); "-1": no such post, or not a favourite (217). */
	private Object store(Call call, boolean on) {
		Map<String, Object> talk = call.store.find("talks", "talkIdx", call.param("talkIdx"));
		if (talk == null)
			return Call.reply("-1");
		Map<String, Object> stored = mark(call.store, "talkStores", talk, (String) call.member.get("memberIdx"));
		if (on && stored != null)
			return Call.reply("-2");
		if (!on && stored == null)
			return Call.reply("-1");
		if (on) {
			JSONObject row = new JSONObject();
			row.put("talkIdx", talk.get("talkIdx"));
			row.put("memberIdx", call.member.get("memberIdx"));
			call.store.table("talkStores").add(row);
		} else {
			call.store.table("talkStores").remove(stored);
		}
		return Call.reply("0");
	}

	/** Request 216: pageNumber. The member's favourite posts, the latest favourite first. */
	private Object storedList(Call call) {
		return page(call, marked(call, "talkStores"), call.param("pageNumber"));
	}

	/** Request 146: GetBrowseTalkList/{page}. The posts the member viewed, the latest first. */
	private Object browsedList(Call call) {
		return page(call, marked(call, "talkBrowses"), call.segment(0));
	}

	/** Request 145: GetNeighboardTalkList/{page} with longitude, latitude: posts that carry a place, nearest first, cn in km. */
	private Object nearbyList(Call call) {
		double lon = number(call.param("longitude")), lat = number(call.param("latitude"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> talk : newestFirst(call.store.table("talks"))) {
			if (number((String) talk.get("longitude")) == 0 && number((String) talk.get("latitude")) == 0)
				continue;
			JSONObject row = new JSONObject();
			row.putAll(talk);
			double metres = MapArea.metres(lon, lat, number((String) talk.get("longitude")), number((String) talk.get("latitude")));
			row.put("cn", String.format("%.3f", metres / 1000));
			rows.add(row);
		}
		Collections.sort(rows, Comparator.comparingDouble(row -> number((String) row.get("cn"))));
		return page(call, rows, call.segment(0));
	}

	/**
	 * Request 147: kind "Text" with talkTitle, talkContent, talkType, longitude, latitude makes a post (talkIdx "0")
	 * and answers its talkIdx as the result. The upload (kind "Image", talkIdx, the file as Filedata) adds a photo
	 * to the post and answers the photo's number; it carries no session, so it needs only the post.
	 */
	private Object setTalk(Call call) {
		if (call.files.containsKey("Filedata")) {
			Map<String, Object> talk = call.store.find("talks", "talkIdx", call.param("talkIdx"));
			if (talk == null)
				return Call.reply("err");
			JSONObject image = new JSONObject();
			image.put("kind", "talk_pic");
			image.put("_bytes", call.files.get("Filedata"));
			Map<String, Object> added = call.store.insert("kindImages", "imageIdx", image);
			added.put("name", talk.get("talkIdx") + "_" + added.get("imageIdx") + ".jpg");
			String photos = (String) talk.get("talkImg");
			talk.put("talkImg", (photos.equals("") ? "" : photos + ",") + added.get("name"));
			return Call.reply((String) added.get("imageIdx"));
		}
		if (call.member == null)
			return Call.reply("-1");
		if (call.param("talkTitle").equals(""))
			return Call.reply("err");
		JSONObject talk = new JSONObject();
		talk.put("memberIdx", call.member.get("memberIdx"));
		talk.put("memberName", call.member.get("memberName"));
		talk.put("memberSex", call.member.get("memberSex") == null ? "" : call.member.get("memberSex"));
		talk.put("memberType", "0");
		talk.put("talkType", call.param("talkType").equals("") ? "0" : call.param("talkType"));
		talk.put("talkTitle", call.param("talkTitle"));
		talk.put("talkContent", call.param("talkContent"));
		talk.put("talkImg", call.param("talkImg"));
		talk.put("longitude", call.param("longitude"));
		talk.put("latitude", call.param("latitude"));
		talk.put("ratingNums", "0");
		talk.put("evaluteNums", "0");
		talk.put("status", "0");
		talk.put("isShow", "1");
		talk.put("talkRegTime", now());
		return Call.reply((String) call.store.insert("talks", "talkIdx", talk).get("talkIdx"));
	}

	/** Request 148: talkIdx. Only its author may delete a post; its photos, marks and replies go with it. "-2": not his. */
	private Object deleteTalk(Call call) {
		Map<String, Object> talk = call.store.find("talks", "talkIdx", call.param("talkIdx"));
		if (talk == null)
			return Call.reply("-1");
		if (!talk.get("memberIdx").equals(call.member.get("memberIdx")))
			return Call.reply("-2");
		call.store.table("talks").remove(talk);
		for (String table : new String[] { "talkPraises", "talkStores", "talkReviews", "talkBrowses" })
			call.store.table(table).removeAll(call.store.select(table, "talkIdx", talk.get("talkIdx")));
		for (String name : ((String) talk.get("talkImg")).split(","))
			call.store.table("kindImages").removeAll(call.store.select("kindImages", "name", name));
		return Call.reply("0");
	}

	/** Request 141: talkIdx, pageNumber. The post's replies, oldest first. */
	private Object reviewList(Call call) {
		if (call.store.find("talks", "talkIdx", call.param("talkIdx")) == null)
			return Call.reply("-1");
		return page(call, call.store.select("talkReviews", "talkIdx", call.param("talkIdx")), call.param("pageNumber"));
	}

	/** Request 142: talkIdx, parenIdx, trContent: a reply to the post. "-1": no such post; "-2": no text. */
	private Object review(Call call) {
		Map<String, Object> talk = call.store.find("talks", "talkIdx", call.param("talkIdx"));
		if (talk == null)
			return Call.reply("-1");
		if (call.param("trContent").trim().equals(""))
			return Call.reply("-2");
		JSONObject review = new JSONObject();
		review.put("talkIdx", talk.get("talkIdx"));
		review.put("parentIdx", call.param("parenIdx").equals("") ? "0" : call.param("parenIdx"));
		review.put("memberIdx", call.member.get("memberIdx"));
		review.put("memberName", call.member.get("memberName"));
		review.put("memberType", "0");
		review.put("trContent", call.param("trContent"));
		review.put("trType", "0");
		review.put("targetIdx", talk.get("memberIdx"));
		review.put("trRegTime", now());
		review.put("blogIdx", "0");
		review.put("trReview", "");
		call.store.insert("talkReviews", "trIdx", review);
		countReviews(call.store, talk);
		return Call.reply("0");
	}

	/** Request 143: trIdx. A member deletes his own reply; "-1" otherwise. */
	private Object deleteReview(Call call) {
		Map<String, Object> review = call.store.find("talkReviews", "trIdx", call.param("trIdx"));
		if (review == null || !review.get("memberIdx").equals(call.member.get("memberIdx")))
			return Call.reply("-1");
		call.store.table("talkReviews").remove(review);
		countReviews(call.store, call.store.find("talks", "talkIdx", review.get("talkIdx")));
		return Call.reply("0");
	}

	/** Request 246: trIdx, replyContent: the post's author answers a reply (shown under it as trReview). "-2": not his post. */
	private Object replyToReview(Call call) {
		Map<String, Object> review = call.store.find("talkReviews", "trIdx", call.param("trIdx"));
		if (review == null || call.param("replyContent").trim().equals(""))
			return Call.reply("-1");
		Map<String, Object> talk = call.store.find("talks", "talkIdx", review.get("talkIdx"));
		if (talk == null || !talk.get("memberIdx").equals(call.member.get("memberIdx")))
			return Call.reply("-2");
		review.put("trReview", call.param("replyContent"));
		return Call.reply("0");
	}

	/** GetKindImg/{kind}/{name}/{w}/{h} and uploads/talk_pic/{name}: the bytes as they were uploaded (no resizing). */
	private Object image(Call call, String kind, String name) {
		for (Map<String, Object> image : call.store.select("kindImages", "name", name))
			if (kind.equals(image.get("kind")))
				return image.get("_bytes");
		return null;
	}

	/**
	 * Requests 200 (by memberProfit, what his invitees earned him: inviteRules.profitPerInvite each, as MarketArea
	 * counts it) and 201 (by callCount, the members who registered as his invitees): pageNumber,
	 * cityName (members whose currentAddress names the city; all when empty). Also the member's own figures: vipGrade,
	 * memberProfit, callCount, his place in the city (memberCityPos) and among all (memberAllPos).
	 */
	private Object ranking(Call call, String by) {
		String city = call.param("cityName").replaceFirst("市$", "");
		List<Map<String, Object>> all = new ArrayList<>(), inCity = new ArrayList<>();
		for (Map<String, Object> member : call.store.table("members")) {
			if ("1".equals(member.get("_blocked")))
				continue;
			JSONObject row = new JSONObject();
			row.put("memberIdx", member.get("memberIdx"));
			row.put("memberName", member.get("memberName"));
			int invitees = call.store.select("members", "_inviter", member.get("memberIdx")).size();
			row.put("callCount", String.valueOf(invitees));
			row.put("memberProfit", String.format("%.2f", invitees * number(String.valueOf(call.store.object("inviteRules").get("profitPerInvite")))));
			all.add(row);
		}
		Collections.sort(all, Comparator.comparingDouble((Map<String, Object> row) -> -number((String) row.get(by))));
		for (Map<String, Object> row : all) {
			Map<String, Object> member = call.store.find("members", "memberIdx", row.get("memberIdx"));
			if (city.equals("") || String.valueOf(member.get("currentAddress")).contains(city))
				inCity.add(row);
		}
		for (int i = 0; i < inCity.size(); i++)
			inCity.get(i).put("ranking", String.valueOf(i + 1));
		Map<String, Object> mine = call.store.find("members", "memberIdx", call.member.get("memberIdx"));
		JSONObject reply = page(call, inCity, call.param("pageNumber"));
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).get("memberIdx").equals(mine.get("memberIdx"))) {
				reply.put("memberProfit", all.get(i).get("memberProfit"));
				reply.put("callCount", all.get(i).get("callCount"));
				reply.put("memberAllPos", String.valueOf(i + 1));
				reply.put("memberCityPos", String.valueOf(inCity.indexOf(all.get(i)) + 1));
			}
		reply.put("vipGrade", mine.get("vipGrade") == null ? "" : mine.get("vipGrade"));
		reply.put("cityName", call.param("cityName"));
		return reply;
	}

	/** Page {page} (1 = the first) of rows, as ApiRequest's list parser reads it: result = the rows, isMore. */
	private static JSONObject page(Call call, List<Map<String, Object>> rows, String page) {
		int first = (Math.max(1, (int) number(page)) - 1) * PAGE;
		JSONArray list = new JSONArray();
		for (int i = first; i < Math.min(rows.size(), first + PAGE); i++)
			list.add(rows.get(i).containsKey("talkImg") ? shown(call, rows.get(i)) : Store.open(rows.get(i)));
		JSONObject reply = new JSONObject();
		reply.put("result", list);
		reply.put("isMore", first + PAGE < rows.size() ? "1" : "0");
		return reply;
	}

	/** A post as the member sees it: with his own marks. */
	private static JSONObject shown(Call call, Map<String, Object> talk) {
		JSONObject row = Store.open(talk);
		String me = (String) call.member.get("memberIdx");
		row.put("isRating", mark(call.store, "talkPraises", talk, me) == null ? "0" : "1");
		row.put("isStore", mark(call.store, "talkStores", talk, me) == null ? "0" : "1");
		return row;
	}

	/** The member's row of a mark table (talkPraises, talkStores, talkBrowses) for the post, or null. */
	private static Map<String, Object> mark(Store store, String table, Map<String, Object> talk, String memberIdx) {
		for (Map<String, Object> row : store.select(table, "talkIdx", talk.get("talkIdx")))
			if (memberIdx.equals(row.get("memberIdx")))
				return row;
		return null;
	}

	/** The posts the member marked in a mark table, the latest mark first. */
	private static List<Map<String, Object>> marked(Call call, String table) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : call.store.select(table, "memberIdx", call.member.get("memberIdx"))) {
			Map<String, Object> talk = call.store.find("talks", "talkIdx", row.get("talkIdx"));
			if (talk != null)
				rows.add(0, talk);
		}
		return rows;
	}

	private static void countReviews(Store store, Map<String, Object> talk) {
		if (talk != null)
			talk.put("evaluteNums", String.valueOf(store.select("talkReviews", "talkIdx", talk.get("talkIdx")).size()));
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> talks) {
		List<Map<String, Object>> rows = new ArrayList<>(talks);
		Collections.sort(rows, Comparator.comparingDouble((Map<String, Object> row) -> -number((String) row.get("talkIdx"))));
		return rows;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
