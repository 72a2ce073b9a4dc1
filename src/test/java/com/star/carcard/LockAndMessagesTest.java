/*
 * Covers screens reached from outside normal navigation: the lock screen that opens on screen-off,
 * pushes sent through d.push and the notifications they raise, links into notices and system
 * messages, and the SMS receiver after a password reset. Each test drives the app through
 * AppDriver and then checks the member record or the tables in the server store.
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.selrivo.lock.ScreenLockActivity;

/** The lock screen, push messages, notices and system messages, and the SMS receiver, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockAndMessagesTest {
	@Rule
	public final AppDriver d = new AppDriver();

	/** The banner on the lock screen, once loaded: the stand-in's first banner is a 48x80 picture of #2a7fd4. */
	private Bitmap banner() {
		// Returns null until the image view holds a BitmapDrawable, so waits can poll it before
		// the banner has loaded.
		ImageView view = (ImageView) d.find(R.id.imgBack);
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void screenOffShowsTheLockWithBannerAndPriceAndTheLeftSlidePaysTheReward() {
		d.login("driver1", "pass1111");
		d.launch(screenLockSettingActivity.class);
		d.click(R.id.btn_screen_lock); // starts LockService, which listens for the screen going off
		// Waits for the 请稍等! prompt to close before the first screen-off.
		d.until(() -> d.find("请稍等!") == null);
		// the first lock shows the banner its 248 brings; a later one the banner kept from the 248 before, while it
		// asks for the next (the stand-in's latest): banner 1 (reward 2) twice, then banner 2 (reward 1)
		Object[][] locks = {{0xff2a7fd4, "0", "122"}, {0xff2a7fd4, "1", "124"}, {0xffd4702a, "0", "125"}};
		for (Object[] shown : locks) {
			d.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			ScreenLockActivity lock = d.await(ScreenLockActivity.class);
			// The price text must have loaded before the banner is checked.
			d.until(() -> "0.000125".equals(((TextView) d.find(R.id.tvCCT)).getText().toString()));
			// Needs both the 48-pixel-wide banner bitmap and the member's _lockBanner matching
			// this row.
			d.until(() -> banner() != null && banner().getWidth() == 48 && shown[1].equals(d.member("driver1").get("_lockBanner")));
			// Compares the pixel at (10, 10) as an ARGB int against the row's colour.
			assertEquals(shown[0], banner().getPixel(10, 10));
			d.click(R.id.lockYdh); // the left slide: 249 pays the shown banner's reward and opens the app
			// Waiting until the lock is finishing means the next screen-off opens a new lock
			// activity.
			d.until(() -> lock.isFinishing());
			assertEquals(shown[2], d.member("driver1").get("nuts"));
		}
		d.member("driver1").put("isPhone", "0"); // the phone unbound: 112 answers -1
		d.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ScreenLockActivity second = d.await(ScreenLockActivity.class);
		d.awaitText("手机号未绑定");
		d.click(R.id.lockOff); // the right slide: 110, and the lock closes
		d.until(() -> second.isFinishing());
		// Exactly one lockUses row with state "release" must result.
		d.until(() -> d.server.store.select("lockUses", "state", "release").size() == 1);
	}

	@Test
	public void aChatPushPostsANotificationThatOpensTheChatAndAnAcceptedRequestShowsAnAlert() {
		d.login("driver1", "pass1111");
		d.push("{\"msgType\":\"3\",\"senderIdx\":\"2\",\"senderName\":\"driver2\",\"memberIdx\":\"1\",\"content\":\"你好\",\"isFriendRequest\":\"0\",\"msgDate\":\"2015-05-06 10:00:00\"}");
		NotificationManager notifications = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One message is queued as unread, and a new entry for driver2 heads chatList.
		assertEquals(1, d.app.unreadMessages.size());
		assertEquals("2", d.app.chatList.get(0).getRecverMemberIdx()); // no chat with driver2 yet: a new one in 消息, under his name
		assertEquals("driver2", d.app.chatList.get(0).getRecverName());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("你好", shadowOf(shown).getContentText());
		d.launch(notifyActionActivity.class, shadowOf(shown.contentIntent).getSavedIntent()); // the member taps it
		chattingActivity chat = d.await(chattingActivity.class);
		assertEquals("2", chat.getIntent().getStringExtra("selectedMemberIdx"));
		d.push("{\"msgType\":\"3\",\"senderIdx\":\"2\",\"memberIdx\":\"1\",\"content\":\"在吗\",\"isFriendRequest\":\"0\",\"msgDate\":\"2015-05-06 10:01:00\"}");
		d.awaitText("在吗"); // that chat is open: the message goes into it, not to the unread ones
		assertTrue(d.app.unreadMessages.isEmpty());
		// A msgType 5 push opens alertActivity; confirming it leads back to a chat.
		d.push("{\"msgType\":\"5\",\"senderIdx\":\"2\",\"senderName\":\"driver2\"}");
		d.await(alertActivity.class);
		d.click("确认");
		d.await(chattingActivity.class);
	}

	@Test
	public void theNoticeListOpensANoticeAndALinkedOneAndSystemMessagesOpenTheirDetail() {
		d.login("driver1", "pass1111");
		// A link to the notice list (linkType 4, linkValue 17), as a linked notice or a chat's link sends it: 120
		d.launch(nextActionActivity.class, new Intent(d.app, nextActionActivity.class).putExtra("linkType", "4").putExtra("linkValue", "17"));
		d.await(noticeActivity.class);
		d.click("五一洗车优惠"); // 121
		noticeDetailActivity detail = d.await(noticeDetailActivity.class);
		// The detail loads the notice's HTML with loadDataWithBaseURL, and the shadow keeps the
		// last call's data.
		assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("<p>五一期间洗车八折。</p>"));
		// Opening the notice records one view for member 1.
		assertEquals(1, d.server.store.select("noticeViews", "memberIdx", "1").size());
		d.click(R.id.btnBack);
		d.await(noticeActivity.class);
		d.click("绑定手机领取车主币"); // a linked notice: linkType 10, linkValue 3
		d.await(banddingshoujiActivity.class);
		d.launch(sysInfoActivity.class); // 我的's 消息: 232
		d.click("新版本");
		d.await(sysInfoDetailActivity.class);
		d.awaitText("1.1.6 版已发布。");
	}

	@Test
	public void aNewPasswordBySmsWithoutTheFullStopLogsInWithIt() {
		d.toLogin(); // a first run
		d.launch(wangjimimaActivity.class); // 忘记密码: 22 sends the new password to the bound phone
		d.type(R.id.etPhoneNumber, "13800000001");
		d.click(R.id.btnNext);
		d.until(() -> d.server.store.table("texts").size() == 1);
		String text = (String) d.server.store.table("texts").get(0).get("text");
		// The text is the prefix, then the password, then one final character; the substring cuts
		// off both the prefix and that last character.
		String password = text.substring("您的嗨车主软件新密码是".length(), text.length() - 1);
		// The SMS arrives without the full stop, and the app still finds the password and offers
		// to log in with it.
		d.receiveSms(text.replace("。", ""));
		d.awaitText("您的车主号新密码是" + password + "。您要登陆吗？");
		d.click("登陆");
		d.await(mainActivity.class);
		// The login through the dialog is as member 1.
		assertEquals("1", d.app.member.getMemberIdx());
	}
}
