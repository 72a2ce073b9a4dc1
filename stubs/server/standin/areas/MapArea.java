/*
 * Part of the stand-in server (see standin.StandInServer): places. The geocoder that com.star.task.GeocodeTask asks
 * (GET geocoder?location={lat},{lng}&output=address&key=...: the nearest city of the seed within reach), the people near a
 * member (api/api_member/GetNeighboardPersonNew, requests 136 and 149: pageNumber, longitude, latitude; the caller's
 * place is kept on his member row, so members find each other) and a friend's place (83). The shops near a place
 * (210) and a shop's page (282) are MallArea's; images/mark_icon.jpg, which the map shows for a shop without a photo, is
 * a plain placeholder. Seed: stubs/server/seed/map.json (cities). Not part of the app.
 */
package standin.areas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;

@SuppressWarnings("unchecked")
public class MapArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		server.on("geocoder", "", Session.NONE, this::geocode);
		server.on("api_member", "GetNeighboardPersonNew", Session.MEMBER, this::nearby);
		server.on("api_member", "GetFriendPosition", Session.MEMBER, this::friendPlace);
		server.on("images", "mark_icon.jpg", Session.NONE, call -> LockArea.picture("#e0863a"));
	}

	/** How far from its centre (metres) a place still belongs to a city of the seed; farther out (the sea at 0,0) has none. */
	static final double CITY_REACH = 150000;

	/** location "{lat},{lng}": {"result":"0","address":"{nearest city}"}; "-1" for no place or no city within reach. */
	private Object geocode(Call call) {
		String[] at = call.param("location").split(",");
		if (at.length != 2 || !number(at[0]) || !number(at[1]))
			return Call.reply("-1");
		double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
		Map<String, Object> nearest = null;
		double best = Double.MAX_VALUE;
		for (Map<String, Object> city : call.store.table("cities")) {
			double d = metres(lng, lat, Double.parseDouble((String) city.get("longitude")), Double.parseDouble((String) city.get("latitude")));
			if (d < best) {
				best = d;
				nearest = city;
			}
		}
		return nearest == null || best > CITY_REACH ? Call.reply("-1") : Call.reply("0", "address", nearest.get("cityName"));
	}

	/**
	 * 136 and 149: the caller's place becomes his; the other members with a place, nearest first, a page of 20
	 * (pageNumber from 1), with the distance in km (cn) and isMore.
	 */
	private Object nearby(Call call) {
		if (!number(call.param("longitude")) || !number(call.param("latitude")))
			return Call.reply("-1");
		call.member.put("longitude", call.param("longitude"));
		call.member.put("latitude", call.param("latitude"));
		List<Map<String, Object>> others = new ArrayList<>();
		for (Map<String, Object> member : call.store.table("members"))
			if (member != call.member && !"1".equals(member.get("_blocked")) && number(FriendsArea.text(member, "longitude")))
				others.add(member);
		others.sort((a, b) -> Double.compare(distance(call.member, a), distance(call.member, b)));
		int page = Math.max(1, Integer.parseInt(call.param("pageNumber").matches("\\d+") ? call.param("pageNumber") : "1"));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * FriendsArea.PAGE; i < Math.min(others.size(), page * FriendsArea.PAGE); i++) {
			Map<String, Object> member = others.get(i);
			JSONObject row = FriendsArea.card(call.store, member, "memberIdx", "memberName", "memberSex", "signature",
					"vipGrade", "memberAge", "longitude", "latitude");
			row.put("attraction", String.valueOf(call.store.select("attractions", "targetIdx", member.get("memberIdx")).size()));
			row.put("cn", km(call.member, member));
			rows.add(row);
		}
		return Call.reply("0", "result", rows, "isMore", others.size() > page * FriendsArea.PAGE ? "1" : "0");
	}

	/** 83: GetFriendPosition/{idx}: a friend's last place; "-1" for one who is no friend or has none. */
	private Object friendPlace(Call call) {
		Map<String, Object> friend = call.store.find("members", "memberIdx", call.segment(0));
		if (friend == null || !FriendsArea.friends(call.store, call.member.get("memberIdx"), friend.get("memberIdx"))
				|| !number(FriendsArea.text(friend, "longitude")))
			return Call.reply("-1");
		return Call.reply("0", "latitude", friend.get("latitude"), "longitude", friend.get("longitude"));
	}

	/** The distance between two members' places in km, one decimal ("1.2"). */
	static String km(Map<String, Object> a, Map<String, Object> b) {
		return String.format(java.util.Locale.US, "%.1f", distance(a, b) / 1000);
	}

	private static double distance(Map<String, Object> a, Map<String, Object> b) {
		return metres(Double.parseDouble(FriendsArea.text(a, "longitude")), Double.parseDouble(FriendsArea.text(a, "latitude")),
				Double.parseDouble(FriendsArea.text(b, "longitude")), Double.parseDouble(FriendsArea.text(b, "latitude")));
	}

	/** Great-circle distance in metres. */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static boolean number(String s) {
		return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
	}
}
