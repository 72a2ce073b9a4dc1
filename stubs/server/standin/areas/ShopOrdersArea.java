/*
 * Part of the stand-in server (see standin.StandInServer): buying, api/api_shop/. A product is a row of the mall's
 * table products (ServiceListItem's fields, serviceIdx its number; seed: mall.json), its shop a row of shops
 * (venderIdx, venderName, shopKindIdx, shopPhotoPath). Requests: a product (222) and the member's favourites
 * (223, 224: table productStores {memberIdx, productIdx}, which MallArea lists); the delivery addresses (the last
 * used 219, all 96, add 221, change 220: table addresses); the basket (table basket {memberIdx, productIdx, count,
 * basketIdx}; MallArea adds 225 and removes 227): the list 226 and a row's count 285; orders (table orders, which
 * MallArea reads for purchases): a product order (250) or a service order (283) starts
 * unpaid ("0") and takes the product out of the basket; paying (one order after the pay password check 251, or
 * several with the pay password 284) takes the RMB from the balance ("-22" or "-2" when it is short) and the shop
 * ships at once ("2"); the member confirms receipt or use (289: "3"), rates (290: "4") and may ask for a refund
 * (291: "6", after-sales until the back office refunds it: "7"); cancelling an unpaid order (287: "5") and deleting
 * a finished one (288). The lists (253-255, 292, 293) by orderStatus: "-1" all, "0" unpaid, "2" paid and not yet
 * received (the app shows goods and services apart), "3" to rate, "6" after-sales. Not part of the app.
 */
package standin.areas;

import static standin.areas.FriendsArea.text;
import static standin.areas.WalletArea.amount;
import static standin.areas.WalletArea.newestFirst;
import static standin.areas.WalletArea.now;
import static standin.areas.WalletArea.number;
import static standin.areas.WalletArea.own;
import static standin.areas.WalletArea.page;
import static standin.areas.WalletArea.payPasswordOk;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class ShopOrdersArea implements StandInServer.Area {
	/** What each orderStatus of the order lists asks for. */
	static final String[][] LISTS = {{"0", "0"}, {"2", "1", "2"}, {"3", "3"}, {"6", "6", "7"}};

	@Override
	public void register(StandInServer server) {
		server.on("api_shop", "GetProductInfo", Session.MEMBER, this::product);
		server.on("api_shop", "SetStoreProduct", Session.MEMBER, call -> storeProduct(call, true));
		server.on("api_shop", "DelStoreProduct", Session.MEMBER, call -> storeProduct(call, false));
		server.on("api_shop", "GetLastAddress", Session.MEMBER, this::lastAddress);
		server.on("api_shop", "GetAddress", Session.MEMBER,
				call -> page(call.store.select("addresses", "memberIdx", call.member.get("memberIdx")), "1"));
		server.on("api_shop", "RegisterAddress", Session.MEMBER, call -> saveAddress(call, false));
		server.on("api_shop", "ChangeAddress", Session.MEMBER, call -> saveAddress(call, true));
		server.on("api_shop", "GetBasketProductList", Session.MEMBER, this::basket);
		server.on("api_shop", "setBasketProductNum", Session.MEMBER, this::basketCount);
		server.on("api_shop", "WriteProductOrder", Session.MEMBER, this::order);
		server.on("api_shop", "WriteYangcheOrder", Session.MEMBER, this::order);
		server.on("api_shop", "payMoneyByOrder", Session.MEMBER, this::payOne);
		server.on("api_shop", "payMoneyToOrders", Session.MEMBER, this::pay);
		server.on("api_shop", "GetMyProductOrderList", Session.MEMBER, this::orders);
		server.on("api_shop", "CancelProductOrder", Session.MEMBER, this::cancel);
		server.on("api_shop", "DeleteProductOrder", Session.MEMBER, this::delete);
		server.on("api_shop", "SetProductReceiveStatus1", Session.MEMBER, call -> step(call, "2", "3", "receiveTime", null));
		server.on("api_shop", "SetProductEvalute1", Session.MEMBER, call -> step(call, "3", "4", "evaluateTime", "evalValue"));
		server.on("api_shop", "SendBackOrder", Session.MEMBER, call -> step(call, "4", "6", "_backTime", "backCause"));
	}

	/** 222: productIdx: productInfo, with isStore "1" when it is among the member's favourites. */
	private Object product(Call call) {
		Map<String, Object> product = call.store.find("products", "serviceIdx", call.param("productIdx"));
		if (product == null)
			return Call.reply("-1");
		JSONObject info = Store.open(product);
		info.put("isStore", stored(call) == null ? "0" : "1");
		return Call.reply("0", "productInfo", info);
	}

	/** 223/224: the product ({rid} as productIdx) in or out of the favourites; "-2" when it already is or isn't. */
	private Object storeProduct(Call call, boolean in) {
		if (call.store.find("products", "serviceIdx", call.param("productIdx")) == null)
			return Call.reply("-1");
		Map<String, Object> row = stored(call);
		if (in == (row != null))
			return Call.reply("-2");
		if (in) {
			JSONObject added = new JSONObject();
			added.put("memberIdx", call.member.get("memberIdx"));
			added.put("productIdx", call.param("productIdx"));
			call.store.table("productStores").add(added);
		} else {
			call.store.table("productStores").remove(row);
		}
		return Call.reply("0");
	}

	private static Map<String, Object> stored(Call call) {
		for (Map<String, Object> row : call.store.select("productStores", "memberIdx", call.member.get("memberIdx")))
			if (call.param("productIdx").equals(row.get("productIdx")))
				return row;
		return null;
	}

	/** 219: the address added or changed last; "-1" when the member has none. */
	private Object lastAddress(Call call) {
		List<Map<String, Object>> rows = call.store.select("addresses", "memberIdx", call.member.get("memberIdx"));
		Map<String, Object> last = null;
		for (Map<String, Object> row : rows)
			if (last == null || (Long) row.get("_saved") >= (Long) last.get("_saved"))
				last = row;
		if (last == null)
			return Call.reply("-1");
		JSONObject reply = Store.open(last);
		reply.put("result", "0");
		return reply;
	}

	/** 221 (a new one, answering its addressIdx) and 220 (ChangeAddress/{addressIdx}): recverName, recverAddress, recverPhone, recverEmail. */
	private Object saveAddress(Call call, boolean change) {
		Map<String, Object> row = change ? own(call.store, "addresses", "addressIdx", call.segment(0), call.member) : new JSONObject();
		if (row == null || call.param("recverName").equals("") || call.param("recverAddress").equals(""))
			return Call.reply("-1");
		for (String key : new String[] {"recverName", "recverAddress", "recverPhone", "recverEmail"})
			row.put(key, call.param(key));
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("_saved", System.nanoTime());
		if (!change)
			row = call.store.insert("addresses", "addressIdx", row);
		return Call.reply(change ? "0" : String.valueOf(row.get("addressIdx")));
	}


	/** 226: the basket rows with their product and shop, the total price and the number of items. */
	private Object basket(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO, count = BigDecimal.ZERO;
		for (Map<String, Object> row : newestFirst(call.store.select("basket", "memberIdx", call.member.get("memberIdx")))) {
			JSONObject item = withProduct(call.store, text(row, "productIdx"));
			item.put("shoppingBagIdx", row.get("basketIdx"));
			item.put("orderCount", row.get("count"));
			item.put("makeTime", text(row, "makeTime"));
			rows.add(item);
			total = total.add(number(item, "servicePrice").multiply(number(row, "count")));
			count = count.add(number(row, "count"));
		}
		JSONObject reply = page(rows, call.param("pageNumber"));
		reply.put("total_price", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
		reply.put("total_count", count.toPlainString());
		return reply;
	}

	/** 285: basketIdx, number (1 or more). */
	private Object basketCount(Call call) {
		Map<String, Object> row = own(call.store, "basket", "basketIdx", call.param("basketIdx"), call.member);
		BigDecimal count = amount(call.param("number"));
		if (row == null || count == null || count.compareTo(BigDecimal.ONE) < 0)
			return Call.reply("-1");
		row.put("count", count.toPlainString());
		return Call.reply("0");
	}


	/**
	 * 250 (productIdx, count) and 283 (the same with linkPhone, userSpeak, isShowName): a new unpaid order, whose
	 * number is the answer; "-10" no such product, "-11" no count.
	 */
	private Object order(Call call) {
		Map<String, Object> product = call.store.find("products", "serviceIdx", call.param("productIdx"));
		BigDecimal count = amount(call.param("count"));
		if (product == null)
			return Call.reply("-10");
		if (count == null || count.signum() <= 0)
			return Call.reply("-11");
		JSONObject order = withProduct(call.store, call.param("productIdx"));
		order.put("memberIdx", call.member.get("memberIdx"));
		order.put("orderCount", count.toPlainString());
		order.put("orderStatus", "0");
		order.put("writeTime", now());
		for (String key : new String[] {"payTime", "sendTime", "receiveTime", "evaluateType", "evaluateTime", "evaluateContent"})
			order.put(key, "");
		order.put("_linkPhone", call.param("linkPhone"));
		order.put("_userSpeak", call.param("userSpeak"));
		order = (JSONObject) call.store.insert("orders", "orderIdx", order);
		order.put("orderNum", now().replaceAll("\\D", "") + order.get("orderIdx"));
		Map<String, Object> inBasket = basketRow(call.store, call.member, call.param("productIdx"));
		if (inBasket != null)
			call.store.table("basket").remove(inBasket);
		return Call.reply(String.valueOf(order.get("orderIdx")));
	}

	/** 251: orderIdx, once the app checked the pay password (7): "-1" no such unpaid order, "-2" too little RMB. */
	private Object payOne(Call call) {
		Map<String, Object> order = own(call.store, "orders", "orderIdx", call.param("orderIdx"), call.member);
		if (order == null || !"0".equals(order.get("orderStatus")))
			return Call.reply("-1");
		return paid(call, Arrays.asList(order)) ? Call.reply("0") : Call.reply("-2");
	}

	/**
	 * 284: orderIdxs (comma separated), payPass: "-12" wrong pay password, "-11" none of them an unpaid order of the
	 * member's, "-22" more than the RMB balance; else the new balances.
	 */
	private Object pay(Call call) {
		Map<String, Object> m = call.member;
		if (!payPasswordOk(m, call.param("payPass")))
			return Call.reply("-12");
		List<Map<String, Object>> orders = new ArrayList<>();
		for (String idx : call.param("orderIdxs").split(",")) {
			Map<String, Object> order = own(call.store, "orders", "orderIdx", idx.trim(), m);
			if (order != null && "0".equals(order.get("orderStatus")) && !orders.contains(order))
				orders.add(order);
		}
		if (orders.isEmpty())
			return Call.reply("-11");
		if (!paid(call, orders))
			return Call.reply("-22");
		return Call.reply("0", "nuts", text(m, "nuts"), "rmb", text(m, "rmb"), "lock_nuts", text(m, "lock_nuts"),
				"lock_rmb", text(m, "lock_rmb"));
	}

	/** Pays the orders from the RMB balance when it holds their total; the shops ship at once. */
	private static boolean paid(Call call, List<Map<String, Object>> orders) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> order : orders)
			total = total.add(number(order, "servicePrice").multiply(number(order, "orderCount")));
		if (total.compareTo(number(call.member, "rmb")) > 0)
			return false;
		for (Map<String, Object> order : orders) {
			order.put("orderStatus", "2");
			order.put("payTime", now());
			order.put("sendTime", now());
		}
		WalletArea.add(call.store, call.member, "2", total.negate(), "购买商品");
		return true;
	}

	/** 253-255, 292, 293: orderStatus (see LISTS, else all), pageNumber; newest first. */
	private Object orders(Call call) {
		List<String> wanted = null;
		for (String[] list : LISTS)
			if (list[0].equals(call.param("orderStatus")))
				wanted = Arrays.asList(list).subList(1, list.length);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> order : call.store.select("orders", "memberIdx", call.member.get("memberIdx")))
			if (wanted == null || wanted.contains(order.get("orderStatus")))
				rows.add(order);
		return page(newestFirst(rows), call.param("pageNumber"));
	}

	/** 287: orderIdxs (comma separated): the unpaid ones are closed ("5"). */
	private Object cancel(Call call) {
		int closed = 0;
		for (String idx : call.param("orderIdxs").split(",")) {
			Map<String, Object> order = own(call.store, "orders", "orderIdx", idx.trim(), call.member);
			if (order != null && "0".equals(order.get("orderStatus"))) {
				order.put("orderStatus", "5");
				closed++;
			}
		}
		return Call.reply(closed == 0 ? "-1" : "0");
	}

	/** 288: orderIdx: a finished or closed order goes; one that is unpaid, under way or being refunded stays. */
	private Object delete(Call call) {
		Map<String, Object> order = own(call.store, "orders", "orderIdx", call.param("orderIdx"), call.member);
		if (order == null || !Arrays.asList("3", "4", "5", "7").contains(order.get("orderStatus")))
			return Call.reply("-1");
		call.store.table("orders").remove(order);
		return Call.reply("0");
	}

	/**
	 * 289, 290 (evalValue1, evalValue2: the ratings) and 291 (backCause): orderIdx moves from status from to status
	 * to, noting the time and what the member wrote; "-1" when the order is not the member's or not in that status.
	 */
	private Object step(Call call, String from, String to, String timeKey, String textKey) {
		Map<String, Object> order = own(call.store, "orders", "orderIdx", call.param("orderIdx"), call.member);
		if (order == null || !from.equals(order.get("orderStatus")))
			return Call.reply("-1");
		order.put("orderStatus", to);
		order.put(timeKey, now());
		if ("evalValue".equals(textKey)) {
			order.put("evaluateType", call.param("evalValue1"));
			order.put("evaluateContent", call.param("evalValue1") + "," + call.param("evalValue2"));
		} else if (textKey != null) {
			order.put("_" + textKey, call.param(textKey));
		}
		return Call.reply("0");
	}

	private static Map<String, Object> basketRow(Store store, Map<String, Object> member, String productIdx) {
		for (Map<String, Object> row : store.select("basket", "memberIdx", member.get("memberIdx")))
			if (productIdx.equals(row.get("productIdx")))
				return row;
		return null;
	}

	/** The product's fields (ServiceListItem's) with its shop's name, kind and photo. */
	private static JSONObject withProduct(Store store, String productIdx) {
		Map<String, Object> product = store.find("products", "serviceIdx", productIdx);
		JSONObject row = product == null ? new JSONObject() : Store.open(product);
		row.remove("isStore");
		Map<String, Object> shop = store.find("shops", "venderIdx", text(row, "venderIdx"));
		row.put("shopName", shop == null ? "" : text(shop, "venderName"));
		row.put("shopKindIdx", shop == null ? "" : text(shop, "shopKindIdx"));
		row.put("shopPhotoPath", shop == null ? "" : text(shop, "shopPhotoPath"));
		return row;
	}
}
