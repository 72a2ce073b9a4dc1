/*
 * Drives the personal centre and profile screens through AppDriver, checking both the views and
 * driver1's member map from d.server.store. setUp fetches that map once per test. The app's saves
 * show up in it, and puts into it reach the server. personalCentre and profile lead from login to
 * the 我的 tab and on to AccountActivity, and most tests start from one of them.
 */
package com.star.carcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.MyGlobal;

/**
 * The personal centre and the profile (wodermainActivity, AccountActivity, IDCardVerifyActivity,
 * ActionSheetActivity, CropImage) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public final AppDriver d = new AppDriver();
	/**
	 * Read to see what the server saved (memberName, suozaidi3, IDCardNumber) and written to
	 * change the member without the app (memberEmail).
	 */
	private Map<String, Object> driver1;

	@Before
	public void setUp() {
		driver1 = d.member("driver1");
	}

	/** Logs driver1 in and opens the 我的 tab. */
	private wodermainActivity personalCentre() {
		mainActivity main = d.login("driver1", "pass1111");
		wodermainActivity centre = (wodermainActivity) d.openTab("我的");
		// Gives the tab's screen mainActivity as its parent, as it has when hosted in main's tabs.
		shadowOf(centre).setParent(main); // a tab's screen lives in mainActivity
		return centre;
	}

	private AccountActivity profile() {
		personalCentre();
		d.click(R.id.r_woder);
		return d.await(AccountActivity.class);
	}

	@Test
	public void personalCentreShowsTheMemberAndTheNewNoticeCountUntilTheNoticesAreRead() {
		wodermainActivity centre = personalCentre();
		// The count must equal the number of systemInfos rows; after the notices are opened it is
		// hidden.
		d.until(() -> centre.nT_count.getVisibility() == View.VISIBLE && centre.nT_count.getText().length() > 0); // request 261
		assertEquals(String.valueOf(d.server.store.table("systemInfos").size()), centre.nT_count.getText().toString());
		assertTrue(d.find("driver1") != null && d.find("余额 : ￥120.00 CCT") != null);
		d.click(R.id.i_msg);
		// Finishing sysInfoActivity returns to the centre, where having opened the notices hides
		// nT_count.
		d.await(sysInfoActivity.class).finish();
		d.await(wodermainActivity.class);
		assertEquals(View.GONE, centre.nT_count.getVisibility());
	}

	@Test
	public void aGuestsEntryAsksToLogInFirst() {
		d.launch(splashActivity.class);
		d.await(welcome_activity.class);
		d.click("随便看看");
		mainActivity main = d.await(mainActivity.class);
		// A guest is not logged in, so feedback brings up an alert whose positive button leads to
		// dengluActivity.
		shadowOf(d.openTab("我的")).setParent(main);
		d.click(R.id.r_feedback);
		assertEquals("您还没有登录。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		d.await(dengluActivity.class);
	}

	@Test
	public void profileSavesTheNicknameTheRegionFromTheWheelsAndACroppedAvatar() throws Exception {
		AccountActivity account = profile();
		d.click(R.id.loName);
		d.type(R.id.etValue, "小张");
		d.click("确定"); // the dialog's confirm button
		// The wait checks both the store and the view, so the nickname reached the server and the
		// screen shows it.
		d.until(() -> "小张".equals(driver1.get("memberName")) && account.memberNameView.getText().toString().equals("小张"));

		d.click(R.id.loSuozaidi); // the wheels hold model.db's tb_area: 浙江省 > 宁波市 > 鄞州区
		// Each wheel change is followed by a wait for the next wheel's names to reload: province
		// index 2 starts the cities at 杭州市, city index 1 starts the districts at 海曙区, and district
		// index 2 is the one saved as 330212.
		account.provinceWheel.setCurrentItem(2, true);
		d.until(() -> "杭州市".equals(account.cityNames[0]));
		account.cityWheel.setCurrentItem(1, true);
		d.until(() -> "海曙区".equals(account.districtNames[0]));
		account.districtWheel.setCurrentItem(2, true);
		d.until(() -> account.districtWheel.getCurrentItem() == 2);
		// Save writes the district code both to the member, as the string suozaidi3, and to the
		// app's areaInfo, as an int.
		d.click(R.id.btnSave);
		d.until(() -> "浙江省 宁波市 鄞州区".equals(account.addressView.getText().toString()));
		assertEquals("330212", driver1.get("suozaidi3"));
		assertEquals(330212, d.app.areaInfo.getDistrictIdx());

		d.click(R.id.ivPhoto);
		d.await(ActionSheetActivity.class);
		d.click("选择本地图片");
		d.pickAndCrop(400, 300, 0xff3366cc); // the gallery's pick
		d.await(AccountActivity.class);
		// Waits for the upload under person/1.jpg and for the progress dialog to close (prog null)
		// before comparing the uploaded bytes with the cropped file.
		d.until(() -> d.server.store.object("uploads").get("person/1.jpg") != null && account.prog == null);
		File cropped = new File(MyGlobal.appDataDir, "person_portrait0.jpg");
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), (byte[]) d.server.store.object("uploads").get("person/1.jpg"));
	}

	@Test
	public void completingTheProfileWantsAPhotoFirst() {
		d.login("driver1", "pass1111");
		// call_type 1 makes mainActivity open AccountActivity to complete the profile; b_OK with
		// no photo only shows the toast and stays.
		d.launch(mainActivity.class, new Intent(d.app, mainActivity.class).putExtra("call_type", 1)); // as after registering
		d.await(AccountActivity.class);
		d.click(R.id.b_OK);
		assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
		assertTrue(d.front() instanceof AccountActivity);
	}

	@Test
	public void idCardCheckRefusesAWrongNumberAndSavesAValidOne() {
		AccountActivity account = profile();
		d.click(R.id.loIDCard);
		d.await(IDCardVerifyActivity.class);
		d.type(R.id.etName, "张一");
		// The two numbers differ only in their last digit: the first is refused and the second
		// accepted. The saved birthday 1990-03-07 comes from digits 7 to 14, and the view keeps
		// only the first two digits and the last one.
		d.type(R.id.etVerify, "110101199003071234");
		d.click(R.id.btnOK);
		assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
		d.type(R.id.etVerify, "110101199003071233");
		d.click(R.id.btnOK);
		d.await(AccountActivity.class);
		assertEquals("身份证验证通过了！", ShadowToast.getTextOfLatestToast());
		assertEquals("110101199003071233", driver1.get("IDCardNumber"));
		assertEquals("1990-03-07", driver1.get("memberBirthday"));
		assertEquals("11********3", account.idCardView.getText().toString());
	}

	@Test
	public void theProfileLoadsAnEmailBoundElsewhereAndUnbindsIt() {
		personalCentre();
		driver1.put("memberEmail", "driver1@example.com"); // activated from the mail after this logon
		d.click(R.id.r_woder);
		AccountActivity account = d.await(AccountActivity.class);
		d.until(() -> "d***@***.com".equals(account.emailView.getText().toString())); // request 20
		d.click(R.id.loEmail);
		// Confirming the unbinding empties memberEmail on the server, and the view then shows 未绑定.
		d.click("确定");
		d.awaitToast("解除E-mail的绑定成功！");
		assertEquals("", driver1.get("memberEmail"));
		assertEquals("未绑定", account.emailView.getText().toString());
	}

	@Test
	public void cancellingTheActionSheetLetsTheAvatarOpenItAgain() {
		AccountActivity account = profile();
		d.click(R.id.ivPhoto);
		d.await(ActionSheetActivity.class);
		d.click("取消");
		d.await(AccountActivity.class);
		// Cancel must clear isShowingActionSheet; each later tap on ivPhoto opening the sheet
		// again shows that both Cancel and Back clear it.
		assertFalse(d.app.isShowingActionSheet);
		d.click(R.id.ivPhoto);
		d.await(ActionSheetActivity.class).onBackPressed(); // the Back key leaves it too
		d.await(AccountActivity.class);
		d.click(R.id.ivPhoto);
		d.await(ActionSheetActivity.class);
	}
}
