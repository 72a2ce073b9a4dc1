/*
 * Drives the shop's buy, basket, order-list and refund screens through AppDriver `d` and checks
 * the results in the server's store tables (members, products, addresses, basket, orders,
 * productStores). loginVerified sets up the buyer before each purchase. preBuy, toBasket and
 * serviceOrder open the purchase screens with the extras their callers pass, and each test then
 * finishes the purchase with d.payPassword. The balance asserts take driver1's starting "rmb" as
 * 300.00: products 1 and 2 cost 30 and 80, product 3 costs 150 and product 6 costs 188. A paid
 * order is expected in orderStatus "2".
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.areas.ShopOrdersArea;

/** Buying, basket and orders, against the stand-in's ShopOrdersArea and MallArea's basket. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {
	/**
	 * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
	 * driver, app and store.
	 */
	@Rule
	public final AppDriver d = new AppDriver();

	/** driver1, whose real name the back office has approved (cardStatus 2), with an address, logs in. */
	private void loginVerified() {
		d.member("driver1").put("cardStatus", "2");
		// The address row is stored before logging in, so the buy screens find a recipient as soon
		// as they load.
		Map<String, Object> address = new HashMap<>();
		// The memberIdx "1" here is the key that anAddressIsAddedOnTheBuyScreenThenEditedInTheList
		// looks addresses up by.
		for (String[] pair : new String[][] {{"memberIdx", "1"}, {"recverName", "张一"}, {"recverAddress", "建国路1号"}, {"recverPhone", "13800000001"}})
			address.put(pair[0], pair[1]);
		address.put("_saved", 1L);
		d.server.store.insert("addresses", "addressIdx", address);
		d.login("driver1", "pass1111");
	}

	private Map<String, Object> product(String idx) {
		// Every extra that preBuy and serviceOrder pass is read from this row, so an idx with no
		// product makes them fail with a NullPointerException.
		return d.server.store.find("products", "serviceIdx", idx);
	}

	/** A product's buy screen, with the extras the chat's product rows pass; once it has its product and address. */
	private PreBuyActivity preBuy(String idx) {
		Intent intent = new Intent(d.app, PreBuyActivity.class).putExtra("p_productidx", idx)
				.putExtra("p_shopidx", (String) product(idx).get("venderIdx")).putExtra("p_title", (String) product(idx).get("serviceName"))
				.putStringArrayListExtra("arrImgName", new ArrayList<>(Arrays.asList((String) product(idx).get("prSpec"))));
		PreBuyActivity screen = d.launch(PreBuyActivity.class, intent);
		// Returning only after the load thread ends keeps the test from tapping buttons before the
		// product and address are filled in.
		d.until(() -> !screen.getThread_flag());
		return screen;
	}

	/** The buy screen's 加入购物车 (request 8, then 225). */
	private void toBasket(String idx) {
		PreBuyActivity screen = preBuy(idx);
		d.click(R.id.btnCart);
		// Adding to the basket closes the buy screen, so its toast is checked only after it is
		// finishing.
		d.until(screen::isFinishing);
		assertEquals("成功。", ShadowToast.getTextOfLatestToast());
	}

	/** A service's order screen, with the extras yangcheDetailActivity passes: phone typed, confirmed, pay password asked. */
	private PreBuyActivity1 serviceOrder(String idx) {
		Intent intent = new Intent(d.app, PreBuyActivity1.class).putExtra("product_idx", idx)
				.putExtra("shop_idx", (String) product(idx).get("venderIdx")).putExtra("shop_title", "安心洗车行")
				.putExtra("product_title", (String) product(idx).get("serviceName")).putExtra("product_money", (String) product(idx).get("servicePrice"))
				.putExtra("product_content", "").putExtra("product_img", (String) product(idx).get("prSpec"));
		PreBuyActivity1 screen = d.launch(PreBuyActivity1.class, intent);
		d.type(R.id.et_Phone, "13800000001");
		d.click(R.id.r_confirm);
		// Returns while the password prompt is showing, so the caller either pays with
		// d.payPassword or taps btn_confirm_no to pay later.
		d.until(() -> d.find(R.id.et_account) != null);
		return screen;
	}

	@Test
	public void twoProductsGoThroughTheBasketAndArePaidWithThePayPassword() {
		loginVerified();
		toBasket("1");
		toBasket("2");
		d.launch(productActivity1.class);
		d.awaitText("打蜡");
		// Ticking every basket row is what makes the total appear: 30 + 80 = ￥110.00.
		d.click(R.id.l_checkall);
		d.awaitText("￥110.00");
		d.click(R.id.r_confirm);
		d.await(productActivity2.class);
		d.type(R.id.et_Phone, "13800000001");
		d.click(R.id.r_confirm);
		d.payPassword("1234");
		d.until(() -> !(d.front() instanceof productActivity2));
		assertEquals("成功。", ShadowToast.getTextOfLatestToast());
		// 300.00 - 110.00 = 190.00, and both basket rows become paid orders and leave the basket.
		assertEquals("190.00", d.member("driver1").get("rmb"));
		assertEquals(2, d.server.store.select("orders", "orderStatus", "2").size());
		assertEquals(0, d.server.store.table("basket").size());
	}

	@Test
	public void aServiceOrderIsPaidFromTheBalance() {
		loginVerified();
		PreBuyActivity1 screen = serviceOrder("3");
		d.payPassword("1234");
		d.until(screen::isFinishing);
		assertEquals("成功。", ShadowToast.getTextOfLatestToast());
		// Service 3 costs 150: 300.00 - 150.00 = 150.00.
		assertEquals("150.00", d.member("driver1").get("rmb"));
		assertEquals("2", d.server.store.find("orders", "serviceIdx", "3").get("orderStatus"));
	}

	@Test
	public void aShortBalanceOffersTheRecharge() {
		loginVerified();
		serviceOrder("8"); // 3800 against 300
		d.payPassword("1234");
		d.awaitText("您的金额不足。");
		d.click("去充值");
		d.await(chongzhiActivity.class);
		// The order row already exists before payment, so a refused payment leaves it in status
		// "0" and the balance unchanged.
		assertEquals("300.00", d.member("driver1").get("rmb"));
		assertEquals("0", d.server.store.find("orders", "serviceIdx", "8").get("orderStatus"));
	}

	@Test
	public void aProductIsBoughtFromItsDetail() {
		loginVerified();
		// The empty shoppingBagIdx and orderCount extras open the detail as a direct buy rather
		// than from the basket.
		Intent intent = new Intent(d.app, ProductDetailActivity.class).putExtra("p_productidx", "6").putExtra("p_shopidx", "6")
				.putExtra("p_title", "前刹车片").putExtra("shoppingBagIdx", "").putExtra("orderCount", "").putExtra("arrayImg", "p6.jpg");
		ProductDetailActivity screen = d.launch(ProductDetailActivity.class, intent);
		d.awaitText("收货人：张一  手机号：13800000001\n地址：建国路1号");
		d.awaitText("￥188.00");
		assertEquals("188元", d.text(R.id.t_value)); // one unit, as the count field shows when not from the basket
		d.click(R.id.l_suo); // into the favourites
		d.until(() -> !screen.getThread_flag());
		assertNotNull(d.server.store.find("productStores", "productIdx", "6"));
		d.click(R.id.btnBuy);
		// A wrong password only shows a toast and keeps the screen open, so the second try with
		// the right one still pays: 300.00 - 188.00 = 112.00.
		d.payPassword("9999");
		d.awaitToast("你输入的密码是不准确的！");
		d.payPassword("1234");
		d.until(screen::isFinishing);
		assertEquals("成功。", ShadowToast.getTextOfLatestToast());
		assertEquals("112.00", d.member("driver1").get("rmb"));
		assertEquals("2", d.server.store.find("orders", "serviceIdx", "6").get("orderStatus"));
	}

	@Test
	public void aProductIsBoughtAtOnceFromItsBuyScreen() {
		loginVerified();
		// The returned screen is not needed. Buying from it shows the success toast without the
		// finishing wait the other tests use.
		preBuy("3");
		d.click(R.id.btnBuy);
		d.payPassword("1234");
		d.awaitToast("成功。");
		assertEquals("150.00", d.member("driver1").get("rmb"));
		assertEquals("2", d.server.store.find("orders", "serviceIdx", "3").get("orderStatus"));
	}

	@Test
	public void theRealNameGateStopsAnUnverifiedMember() {
		// cardStatus is not set here, so the real-name gate stops the purchase before any order
		// row is written.
		d.login("driver1", "pass1111");
		preBuy("1");
		d.click(R.id.btnBuy);
		d.awaitText("兑换提现或商品需要实名验证，否则无法兑换。");
		assertTrue(d.server.store.table("orders").isEmpty());
	}

	@Test
	public void anAddressIsAddedOnTheBuyScreenThenEditedInTheList() {
		// No address is inserted, so the buy screen shows the prompt text that the test taps to
		// create one.
		d.member("driver1").put("cardStatus", "2");
		d.login("driver1", "pass1111");
		PreBuyActivity screen = preBuy("1");
		d.click("您还没创建收货人信息");
		d.await(NewRecipientActivity.class);
		d.type(R.id.et_name, "张一");
		d.type(R.id.et_addr, "建国路1号");
		d.type(R.id.et_phone, "13800000001");
		d.type(R.id.et_email, "a@b.cn");
		d.click(R.id.btn_save);
		d.await(PreBuyActivity.class);
		// The buy screen's summary leaves out the e-mail, while the list row below adds an E-mail
		// line.
		assertEquals("收货人：张一\n手机号：13800000001\n地址：建国路1号", screen.infoText.getText().toString());
		d.click(R.id.tv_info);
		d.await(RecipientListActivity.class);
		d.click("收货人：张一\n手机号：13800000001\n地址：建国路1号\nE-mail：a@b.cn");
		d.click("编辑");
		d.await(NewRecipientActivity.class);
		d.type(R.id.et_addr, "学院路2号");
		d.click(R.id.btn_save);
		d.awaitText("收货人：张一\n手机号：13800000001\n地址：学院路2号\nE-mail：a@b.cn");
		assertEquals("学院路2号", d.server.store.find("addresses", "memberIdx", "1").get("recverAddress"));
	}

	@Test
	public void anOrderIsUsedRatedAndRefundedIntoAfterSales() {
		loginVerified();
		PreBuyActivity1 order = serviceOrder("1");
		d.payPassword("1234");
		d.until(order::isFinishing);
		Map<String, Object> row = d.server.store.find("orders", "serviceIdx", "1");
		// The sel_tab extra opens the orders page on the tab that holds the paid order's 使用服务
		// button.
		d.launch(woderProductActivity1.class, new Intent(d.app, woderProductActivity1.class).putExtra("sel_tab", 3));
		d.awaitText("使用服务");
		d.click("使用服务");
		// Each step moves the order on as the asserts check: paid "2", used "3", rated "4", then
		// refunded "6".
		d.until(() -> "3".equals(row.get("orderStatus")));
		d.click("待评价");
		d.awaitText("评价订单");
		d.click("评价订单");
		dingdanEvaluteActivity rate = d.await(dingdanEvaluteActivity.class);
		// The star ratings are set on the screen's bars directly before r_ok submits them.
		rate.attitudeBar.setRating(5);
		rate.qualityBar.setRating(4);
		d.click(R.id.r_ok);
		d.await(woderProductActivity1.class);
		assertEquals("4", row.get("orderStatus"));
		d.click("全部");
		d.awaitText("退款");
		d.click("退款");
		d.await(dingdanBackActivity.class);
		d.type(R.id.et_content, "不满意");
		d.click(R.id.tv_ok);
		d.await(woderProductActivity1.class);
		assertEquals("6", row.get("orderStatus"));
		d.launch(dingdanBackPayActivity.class);
		d.awaitText("正在退款中");
	}

	/** An order tab's page in the pager. */
	private View page(int tab) {
		// A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page
		// that has never been created gives null here.
		Fragment page = ((woderProductActivity1) d.front()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return page.getView();
	}

	/** The row of an order tab's list (its page in the pager) that shows this name, or null. */
	private View orderRow(int tab, String text) {
		// Only the list's laid-out child views are scanned, so a row scrolled out of view counts
		// as absent.
		ListView list = ((PullToRefreshListView) page(tab).findViewById(R.id.lvList)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.t_name);
			// Rows without a t_name view are skipped rather than failing the cast.
			if (name != null && text.equals(name.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void theToPayTabPaysTheTappedOrderNotTheTickedOneAndCancelsAnother() {
		loginVerified();
		// Both orders are left unpaid: product 1 is 精致洗车 and product 2 is 打蜡.
		for (String idx : new String[] {"1", "2"}) {
			serviceOrder(idx);
			d.click(R.id.btn_confirm_no); // pay later
		}
		d.launch(woderProductActivity1.class, new Intent(d.app, woderProductActivity1.class).putExtra("sel_tab", 1));
		d.until(() -> orderRow(1, "打蜡") != null && orderRow(1, "精致洗车") != null);
		// 打蜡 is ticked but 精致洗车's own pay button is tapped. The balance then drops by 30 (300.00
		// to 270.00), so only order 1 was paid.
		d.click(orderRow(1, "打蜡").findViewById(R.id.l_check));
		d.click(orderRow(1, "精致洗车").findViewById(R.id.btn_ok));
		d.payPassword("1234");
		d.awaitToast("成功。");
		assertEquals("270.00", d.member("driver1").get("rmb"));
		assertEquals("2", d.server.store.find("orders", "serviceIdx", "1").get("orderStatus"));
		d.until(() -> orderRow(1, "精致洗车") == null);
		// Cancelling the remaining unpaid order is expected to set its status to "5".
		d.click(orderRow(1, "打蜡").findViewById(R.id.btn_cancel));
		d.until(() -> "5".equals(d.server.store.find("orders", "serviceIdx", "2").get("orderStatus")));
	}

	@Test
	public void aTickedOrderIsStillPaidAfterAVisitToAFarTab() {
		loginVerified();
		serviceOrder("1");
		d.click(R.id.btn_confirm_no); // pay later
		d.launch(woderProductActivity1.class, new Intent(d.app, woderProductActivity1.class).putExtra("sel_tab", 1));
		d.until(() -> orderRow(1, "精致洗车") != null);
		d.click(orderRow(1, "精致洗车").findViewById(R.id.l_check));
		d.click("待收货");
		d.click("待服务"); // two tabs on: the 待支付 page's view goes, its fragment and ticks stay
		d.click("待支付");
		d.until(() -> orderRow(1, "精致洗车") != null);
		// The page's r_confirm pays the ticked orders. The 270.00 balance shows that the tick
		// survived the page's view being rebuilt.
		d.click(page(1).findViewById(R.id.r_confirm));
		d.payPassword("1234");
		d.awaitToast("成功。");
		assertEquals("270.00", d.member("driver1").get("rmb"));
		assertEquals("2", d.server.store.find("orders", "serviceIdx", "1").get("orderStatus"));
	}

	@Test
	public void theBasketChangesACountAndTheDetailTakesTheProductOut() {
		loginVerified();
		// Product 6 is added once, so the basket's plus button turns its count from 1 to 2.
		toBasket("6");
		d.launch(productActivity1.class);
		d.awaitText("前刹车片");
		d.click(R.id.btnPlus);
		d.until(() -> "2".equals(d.server.store.find("basket", "productIdx", "6").get("count")));
		d.click("前刹车片");
		ProductDetailActivity detail = d.await(ProductDetailActivity.class);
		// Opened from the basket, the detail's count field carries the basket count.
		assertEquals("2", ((TextView) d.find(R.id.etPrice)).getText().toString());
		// Here the cart button offers 删除, which removes the basket row and closes the detail.
		d.click(R.id.btnCart);
		d.click("删除");
		d.until(detail::isFinishing);
		assertTrue(d.server.store.table("basket").isEmpty());
	}

	@Test
	public void checkoutRefusesABadPhoneAndAWrongPayPassword() {
		loginVerified();
		toBasket("1");
		d.launch(productActivity1.class);
		d.awaitText("精致洗车");
		d.click(R.id.l_checkall);
		d.click(R.id.r_confirm);
		d.await(productActivity2.class);
		d.type(R.id.et_Phone, "123");
		d.click(R.id.r_confirm);
		// The bad number is refused at once, with no server call, so the toast is read without
		// waiting.
		assertEquals("请输入正确的手机号码。", ShadowToast.getTextOfLatestToast());
		d.type(R.id.et_Phone, "13800000001");
		d.click(R.id.r_confirm);
		d.payPassword("9999");
		d.awaitToast("你输入的支付密码是不准确的！");
		assertEquals("300.00", d.member("driver1").get("rmb"));
		// As with a short balance, the order row is written before payment, so a wrong password
		// leaves it in status "0" with 300.00 kept.
		assertNotNull(d.server.store.find("orders", "orderStatus", "0"));
	}

	@Test
	public void aRefundsPageThatFailedIsAskedForAgainByTheNextPullUp() {
		for (int i = 1; i <= 11; i++) { // 11 orders in after-sales, 10 a page
			// Each order copies product 5's fields and overrides its name, owner and status;
			// status "6" is the one the refunds list loads.
			Map<String, Object> order = new HashMap<>(product("5"));
			order.put("serviceName", "机油" + i);
			order.put("memberIdx", "1");
			order.put("orderStatus", "6");
			d.server.store.insert("orders", "orderIdx", order);
		}
		d.login("driver1", "pass1111");
		dingdanBackPayActivity refunds = d.launch(dingdanBackPayActivity.class);
		d.until(() -> refunds.products.size() == 10 && !refunds.getThread_flag());
		PullToRefreshListView list = refunds.pullToRefreshList;
		// The library keeps the pull listener in a private field, so it is read by reflection to
		// trigger loads without a gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		d.server.on("api_shop", "GetMyProductOrderList", StandInServer.Session.MEMBER, call -> null); // the next page fails (404)
		pull.onPullUpToRefresh(list);
		d.until(() -> !refunds.getThread_flag());
		assertEquals("网络错误请检查网络设置。", ShadowToast.getTextOfLatestToast());
		new ShopOrdersArea().register(d.server); // the server answers again
		// After the failure the same pull must ask for the second page again; 10 + 1 = 11 rows
		// proves the failed page was not counted as loaded.
		pull.onPullUpToRefresh(list);
		d.until(() -> !refunds.getThread_flag());
		assertEquals(11, refunds.products.size());
		assertEquals("机油1", refunds.products.get(10).getServiceName()); // the first order, the latest first
	}
}
