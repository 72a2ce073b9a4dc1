/*
 * Tests the coin market hosted in the main screen's tabs: market logs in and returns that tab,
 * order walks a buy or sell form through its pay password and confirming alert, and myOrders opens
 * the orders list from the option popup. Every test then checks the member's row on the server
 * (rmb, nuts and their locked parts) and the screens that show it. Trading steps must wait for the
 * K-line page to be idle first, because taps made while it is busy are lost. The invite tests
 * share exchangeFourInviteCoins, which makes driver1 the inviter of driver2 before exchanging.
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.KLineView;

import com.star.carcard.fragments.BaseTradeFragment;

/** The coin market (the 大厅 tab, hosted in mainActivity's tabs), buying and selling coins, my orders and deals. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	@Rule
	public final AppDriver d = new AppDriver();

	/**
	 * The cast holds only while the hosted 大厅 tab is this activity; hostTab returns whatever the
	 * tab holds.
	 */
	private hangqingActivity market() {
		d.login("driver1", "pass1111");
		return (hangqingActivity) d.hostTab("大厅");
	}

	/** From the K-line's buy or sell button: price and amount, the pay password, and the order's alert; back on the market. */
	private void order(int button, Class<?> screen, String price, String amount) {
		kLineAnswered();
		d.click(button);
		// The form opens as a new activity, so this waits until it is in front before typing into
		// its fields.
		d.until(() -> screen.isInstance(d.front()));
		d.type(R.id.etPrice, price);
		d.type(R.id.etCount, amount);
		d.click(R.id.btnOK);
		d.payPassword("1234");
		d.awaitText("下单成功，您可以在委托管理中查看成交情况");
		// Confirming the alert closes the form, which brings back the market that the next step
		// waits for.
		d.click("确认");
		d.await(hangqingActivity.class);
	}

	/** Each period's reply shows its latest candle (the time-share its first) and the chart's price axis spans its lows and highs. */
	@Test
	public void theKLineDrawsTheSeededSeriesOfEachPeriod() {
		market();
		int[] tabs = {R.id.r_time, R.id.r_day, R.id.r_week, R.id.r_month, R.id.r_year};
		// Each row lists the date label, the open label and the lowest price-axis label expected
		// for the matching tab in tabs; the arrays must stay in the same order.
		String[][] expected = {{"2015-06-02 09:30", "开:1.18", "1.180"}, {"2015-06-02", "开:1.18", "1.083"},
				{"2015-06-01", "开:1.06", "1.030"}, {"2015-06-01", "开:1.1", "0.963"}, {"2015-01-01", "开:0.85", "0.663"}};
		for (int i = 0; i < tabs.length; i++) {
			String[] candle = expected[i];
			d.click(tabs[i]);
			d.until(() -> candle[0].equals(d.text(R.id.tvItemDate1)) && candle[1].equals(d.text(R.id.tvItemOpen)));
			KLineView chart = (KLineView) d.find(R.id.vKLine);
			// The test draws the chart itself onto an offscreen bitmap of the chart's size, and
			// only after that waits for the axis label.
			chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
			d.until(() -> candle[2].equals(d.text(R.id.tvPrice2)));
			// The top axis label is the same 1.240 for every period, so each period's highs reach
			// the same value.
			assertEquals("1.240", d.text(R.id.tvPrice5));
		}
	}

	@Test
	public void aBuyOrderLocksItsCostAndShowsInTheBuyBookMyOrdersAndTheWallet() {
		market();
		order(R.id.btnBuy, BuyFTBActivity.class, "1.2", "10");
		Map<String, Object> member = d.member("driver1");
		// Price 1.2 × 10 coins = 12.00, and the 0.5% fee adds 0.06, giving the 12.06 locked;
		// 300.00 − 12.06 leaves the 287.94.
		assertEquals("287.94", member.get("rmb")); // 1.2 and the 0.5% fee, 10 coins
		assertEquals("12.06", member.get("lock_rmb"));
		d.click("买入");
		d.awaitText("买(1)");
		assertNotNull(d.find("1.2元"));
		assertNotNull(d.find("10枚"));
		myOrders();
		d.awaitText("买入价格");
		assertNotNull(d.find("1.2 元"));
		assertNotNull(d.find("未成交"));
		d.launch(qianbaoActivity.class); // the 钱包 tab
		d.awaitText("12.06 RMB");
		d.awaitText("287.94 RMB");
	}

	@Test
	public void aSellOrderLocksItsCoinsAndShowsInTheSellBookAndMyOrders() {
		market();
		order(R.id.btnSell, SellFTBActivity.class, "1.3", "20");
		Map<String, Object> member = d.member("driver1");
		// The seeded 120 coins less the 20 put up for sale leave 100 free.
		assertEquals("100", member.get("nuts"));
		assertEquals("20", member.get("lock_nuts"));
		d.click("卖出");
		d.awaitText("卖(1)");
		assertNotNull(d.find("1.3元"));
		assertNotNull(d.find("20枚"));
		myOrders();
		d.awaitText("卖出价格");
		assertNotNull(d.find("1.3 元"));
		d.launch(qianbaoActivity.class);
		d.awaitText("20.00000000 CCT");
	}

	@Test
	public void aCancelTakesTheOrderOutOfTheBookAndUnlocksItsCost() {
		market();
		order(R.id.btnBuy, BuyFTBActivity.class, "1.2", "10");
		d.awaitText("买(1)");
		myOrders();
		d.awaitText("撤单");
		d.click("撤单");
		d.awaitText("已撤消");
		assertEquals("撤消成功！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> member = d.member("driver1");
		// The whole 12.06 goes back: 287.94 + 12.06 = 300.00, and nothing stays locked.
		assertEquals("300.00", member.get("rmb"));
		assertEquals("0.00", member.get("lock_rmb"));
		d.click(R.id.btnBack);
		d.await(hangqingActivity.class);
		// The book reloads after returning, so the test waits until the buy count label is gone.
		d.until(() -> d.find("买(1)") == null);
	}

	@Test
	public void myDealsAndTheMarketsDealsShowTheSeededDeals() {
		market();
		d.click("成交");
		d.awaitText("1.15元");
		d.click(R.id.loOption);
		// The popup is a separate window, so its first item is looked up through the latest
		// popup's content view.
		d.click(shadowOf(d.app).getLatestPopupWindow().getContentView().findViewById(R.id.lobtn_Menu1));
		d.await(myTradeSuccessLogActivity.class);
		d.awaitText("1.15 元");
		assertNotNull(d.find("1.18 元"));
		assertNotNull(d.find("36 元"));
	}

	@Test
	public void anInvitedMemberShowsInTheInvitersList() {
		// Setting driver2's _inviter to driver1's index "1" is what puts driver2 on driver1's
		// list.
		d.member("driver2").put("_inviter", "1");
		d.login("driver1", "pass1111");
		d.hostTab("我的");
		d.click(R.id.r_friend);
		d.await(callFriendActivity.class);
		d.awaitText("driver2");
	}

	@Test
	public void inviteCoinsBecomeCarCoinsAndATierIsClaimedWithThePayPassword() {
		exchangeFourInviteCoins("1234");
		d.awaitToast("邀请币兑换成功！");
		// 4 invite coins × 0.50 = 2 car coins, so the seeded 120 becomes 122.
		assertEquals("122", d.member("driver1").get("nuts"));
		d.click(R.id.t_btn1);
		d.payPassword("1234");
		d.awaitToast("申请成功！");
		// The first reward button claims the reward with index 1 for member 1.
		assertEquals("1", d.server.store.find("inviteClaims", "memberIdx", "1").get("rewardIdx"));
	}

	/** The forms' own limits stop an order before the pay password; the server refuses a wrong one, and locks nothing. */
	@Test
	public void anOrderPastTheLimitsOrWithAWrongPayPasswordIsRefused() {
		market();
		kLineAnswered();
		d.click(R.id.btnBuy);
		d.await(BuyFTBActivity.class);
		d.type(R.id.etPrice, "6");
		d.type(R.id.etCount, "10");
		d.click(R.id.btnOK);
		// A price of 6 is above the form's 5.0 ceiling, so the toast comes before any pay password
		// is asked.
		assertEquals("买入最高价格为5.0元，请重新输入！", ShadowToast.getTextOfLatestToast());
		d.type(R.id.etPrice, "1.2");
		d.click(R.id.btnOK);
		d.payPassword("9999");
		d.awaitText("交易失败！（支付密码不对）");
		// The wrong password leaves the locked amount at its starting "0".
		assertEquals("0", d.member("driver1").get("lock_rmb"));
		d.click("确定");
		d.click(R.id.btnBack);
		d.await(hangqingActivity.class);
		kLineAnswered();
		d.click(R.id.btnSell);
		d.await(SellFTBActivity.class);
		d.type(R.id.etPrice, "1.2");
		d.type(R.id.etCount, "200");
		d.click(R.id.btnOK);
		// 200 coins is more than the 120 held, so the form refuses before sending.
		assertEquals("您的车主币不够！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPayPasswordExchangesNoInviteCoins() {
		exchangeFourInviteCoins("9999");
		d.awaitToast("你输入的密码是不准确的！");
		// Still the seeded 120: the rate shown was never applied.
		assertEquals("120", d.member("driver1").get("nuts"));
	}

	/** driver1, who invited driver2, exchanges 4 invite coins for car coins with this pay password. */
	private void exchangeFourInviteCoins(String password) {
		d.member("driver2").put("_inviter", "1");
		d.login("driver1", "pass1111");
		d.launch(callFriendActivity.class);
		d.awaitText("1邀请币=0.50车主币");
		d.type(R.id.etcallB, "4");
		d.click(R.id.t_duifun);
		d.payPassword(password);
	}

	/** Waits until the K-line (the pager's first page) has its reply: it sends one request at a time and drops taps meanwhile. */
	private void kLineAnswered() {
		// "android:switcher:" + pager id + ":" + position is the tag FragmentPagerAdapter gives
		// its pages, so this finds the page at position 0.
		Fragment kLine = ((hangqingActivity) d.front()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		d.until(() -> !((BaseTradeFragment) kLine).isBusy());
	}

	/** The option menu's 委托管理: the member's orders. */
	private void myOrders() {
		d.await(hangqingActivity.class);
		d.click(R.id.loOption);
		d.click(shadowOf(d.app).getLatestPopupWindow().getContentView().findViewById(R.id.lobtn_Menu2));
		d.await(myTradeLogActivity.class);
	}
}
