/*
 * Part of the stand-in server (see standin.StandInServer): what the back office tells members, api/api_member/:
 * notices (120 the list, 121 one notice, which counts as read) and system messages (232). Seed:
 * stubs/server/seed/notice.json (notices: noticeType "100" links to an action through linkType/linkValue;
 * systemInfos, numbered by siIdx as AccountsArea's new-message count reads them). Table noticeViews (memberIdx,
 * noticeIdx). Not part of the app.
 */
package standin.areas;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

/**
 * Answers notice requests from the store and tracks reads in noticeViews: row() derives viewStatus
 * from the member's views, and notice() adds a view only when it was "0", so each member gets at
 * most one view per notice. Non-numeric pages count as 1.
 */
@SuppressWarnings("unchecked")
public class NoticeArea implements StandInServer.Area {
	static final int PAGE = 10;

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "GetNotices", Session.MEMBER, this::notices);
		server.on("api_member", "GetNotice", Session.MEMBER, this::notice);
		server.on("api_member", "GetSystemInfoList", Session.MEMBER, this::systemInfos);
	}

	/** 120: GetNotices/{me}/{page}/0: newest first, viewStatus "0" for one I have not opened, isMore. */
	private Object notices(Call call) {
		List<Map<String, Object>> all = WalletArea.newestFirst(call.store.table("notices"));
		JSONArray rows = new JSONArray();
		int page = page(call.segment(1));
		for (Map<String, Object> notice : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)))
			rows.add(row(call, notice));
		return Call.reply("0", "result", rows, "isMore", all.size() > page * PAGE ? "1" : "0");
	}

	/** 121: GetNotice/{me}/{noticeIdx}: the notice, now read. */
	private Object notice(Call call) {
		Map<String, Object> notice = call.store.find("notices", "noticeIdx", call.segment(1));
		if (notice == null)
			return Call.reply("-1");
		JSONObject reply = row(call, notice);
		if (reply.get("viewStatus").equals("0")) {
			JSONObject view = new JSONObject();
			view.put("memberIdx", call.member.get("memberIdx"));
			view.put("noticeIdx", notice.get("noticeIdx"));
			call.store.table("noticeViews").add(view);
		}
		reply.put("result", "0");
		return reply;
	}

	/** 232: pageNumber: the system messages, newest first, isMore. */
	private Object systemInfos(Call call) {
		return WalletArea.page(WalletArea.newestFirst(call.store.table("systemInfos")), call.param("pageNumber"));
	}

	private static JSONObject row(Call call, Map<String, Object> notice) {
		JSONObject row = Store.open(notice);
		boolean seen = false;
		for (Map<String, Object> view : call.store.select("noticeViews", "memberIdx", call.member.get("memberIdx")))
			seen |= notice.get("noticeIdx").equals(view.get("noticeIdx"));
		row.put("viewStatus", seen ? "1" : "0");
		return row;
	}

	private static int page(String pageNumber) {
		return Math.max(1, Integer.parseInt(pageNumber.matches("\\d+") ? pageNumber : "1"));
	}
}
