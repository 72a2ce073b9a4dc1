/*
 * Exercises the wallet screens against the server's store: balances, the frozen and account logs,
 * payout accounts, withdrawal and its cancel, coin exchange, virtual-bank deposits, pay-password
 * failures and recharges through Alipay, Dinpay and WeChat. The tests seed rows through ledger,
 * account or direct inserts before logging in so the screens load them. They then read views
 * through text and find and check the member's rmb, nuts and lock_nuts in the store. Traces start
 * from 300.00 RMB and 120 coins.
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dinpay.plugin.activity.DinpayChannelActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet against the stand-in server: driver1 has 300.00 RMB, 120 CCT and pay password 1234. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Before
	public void setUp() {
		d.print = true;
	}

	@Test
	public void walletShowsBalancesFrozenFundsAndTheAccountLog() {
		Map<String, Object> member = d.member("driver1");
		member.put("nuts", "100");
		member.put("lock_nuts", "20");
		ledger("1", "-20", "存入虚拟银行", "1"); // a move of coins into frozen funds, as the back office keeps it
		ledger("2", "50", "充值", "0");
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		// The balance arrives after the tab opens, so the test polls for it.
		d.until(() -> text(R.id.tvBTB).equals("100.00000000 CCT"));
		assertEquals("20.00000000 CCT", text(R.id.tvLockBTB));
		assertEquals("300.00 RMB", text(R.id.tvRMB));
		d.click(R.id.tvLockBTBLink);
		d.await(dongjiejiluActivity.class);
		d.awaitText("存入虚拟银行");
		// Only rows marked _lock "1" count as frozen: the single 20 from ledger 1.
		assertEquals("20 枚", text(R.id.tvTotalLock));
		assertNull(d.find("充值")); // not a frozen move
		d.click(R.id.btnBack);

		// Finishing the wallet screen returns to the main tabs.
		d.await(qianbaoActivity.class).finish(); // to the tabs, and the market tab's menu
		d.await(mainActivity.class);
		d.openTab("大厅");
		d.click(R.id.loOption);
		// The popup's third button opens the account log.
		d.click(shadowOf(d.app).getLatestPopupWindow().getContentView().findViewById(R.id.lobtn_Menu3));
		d.await(ZhanghaoXiangqingActivity.class);
		d.awaitText("充值");
		// The account log shows the plain top-up with its sign and leaves the frozen move out.
		assertNotNull(d.find("+50"));
		assertNull(d.find("存入虚拟银行"));
	}

	/**
	 * Seeds one account-log row for member 1, stamped with the current time.
	 */
	private void ledger(String logType, String amount, String content, String lock) {
		Map<String, Object> row = new HashMap<>();
		row.put("memberIdx", "1");
		row.put("logDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// A negative amount marks the row as outgoing ("0"), any other as incoming ("1").
		row.put("ioCheck", amount.startsWith("-") ? "0" : "1");
		row.put("logType", logType);
		// Frozen rows keep the amount without its sign: ("-20", lock "1") stores "20", while
		// ("50", lock "0") stores "50".
		row.put("logAmount", lock.equals("1") ? amount.replace("-", "") : amount);
		row.put("logContent", content);
		row.put("_lock", lock);
		d.server.store.insert("accountLogs", "logIdx", row);
	}

	@Test
	public void addsABankAccountWithdrawsAndCancels() {
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.click(R.id.btnTixian);
		d.await(withdrawMainActivity.class);
		d.click(R.id.btnBank);
		d.await(withdrawActivity.class);
		// With no account yet, the bank row opens the form to add one.
		d.click(R.id.loBankType); // no account yet: the form to add one
		d.await(addBankActivity.class);
		d.type(R.id.etSubBank, "北京分行");
		d.type(R.id.etAccount, "6222000011112222");
		d.type(R.id.etConfirmAccount, "6222000011112222");
		d.type(R.id.etAddress, "北京");
		d.click(R.id.btnOK);
		d.await(withdrawActivity.class);
		// The bank name is not typed; the screen shows it with the last four digits of the number.
		assertEquals("中国工商银行  尾号：2222", text(R.id.tvBankName));
		d.click(R.id.btnOK); // the preset 100
		d.payPassword("1234");
		d.awaitText("确认");
		d.click("确认");
		d.await(withdrawMainActivity.class);
		d.click(R.id.btnBack);
		d.await(qianbaoActivity.class);
		// The withdrawal moves 100.00 from the balance into locked funds: 300.00 becomes 200.00,
		// and 100.00 is locked.
		d.until(() -> text(R.id.tvRMB).equals("200.00 RMB"));
		assertEquals("100.00 RMB", text(R.id.tvLockRMB));

		d.click(R.id.btnTixian);
		d.await(withdrawMainActivity.class);
		d.click(R.id.btnJilu);
		d.await(withdrawLogActivity.class);
		d.awaitText("银行卡：中国工商银行  尾号：2222");
		assertNotNull(d.find("100.00元"));
		d.click(R.id.btnConfrim); // cancels the withdrawal
		d.awaitToast("取消成功！");
		// Cancelling removes the record and returns the 100.00, so the balance is back at 300.00
		// and nothing stays locked.
		assertNull(d.find("100.00元"));
		assertNull(d.find("请稍等!")); // the cancel's progress dialog closes
		d.click(R.id.btnBack);
		d.click(R.id.btnBack);
		d.await(qianbaoActivity.class);
		d.until(() -> text(R.id.tvRMB).equals("300.00 RMB"));
		assertEquals("0.00 RMB", text(R.id.tvLockRMB));
	}

	@Test
	public void subscribesCoinsWithThePayPassword() {
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.until(() -> d.find(R.id.btnExchange) != null && d.find(R.id.btnExchange).isShown()); // shown while an offer runs (258)
		d.click(R.id.btnExchange);
		d.await(moneyExchangeActivity.class);
		focusAndType(R.id.etFTB, "20.25");
		// Typing over the old amount recomputes at 2 coins a yuan: 30 coins gives 15.00 yuan.
		d.type(R.id.etFTB, "30"); // a new amount over the old one
		assertEquals("15.00", text(R.id.etRMB));
		focusAndType(R.id.etRMB, "10.5");
		d.type(R.id.etRMB, "10");
		// Typing in the yuan field drives the coin field the other way: 10 yuan gives 20.000
		// coins.
		assertEquals("20.000", text(R.id.etFTB)); // the offer's rate: 2 coins a yuan
		d.click(R.id.btnExchange);
		d.payPassword("1234");
		d.awaitToast("交换成功！");
		Map<String, Object> member = d.member("driver1");
		// 300.00 - 10.00 = 290.00 yuan, and 120 + 20 = 140 coins.
		assertEquals("290.00", member.get("rmb"));
		assertEquals("140", member.get("nuts"));
	}

	@Test
	public void depositsToTheVirtualBankAndSeesItsDetail() {
		d.login("driver1", "pass1111");
		d.openTab("我的");
		d.click(R.id.l_bank);
		d.await(virtualBankActivity.class);
		d.awaitText("x10.00 CCT"); // a unit of 10 coins (271)
		// Two units of 10 coins make a deposit of 20.
		d.type(R.id.etPrice, "2");
		d.click(R.id.r_buy);
		d.payPassword("1234");
		d.until(() -> ((virtualBankActivity) d.front()).records.size() == 1);
		Map<String, Object> member = d.member("driver1");
		// The 20 deposited coins leave the balance and are frozen: 120 - 20 = 100 and 0 + 20 = 20.
		assertEquals("100", member.get("nuts"));
		assertEquals("20", member.get("lock_nuts"));
		d.click(R.id.loOption);
		d.click(shadowOf(d.app).getLatestPopupWindow().getContentView().findViewById(R.id.lobtn_Menu1));
		d.await(virtualBankDetailActivity.class);
		d.awaitText("存入合计 : 20.00 CCT");
	}

	@Test
	public void wrongPayPasswordShowsTheCodesMessage() {
		d.login("driver1", "pass1111");
		d.launch(virtualBankActivity.class); // the server checks it with the deposit (272)
		d.type(R.id.etPrice, "1");
		d.click(R.id.r_buy);
		d.payPassword("9999");
		// The deposit path and the subscription path report a wrong password with different
		// messages, so each is checked.
		d.awaitToast("你输入的支付密码是不准确的！");

		d.front().finish(); // the subscription checks it first (7)
		d.await(mainActivity.class);
		d.openTab("钱包");
		d.until(() -> d.find(R.id.btnExchange) != null && d.find(R.id.btnExchange).isShown());
		d.click(R.id.btnExchange);
		d.await(moneyExchangeActivity.class);
		focusAndType(R.id.etRMB, "10");
		d.click(R.id.btnExchange);
		d.payPassword("9999");
		d.awaitToast("你输入的密码是不准确的！");
		Map<String, Object> member = d.member("driver1");
		// Neither failure moves money.
		assertEquals("120", member.get("nuts"));
		assertEquals("300.00", member.get("rmb"));
	}

	@Test
	public void payoutAccountListDeletesOneAndChoosesAnother() {
		// Two accounts are seeded before login, so the account list loads both.
		account("中国银行", "6217000000001111");
		account("招商银行", "6225000000002222");
		d.login("driver1", "pass1111");
		// percent 1 sets the fee the form takes off the amount, as the 99.00 check in
		// withdrawFormChecksTheAmountAndTheAccount shows.
		d.launch(withdrawActivity.class, new Intent(d.app, withdrawActivity.class).putExtra("percent", 1f).putExtra("call_type", 0));
		d.click(R.id.loBankType); // 38: the accounts
		d.await(myBankActivity.class);
		d.awaitText("6217000000001111");
		d.click("6217000000001111");
		d.await(ActionSheetActivity.class);
		d.click("删 除"); // 39
		d.awaitToast("删除成功！");
		assertNull(d.find("6217000000001111"));
		// The deletion reaches the server's row as well as the list.
		assertNull(d.server.store.find("payoutAccounts", "account", "6217000000001111"));
		d.click("6225000000002222");
		d.await(ActionSheetActivity.class);
		d.click("确 认");
		d.await(withdrawActivity.class);
		// Choosing an account shows its bank with the last four digits, here 2222.
		assertEquals("招商银行  尾号：2222", text(R.id.tvBankName));
	}

	/**
	 * Seeds a payout account for member 1, keyed by bankIdx in payoutAccounts.
	 */
	private void account(String bank, String number) {
		Map<String, Object> row = new HashMap<>();
		row.put("memberIdx", "1");
		row.put("_kind", "0");
		row.put("bankName", bank);
		row.put("bankSubName", "北京分行");
		row.put("name", "张一");
		row.put("account", number);
		row.put("city", "北京");
		d.server.store.insert("payoutAccounts", "bankIdx", row);
	}

	@Test
	public void withdrawsToANewAlipayAccount() {
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.click(R.id.btnTixian);
		d.await(withdrawMainActivity.class);
		d.click(R.id.btnZhifubao);
		d.await(withdrawActivity.class);
		d.click(R.id.loBankType); // 25
		d.await(addZBankActivity.class);
		d.type(R.id.etAccount, "zhang1@example.com");
		d.click(R.id.btnOK); // 24
		d.await(withdrawActivity.class);
		assertEquals("zhang1@example.com", text(R.id.tvBankName));
		d.click(R.id.btnOK);
		d.payPassword("1234");
		d.awaitText("确认");
		Map<String, Object> withdrawal = d.server.store.table("withdrawals").get(0);
		// The withdrawal row records rechargeType "2" and the typed account, and the balance drops
		// to 200.00 once the password passes, before the last dialog is confirmed.
		assertEquals("2", withdrawal.get("rechargeType"));
		assertEquals("zhang1@example.com", withdrawal.get("account"));
		assertEquals("200.00", d.member("driver1").get("rmb"));
	}

	@Test
	public void withdrawFormChecksTheAmountAndTheAccount() {
		d.login("driver1", "pass1111");
		d.launch(withdrawActivity.class, new Intent(d.app, withdrawActivity.class).putExtra("percent", 1f).putExtra("call_type", 0));
		// 100 less 1% is 99.00.
		assertEquals("99.00", text(R.id.tvRealCoin)); // the preset 100 less 1%
		// Each case fails on one rule in turn: 50 is below the minimum of 100, 120 is not a
		// multiple of 50, 350 is over the 300.00 balance, and 100 passes those checks but no
		// account has been chosen.
		String[][] cases = {{"50", "提现最小金额为100元，请重新输入！"}, {"120", "提现金额必须为50的倍数，请重新输入！"},
				{"350", "您的人民币不够，请重新输入！"}, {"100", "请选择银行卡！"}};
		for (String[] c : cases) {
			d.type(R.id.etCoin, c[0]);
			d.click(R.id.btnOK);
			d.awaitToast(c[1]);
		}
		// Every case stops before the pay password is asked.
		assertNull(d.find(R.id.et_account)); // no pay password asked
	}

	@Test
	public void alipayRechargeGetsAnOrderNumberButCannotSignIt() {
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.click(R.id.btnChongzhi);
		d.await(chongzhiActivity.class);
		d.until(() -> d.find(R.id.btnZhifubao) != null && d.find(R.id.btnZhifubao).isShown()); // the ways show once 164 answers
		d.click(R.id.btnZhifubao);
		d.await(zhifubaoActivity.class);
		focusAndType(R.id.etRMB, "50");
		d.click(R.id.btnOK);
		// The recharge order is stored first, with portalIdx "2", and stays unpaid after the call
		// fails.
		d.awaitToast("调用远程服务失败！");
		assertNull(d.find("支付结果")); // the placeholder key fails before the AliPay stand-in is called
		assertUnpaidOrder("2");
	}

	@Test
	public void dinpayRechargeReachesItsPaymentScreenAndStaysUnpaid() {
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.click(R.id.btnChongzhi);
		d.until(() -> d.find(R.id.btnThird) != null && d.find(R.id.btnThird).isShown());
		d.click(R.id.btnThird);
		d.await(MerchantMainActivity.class);
		focusAndType(R.id.etRMB, "50");
		d.click(R.id.btnOK);
		// reached lists the intents started so far; the test waits until the latest one opens the
		// Dinpay channel screen.
		d.until(() -> d.reached.get(d.reached.size() - 1).getComponent().getClassName().equals(DinpayChannelActivity.class.getName()));
		Intent payment = d.reached.get(d.reached.size() - 1);
		d.await(MerchantMainActivity.class); // the plugin's stand-in closes cancelled
		String orderNo = (String) d.server.store.table("rechargeOrders").get(0).get("tradeno");
		// The plugin's XML carries the same order number the store holds, and the screen shows it
		// too.
		assertTrue(payment.getStringExtra("xml").contains("<order_no>" + orderNo + "</order_no>"));
		assertEquals("商户订单号 : " + orderNo, text(R.id.t_no));
		assertUnpaidOrder("3");
	}

	@Test
	public void wechatRechargeReachesItsPaymentScreenAndShowsItUnpaid() {
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.click(R.id.btnChongzhi);
		d.until(() -> d.find(R.id.btnWeixin) != null && d.find(R.id.btnWeixin).isShown());
		d.click(R.id.btnWeixin);
		d.await(weixinPayActivity.class);
		focusAndType(R.id.etRMB, "50");
		d.click(R.id.btnOK);
		d.awaitToast("支付失败！");
		// WeChat recharge orders carry portalIdx "4".
		assertUnpaidOrder("4");
	}

	@Test
	public void rechargeRecordsListTheUnpaidOrderUnderReview() {
		Map<String, Object> order = new HashMap<>();
		order.put("memberIdx", "1");
		order.put("portalIdx", "4");
		order.put("rechargeDate", "2024-05-01 10:00:00");
		order.put("rechargeMoney", "50.00");
		order.put("rechargeStatus", "0");
		order.put("_paid", "0");
		// An unpaid order still in review (rechargeStatus "0") should show only in the review
		// list.
		d.server.store.insert("rechargeOrders", "rechargeIdx", order);
		d.login("driver1", "pass1111");
		d.openTab("钱包");
		d.click(R.id.btnChongzhi);
		d.until(() -> d.find(R.id.btnJilu) != null && d.find(R.id.btnJilu).isShown()); // 164 answered
		d.click(R.id.btnJilu); // 34: the paid ones, none
		chongzhijiluActivity records = d.await(chongzhijiluActivity.class);
		assertTrue(records.successRecords.isEmpty());
		// Starting a refresh on the second list loads the review records.
		records.chargeListTwo.setRefreshing(); // pulls the 审核记录 tab: 35
		d.until(() -> records.auditRecords.size() == 1);
	}

	/**
	 * Exactly one recharge order exists, it came from the given channel, it is unpaid and the
	 * balance is still 300.00.
	 */
	private void assertUnpaidOrder(String portalIdx) {
		List<Map<String, Object>> orders = d.server.store.table("rechargeOrders");
		assertEquals(1, orders.size());
		assertEquals(portalIdx, orders.get(0).get("portalIdx"));
		assertEquals("0", orders.get(0).get("_paid"));
		assertEquals("300.00", d.member("driver1").get("rmb"));
	}

	/**
	 * Reads the current text of the view with this id.
	 */
	private String text(int id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** Taps the field (its focus listener clears it and lets its watcher work), then types. */
	private void focusAndType(int id, String value) {
		d.find(id).requestFocus();
		d.type(id, value);
	}
}
