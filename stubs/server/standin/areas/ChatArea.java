/*
 * Part of the stand-in server (see standin.StandInServer): chat, api/api_member/. Messages between two members
 * (chat type "0") or to a group (type "1", the group's members read them): text (45), a place (46), a name card
 * (56), forwarding (53), a picture (57), a voice (59) and a video (UploadChatVideo, the app's own upload); a
 * conversation's messages (50), the conversation list (54), deleting a conversation (60) and a message (61). Files
 * are kept as the other areas keep them (bytes in the object "uploads" under file/{name}, served by MiscArea's
 * uploads/file/); the uploads carry no session, so their sender and receiver come from the file name the app
 * makes: {time}_{sender}_{receiver}.jpg, {seconds}_{time}_{sender}_{receiver}.mp3 and .mp4. Table messages
 * (msgIdx, senderIdx, recverIdx, chatType, kind 0 text / 1 card / 2 picture / 3 voice / 4 place / 5 video,
 * content, msgDate, _readBy, _hiddenFor). Not part of the app.
 */
package standin.areas;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class ChatArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "SendMessage", Session.MEMBER, call -> send(call, "0", call.param("content")));
		server.on("api_member", "SendLocationInfo", Session.MEMBER, call -> send(call, "4", call.param("content")));
		server.on("api_member", "SendNameCard", Session.MEMBER, this::nameCard);
		server.on("api_member", "ResendMessage", Session.MEMBER, this::forward);
		server.on("api_member", "UploadChatPicture", Session.NONE, call -> upload(call, "2"));
		server.on("api_member", "UploadChatVoice", Session.NONE, call -> upload(call, "3"));
		server.on("api_member", "UploadChatVideo", Session.NONE, call -> upload(call, "5"));
		server.on("api_member", "GetMessagesWith", Session.MEMBER, this::conversation);
		server.on("api_member", "GetLastMessages", Session.MEMBER, this::conversations);
		server.on("api_member", "RemoveMessageLog", Session.MEMBER, this::removeConversation);
		server.on("api_member", "RemoveMessage", Session.MEMBER, this::removeMessage);
	}

	/** 45 and 46: SendMessage/{to}/{chatType}, content: the new message's number, or "-1". */
	private Object send(Call call, String kind, String content) {
		Map<String, Object> message = add(call.store, call.member.get("memberIdx"), call.segment(0), call.segment(1), kind, content);
		return Call.reply(message == null ? "-1" : (String) message.get("msgIdx"));
	}

	/** 56: SendNameCard/{to}/{chatType}/{cardIdx}: the card shows "{id} {name}" of that member. */
	private Object nameCard(Call call) {
		Map<String, Object> card = call.store.find("members", "memberIdx", call.segment(2));
		if (card == null)
			return Call.reply("-1");
		return send(call, "1", card.get("memberIdx") + " " + card.get("memberName"));
	}

	/** 53: ResendMessage/{to}/{msgIdx}/{chatType}: a message I can read goes on to another member or group. */
	private Object forward(Call call) {
		Map<String, Object> message = call.store.find("messages", "msgIdx", call.segment(1));
		if (message == null || !readable(call.store, message, call.member.get("memberIdx")))
			return Call.reply("-1");
		Map<String, Object> copy = add(call.store, call.member.get("memberIdx"), call.segment(0), call.segment(2),
				FriendsArea.text(message, "kind"), FriendsArea.text(message, "content"));
		return Call.reply(copy == null ? "-1" : (String) copy.get("msgIdx"));
	}

	/** 57, 59 and the video: Upload.../{chatType}, file uploadfile (its name, or the field filename, tells who to whom). */
	private Object upload(Call call, String kind) {
		byte[] file = call.files.get("uploadfile");
		String name = call.param("filename").equals("") ? call.fileNames.get("uploadfile") : call.param("filename");
		if (file == null || name == null || !name.matches("[\\w.]+"))
			return Call.reply("-1");
		String[] parts = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')).split("_");
		if (parts.length < 3)
			return Call.reply("-1");
		call.store.object("uploads").put("file/" + name, file);
		Map<String, Object> message = add(call.store, parts[parts.length - 2], parts[parts.length - 1], call.segment(0), kind,
				call.server.baseUrl() + "uploads/file/" + name);
		return Call.reply(message == null ? "-1" : (String) message.get("msgIdx"));
	}

	/**
	 * 50: GetMessagesWith/{with}/{before}/{chatType}: the 20 messages before msgIdx {before} ("-1": the last ones),
	 * oldest first; isMore, requestPrevPageIdx (the first one's number), the member's phoneNumber or the groupName.
	 */
	private Object conversation(Call call) {
		Object me = call.member.get("memberIdx");
		String with = call.segment(0), type = call.segment(2).equals("1") ? "1" : "0";
		if (type.equals("1") && FriendsArea.groupMember(call.store, with, me) == null)
			return Call.reply("-1");
		long before = call.segment(1).matches("\\d+") ? Long.parseLong(call.segment(1)) : Long.MAX_VALUE;
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> message : call.store.table("messages"))
			if (with.equals(peer(message, me)) && type.equals(message.get("chatType")) && visible(message, me)
					&& Long.parseLong((String) message.get("msgIdx")) < before)
				all.add(message);
		List<Map<String, Object>> page = all.subList(Math.max(0, all.size() - FriendsArea.PAGE), all.size());
		JSONArray rows = new JSONArray();
		for (Map<String, Object> message : page) {
			rows.add(row(call.store, message));
			readBy(message).add(me);
		}
		Map<String, Object> member = call.store.find("members", "memberIdx", with);
		Map<String, Object> group = call.store.find("groups", "groupIdx", with);
		return Call.reply("0", "result", rows, "isMore", all.size() > page.size() ? "1" : "0",
				"requestPrevPageIdx", page.isEmpty() ? "" : page.get(0).get("msgIdx"),
				"phoneNumber", type.equals("0") ? FriendsArea.text(member, "phoneNumber") : "",
				"groupName", type.equals("1") ? FriendsArea.text(group, "groupName") : "");
	}

	/**
	 * 54: GetLastMessages/{page}: one row a conversation, the newest first: the other side as memberIdx and
	 * memberName, its last message and readCount (the messages I have not read).
	 */
	private Object conversations(Call call) {
		Object me = call.member.get("memberIdx");
		Map<String, JSONObject> last = new LinkedHashMap<>();
		List<Map<String, Object>> messages = call.store.table("messages");
		for (int i = messages.size() - 1; i >= 0; i--) {
			Map<String, Object> message = messages.get(i);
			String peer = peer(message, me);
			if (peer == null || !visible(message, me) || !readable(call.store, message, me))
				continue;
			String key = message.get("chatType") + "/" + peer;
			JSONObject row = last.get(key);
			if (row == null) {
				row = row(call.store, message);
				boolean group = "1".equals(message.get("chatType"));
				row.put("memberIdx", peer);
				row.put("memberName", group ? FriendsArea.text(call.store.find("groups", "groupIdx", peer), "groupName")
						: FriendsArea.text(call.store.find("members", "memberIdx", peer), "memberName"));
				row.put("readCount", "0");
				last.put(key, row);
			}
			if (!readBy(message).contains(me) && !me.equals(message.get("senderIdx")))
				row.put("readCount", String.valueOf(Integer.parseInt((String) row.get("readCount")) + 1));
		}
		List<JSONObject> rows = new ArrayList<>(last.values());
		int page = Math.max(1, Integer.parseInt(call.segment(0).matches("\\d+") ? call.segment(0) : "1"));
		JSONArray shown = new JSONArray();
		shown.addAll(rows.subList(Math.min(rows.size(), (page - 1) * FriendsArea.PAGE), Math.min(rows.size(), page * FriendsArea.PAGE)));
		return Call.reply("0", "result", shown, "isMore", rows.size() > page * FriendsArea.PAGE ? "1" : "0");
	}

	/** 60: RemoveMessageLog/{with}/{chatType}: the conversation leaves my list (for me only). */
	private Object removeConversation(Call call) {
		Object me = call.member.get("memberIdx");
		String type = call.segment(1).equals("1") ? "1" : "0";
		for (Map<String, Object> message : call.store.table("messages"))
			if (call.segment(0).equals(peer(message, me)) && type.equals(message.get("chatType")))
				hiddenFor(message).add(me);
		return Call.reply("0");
	}

	/** 61: RemoveMessage/{msgIdx}: a message I can read goes from my side. */
	private Object removeMessage(Call call) {
		Map<String, Object> message = call.store.find("messages", "msgIdx", call.segment(0));
		Object me = call.member.get("memberIdx");
		if (message == null || !readable(call.store, message, me) || !visible(message, me))
			return Call.reply("-1");
		hiddenFor(message).add(me);
		return Call.reply("0");
	}

	/** A message from one member to a member ("0") or to a group he is in ("1"); null when it may not go. */
	private static Map<String, Object> add(Store store, Object from, String to, String chatType, String kind, String content) {
		String type = chatType.equals("1") ? "1" : "0";
		if (store.find("members", "memberIdx", from) == null || content.equals("")
				|| (type.equals("1") ? FriendsArea.groupMember(store, to, from) == null : store.find("members", "memberIdx", to) == null))
			return null;
		JSONObject row = new JSONObject();
		row.put("senderIdx", from);
		row.put("recverIdx", to);
		row.put("chatType", type);
		row.put("kind", kind);
		row.put("content", content);
		row.put("msgDate", WalletArea.now());
		return store.insert("messages", "msgIdx", row);
	}

	/** A message as ChatMessage reads it. */
	private static JSONObject row(Store store, Map<String, Object> message) {
		JSONObject row = new JSONObject();
		Map<String, Object> sender = store.find("members", "memberIdx", message.get("senderIdx"));
		row.put("msgIdx", message.get("msgIdx"));
		row.put("content", message.get("content"));
		row.put("msgDate", message.get("msgDate"));
		row.put("senderIdx", message.get("senderIdx"));
		row.put("senderName", FriendsArea.text(sender, "memberName"));
		row.put("recverMemberIdx", message.get("recverIdx"));
		row.put("isFriendRequest", message.get("kind"));
		row.put("msgType", message.get("chatType"));
		return row;
	}

	/** The other side of my conversation that holds this message: the member or the group; null when it is none of mine. */
	private static String peer(Map<String, Object> message, Object me) {
		if ("1".equals(message.get("chatType")))
			return (String) message.get("recverIdx");
		if (me.equals(message.get("senderIdx")))
			return (String) message.get("recverIdx");
		if (me.equals(message.get("recverIdx")))
			return (String) message.get("senderIdx");
		return null;
	}

	private static boolean readable(Store store, Map<String, Object> message, Object me) {
		if ("1".equals(message.get("chatType")))
			return FriendsArea.groupMember(store, message.get("recverIdx"), me) != null;
		return me.equals(message.get("senderIdx")) || me.equals(message.get("recverIdx"));
	}

	private static boolean visible(Map<String, Object> message, Object me) {
		return !hiddenFor(message).contains(me);
	}

	private static List<Object> readBy(Map<String, Object> message) {
		return (List<Object>) message.computeIfAbsent("_readBy", k -> new ArrayList<Object>());
	}

	private static List<Object> hiddenFor(Map<String, Object> message) {
		return (List<Object>) message.computeIfAbsent("_hiddenFor", k -> new ArrayList<Object>());
	}
}
