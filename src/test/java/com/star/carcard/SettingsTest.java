/*
 * Drives OptionsActivity, the screens it opens and the feedback form through AppDriver, checking
 * toasts, views, app fields and driver1's member map in d.server.store. settings() logs driver1 in
 * and opens 设置 from the 我的 tab, and most tests start there. The push test compares notifications
 * with the wall clock. The update tests put a package on the server and follow its download and
 * the install intent the app sends outside itself, which d.outside records.
 */
package com.star.carcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.lock.LockManager;
import org.selrivo.wheel.widget.WheelView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The settings (OptionsActivity and the screens it opens: privateSettingActivity, BindingActivity,
 * screenLockSettingActivity, Web_view, the update) and the feedback form, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final AppDriver d = new AppDriver();
	private Map<String, Object> driver1;

	@Before
	public void setUp() {
		driver1 = d.member("driver1");
	}

	/** driver1's settings, opened from the personal centre's 设置. */
	private OptionsActivity settings() {
		d.login("driver1", "pass1111");
		d.openTab("我的");
		d.click(R.id.t_set);
		return d.await(OptionsActivity.class);
	}

	@Test
	public void pushSettingsWantHoursThenSaveTheSwitchesAndHoursWhichPushesKeep() throws InterruptedException {
		settings();
		d.click(R.id.btn_private);
		d.await(privateSettingActivity.class);
		// loOption before any hours are chosen only shows the toast; the later click saves.
		d.click(R.id.loOption);
		assertEquals("请选择时间！", ShadowToast.getTextOfLatestToast());
		d.click(R.id.iv_tuk); // on, as request 100 read it: off
		d.click(R.id.r_time);
		// Each pair is a wheel id and the item to select, 22:00 to 7:30; the app copies the choice
		// into startHour, startMinute, endHour and endMinute, which the wait checks.
		int[][] wheels = {{R.id.hour, 22}, {R.id.mins, 0}, {R.id.hour1, 7}, {R.id.mins1, 30}};
		for (int[] wheel : wheels)
			((WheelView) d.find(wheel[0])).setCurrentItem(wheel[1], true);
		d.until(() -> d.app.startHour == 22 && d.app.startMinute == 0 && d.app.endHour == 7 && d.app.endMinute == 30);
		d.click(R.id.t_save);
		d.click(R.id.loOption);
		d.await(OptionsActivity.class);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", driver1.get("_push_tuk"));
		// the member reply (request 20, from 账号绑定) brings the hours: 22:00 to 7:30 runs across midnight, so a push
		// comes with sound and vibration at night and without them by day (the test waits out the minutes at both edges)
		d.click(R.id.btn_binding);
		d.await(BindingActivity.class).finish();
		// The hours come back as hour:minute with no padding, so 22:00 reads "22:0" and 7:30 reads
		// "7:30".
		assertEquals("22:0", d.app.member.getPushStartTime());
		assertEquals("7:30", d.app.member.getPushEndTime());
		// LocalTime.toString begins with HH:mm, so substring(0, 5) is the current minute; the loop
		// waits while it is one of the minutes at either edge, so the notification isn't posted
		// right on a boundary.
		while (Arrays.asList("21:59", "22:00", "07:29", "07:30").contains(LocalTime.now().toString().substring(0, 5)))
			Thread.sleep(1000);
		// night is true after 22:00 or before 7:30, the window that wraps past midnight.
		boolean night = LocalTime.now().isAfter(LocalTime.of(22, 0)) || LocalTime.now().isBefore(LocalTime.of(7, 30));
		Notification first = chatPush();
		assertEquals(night, first.vibrate != null);
		assertEquals(night, first.sound != null);
		// 0:00 to 23:59 holds all but the day's first and last minute, which the test waits out
		driver1.put("pushStartTime", "0:0");
		driver1.put("pushEndTime", "23:59");
		// Back on OptionsActivity, binding is opened again so the member reply brings the new
		// hours.
		d.await(OptionsActivity.class);
		d.click(R.id.btn_binding);
		d.await(BindingActivity.class).finish();
		// Waits while it is before 0:01 or from 23:59 on, so the current time lies strictly inside
		// 0:00 to 23:59.
		while (LocalTime.now().isBefore(LocalTime.of(0, 1)) || !LocalTime.now().isBefore(LocalTime.of(23, 59)))
			Thread.sleep(1000);
		Notification inside = chatPush();
		assertNotNull(inside.vibrate);
		assertNotNull(inside.sound);
	}

	/** driver2's chat message arrives by push; the notification that it posts. */
	private Notification chatPush() {
		// A chat message from driver2 to driver1; the method returns the first notification the
		// NotificationManager holds after it.
		d.push("{\"msgType\":\"3\",\"senderIdx\":\"2\",\"senderName\":\"driver2\",\"memberIdx\":\"1\",\"content\":\"你好\",\"isFriendRequest\":\"0\"}");
		NotificationManager notifications = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void bindingBindsAndUnbindsTencentSinaAndQqAndRefusesAnAccountBoundToAnother() {
		settings();
		d.click(R.id.btn_binding);
		BindingActivity binding = d.await(BindingActivity.class);
		// Each entry holds the button, its label, the name in the toast and the member field;
		// every platform is bound and then unbound, with the field going to "1" and back to "0".
		Object[][] platforms = {{R.id.btn_tengxin, R.id.tv_tengxin, "腾讯", "tencent"}, {R.id.btn_xinrang, R.id.tv_xinrang, "新浪", "sina"},
				{R.id.btnQQLogin, R.id.tv_qq, "QQ", "qq"}};
		for (Object[] platform : platforms) { // the ShareSDK stand-in signs in on its own screen, which closes by itself
			d.click((Integer) platform[0]);
			d.awaitToast("绑定" + platform[2] + "成功！");
			assertEquals("已绑定", d.text((Integer) platform[1]));
			assertEquals("1", driver1.get(platform[3]));
			d.click((Integer) platform[0]);
			d.click("确定");
			d.awaitToast("解除" + platform[2] + "的绑定成功！");
			assertEquals("未绑定", d.text((Integer) platform[1]));
			assertEquals("0", driver1.get(platform[3]));
		}
		// driver2 holds the WeChat account this device signs in with
		d.member("driver2").put("_bind_weixin",
				"Wechat_" + Settings.Secure.getString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID));
		d.click(R.id.btnWeixinLogin);
		d.awaitText("那个微信账号已经绑定于别的会员！");
		assertEquals("未绑定", binding.weixinLabel.getText().toString());
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCache() throws Exception {
		settings();
		// get gives the disc-cache file for that URL; 2048 bytes are written there so that there
		// is something to clear.
		File cached = ImageLoader.getInstance().getDiscCache().get(ApiRequest.uploadsUrl + "person/1.jpg"); // an avatar shown before
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		d.click(R.id.btn_clear_cache);
		assertEquals("清理缓存成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
	}

	@Test
	public void theLockScreenSwitchTurnsTheRewardLockOnAndOff() {
		settings();
		d.click(R.id.btnScreenLock);
		screenLockSettingActivity lock = d.await(screenLockSettingActivity.class);
		boolean before = LockManager.isLockEnabled(d.app);
		d.click(R.id.btn_screen_lock);
		// switching is true while the lock changes state; each read waits for it to end, and two
		// taps return the lock to how it started.
		d.until(() -> !lock.switching);
		assertEquals(!before, LockManager.isLockEnabled(d.app));
		d.click(R.id.btn_screen_lock);
		d.until(() -> !lock.switching);
		assertEquals(before, LockManager.isLockEnabled(d.app));
	}

	@Test
	public void helpAndAboutOpenTheirPages() {
		settings();
		d.click(R.id.btn_help);
		Web_view help = d.await(Web_view.class);
		// Help loads html5Url plus viewHelpHtml; about loads viewAboutHtml with index=3.
		assertEquals(ApiRequest.html5Url + "viewHelpHtml", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
		d.click(R.id.btnBack);
		d.await(OptionsActivity.class);
		d.click(R.id.btn_about_us);
		Web_view about = d.await(Web_view.class);
		assertEquals(ApiRequest.html5Url + "viewAboutHtml?index=3", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void updateDownloadsTheServersPackageAndInstallsIt() throws Exception {
		Properties config = new Properties(); // the app's own package as aapt built it
		// test_config.properties names the resource package Robolectric uses; its bytes are what
		// the server offers as app/carcard.apk.
		config.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
		String source = config.getProperty("android_resource_apk");
		byte[] apk = Files.readAllBytes(new File(source).toPath());
		d.server.store.object("appVersion").put("version", "1.2.0");
		d.server.store.object("uploads").put("app/carcard.apk", apk);
		File downloaded = new File(MyGlobal.downloadDir, "carcard.apk");
		// Robolectric reads no signature from an archive; the device would report this package for it.
		PackageManager pm = d.app.getPackageManager();
		shadowOf(pm).setPackageArchiveInfo(downloaded.getPath(), pm.getPackageArchiveInfo(source, 0));
		settings();
		d.click(R.id.btn_check_update);
		// Waits for the dialog that shows the server's version, 1.2.0, and the package size.
		d.awaitText("最新版本：1.2.0\n新版本大小：8.5MB\n");
		d.click("立即更新");
		// d.outside is set once the app sends an intent outside itself; it must view the
		// downloaded file as a package archive, and that file must hold the server's bytes.
		d.until(() -> d.outside != null);
		assertEquals(Intent.ACTION_VIEW, d.outside.intent.getAction());
		assertEquals(Uri.fromFile(downloaded), d.outside.intent.getData());
		assertEquals("application/vnd.android.package-archive", d.outside.intent.getType());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void updateSaysUpToDateAndRefusesAPackageThatIsNotTheApps() {
		OptionsActivity options = settings();
		d.click(R.id.btn_check_update); // the seed's version is the app's, 1.1.6
		d.awaitToast("当前已经是最新版本！");
		d.server.store.object("appVersion").put("version", "1.2.0");
		// Bytes that are not a package: the download is refused and deleted, nothing is sent
		// outside, and the screen's thread flag is back to false.
		d.server.store.object("uploads").put("app/carcard.apk", "not a package".getBytes(StandardCharsets.UTF_8));
		d.click(R.id.btn_check_update);
		d.click("立即更新");
		d.awaitToast("安装包无效，请重新下载！");
		assertFalse(new File(MyGlobal.downloadDir, "carcard.apk").exists());
		assertNull(d.outside);
		assertFalse(options.getThread_flag());
	}

	@Test
	public void logoutOpensTheLoginScreenAndTheNextStartIsAGuests() {
		settings();
		d.click(R.id.btn_exit_password);
		d.await(dengluActivity.class);
		// memberIdx is "" after logout, and it is still "" after the splash screen starts the app
		// again.
		assertEquals("", d.app.member.getMemberIdx());
		d.launch(splashActivity.class); // the next start logs no one in: main opens for a guest
		mainActivity main = d.await(mainActivity.class);
		assertEquals("", d.app.member.getMemberIdx());
		// For a guest, main's second tab (index 1) hosts bin_jiaoyi, read from that tab's content
		// intent.
		assertEquals(bin_jiaoyi.class.getName(), shadowOf(AppDriver.tabs(main).get(1)).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void feedbackWantsItsFieldsThenReachesTheServer() {
		d.login("driver1", "pass1111");
		d.openTab("我的");
		d.click(R.id.r_feedback);
		d.await(woderFeedbackActivity.class);
		d.click(R.id.btnOK);
		// btnOK with every field empty shows the toast and stays on the form.
		assertEquals("请输入出现问题！", ShadowToast.getTextOfLatestToast());
		d.type(R.id.etTitle, "闪退");
		d.type(R.id.etLink, "13800000001");
		d.type(R.id.etDevice, "Pixel");
		d.type(R.id.etContent, "打开钱包就退出");
		d.click(R.id.btnOK);
		d.await(wodermainActivity.class);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The feedback row, found by its title, holds the content, memberIdx "1" and the device as
		// typed.
		Map<String, Object> row = d.server.store.find("feedback", "fbTitle", "闪退");
		assertEquals("打开钱包就退出", row.get("fbContent"));
		assertEquals("1", row.get("memberIdx"));
		assertEquals("Pixel", row.get("deviceType"));
	}
}
