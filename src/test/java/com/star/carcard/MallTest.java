package com.star.carcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.star.carcard.fragments.suoFragment1;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.selrivo.ApiRequest;
import org.selrivo.baidumap.LocationOverlayActivity;
import org.selrivo.listview.HorizontalListView;

/** The mall and its shops, against the stand-in server, as driver1. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Before
	public void setUp() {
		// Only one test needs the shops' owner, and it logs in as driver2 partway through.
		d.login("driver1", "pass1111");
	}

	@Test
	public void mallShowsTheSeededBannersAndHotShopsAndOpensThem() {
		// openTab returns the tab's activity; the cast lets the mall's lists be polled.
		TabShangchengActivity mall = (TabShangchengActivity) d.openTab("商城");
		d.until(() -> mall.topList.size() == 2 && mall.hotItems.size() == 2); // the banners in the pager, the hot shops below
		assertNotNull(d.find("安心洗车行"));
		assertNotNull(d.find("顺风驾校"));
		openHotShop(1, shoplearnDetail.class); // a driving school
		openHotShop(0, yangcheDetailActivity.class); // car care, with its services
		d.click(d.find("精致洗车").getRootView().findViewById(R.id.i_txt)); // 加入购物车 on the first service
		d.awaitToast("已成功加入购买车。");
		// The basket row for member 1 holds productIdx 1, the first service of the first hot shop.
		assertEquals("1", d.server.store.find("basket", "memberIdx", "1").get("productIdx"));
	}

	@Test
	public void mallOffersANewerVersion() {
		// Raises the server's version to 1.2.0, so the mall's check finds a newer one.
		d.server.store.object("appVersion").put("version", "1.2.0");
		mainActivity main = (mainActivity) d.front();
		synchronized (d.server.store) { // holds the replies until the tab has its parent, as in mainActivity
			shadowOf(d.openTab("商城")).setParent(main);
		}
		d.awaitText("发现新版本");
	}

	@Test
	public void eachListShowsItsKindsShops() {
		// Sets a position in prefs directly, in place of a location fix, before the tab's lists
		// load.
		d.app.setPref("txt_longitude", "116.40");
		d.app.setPref("txt_latitude", "39.90");
		d.openTab("商城");
		// Each row gives the button to tap, then every shop name that list must show.
		String[][] lists = {{"学车", "顺风驾校"}, {"配件", "鑫源汽配"}, {"抵车", "信达抵车行"}, {"养车", "安心洗车行", "城东汽车美容", "快修保养中心"},
				{"热门", "安心洗车行", "城东汽车美容"}};
		for (String[] list : lists) {
			d.click(list[0]);
			for (int i = 1; i < list.length; i++)
				d.awaitText(list[i]);
			if (d.front() instanceof learnMainActivity) { // the full list (202) after the recommended one (211)
				d.click("列表");
				// learnMainActivity's full list holds one shop.
				d.until(() -> ((learnMainActivity) d.front()).venderShopItems.size() == 1);
			}
			if (d.front() instanceof YangcheMainActivity) { // the 美容 filter puts its shop first; a row still opens its shop
				d.click(R.id.l_meirong);
				d.until(() -> shopNames(((YangcheMainActivity) d.front()).innerListView).equals(List.of("城东汽车美容", "安心洗车行", "快修保养中心")));
				openRow("城东汽车美容");
			}
			if (d.front() instanceof recommandMainActivity) { // the 价格 sort, the cheapest service first
				d.server.store.find("products", "serviceIdx", "3").put("servicePrice", "10.00"); // 城东汽车美容's service
				d.click(R.id.l_price);
				d.until(() -> shopNames(((recommandMainActivity) d.front()).listView).equals(List.of("城东汽车美容", "安心洗车行")));
				openRow("城东汽车美容");
			}
			// Each list screen is finished and the mall awaited, so the next button is tapped on
			// the mall.
			d.front().finish();
			d.await(TabShangchengActivity.class);
		}
		// 违章, the map option and back each open one more screen from the mall; back leads to the
		// kinds menu, whose 4S button opens that kind's shop list.
		d.click("违章");
		d.await(carcardTestActivity.class).finish();
		d.await(TabShangchengActivity.class);
		d.click(R.id.loOption); // the map around him
		d.await(LocationOverlayActivity.class).finish();
		d.await(TabShangchengActivity.class);
		d.click(R.id.btnBack); // the other kinds' menu
		d.await(ShopLeixingActivity.class);
		d.click(R.id.lobtn_4SDian);
		d.await(f_binShopActivity.class);
		d.awaitText("4S店");
	}

	@Test
	public void aDrivingSchoolTakesALikeAFavouriteASignUpAndAReview() {
		shoplearnDetail shop = openHotShop(1, shoplearnDetail.class);
		// l_ok likes the shop, which shows as a count of 1; l_suo makes it a favourite, which
		// shows as isStore 1.
		d.click(R.id.l_ok);
		d.until(() -> shop.loveCountView.getText().toString().equals("1"));
		d.click(R.id.l_suo);
		d.until(() -> shop.isStore.equals("1"));
		// Signs up with a valid phone and content; on return the detail screen reloads, and
		// getThread_flag false marks that load as done.
		d.click(R.id.btn_register);
		d.await(shopBaoming.class);
		d.type(R.id.et_phone, "13800000001");
		d.type(R.id.etContent, "周末班");
		d.click(R.id.btnOption);
		d.await(shoplearnDetail.class);
		d.until(() -> !shop.getThread_flag()); // the reviews reload on return
		d.click(R.id.l_feedback);
		d.until(() -> shop.bottomPanLayout.getVisibility() == View.VISIBLE);
		d.type(R.id.etContent, "教练很耐心");
		d.click(R.id.btnSend);
		// A review adds one shopRatings row for shop 2, and the earlier favourite has added one
		// shopStores row.
		d.until(() -> d.server.store.select("shopRatings", "venderIdx", "2").size() == 1);
		d.awaitText("教练很耐心");
		assertEquals(1, d.server.store.select("shopStores", "venderIdx", "2").size());
		// The delete asks 是; afterwards the review text is gone and the shopReviews table is
		// empty.
		d.click(R.id.i_del); // his own review
		d.click("是");
		d.until(() -> d.find("教练很耐心") == null);
		assertEquals(0, d.server.store.table("shopReviews").size());
	}

	@Test
	public void shopsRefuseAReviewBeforeAPurchaseASecondSignUpAndTheirOwnersLike() {
		d.openTab("商城");
		d.click("配件");
		d.awaitText("鑫源汽配");
		d.click("鑫源汽配");
		shopcleanDetail parts = d.await(shopcleanDetail.class);
		// driver1 has bought nothing at 鑫源汽配, so a toast explains and the review panel stays
		// hidden.
		d.click(R.id.l_feedback);
		d.awaitToast("不能评价，请先购买商品。。");
		assertEquals(View.GONE, parts.bottomPanel.getVisibility());
		shoplearnDetail school = openHotShop(1, shoplearnDetail.class);
		d.click(R.id.btn_register);
		d.await(shopBaoming.class);
		// Each form is a phone, a content and the toast it must give, read right after the tap: an
		// empty phone, a five-digit phone, then a valid phone with no content.
		String[][] forms = {{"", "周末班", "请输入联系电话号码！"}, {"12345", "周末班", "请输入正确的手机号码。"}, {"13800000001", "", "请输入内容！"}};
		for (String[] form : forms) {
			d.type(R.id.et_phone, form[0]);
			d.type(R.id.etContent, form[1]);
			d.click(R.id.btnOption);
			assertEquals(form[2], ShadowToast.getTextOfLatestToast());
		}
		d.front().finish();
		d.await(shoplearnDetail.class);
		// A baoming row for member 1 at shop 2 is written straight into the store; after the
		// reload, the sign-up button refuses a second sign-up.
		Map<String, Object> signUp = new HashMap<>();
		signUp.put("memberIdx", "1");
		signUp.put("venderIdx", "2");
		d.server.store.table("baoming").add(signUp);
		d.until(() -> !school.getThread_flag());
		d.click(R.id.btn_register);
		d.awaitToast("您已经报过名了。");
		// driver2 owns both shops, so liking his own school is refused and the count stays 0.
		d.login("driver2", "pass2222"); // the owner of both shops
		shoplearnDetail own = openHotShop(1, shoplearnDetail.class);
		d.until(() -> !own.getThread_flag());
		d.click(R.id.l_ok);
		d.awaitToast("对自己不能喜欢。");
		assertEquals("0", own.loveCountView.getText().toString());
	}

	@Test
	public void aFavouriteShopShowsInFavouritesOpensAndIsTakenOut() {
		d.openTab("商城");
		d.click("配件");
		d.awaitText("鑫源汽配");
		d.click("鑫源汽配");
		shopcleanDetail shop = d.await(shopcleanDetail.class);
		d.until(() -> !shop.getThread_flag()); // 212 has answered: the guarded taps work
		d.click(R.id.l_suo);
		d.until(() -> shop.isStore.equals("1"));
		Map<String, Object> product = new HashMap<>(); // a favourite product and a favourite post (their areas write these)
		product.put("memberIdx", "1");
		product.put("productIdx", "5");
		d.server.store.table("productStores").add(product);
		RequestParams post = new RequestParams();
		post.put("talkTitle", "周末自驾");
		post.put("talkContent", "去怀柔");
		RequestParams talk = new RequestParams();
		// The first request's reply content is passed as talkIdx to the second; send waits for
		// each reply, so the two run in order.
		talk.put("talkIdx", send(147, post));
		send(144, talk);
		// The favourites screen lists the shop; tapping its row gives 进入店铺 and 取消收藏.
		d.launch(woderSuoActivity.class);
		d.awaitText("鑫源汽配");
		d.click("鑫源汽配");
		d.click("进入店铺");
		d.await(shopcleanDetail.class).finish();
		d.await(woderSuoActivity.class);
		d.click("鑫源汽配");
		d.click("取消收藏");
		d.until(() -> d.find("鑫源汽配") == null);
		assertEquals(0, d.server.store.table("shopStores").size());
		// 宝贝 and 其它 are the favourites' other tabs, listing the seeded product and the post.
		d.click("宝贝");
		d.awaitText("全合成机油 4L");
		d.click("其它");
		d.awaitText("周末自驾");
		d.click("周末自驾");
		d.await(txtdetailActivity.class);
	}

	@Test
	public void aPullUpInFavouritesLoadsTheShopsPastTheFirstPage() {
		for (int i = 1; i <= 11; i++) { // 11 favourite shops, 10 a page (the favourites area writes shopStores rows)
			// Each favourite shop copies shop 6's row under a new name; insert gives it a fresh
			// venderIdx, which the favourite row points at.
			Map<String, Object> shop = new HashMap<>(d.server.store.find("shops", "venderIdx", "6"));
			shop.put("shopName", "汽配" + i);
			Map<String, Object> mark = new HashMap<>();
			mark.put("memberIdx", "1");
			mark.put("venderIdx", d.server.store.insert("shops", "venderIdx", shop).get("venderIdx"));
			d.server.store.table("shopStores").add(mark);
		}
		woderSuoActivity favourites = d.launch(woderSuoActivity.class);
		// The pager's fragment is found by the tag FragmentPagerAdapter gives it:
		// android:switcher, the pager id, position 0.
		suoFragment1 shops = (suoFragment1) favourites.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The first page holds 10 shops, and isBusy false means that load has ended, so the pull
		// is taken.
		d.until(() -> shops.items.size() == 10 && !shops.isBusy());
		PullToRefreshListView list = (PullToRefreshListView) shops.getView().findViewById(R.id.lvList);
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(list, "mOnRefreshListener2").onPullUpToRefresh(list); // a pull past the last row
		d.until(() -> !shops.isBusy());
		assertEquals(11, shops.items.size());
		assertEquals("汽配1", shops.items.get(10).getShopName()); // the first favourite, the latest first
	}

	@Test
	public void aBuyerReviewsAPartsShopSeesItInTheReviewsAndDeletesIt() {
		Map<String, Object> order = new HashMap<>(); // driver1 bought oil there (the orders area writes this row)
		order.put("memberIdx", "1");
		order.put("serviceIdx", "5");
		order.put("venderIdx", "6");
		order.put("orderStatus", "3");
		d.server.store.insert("orders", "orderIdx", order);
		d.openTab("商城");
		d.click("配件");
		d.awaitText("鑫源汽配");
		d.click("鑫源汽配");
		shopcleanDetail shop = d.await(shopcleanDetail.class);
		// 简介 opens a web view, which is finished at once; the detail screen is awaited again so
		// later taps reach it.
		d.click("简介");
		d.await(txtWeb_view.class).finish();
		d.await(shopcleanDetail.class);
		d.until(() -> !shop.getThread_flag());
		d.click("咨询"); // a chat with the shop's owner
		d.await(chattingActivity.class).finish();
		d.await(shopcleanDetail.class);
		d.click(R.id.l_feedback);
		d.until(() -> shop.bottomPanel.getVisibility() == View.VISIBLE);
		d.type(R.id.etContent, "机油是正品");
		d.click(R.id.btnSend);
		// The tab label counts the reviews; after back it is awaited as 评价（0）, so the detail
		// screen must pick up the delete.
		d.awaitText("评价（1）");
		d.click("评价（1）");
		d.await(shopTalkActivity.class);
		d.awaitText("机油是正品");
		assertEquals(View.GONE, d.find(R.id.bottom_pan).getVisibility()); // the list only shows and deletes
		d.click(R.id.i_del);
		d.click("是");
		d.until(() -> d.find("机油是正品") == null);
		d.click(R.id.btnBack);
		d.awaitText("评价（0）");
		assertEquals(0, d.server.store.table("shopReviews").size());
	}

	@Test
	public void aMerchantApplicationUploadsItsFourPhotosAndReachesTheResult() throws IOException {
		// nonShopRegister leads to the form through btnOK.
		d.launch(nonShopRegister.class);
		d.click(R.id.btnOK);
		shopRegisterActivity form = d.await(shopRegisterActivity.class);
		// photos(3) writes four non-empty files and sets the app's four photo paths to them, as
		// the photo screens would.
		String[] photos = photos(3);
		d.type(R.id.et_shopname, "新安洗车");
		d.type(R.id.et_polise, "王五");
		d.type(R.id.et_Link, "13900000002");
		d.type(R.id.et_DetailAdress, "光华路1号");
		// l_shopchek1 picks the shop type that the server stores as shopKindIdx 3.
		d.click(R.id.l_shopchek1);
		d.click(R.id.loSuozaidi);
		d.click(R.id.btnSave);
		// 08:00 and 20:30 reach the server as startDate and endDate.
		hours(form, R.id.r_startTime, 8, 0);
		hours(form, R.id.r_endTime, 20, 30);
		d.click(R.id.loSaveCheck);
		d.click(R.id.btn_register);
		d.await(shopRegisterResult.class);
		Map<String, Object> shop = d.server.store.find("shops", "shopName", "新安洗车");
		assertEquals("3", shop.get("shopKindIdx"));
		assertEquals("0", shop.get("state"));
		assertEquals("08:00-20:30", shop.get("startDate") + "-" + shop.get("endDate"));
		// shopImages and cardImages are comma lists of upload names; joined, they give four names
		// in the order the photos were set.
		String[] names = (shop.get("shopImages") + "," + shop.get("cardImages")).split(",");
		for (int i = 0; i < 4; i++) // shop, licence, identity card front and back, in that order
			assertArrayEquals(Files.readAllBytes(new File(photos[i]).toPath()),
					(byte[]) d.server.store.find("kindImages", "name", names[i]).get("_bytes"));
	}

	@Test
	public void theApplicationFormChecksItsFieldsItsHoursAndItsUploads() throws IOException {
		shopRegisterActivity form = d.launch(shopRegisterActivity.class);
		d.click(R.id.btn_register);
		assertEquals("请输入商家名！", ShadowToast.getTextOfLatestToast());
		d.type(R.id.et_shopname, "新安洗车");
		d.type(R.id.et_polise, "王五");
		d.type(R.id.et_Link, "13900000002");
		d.click(R.id.btn_register);
		assertEquals("请选择店铺类型！", ShadowToast.getTextOfLatestToast());
		d.click(R.id.l_shopchek2);
		d.click(R.id.btn_register);
		assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
		d.click(R.id.loSuozaidi);
		d.click(R.id.btnSave);
		hours(form, R.id.r_startTime, 10, 0);
		hours(form, R.id.r_endTime, 9, 30); // closes before it opens
		assertEquals(" 选择时间错了，请再选择！", ShadowToast.getTextOfLatestToast());
		d.click(R.id.btn_register);
		// The refused end time leaves the hours unset, so register names them next.
		assertEquals("请选择营业时间！", ShadowToast.getTextOfLatestToast());
		hours(form, R.id.r_endTime, 18, 0);
		d.type(R.id.et_DetailAdress, "光华路1号");
		d.click(R.id.btn_register);
		assertEquals("请上传门店照片！", ShadowToast.getTextOfLatestToast());
		photos(0); // the back of the identity card is an empty file: the server takes no empty upload
		d.click(R.id.loSaveCheck);
		d.click(R.id.btn_register);
		d.awaitToast("提交申请失败。");
		assertNull(d.server.store.find("shops", "shopName", "新安洗车"));
		Files.write(new File(photos(3)[0]).toPath(), new byte[0]); // now the shop photo fails, and the three after it go through
		d.click(R.id.btn_register);
		d.awaitToast("提交申请失败。");
		assertNull(d.server.store.find("shops", "shopName", "新安洗车"));
	}

	/** Taps the mall's hot shop at this position and waits for its detail screen. */
	private <T extends Activity> T openHotShop(int position, Class<T> detail) {
		// Launches the mall anew each time and waits for both hot shops, so positions 0 and 1
		// exist.
		TabShangchengActivity mall = d.launch(TabShangchengActivity.class);
		d.until(() -> mall.hotItems.size() == 2);
		((HorizontalListView) d.find(R.id.lvHorizontal)).performItemClick(null, position, position);
		return d.await(detail);
	}

	/** The shop names in a list's rows, top first. */
	private static List<String> shopNames(ListView list) {
		List<String> names = new ArrayList<>();
		// Only laid-out children are read, and rows without t_name are skipped.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.t_name) != null)
				names.add(((TextView) list.getChildAt(i).findViewById(R.id.t_name)).getText().toString());
		return names;
	}

	/** Taps the list row of this shop, and comes back from its detail screen. */
	private void openRow(String shop) {
		d.click(shop);
		d.await(yangcheDetailActivity.class);
		// The detail screen must show the tapped shop's name, which shows the row opened its own
		// shop.
		assertEquals(shop, d.text(R.id.t_name));
		d.front().finish();
		// Waits only until the detail screen has left the front, since the list that opened it may
		// be of either kind.
		d.until(() -> !(d.front() instanceof yangcheDetailActivity));
	}

	/** Photos as the camera and CropImage leave them for the application (shop, licence, card front, back), the last of this size. */
	private String[] photos(int lastSize) throws IOException {
		String[] paths = new String[4];
		for (int i = 0; i < 4; i++) {
			File photo = new File(d.app.getCacheDir(), "photo" + i + ".jpg");
			// The first three files are three bytes each and differ in their last byte, so every
			// upload can be matched; the fourth is lastSize zero bytes, so photos(0) leaves it
			// empty.
			Files.write(photo.toPath(), i < 3 ? new byte[] {(byte) 0xff, (byte) 0xd8, (byte) i} : new byte[lastSize]);
			paths[i] = photo.getPath();
		}
		// The form uploads from these app fields, and the tests compare the uploaded bytes in this
		// same order.
		d.app.shopImagePath = paths[0];
		d.app.licenseImagePath = paths[1];
		d.app.idCardFrontPath = paths[2];
		d.app.idCardBackPath = paths[3];
		return paths;
	}

	/** Picks a business hour with the form's time picker. */
	private void hours(shopRegisterActivity form, int field, int hour, int minute) {
		d.click(field);
		// The picker's wheels are set directly, then btn_ok_alert accepts them, as a user choosing
		// the time would.
		form.timePicker.hourPicker.setValue(hour);
		form.timePicker.minutePicker.setValue(minute);
		d.click(R.id.btn_ok_alert);
	}

	/** Sends a request as the app's screens do and waits for its reply's content. */
	private String send(int type, RequestParams params) {
		// A one-slot array lets the handler, an inner class, hand the content back.
		String[] content = {null};
		// content stays null until the handler runs; until polls it, so a reply that has no
		// content would never end the wait.
		new ApiRequest().request(d.app, type, params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message reply) {
				content[0] = reply.getData().getString("content");
			}
		});
		d.until(() -> content[0] != null);
		return content[0];
	}
}
