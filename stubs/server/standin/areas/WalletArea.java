/*
 * Part of the stand-in server (see standin.StandInServer): the wallet, api/api_member/, api/api_shop/ and
 * api/api_vbank/. The balances are the member row's nuts (car coins), rmb, lock_nuts and lock_rmb (seed:
 * accounts.json); every move the wallet and the shop make is a row of the ledger accountLogs {memberIdx, logDate,
 * ioCheck ("1" in, "0" out), logType ("1" coins, "2" RMB), logAmount, logContent}, those of frozen funds with _lock "1"
 * and a signed amount. Requests: the balances (158), the account log (124) and the frozen-funds log (159); payout
 * accounts (table payoutAccounts: bank cards and Tenpay 23, 38, 39; the Alipay account 24, 25) and withdrawals (table
 * withdrawals: the form's check 166, the default account and fee 44, withdrawing 41, which freezes the amount until the
 * back office pays it, the log 42 and cancelling 43); recharge (the ways and rates 164, an order number 165: table
 * rechargeOrders, which stay unpaid, as no payment service answers here; the records 34, 35); coin subscription (the
 * offer 258, subscribing 259: table coinSubscriptions); the virtual bank (deposits 271, 272: table vbankDeposits, the
 * coins frozen for the term; the profit they earn by the day 273). The pay password is the member's _orderPass
 * (AccountsArea answers 7 and 8). Seed: stubs/server/seed/wallet.json. Not part of the app.
 */
package standin.areas;

import static standin.areas.FriendsArea.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
public class WalletArea implements StandInServer.Area {
	/** Rows per page of the paged lists. */
	static final int PAGE = 10;
	static final long DAY_MS = 24L * 60 * 60 * 1000;

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "GetMyMoneyInfo", Session.MEMBER, this::balances);
		server.on("api_shop", "GetPersonLog", Session.MEMBER, call -> log(call, null, call.segment(0)));
		server.on("api_member", "GetLockMoneyLog", Session.MEMBER,
				call -> log(call, call.segment(0).equals("1") ? "2" : "1", call.segment(1)));
		server.on("api_member", "RegisterPersonBank", Session.MEMBER, this::saveAccount);
		server.on("api_member", "GetPersonBank", Session.MEMBER, call -> rows(
				open(call.store, "payoutAccounts", call.member, "_kind", call.segment(0)), "realName", text(call.member, "realName")));
		server.on("api_member", "RemovePersonBank", Session.MEMBER, this::removeAccount);
		server.on("api_member", "UpdateZhifubaoAccount", Session.MEMBER, this::saveAlipay);
		server.on("api_member", "GetZhifubaoAccount", Session.MEMBER, call -> Call.reply(
				text(call.member, "IDCardNumber").equals("") ? "0" : "-2", "account", text(call.member, "zhifubaoAccount")));
		server.on("api_member", "CheckUserComplete2", Session.MEMBER,
				call -> Call.reply(text(call.member, "realName").equals("") || text(call.member, "phoneNumber").equals("") ? "-1" : "0"));
		server.on("api_member", "GetDefaultBank", Session.MEMBER, this::defaultAccount);
		server.on("api_member", "WithdrawRMB", Session.MEMBER, this::withdraw);
		server.on("api_member", "GetWithdrawLog", Session.MEMBER, call -> page(newestFirst(
				call.store.select("withdrawals", "memberIdx", call.member.get("memberIdx"))), call.segment(0)));
		server.on("api_member", "CancelWithdraw", Session.MEMBER, this::cancelWithdrawal);
		server.on("api_member", "GetChargeInfo", Session.MEMBER, call -> {
			JSONObject reply = Call.reply("0");
			reply.putAll(call.store.object("chargeInfo"));
			return reply;
		});
		server.on("api_member", "GetChargeRMBTradeNo", Session.MEMBER, this::rechargeOrder);
		// 34: recharges a payment service confirmed (none does here); 35: the orders 165 issued, still unpaid.
		server.on("api_member", "GetRMBChargeSuccessLog", Session.MEMBER, call -> page(rechargeOrders(call, "1"), call.segment(0)));
		server.on("api_member", "GetRMBChargeUnsuccessLog", Session.MEMBER, call -> page(rechargeOrders(call, "0"), call.segment(0)));
		server.on("api_shop", "GetBackTradeInfo", Session.MEMBER, this::offer);
		server.on("api_shop", "TransferBackFTB", Session.MEMBER, this::subscribe);
		server.on("api_vbank", "getVBankRecord", Session.MEMBER, this::deposits);
		server.on("api_vbank", "saveCCTtoVBank", Session.MEMBER, this::deposit);
		server.on("api_vbank", "getVBankProfitRecord", Session.MEMBER, this::profits);
	}

	/** 158: the balances, with total_rmb (RMB free and frozen). */
	private Object balances(Call call) {
		Map<String, Object> m = call.member;
		return Call.reply("0", "nuts", text(m, "nuts"), "rmb", text(m, "rmb"), "lock_nuts", text(m, "lock_nuts"),
				"lock_rmb", text(m, "lock_rmb"), "integral", text(m, "integral"),
				"total_rmb", number(m, "rmb").add(number(m, "lock_rmb")).toPlainString());
	}

	/**
	 * 124 (logType null: the account log, with the coin and RMB balances as cct and total_rmb) and 159 (the frozen
	 * log of logType "1" coins or "2" RMB, with the frozen amount as lock_money): the member's rows between
	 * startDate and endDate (days, both included), newest first, page by page.
	 */
	private Object log(Call call, String logType, String pageNumber) {
		List<Map<String, Object>> rows = new ArrayList<>();
		String from = call.param("startDate"), to = call.param("endDate");
		for (Map<String, Object> row : call.store.select("accountLogs", "memberIdx", call.member.get("memberIdx"))) {
			String day = text(row, "logDate").substring(0, 10);
			if ((logType == null) == "1".equals(row.get("_lock")) || logType != null && !logType.equals(row.get("logType"))
					|| !from.equals("") && day.compareTo(from) < 0 || !to.equals("") && day.compareTo(to) > 0)
				continue;
			rows.add(row);
		}
		JSONObject reply = page(newestFirst(rows), pageNumber);
		if (logType == null) {
			reply.put("cct", text(call.member, "nuts"));
			reply.put("total_rmb", text(call.member, "rmb"));
		} else {
			reply.put("lock_money", text(call.member, logType.equals("1") ? "lock_nuts" : "lock_rmb"));
		}
		return reply;
	}

	/** 23: RegisterPersonBank/{kind: 0 bank card, 1 Tenpay}/{bankIdx, 0 for a new one}; answers the account's bankIdx. */
	private Object saveAccount(Call call) {
		if (call.param("account").equals("") || call.param("name").equals(""))
			return Call.reply("-1");
		Map<String, Object> row = call.segment(1).equals("0") ? new JSONObject() : own(call.store, "payoutAccounts", "bankIdx", call.segment(1), call.member);
		if (row == null)
			return Call.reply("-1");
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("_kind", call.segment(0));
		for (String key : new String[] {"bankName", "bankSubName", "name", "account"})
			row.put(key, call.param(key));
		row.put("city", call.param("address"));
		if (call.segment(1).equals("0"))
			row = call.store.insert("payoutAccounts", "bankIdx", row);
		return Call.reply(String.valueOf(row.get("bankIdx")));
	}

	/** 39: RemovePersonBank/{bankIdx}. */
	private Object removeAccount(Call call) {
		Map<String, Object> row = own(call.store, "payoutAccounts", "bankIdx", call.segment(0), call.member);
		if (row == null)
			return Call.reply("-1");
		call.store.table("payoutAccounts").remove(row);
		return Call.reply("0");
	}

	/** 24: the Alipay account; "-2" while a withdrawal to the old one waits. */
	private Object saveAlipay(Call call) {
		if (call.param("account").equals(""))
			return Call.reply("-1");
		for (Map<String, Object> w : call.store.select("withdrawals", "memberIdx", call.member.get("memberIdx")))
			if ("2".equals(w.get("rechargeType")) && "0".equals(w.get("rechargeStatus")))
				return Call.reply("-2");
		call.member.put("zhifubaoAccount", call.param("account"));
		return Call.reply("0");
	}

	/**
	 * 44: GetDefaultBank/{0 bank card, 1 Tenpay, 2 Alipay}: the result is the fee percent (withdrawMainActivity hands it
	 * on), the fields the last account added of that kind (for Alipay the member's Alipay account).
	 */
	private Object defaultAccount(Call call) {
		Map<String, Object> rules = call.store.object("withdrawRules");
		JSONObject reply = Call.reply(text(rules, "percent"), "admin", text(rules, "admin"));
		if (call.segment(0).equals("2")) {
			reply.put("name", text(call.member, "realName"));
			reply.put("account", text(call.member, "zhifubaoAccount"));
		} else {
			JSONArray accounts = open(call.store, "payoutAccounts", call.member, "_kind", call.segment(0));
			if (!accounts.isEmpty())
				reply.putAll((Map<String, Object>) accounts.get(accounts.size() - 1));
		}
		return reply;
	}

	/**
	 * 41: money to the account sent (bankType 0/1/2, bank, subBank, name, account, address) with payPass: "-2" wrong
	 * pay password, "-3" more than the RMB balance, "-4" no real name or phone, "-1" below the minimum or not in its
	 * steps. The amount is frozen (rmb -> lock_rmb) until the back office pays it out.
	 */
	private Object withdraw(Call call) {
		Map<String, Object> m = call.member, rules = call.store.object("withdrawRules");
		if (!payPasswordOk(m, call.param("payPass")))
			return Call.reply("-2");
		BigDecimal money = amount(call.param("money"));
		if (money == null || money.compareTo(number(rules, "min")) < 0 || money.remainder(number(rules, "step")).signum() != 0
				|| call.param("account").equals(""))
			return Call.reply("-1");
		if (money.compareTo(number(m, "rmb")) > 0)
			return Call.reply("-3");
		if (text(m, "realName").equals("") || text(m, "phoneNumber").equals(""))
			return Call.reply("-4");
		JSONObject w = new JSONObject();
		w.put("memberIdx", m.get("memberIdx"));
		w.put("rechargeMoney", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
		w.put("rechargeDate", now());
		w.put("rechargeStatus", "0");
		w.put("rechargeType", call.param("bankType"));
		w.put("bank", call.param("bank"));
		w.put("account", call.param("account"));
		w.put("name", call.param("name"));
		call.store.insert("withdrawals", "rechargeIdx", w);
		freeze(call.store, m, "2", money, "提现");
		return Call.reply("0", "integral", text(m, "integral"));
	}

	/** 43: CancelWithdraw/{rechargeIdx}: only one still waiting; the frozen amount comes back. */
	private Object cancelWithdrawal(Call call) {
		Map<String, Object> w = own(call.store, "withdrawals", "rechargeIdx", call.segment(0), call.member);
		if (w == null || !"0".equals(w.get("rechargeStatus")))
			return Call.reply("-1");
		w.put("rechargeStatus", "2");
		freeze(call.store, call.member, "2", number(w, "rechargeMoney").negate(), "取消提现");
		return Call.reply("0");
	}

	/** 165: portalIdx (2 Alipay, 3 Dinpay, 4 WeChat): a new order number for the payment service, as tradeno. */
	private Object rechargeOrder(Call call) {
		JSONObject order = new JSONObject();
		order.put("memberIdx", call.member.get("memberIdx"));
		order.put("portalIdx", call.param("portalIdx"));
		order.put("rechargeDate", now());
		order.put("rechargeMoney", "");
		order.put("rechargeStatus", "0");
		order.put("_paid", "0");
		order = (JSONObject) call.store.insert("rechargeOrders", "rechargeIdx", order);
		String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("rechargeIdx");
		order.put("tradeno", tradeNo);
		return Call.reply("0", "tradeno", tradeNo);
	}

	private static List<Map<String, Object>> rechargeOrders(Call call, String paid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> order : call.store.select("rechargeOrders", "memberIdx", call.member.get("memberIdx")))
			if (paid.equals(order.get("_paid")))
				rows.add(order);
		return newestFirst(rows);
	}

	/** 258: the subscription on offer as backInfo; "-2" when its period is over. */
	private Object offer(Call call) {
		Map<String, Object> offer = currentOffer(call.store);
		if (offer == null || today().compareTo(text(offer, "endDate")) > 0)
			return Call.reply("-2");
		return Call.reply("0", "backInfo", Store.open(offer));
	}

	/**
	 * 259: exIdx, exRMB, exFTB (exRMB times the offer's exchangeRate, as the form computes it): "-3" the offer is
	 * over, "-4" more than maxLimit a day or fewer than minLimit, "-2" more than the RMB balance, "-1" no such offer,
	 * amounts that don't match the rate or more than is left. RMB become coins.
	 */
	private Object subscribe(Call call) {
		Map<String, Object> offer = call.store.find("coinOffers", "idx", call.param("exIdx")), m = call.member;
		BigDecimal rmb = amount(call.param("exRMB")), coins = amount(call.param("exFTB"));
		if (offer == null || rmb == null || coins == null || coins.signum() <= 0)
			return Call.reply("-1");
		if (today().compareTo(text(offer, "endDate")) > 0)
			return Call.reply("-3");
		BigDecimal today = BigDecimal.ZERO;
		for (Map<String, Object> s : call.store.select("coinSubscriptions", "memberIdx", m.get("memberIdx")))
			if (offer.get("idx").equals(s.get("idx")) && text(s, "date").startsWith(today()))
				today = today.add(number(s, "coins"));
		if (today.add(coins).compareTo(number(offer, "maxLimit")) > 0 || coins.compareTo(number(offer, "minLimit")) < 0)
			return Call.reply("-4");
		if (rmb.compareTo(number(m, "rmb")) > 0)
			return Call.reply("-2");
		if (rmb.multiply(number(offer, "exchangeRate")).subtract(coins).abs().compareTo(new BigDecimal("0.01")) > 0
				|| coins.compareTo(number(offer, "backRemainFTB")) > 0)
			return Call.reply("-1");
		JSONObject s = new JSONObject();
		s.put("memberIdx", m.get("memberIdx"));
		s.put("idx", offer.get("idx"));
		s.put("rmb", rmb.toPlainString());
		s.put("coins", coins.toPlainString());
		s.put("date", now());
		call.store.insert("coinSubscriptions", "subscriptionIdx", s);
		BigDecimal left = number(offer, "backRemainFTB").subtract(coins);
		offer.put("backRemainFTB", plain(left));
		offer.put("percent", BigDecimal.valueOf(100).subtract(left.multiply(BigDecimal.valueOf(100))
				.divide(number(offer, "backAllFTB"), 3, RoundingMode.HALF_UP)).stripTrailingZeros().toPlainString());
		add(call.store, m, "2", rmb.negate(), "认购车主币");
		add(call.store, m, "1", coins, "认购车主币");
		return Call.reply("0");
	}

	/** 271: the deposits, with the bank's daily rate (RMB a unit a day), its unit (coins) and its term (days). */
	private Object deposits(Call call) {
		Map<String, Object> bank = call.store.object("vbankRules");
		JSONObject reply = page(newestFirst(call.store.select("vbankDeposits", "memberIdx", call.member.get("memberIdx"))),
				call.param("pageNumber"));
		reply.put("vBank_rate", text(bank, "rate"));
		reply.put("vBank_unit", text(bank, "unit"));
		reply.put("vBank_range", text(bank, "range"));
		return reply;
	}

	/** 272: amount units of unit coins with payPass: "-12" wrong pay password, "-21" too few coins; the coins are frozen for the term. */
	private Object deposit(Call call) {
		Map<String, Object> bank = call.store.object("vbankRules"), m = call.member;
		if (!payPasswordOk(m, call.param("payPass")))
			return Call.reply("-12");
		BigDecimal units = amount(call.param("amount"));
		if (units == null || units.signum() <= 0 || units.stripTrailingZeros().scale() > 0)
			return Call.reply("-1");
		BigDecimal coins = units.multiply(number(bank, "unit"));
		if (coins.compareTo(number(m, "nuts")) > 0)
			return Call.reply("-21");
		long start = System.currentTimeMillis();
		JSONObject d = new JSONObject();
		d.put("memberIdx", m.get("memberIdx"));
		d.put("amount", units.toPlainString());
		d.put("startTime", format(start));
		d.put("endTime", format(start + number(bank, "range").longValue() * DAY_MS));
		d.put("_start", start);
		call.store.insert("vbankDeposits", "recordIdx", d);
		freeze(call.store, m, "1", coins, "存入虚拟银行");
		return Call.reply("0", "nuts", text(m, "nuts"), "rmb", text(m, "rmb"), "lock_nuts", text(m, "lock_nuts"),
				"lock_rmb", text(m, "lock_rmb"));
	}

	/** 273: each deposit's profit so far (rate x units x whole days, up to the term), with the coins deposited (total) and the profit. */
	private Object profits(Call call) {
		Map<String, Object> bank = call.store.object("vbankRules");
		List<Map<String, Object>> rows = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO, profit = BigDecimal.ZERO;
		for (Map<String, Object> d : newestFirst(call.store.select("vbankDeposits", "memberIdx", call.member.get("memberIdx")))) {
			long days = Math.min((System.currentTimeMillis() - (Long) d.get("_start")) / DAY_MS, number(bank, "range").longValue());
			BigDecimal earned = number(bank, "rate").multiply(number(d, "amount")).multiply(BigDecimal.valueOf(days));
			JSONObject row = new JSONObject();
			row.put("recordIdx", d.get("recordIdx"));
			row.put("profit", earned.setScale(2, RoundingMode.HALF_UP).toPlainString());
			row.put("regTime", d.get("startTime"));
			rows.add(row);
			total = total.add(number(d, "amount").multiply(number(bank, "unit")));
			profit = profit.add(earned);
		}
		JSONObject reply = page(rows, call.param("pageNumber"));
		reply.put("total", plain(total));
		reply.put("profit", profit.setScale(2, RoundingMode.HALF_UP).toPlainString());
		return reply;
	}

	private static Map<String, Object> currentOffer(Store store) {
		List<Map<String, Object>> offers = store.table("coinOffers");
		return offers.isEmpty() ? null : offers.get(offers.size() - 1);
	}

	// ---- shared with the other areas that move balances (ShopOrdersArea, MarketArea, AccountsArea, LockArea) and page lists ----

	/** The pay password sent against the member's _orderPass; none set never matches. */
	static boolean payPasswordOk(Map<String, Object> member, String given) {
		return member.get("_orderPass") != null && member.get("_orderPass").equals(given);
	}

	/** Adds value (negative: takes it) to the member's coins (logType "1") or RMB ("2") and writes the ledger row. */
	static void add(Store store, Map<String, Object> member, String logType, BigDecimal value, String content) {
		change(member, logType.equals("1") ? "nuts" : "rmb", value);
		ledger(store, member, logType, value, content, false);
	}

	/** Moves value from free to frozen (negative: back), with a row in the account log and one in the frozen log. */
	static void freeze(Store store, Map<String, Object> member, String logType, BigDecimal value, String content) {
		lock(member, logType, value);
		ledger(store, member, logType, value.negate(), content, false);
		ledger(store, member, logType, value, content, true);
	}

	/** Moves value from the free coins (logType "1") or RMB ("2") to the frozen ones (negative: back), with no ledger row. */
	static void lock(Map<String, Object> member, String logType, BigDecimal value) {
		String key = logType.equals("1") ? "nuts" : "rmb";
		change(member, key, value.negate());
		change(member, "lock_" + key, value);
	}

	/** Adds value (negative: takes it) to the balance under key (nuts, rmb, lock_nuts, lock_rmb), with no ledger row. */
	static void change(Map<String, Object> member, String key, BigDecimal value) {
		member.put(key, scaled(number(member, key).add(value), key.endsWith("nuts") ? "1" : "2"));
	}

	private static void ledger(Store store, Map<String, Object> member, String logType, BigDecimal value, String content, boolean lock) {
		JSONObject row = new JSONObject();
		row.put("memberIdx", member.get("memberIdx"));
		row.put("logDate", now());
		row.put("ioCheck", value.signum() < 0 ? "0" : "1");
		row.put("logType", logType);
		row.put("logAmount", plain(lock ? value : value.abs()));
		row.put("logContent", content);
		row.put("productIdx", "");
		row.put("_lock", lock ? "1" : "0");
		store.insert("accountLogs", "logIdx", row);
	}

	private static String scaled(BigDecimal value, String logType) {
		return logType.equals("1") ? plain(value) : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The member's rows of a table whose key holds value, opened. */
	static JSONArray open(Store store, String table, Map<String, Object> member, String key, String value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : store.select(table, "memberIdx", member.get("memberIdx")))
			if (value.equals(row.get(key)))
				rows.add(row);
		return Store.open(rows);
	}

	/** The row of the table whose idKey is id, when it is the member's; else null. */
	static Map<String, Object> own(Store store, String table, String idKey, String id, Map<String, Object> member) {
		Map<String, Object> row = store.find(table, idKey, id);
		return row != null && member.get("memberIdx").equals(row.get("memberIdx")) ? row : null;
	}

	/** Rows of page pageNumber (from 1) as "result", with isMore "1" while later rows remain. */
	static JSONObject page(List<Map<String, Object>> rows, String pageNumber) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(pageNumber.trim()));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(rows.size(), (page - 1) * PAGE), to = Math.min(rows.size(), page * PAGE);
		return rows(Store.open(rows.subList(from, to)), "isMore", to < rows.size() ? "1" : "0");
	}

	static JSONObject rows(JSONArray rows, Object... pairs) {
		JSONObject reply = Call.reply("0", pairs);
		reply.put("result", rows);
		return reply;
	}

	/** Rows in the reverse of the order they were added. */
	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> copy = new ArrayList<>(rows);
		Collections.reverse(copy);
		return copy;
	}

	/** The row's number under key; missing or empty is 0. */
	static BigDecimal number(Map<String, Object> row, String key) {
		Object value = row.get(key);
		return value == null || "".equals(value) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value).trim());
	}

	/** The text as a number, or null when it is none. */
	static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String plain(BigDecimal value) {
		return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
	}

	static String now() {
		return format(System.currentTimeMillis());
	}

	static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	static String today() {
		return now().substring(0, 10);
	}
}
