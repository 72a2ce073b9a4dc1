/*
 * Part of the stand-in server (see standin.StandInServer): the mall of api/api_vender/ and api/api_shop/. The shop
 * lists by kind (202, 210, 211; the car-care lists 281 and 286), a shop (233, 282) with its services (212) and its
 * introduction (214), likes (206/207), favourite shops (208/209, 215 with the kinds of 218) and products (228),
 * reviews (203-205) and the check that gates them (260: bought there, or signed up at a driving school, 213), the
 * basket entries the detail screens add and take out (225, 227), and the merchant application (279) with its four
 * photos, which FileUploadActivity sends to the same api/api_member/SetVenderInfo1.
 * Seed: stubs/server/seed/mall.json (shop kinds; the shops, merged into the shops table of home.json by venderIdx;
 * their services and products). Kept here: likes, favourites, reviews, sign-ups, basket rows {memberIdx, productIdx,
 * count, basketIdx}, applications (shops with state "0") and their photos (kindImages, as the posts area keeps them).
 * Product favourites are read from productStores {memberIdx, productIdx} and purchases from orders (the buying area
 * writes both). Not part of the app.
 */
package standin.areas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
public class MallArea implements StandInServer.Area {
	/** Rows a list page holds. */
	static final int PAGE = 10;

	@Override
	public void register(StandInServer server) {
		Store store = server.store;
		for (Map<String, Object> row : store.table("mallShops")) {
			Map<String, Object> shop = store.find("shops", "venderIdx", row.get("venderIdx"));
			if (shop == null)
				store.table("shops").add(row);
			else
				shop.putAll(row);
		}
		store.table("mallShops").clear();
		// the shops' photos (uploads/shop/): plain grey pictures made at the start, as LockArea makes its banners
		for (Map<String, Object> shop : store.table("shops"))
			if (FriendsArea.text(shop, "shopPhotoPath").startsWith("shop/"))
				store.object("uploads").putIfAbsent((String) shop.get("shopPhotoPath"), LockArea.picture("#8a8a8a"));
		server.on("uploads", "shop", Session.NONE, call -> call.store.object("uploads").get("shop/" + call.segment(0)));

		server.on("api_vender", "GetVenderShopList", Session.OPTIONAL, this::shopList);
		server.on("api_vender", "GetVenderShopReviewList", Session.OPTIONAL, this::reviews);
		server.on("api_vender", "SetVenderShopReview", Session.MEMBER, this::review);
		server.on("api_vender", "DelVenderShopReview", Session.MEMBER, this::deleteReview);
		server.on("api_vender", "RegisterVenderShopRating", Session.MEMBER, call -> mark(call, "shopRatings", true));
		server.on("api_vender", "CancelVenderShopRating", Session.MEMBER, call -> mark(call, "shopRatings", false));
		server.on("api_vender", "SetStoreVenderShop", Session.MEMBER, call -> mark(call, "shopStores", true));
		server.on("api_vender", "DelStoreVenderShop", Session.MEMBER, call -> mark(call, "shopStores", false));
		server.on("api_vender", "GetNeighboardVenderShop", Session.OPTIONAL,
				call -> page(call, sorted(call, listed(call, call.param("shopKindIdx"), false), "distance"), true));
		server.on("api_vender", "GetRecommentedShopList", Session.OPTIONAL,
				call -> page(call, listed(call, call.param("shopKindIdx"), true), true));
		server.on("api_vender", "GetVenderShopServiceList", Session.OPTIONAL,
				call -> page(call, call.store.select("products", "venderIdx", call.param("venderIdx")), true));
		server.on("api_vender", "RegisterMemberBaoming", Session.MEMBER, this::signUp);
		server.on("api_vender", "GetVenderShopIntroduction", Session.OPTIONAL, this::introduction);
		server.on("api_vender", "GetStoreVenderShopList", Session.MEMBER, this::storedShops);
		server.on("api_vender", "GetShopKindWithCount", Session.OPTIONAL, this::kinds);
		server.on("api_vender", "GetVenderShopInfo", Session.OPTIONAL, this::shopInfo);
		server.on("api_vender", "CheckBuyShopProduct", Session.MEMBER, call -> {
			Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
			return Call.reply(shop == null ? "-1" : bought(call, shop) ? "0" : "-2");
		});
		server.on("api_vender", "GetYangcheList", Session.OPTIONAL, call -> yangcheList(call, listed(call, "3", false)));
		server.on("api_vender", "GetRecommentShopList", Session.OPTIONAL,
				call -> yangcheList(call, listed(call, call.param("shopKind").equals("") ? "3" : call.param("shopKind"), true)));
		server.on("api_vender", "GetYangcheShopInfo", Session.OPTIONAL, this::yangcheShop);
		server.on("api_shop", "SaveProductToBasket", Session.MEMBER, this::toBasket);
		server.on("api_shop", "DelProductToBasket", Session.MEMBER, this::fromBasket);
		server.on("api_shop", "GetStoreProductList", Session.MEMBER, this::storedProducts);
		server.on("api_member", "SetVenderInfo1", Session.OPTIONAL, this::application);
	}

	/**
	 * Request 202: pageNumber, shopKindIdx, type (0 as listed, 1 by sign-up price, 2 by reviews, 3 by likes). Only
	 * listed shops (state "1") of the kind.
	 */
	private Object shopList(Call call) {
		String type = call.param("type");
		String by = type.equals("1") ? "signPrice" : type.equals("2") ? "reviews" : type.equals("3") ? "likes" : "";
		return page(call, sorted(call, listed(call, call.param("shopKindIdx"), false), by), true);
	}

	/** Requests 281 and 286: the shops as car-care rows, by type (0 distance, 1 likes, 2 lowest service price). */
	private Object yangcheList(Call call, List<Map<String, Object>> shops) {
		String type = call.param("type");
		return page(call, sorted(call, shops, type.equals("1") ? "likes" : type.equals("2") ? "servicePrice" : "distance"),
				true);
	}

	/** Request 233: venderIdx; the shop as its detail screens take it (shopInfo). */
	private Object shopInfo(Call call) {
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		return shop == null ? Call.reply("-1") : Call.reply("0", "shopInfo", shown(call, shop));
	}

	/** Request 282: venderIdx; the shop (shopInfo) and its services (service). */
	private Object yangcheShop(Call call) {
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		if (shop == null)
			return Call.reply("-1");
		JSONArray services = new JSONArray();
		for (Map<String, Object> product : call.store.select("products", "venderIdx", shop.get("venderIdx")))
			services.add(shown(call, product));
		return Call.reply("0", "shopInfo", shown(call, shop), "service", services);
	}

	/** Request 214: venderIdx; the shop's introduction as a page, with its likes and reviews. */
	private Object introduction(Call call) {
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		if (shop == null)
			return Call.reply("-1");
		JSONObject counted = shown(call, shop);
		String text = String.valueOf(shop.get("shopContent")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return Call.reply("0", "html", "<html><body><h3>" + shop.get("shopName") + "</h3><p>" + text + "</p><p>电话：<a href=\"tel:"
				+ shop.get("shopTelephone") + "\">" + shop.get("shopTelephone") + "</a></p></body></html>",
				"shopInterestCount", counted.get("shopInterestCount"), "shopEvaluteCount", counted.get("shopEvaluteCount"));
	}

	/**
	 * Requests 206/207 (shopRatings, likes) and 208/209 (shopStores, favourites): venderIdx. "-1": no such shop, or
	 * nothing to take back; "-2": his own shop (206) or already a favourite (208); "-3": already liked.
	 */
	private Object mark(Call call, String table, boolean set) {
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		if (shop == null)
			return Call.reply("-1");
		Map<String, Object> row = memberRow(call, table, "venderIdx", shop.get("venderIdx"));
		if (!set) {
			if (row == null)
				return Call.reply("-1");
			call.store.table(table).remove(row);
			return Call.reply("0");
		}
		if (table.equals("shopRatings") && call.member.get("memberIdx").equals(shop.get("memberIdx")))
			return Call.reply("-2");
		if (row != null)
			return Call.reply(table.equals("shopRatings") ? "-3" : "-2");
		JSONObject added = new JSONObject();
		added.put("memberIdx", call.member.get("memberIdx"));
		added.put("venderIdx", shop.get("venderIdx"));
		call.store.table(table).add(added);
		return Call.reply("0");
	}

	/** Request 203: venderIdx, pageNumber; the shop's reviews, the latest first. */
	private Object reviews(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>(call.store.select("shopReviews", "venderIdx", call.param("venderIdx")));
		Collections.reverse(rows);
		return page(call, rows, false);
	}

	/**
	 * Request 204: venderIdx, parenIdx, vrContent. "-1": no such shop or no text; "-2": his own shop; "-4": he has
	 * neither bought there nor signed up.
	 */
	private Object review(Call call) {
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		if (shop == null || call.param("vrContent").trim().equals(""))
			return Call.reply("-1");
		if (call.member.get("memberIdx").equals(shop.get("memberIdx")))
			return Call.reply("-2");
		if (!bought(call, shop))
			return Call.reply("-4");
		JSONObject row = new JSONObject();
		row.put("parentIdx", call.param("parenIdx").equals("") ? "0" : call.param("parenIdx"));
		row.put("venderIdx", shop.get("venderIdx"));
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("memberName", call.member.get("memberName") == null ? "" : call.member.get("memberName"));
		row.put("memberType", "0");
		row.put("vrType", "0");
		row.put("vrContent", call.param("vrContent"));
		row.put("vrRegTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.put("targetIdx", "");
		call.store.insert("shopReviews", "vrIdx", row);
		return Call.reply("0");
	}

	/** Request 205: vrIdx; its writer or the shop's owner takes a review out ("-1" for anyone else). */
	private Object deleteReview(Call call) {
		Map<String, Object> review = call.store.find("shopReviews", "vrIdx", call.param("vrIdx"));
		if (review == null)
			return Call.reply("-1");
		Map<String, Object> shop = call.store.find("shops", "venderIdx", review.get("venderIdx"));
		Object me = call.member.get("memberIdx");
		if (!me.equals(review.get("memberIdx")) && (shop == null || !me.equals(shop.get("memberIdx"))))
			return Call.reply("-1");
		call.store.table("shopReviews").remove(review);
		return Call.reply("0");
	}

	/** Request 213: venderIdx, phoneNumber, overview. "-1": no phone; "-2": not a driving school, or his own; "-3": signed up already. */
	private Object signUp(Call call) {
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		if (call.param("phoneNumber").trim().equals(""))
			return Call.reply("-1");
		if (shop == null || !"1".equals(shop.get("shopKindIdx")) || call.member.get("memberIdx").equals(shop.get("memberIdx")))
			return Call.reply("-2");
		if (memberRow(call, "baoming", "venderIdx", shop.get("venderIdx")) != null)
			return Call.reply("-3");
		JSONObject row = new JSONObject();
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("venderIdx", shop.get("venderIdx"));
		row.put("phoneNumber", call.param("phoneNumber").trim());
		row.put("overview", call.param("overview"));
		call.store.table("baoming").add(row);
		return Call.reply("0");
	}

	/** Request 215: pageNumber, shopKindIdx ("-1" all); the member's favourite shops, the latest first. */
	private Object storedShops(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> mark : call.store.select("shopStores", "memberIdx", call.member.get("memberIdx"))) {
			Map<String, Object> shop = call.store.find("shops", "venderIdx", mark.get("venderIdx"));
			if (shop != null && ofKind(shop, call.param("shopKindIdx")))
				rows.add(0, shop);
		}
		return page(call, rows, true);
	}

	/** Request 218: the shop kinds, each with the number of the member's favourite shops of that kind (shopCount). */
	private Object kinds(Call call) {
		JSONArray list = new JSONArray();
		for (Map<String, Object> kind : call.store.table("shopKinds")) {
			int count = 0;
			if (call.member != null)
				for (Map<String, Object> mark : call.store.select("shopStores", "memberIdx", call.member.get("memberIdx"))) {
					Map<String, Object> shop = call.store.find("shops", "venderIdx", mark.get("venderIdx"));
					if (shop != null && kind.get("shopKindIdx").equals(shop.get("shopKindIdx")))
						count++;
				}
			JSONObject row = Store.open(kind);
			row.put("shopCount", String.valueOf(count));
			list.add(row);
		}
		JSONObject reply = new JSONObject();
		reply.put("result", list);
		return reply;
	}

	/** Request 228: pageNumber, shopKindIdx ("-1" all); the member's favourite products, the latest first. */
	private Object storedProducts(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> mark : call.store.select("productStores", "memberIdx", call.member.get("memberIdx"))) {
			Map<String, Object> product = call.store.find("products", "serviceIdx", mark.get("productIdx"));
			Map<String, Object> shop = product == null ? null : call.store.find("shops", "venderIdx", product.get("venderIdx"));
			if (shop != null && ofKind(shop, call.param("shopKindIdx")))
				rows.add(0, product);
		}
		return page(call, rows, true);
	}

	/**
	 * Request 225: productIdx, orderCount, basketIdx ("0" for a new entry). A product already in his basket gets the
	 * count added; the answer is the basket entry's number ("-1": no such product).
	 */
	private Object toBasket(Call call) {
		if (call.store.find("products", "serviceIdx", call.param("productIdx")) == null)
			return Call.reply("-1");
		int count = Math.max(1, (int) number(call.param("orderCount")));
		Map<String, Object> row = memberRow(call, "basket", "basketIdx", call.param("basketIdx"));
		if (row == null) {
			row = memberRow(call, "basket", "productIdx", call.param("productIdx"));
			if (row != null)
				count += (int) number((String) row.get("count"));
		}
		if (row == null) {
			JSONObject added = new JSONObject();
			added.put("memberIdx", call.member.get("memberIdx"));
			added.put("productIdx", call.param("productIdx"));
			added.put("makeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row = call.store.insert("basket", "basketIdx", added);
		}
		row.put("count", String.valueOf(count));
		return Call.reply((String) row.get("basketIdx"));
	}

	/** Request 227: basketIdxStr, the basket entries to take out, comma-separated ("-1": none of them is his). */
	private Object fromBasket(Call call) {
		boolean removed = false;
		for (String idx : call.param("basketIdxStr").split(",")) {
			Map<String, Object> row = memberRow(call, "basket", "basketIdx", idx.trim());
			if (row != null)
				removed = call.store.table("basket").remove(row);
		}
		return Call.reply(removed ? "0" : "-1");
	}

	/**
	 * api/api_member/SetVenderInfo1. With a file (uploadfile; kind Image for the shop's photos, Card for the legal
	 * representative's identity card, no session) it keeps the photo and answers its number, "err" when empty.
	 * Without one it is request 279, the application: venderIdx ("0" for a new one, else his earlier application),
	 * shopKindIdx (3, 4 or 7), shopName, legalName, linkMethod, shopImages and cardImages (photo numbers),
	 * shopAddress1-3 (area numbers), detailAddress, startTime, endTime. It answers the shop's venderIdx; the shop stays
	 * unlisted (state "0") until the back office admits it. "-1": no member, or a field missing.
	 */
	private Object application(Call call) {
		if (call.files.containsKey("uploadfile")) {
			if (call.files.get("uploadfile").length == 0)
				return Call.reply("err");
			JSONObject image = new JSONObject();
			image.put("kind", call.param("kind").equals("Card") ? "card" : "vender");
			image.put("_bytes", call.files.get("uploadfile"));
			Map<String, Object> added = call.store.insert("kindImages", "imageIdx", image);
			added.put("name", added.get("imageIdx") + ".jpg");
			return Call.reply((String) added.get("imageIdx"));
		}
		if (call.member == null || !call.param("shopKindIdx").matches("[347]"))
			return Call.reply("-1");
		for (String field : new String[] { "shopName", "legalName", "linkMethod", "detailAddress", "shopImages", "cardImages" })
			if (call.param(field).trim().equals(""))
				return Call.reply("-1");
		Map<String, Object> shop = call.store.find("shops", "venderIdx", call.param("venderIdx"));
		if (shop == null || !call.member.get("memberIdx").equals(shop.get("memberIdx"))) {
			JSONObject row = new JSONObject();
			row.put("memberIdx", call.member.get("memberIdx"));
			shop = call.store.insert("shops", "venderIdx", row);
		}
		shop.put("venderName", call.param("shopName").trim());
		shop.put("shopName", call.param("shopName").trim());
		shop.put("legalName", call.param("legalName").trim());
		shop.put("shopKindIdx", call.param("shopKindIdx"));
		shop.put("shopTelephone", call.param("linkMethod"));
		shop.put("shopAddress1", call.param("shopAddress1"));
		shop.put("shopAddress2", call.param("shopAddress2"));
		shop.put("shopAddress3", call.param("shopAddress3"));
		shop.put("shopDetailAddress", call.param("detailAddress"));
		shop.put("startDate", call.param("startTime"));
		shop.put("endDate", call.param("endTime"));
		shop.put("shopImages", imageNames(call.param("shopImages")));
		shop.put("cardImages", imageNames(call.param("cardImages")));
		shop.put("shopPhotoPath", "vender/" + imageNames(call.param("shopImages")).split(",")[0]);
		shop.put("shopContent", "");
		shop.put("state", "0");
		return Call.reply((String) shop.get("venderIdx"));
	}

	/** "5,6" (photo numbers) -> "5.jpg,6.jpg" (their names under GetKindImg). */
	private static String imageNames(String numbers) {
		StringBuilder names = new StringBuilder();
		for (String idx : numbers.split(","))
			if (!idx.trim().equals(""))
				names.append(names.length() == 0 ? "" : ",").append(idx.trim()).append(".jpg");
		return names.toString();
	}

	/** Listed shops (state "1") of a kind ("" or "-1": every kind), only the recommended ones if asked. */
	private static List<Map<String, Object>> listed(Call call, String kind, boolean recommended) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> shop : call.store.table("shops"))
			if ("1".equals(shop.get("state")) && ofKind(shop, kind) && (!recommended || "1".equals(shop.get("recommend"))))
				rows.add(shop);
		return rows;
	}

	private static boolean ofKind(Map<String, Object> shop, String kind) {
		return kind.equals("") || kind.equals("-1") || kind.equals(shop.get("shopKindIdx"));
	}

	/** Sorted by a shown field: likes and reviews the most first, prices and distance the least first; "" keeps the order. */
	private static List<Map<String, Object>> sorted(Call call, List<Map<String, Object>> shops, String by) {
		if (by.equals(""))
			return shops;
		String field = by.equals("likes") ? "shopInterestCount" : by.equals("reviews") ? "shopEvaluteCount" : by;
		int sign = by.equals("likes") || by.equals("reviews") ? -1 : 1;
		List<Map<String, Object>> rows = new ArrayList<>(shops);
		rows.sort(Comparator.comparingDouble(shop -> {
			String value = (String) shown(call, shop).get(field);
			return value.equals("") ? Double.MAX_VALUE : sign * number(value);
		}));
		return rows;
	}

	/** Page pageNumber (1 = the first) of rows as ApiRequest's list parser reads them: result = the rows, isMore. */
	private static JSONObject page(Call call, List<Map<String, Object>> rows, boolean shown) {
		int first = (Math.max(1, (int) number(call.param("pageNumber"))) - 1) * PAGE;
		JSONArray list = new JSONArray();
		for (int i = first; i < Math.min(rows.size(), first + PAGE); i++)
			list.add(shown ? shown(call, rows.get(i)) : Store.open(rows.get(i)));
		JSONObject reply = new JSONObject();
		reply.put("result", list);
		reply.put("isMore", first + PAGE < rows.size() ? "1" : "0");
		return reply;
	}

	/**
	 * A shop or a product as the member sees it: his own marks (isRating, isStore), and for a shop its counts
	 * (likes, reviews, sign-ups), its lowest service price and its distance in metres from the longitude and
	 * latitude the request sends ("" without them).
	 */
	private static JSONObject shown(Call call, Map<String, Object> row) {
		JSONObject json = Store.open(row);
		if (row.containsKey("serviceIdx")) {
			json.put("isStore", memberRow(call, "productStores", "productIdx", row.get("serviceIdx")) == null ? "0" : "1");
			return json;
		}
		Object venderIdx = row.get("venderIdx");
		json.put("isRating", memberRow(call, "shopRatings", "venderIdx", venderIdx) == null ? "0" : "1");
		json.put("isStore", memberRow(call, "shopStores", "venderIdx", venderIdx) == null ? "0" : "1");
		json.put("shopInterestCount", String.valueOf(call.store.select("shopRatings", "venderIdx", venderIdx).size()));
		json.put("shopEvaluteCount", String.valueOf(call.store.select("shopReviews", "venderIdx", venderIdx).size()));
		json.put("signMemberCount", String.valueOf(call.store.select("baoming", "venderIdx", venderIdx).size()));
		double lowest = Double.MAX_VALUE;
		for (Map<String, Object> product : call.store.select("products", "venderIdx", venderIdx))
			lowest = Math.min(lowest, number((String) product.get("servicePrice")));
		json.put("servicePrice", lowest == Double.MAX_VALUE ? "" : String.format("%.2f", lowest));
		json.put("distance", "");
		if (call.param("longitude").matches("-?[0-9.]+") && call.param("latitude").matches("-?[0-9.]+") && row.get("longitude") != null)
			json.put("distance", String.valueOf(Math.round(MapArea.metres(number(call.param("longitude")), number(call.param("latitude")),
					number((String) row.get("longitude")), number((String) row.get("latitude"))))));
		return json;
	}

	/** Whether the member bought at the shop (an order of his for it, or for one of its products) or signed up there. */
	private static boolean bought(Call call, Map<String, Object> shop) {
		Object venderIdx = shop.get("venderIdx");
		if (memberRow(call, "baoming", "venderIdx", venderIdx) != null)
			return true;
		for (Map<String, Object> order : call.store.select("orders", "memberIdx", call.member.get("memberIdx"))) {
			if (venderIdx.equals(order.get("venderIdx")))
				return true;
			Map<String, Object> product = call.store.find("products", "serviceIdx", order.get("serviceIdx"));
			if (product != null && venderIdx.equals(product.get("venderIdx")))
				return true;
		}
		return false;
	}

	/** The member's row of a table whose key holds value; null without a member. */
	private static Map<String, Object> memberRow(Call call, String table, String key, Object value) {
		if (call.member == null)
			return null;
		for (Map<String, Object> row : call.store.select(table, key, value))
			if (call.member.get("memberIdx").equals(row.get("memberIdx")))
				return row;
		return null;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
