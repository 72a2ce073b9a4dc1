/*
 * Part of the stand-in server (see standin.StandInServer): the coin market and the invitations, api/api_shop/ and
 * api/api_inviter/. Buy and sell orders (234, 240) rest in the books (241, 243) and in the member's orders (237)
 * until a cancel (238); a buy order locks its cost with the fee (rmb -> lock_rmb), a sell order its coins
 * (nuts -> lock_nuts), in the member's row where the wallet keeps the balances, and a cancel unlocks what is left.
 * The recommended prices and limits (235, 236), past deals (239, 244) and the price series of the K-line (242,
 * 267-270) come from the seed. Invitations: the members whose _inviter (set when they register) is the member (262),
 * the reward tiers and the invite coins and profit the invitees earn him (263), exchanging invite coins for car coins
 * (264) and claiming a tier (265). The pay password is the member's _orderPass, which requests 7, 8 and 107 check and
 * set (AccountsArea). Seed: stubs/server/seed/market.json. Not part of the app.
 */
package standin.areas;

import static standin.areas.FriendsArea.text;
import static standin.areas.WalletArea.change;
import static standin.areas.WalletArea.lock;
import static standin.areas.WalletArea.now;
import static standin.areas.WalletArea.number;
import static standin.areas.WalletArea.page;
import static standin.areas.WalletArea.payPasswordOk;
import static standin.areas.WalletArea.plain;
import static standin.areas.WalletArea.rows;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class MarketArea implements StandInServer.Area {
	/** Request 242 and 267-270 by the K-line period they draw. */
	static final String[] PERIODS = {"GetTradeInfo", "GetDayTradeInfo", "GetWeekTradeInfo", "GetMonthTradeInfo", "GetYearTradeInfo"};

	@Override
	public void register(StandInServer server) {
		server.on("api_shop", "BuyFTB", Session.MEMBER, call -> placeOrder(call, "0", call.param("buyCost"), call.param("buyAmount")));
		server.on("api_shop", "SellFTB", Session.MEMBER, call -> placeOrder(call, "1", call.param("sellCost"), call.param("sellAmount")));
		server.on("api_shop", "GetRecommendBuyCost", Session.MEMBER, call -> recommend(call, "0"));
		server.on("api_shop", "GetRecommendSellCost", Session.MEMBER, call -> recommend(call, "1"));
		server.on("api_shop", "GetTradeRecentLog", Session.MEMBER, this::myOrders);
		server.on("api_shop", "CancelTrade", Session.MEMBER, this::cancel);
		server.on("api_shop", "GetTradeSuccessLog", Session.MEMBER, this::myDeals);
		server.on("api_shop", "GetBuyList", Session.OPTIONAL, call -> book(call, "0"));
		server.on("api_shop", "GetSellList", Session.OPTIONAL, call -> book(call, "1"));
		server.on("api_shop", "GetSuccessList", Session.OPTIONAL, this::deals);
		for (int i = 0; i < PERIODS.length; i++) {
			String period = String.valueOf(i + 1);
			server.on("api_shop", PERIODS[i], Session.OPTIONAL, call -> series(call, period));
		}
		server.on("api_inviter", "GetMyInviter", Session.MEMBER, this::invitees);
		server.on("api_inviter", "GetInviteRewardInfo", Session.MEMBER, this::rewardInfo);
		server.on("api_inviter", "TransferProfit", Session.MEMBER, this::exchange);
		server.on("api_inviter", "RequireInviteReward", Session.MEMBER, this::claim);
	}

	/**
	 * 234/240, {trade type} in the path (0 car coins): price and amount within the back office's limits, the
	 * bound phone ("-2"), the pay password ("-3"), enough RMB for cost and fee or enough coins ("-4"), the
	 * market open ("-5"); a limit passed answers "-100" with its reason.
	 */
	private Object placeOrder(Call call, String side, String costText, String amountText) {
		Map<String, Object> rules = call.store.object("marketRules");
		Map<String, Object> member = call.member;
		if (!"1".equals(rules.get("open")))
			return Call.reply("-5");
		if (!call.segment(0).equals("0") && !call.segment(0).equals(""))
			return Call.reply("-100", "reason", "暂不能交易该品种");
		if ("".equals(text(member, "phoneNumber")))
			return Call.reply("-2");
		if (!payPasswordOk(member, call.param("orderPass")))
			return Call.reply("-3");
		BigDecimal cost, amount;
		try {
			cost = new BigDecimal(costText.trim());
			amount = new BigDecimal(amountText.trim());
		} catch (NumberFormatException e) {
			return Call.reply("-100", "reason", "价格或数量不对");
		}
		if (cost.compareTo(number(rules, "lowPrice")) < 0 || cost.compareTo(number(rules, "highPrice")) > 0)
			return Call.reply("-100", "reason", "价格应在" + rules.get("lowPrice") + "至" + rules.get("highPrice") + "元之间");
		if (amount.compareTo(number(rules, "lowAmount")) < 0 || amount.compareTo(number(rules, "highAmount")) > 0)
			return Call.reply("-100", "reason", "数量应在" + rules.get("lowAmount") + "至" + rules.get("highAmount") + "之间");
		BigDecimal fee = number(rules, "percent").movePointLeft(2);
		JSONObject order = new JSONObject();
		if (side.equals("0")) {
			BigDecimal total = cost.multiply(BigDecimal.ONE.add(fee)).multiply(amount).setScale(2, RoundingMode.HALF_UP);
			if (total.compareTo(number(rules, "lowTotal")) < 0 || total.compareTo(number(rules, "highTotal")) > 0)
				return Call.reply("-100", "reason", "总价应在" + rules.get("lowTotal") + "至" + rules.get("highTotal") + "元之间");
			if (number(member, "rmb").compareTo(total) < 0)
				return Call.reply("-4");
			lock(member, "2", total);
			order.put("_locked", total.toPlainString());
		} else {
			BigDecimal net = cost.multiply(BigDecimal.ONE.subtract(fee)).multiply(amount);
			if (net.compareTo(number(rules, "lowTotal")) < 0 || net.compareTo(number(rules, "highTotal")) > 0)
				return Call.reply("-100", "reason", "总价应在" + rules.get("lowTotal") + "至" + rules.get("highTotal") + "元之间");
			if (number(member, "nuts").compareTo(amount) < 0)
				return Call.reply("-4");
			lock(member, "1", amount);
			order.put("_locked", plain(amount));
		}
		order.put("memberIdx", member.get("memberIdx"));
		order.put("tradeType", side);
		order.put("moneyType", "1");
		order.put("cost", plain(cost));
		order.put("totalAmount", plain(amount));
		order.put("amount", plain(amount));
		order.put("successAmount", "0");
		order.put("status", "0");
		order.put("finishTime", now());
		call.store.insert("tradeOrders", "tradeIdx", order);
		return Call.reply("0");
	}

	/** 235/236: the recommended price (the best opposite offer, else the last deal) and the limits as info1-7. */
	private Object recommend(Call call, String side) {
		Map<String, Object> rules = call.store.object("marketRules");
		List<Map<String, Object>> opposite = levels(call.store, side.equals("0") ? "1" : "0");
		String price = opposite.isEmpty() ? lastPrice(call.store) : (String) opposite.get(0).get("cost");
		return Call.reply(price, "lowAmount", rules.get("lowAmount"), "lowPrice", rules.get("lowPrice"),
				"lowTotal", rules.get("lowTotal"), "percent", rules.get("percent"), "highPrice", rules.get("highPrice"),
				"highTotal", rules.get("highTotal"), "highAmount", rules.get("highAmount"));
	}

	/** 237: GetTradeRecentLog/{page}/{list type}: the member's orders, newest first; list type 1 only car coins. */
	private Object myOrders(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> order : call.store.select("tradeOrders", "memberIdx", call.member.get("memberIdx")))
			if (!call.segment(1).equals("1") || "1".equals(order.get("moneyType")))
				rows.add(order);
		Collections.reverse(rows);
		return page(rows, call.segment(0));
	}

	/** 238: CancelTrade/{tradeIdx}/{coin type}: an open order of the member is cancelled and what it still locks is freed. */
	private Object cancel(Call call) {
		Map<String, Object> order = call.store.find("tradeOrders", "tradeIdx", call.segment(0));
		if (order == null || !order.get("memberIdx").equals(call.member.get("memberIdx")))
			return Call.reply("-1");
		if (!"0".equals(order.get("status")) && !"1".equals(order.get("status")))
			return Call.reply("-100", "reason", "该委托已" + ("3".equals(order.get("status")) ? "撤消" : "成交"));
		BigDecimal left = new BigDecimal((String) order.get("amount"));
		BigDecimal total = new BigDecimal((String) order.get("totalAmount"));
		if (order.get("tradeType").equals("0")) {
			BigDecimal locked = new BigDecimal((String) order.get("_locked"));
			lock(call.member, "2", locked.multiply(left).divide(total, 2, RoundingMode.HALF_UP).negate());
		} else {
			lock(call.member, "1", left.negate());
		}
		order.put("status", "3");
		return Call.reply("0");
	}

	/** 239: GetTradeSuccessLog/{page}/{list type}: the member's deals, newest first, as a buy (0) or sell (1) of his. */
	private Object myDeals(Call call) {
		Object me = call.member.get("memberIdx");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> deal : call.store.table("deals")) {
			if (!me.equals(deal.get("buyerIdx")) && !me.equals(deal.get("sellerIdx")))
				continue;
			if (call.segment(1).equals("1") && !"1".equals(deal.get("moneyType")))
				continue;
			JSONObject row = dealRow(deal);
			row.put("tradeType", me.equals(deal.get("buyerIdx")) ? "0" : "1");
			rows.add(row);
		}
		Collections.reverse(rows);
		return page(rows, call.segment(0));
	}

	/** 241/243: the open orders of one side by price level, the best first, each with the amount still offered. */
	private Object book(Call call, String side) {
		return rows(Store.open(levels(call.store, side)));
	}

	/** 244: the last deals of the market, newest first. */
	private Object deals(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> deal : call.store.table("deals"))
			rows.add(0, dealRow(deal));
		return rows(Store.open(rows.subList(0, Math.min(rows.size(), 20))));
	}

	/**
	 * 242 and 267-270: the seeded series of the period (the time-share in time order, the others newest first, as the
	 * K-line turns them) and the quote: last deal, best buy and sell offers, the high, low and volume of the day.
	 */
	private Object series(Call call, String period) {
		List<Map<String, Object>> rows = call.store.select("priceSeries", "period", period);
		rows.sort((a, b) -> ((String) a.get("logTime")).compareTo((String) b.get("logTime")));
		if (!period.equals("1"))
			Collections.reverse(rows);
		BigDecimal max = null, min = null, volume = BigDecimal.ZERO;
		for (Map<String, Object> row : call.store.select("priceSeries", "period", "1")) {
			BigDecimal high = new BigDecimal((String) row.get("maxCost")), low = new BigDecimal((String) row.get("minCost"));
			max = max == null || high.compareTo(max) > 0 ? high : max;
			min = min == null || low.compareTo(min) < 0 ? low : min;
			volume = volume.add(new BigDecimal((String) row.get("totalCCT")));
		}
		List<Map<String, Object>> bids = levels(call.store, "0"), asks = levels(call.store, "1");
		JSONArray list = new JSONArray();
		for (Map<String, Object> row : rows) {
			JSONObject item = Store.open(row);
			item.remove("period");
			list.add(item);
		}
		return rows(list, "currCost", lastPrice(call.store),
				"firstBuyCost", bids.isEmpty() ? "0" : bids.get(0).get("cost"),
				"firstSellCost", asks.isEmpty() ? "0" : asks.get(0).get("cost"),
				"maxCost", max == null ? "0" : plain(max), "minCost", min == null ? "0" : plain(min), "totalCCT", plain(volume));
	}

	/** 262: pageNumber: the members who registered through the member's invitation, with their count and the profit they brought. */
	private Object invitees(Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> invitee : call.store.select("members", "_inviter", call.member.get("memberIdx"))) {
			JSONObject row = new JSONObject();
			for (String key : new String[] {"memberIdx", "memberName", "memberSex"})
				row.put(key, text(invitee, key));
			row.put("registerTime", text(invitee, "regTime"));
			row.put("regTime", text(invitee, "regTime"));
			rows.add(row);
		}
		JSONObject reply = page(rows, call.param("pageNumber"));
		reply.put("count", String.valueOf(rows.size()));
		reply.put("profit", plain(profit(call.store, call.member)));
		return reply;
	}

	/**
	 * 263: the tiers, a tier claimable (status 1) while the profit not yet claimed reaches its start and the member
	 * has not claimed it; percent (car coins for one invite coin), integral (invite coins), profit (to claim).
	 */
	private Object rewardInfo(Call call) {
		BigDecimal profit = profit(call.store, call.member);
		JSONArray tiers = new JSONArray();
		for (Map<String, Object> tier : call.store.table("inviteTiers")) {
			JSONObject row = Store.open(tier);
			boolean claimed = claimOf(call.store, call.member, (String) tier.get("rewardIdx")) != null;
			row.put("status", !claimed && profit.compareTo(number(tier, "condition_start")) >= 0 ? "1" : "0");
			tiers.add(row);
		}
		return rows(tiers, "percent", call.store.object("inviteRules").get("percent"),
				"integral", plain(inviteCoins(call.store, call.member)), "profit", plain(profit));
	}

	/**
	 * 264: orderPass, amount: invite coins become car coins at the rules' percent. "-2" no bound phone, "-3" pay
	 * password, "-5" not enough invite coins.
	 */
	private Object exchange(Call call) {
		Map<String, Object> member = call.member;
		if ("".equals(text(member, "phoneNumber")))
			return Call.reply("-2");
		if (!payPasswordOk(member, call.param("orderPass")))
			return Call.reply("-3");
		BigDecimal amount;
		try {
			amount = new BigDecimal(call.param("amount").trim());
		} catch (NumberFormatException e) {
			return Call.reply("-1");
		}
		if (amount.signum() <= 0 || inviteCoins(call.store, member).compareTo(amount) < 0)
			return Call.reply("-5");
		member.put("_inviteCoinsUsed", plain(number(member, "_inviteCoinsUsed").add(amount)));
		change(member, "nuts", amount.multiply(number(call.store.object("inviteRules"), "percent")));
		return Call.reply("0");
	}

	/** 265: rewardIdx, amount: claims a tier that is claimable ("-2" claimed before, "-1" not reached or too much). */
	private Object claim(Call call) {
		Map<String, Object> tier = call.store.find("inviteTiers", "rewardIdx", call.param("rewardIdx"));
		if (tier == null)
			return Call.reply("-1");
		if (claimOf(call.store, call.member, call.param("rewardIdx")) != null)
			return Call.reply("-2");
		BigDecimal profit = profit(call.store, call.member), amount;
		try {
			amount = new BigDecimal(call.param("amount").trim());
		} catch (NumberFormatException e) {
			return Call.reply("-1");
		}
		if (profit.compareTo(number(tier, "condition_start")) < 0 || amount.signum() <= 0 || amount.compareTo(profit) > 0)
			return Call.reply("-1");
		JSONObject claim = new JSONObject();
		claim.put("memberIdx", call.member.get("memberIdx"));
		claim.put("rewardIdx", tier.get("rewardIdx"));
		claim.put("amount", plain(amount));
		claim.put("regTime", now());
		call.store.insert("inviteClaims", "claimIdx", claim);
		return Call.reply("0");
	}

	/** Open orders of a side in car coins summed by price: buys highest first, sells lowest first. */
	private static List<Map<String, Object>> levels(Store store, String side) {
		TreeMap<BigDecimal, BigDecimal> sums = side.equals("0") ? new TreeMap<>(Collections.reverseOrder()) : new TreeMap<>();
		for (Map<String, Object> order : store.select("tradeOrders", "tradeType", side)) {
			if (!"0".equals(order.get("status")) && !"1".equals(order.get("status")) || !"1".equals(order.get("moneyType")))
				continue;
			BigDecimal cost = new BigDecimal((String) order.get("cost"));
			sums.put(cost, sums.getOrDefault(cost, BigDecimal.ZERO).add(new BigDecimal((String) order.get("amount"))));
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map.Entry<BigDecimal, BigDecimal> level : sums.entrySet()) {
			JSONObject row = new JSONObject();
			row.put("cost", plain(level.getKey()));
			row.put("amount", plain(level.getValue()));
			row.put("tradeType", side);
			row.put("finishTime", "");
			rows.add(row);
		}
		return rows;
	}

	private static JSONObject dealRow(Map<String, Object> deal) {
		JSONObject row = new JSONObject();
		BigDecimal cost = new BigDecimal((String) deal.get("cost")), amount = new BigDecimal((String) deal.get("amount"));
		row.put("tradeIdx", deal.get("dealIdx"));
		row.put("cost", deal.get("cost"));
		row.put("amount", deal.get("amount"));
		row.put("successAmount", deal.get("amount"));
		row.put("totalAmount", cost.multiply(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
		row.put("tradeType", deal.get("tradeType"));
		row.put("moneyType", deal.get("moneyType"));
		row.put("status", "2");
		row.put("finishTime", deal.get("finishTime"));
		return row;
	}

	/** The price of the last deal, else the back office's price. */
	private static String lastPrice(Store store) {
		List<Map<String, Object>> deals = store.table("deals");
		return deals.isEmpty() ? (String) store.object("marketRules").get("price") : (String) deals.get(deals.size() - 1).get("cost");
	}

	/** The invite coins the member holds: coinsPerInvite for each invitee, less what he exchanged. */
	private static BigDecimal inviteCoins(Store store, Map<String, Object> member) {
		int invitees = store.select("members", "_inviter", member.get("memberIdx")).size();
		return number(store.object("inviteRules"), "coinsPerInvite").multiply(BigDecimal.valueOf(invitees))
				.subtract(number(member, "_inviteCoinsUsed"));
	}

	/** The profit the member may still claim: profitPerInvite for each invitee, less his claims. */
	private static BigDecimal profit(Store store, Map<String, Object> member) {
		int invitees = store.select("members", "_inviter", member.get("memberIdx")).size();
		BigDecimal profit = number(store.object("inviteRules"), "profitPerInvite").multiply(BigDecimal.valueOf(invitees));
		for (Map<String, Object> claim : store.select("inviteClaims", "memberIdx", member.get("memberIdx")))
			profit = profit.subtract(new BigDecimal((String) claim.get("amount")));
		return profit.setScale(2, RoundingMode.HALF_UP);
	}

	private static Map<String, Object> claimOf(Store store, Map<String, Object> member, String rewardIdx) {
		for (Map<String, Object> claim : store.select("inviteClaims", "memberIdx", member.get("memberIdx")))
			if (rewardIdx.equals(claim.get("rewardIdx")))
				return claim;
		return null;
	}
}
