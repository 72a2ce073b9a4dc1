/*
 * Each test drives the app through AppDriver d: it launches activities, types into and clicks
 * views, and waits with await, until, awaitText and awaitToast. It then checks both what the
 * screen shows and the member records in d.server.store. lastText reads back texts the server sent
 * to phones or mail addresses, and codes from a voice call come from com.a.a.a.a_2's delivered
 * fields, so a test types exactly what a user would have received. The accounts used are driver1
 * (pass1111, phone 13800000001, pay password 1234), driver2 with no pay password, blocked3, and
 * cards card10001 to card10003.
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.selrivo.AppUtils;

/**
 * The account jobs against the stand-in server: log in (what StartTest leaves), register, bind a phone, the
 * single-field steps of InputNextActivity, forgotten and changed passwords.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * JUnit makes a new instance for every test method, so each test gets its own driver.
	 */
	@Rule
	public final AppDriver d = new AppDriver();

	/**
	 * Matching the message, not just any latest dialog, keeps an earlier dialog from satisfying
	 * the wait.
	 */
	private void awaitAlert(String message) {
		d.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowAlert().getMessage().toString()));
	}

	private static ShadowAlertDialog shadowAlert() {
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The last text the stand-in's SMS gateway sent to this number. */
	private String lastText(String to) {
		List<Map<String, Object>> texts = d.server.store.table("texts");
		// The table is searched newest first, so the latest of several texts to one number wins;
		// finding none fails the test with the number in the message.
		for (int i = texts.size() - 1; i >= 0; i--)
			if (to.equals(texts.get(i).get("to")))
				return (String) texts.get(i).get("text");
		throw new AssertionError("no text to " + to);
	}

	// ---- log in (the login itself and a wrong password: StartTest) ----

	@Test
	public void untickingSaveAccountSendsTheNextStartToTheLoginScreen() {
		d.toLogin();
		// Clicking the save-account row once and then logging in leaves the save_account
		// preference true.
		d.click(R.id.loSaveAccount);
		d.login("driver1", "pass1111");
		assertTrue(AppUtils.getPrefBoolean(d.app, "save_account"));
		d.app.member.clear(); // a new process
		// Started again from the splash screen, the app lands on the login screen with the saved
		// account already filled in.
		d.launch(splashActivity.class);
		d.await(dengluActivity.class);
		assertEquals("driver1", ((android.widget.EditText) d.find(R.id.etAccount)).getText().toString());
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusals() {
		d.toLogin();
		// Each missing field is caught with a toast; the unknown and the blocked accounts are
		// refused with shown texts instead.
		d.type(R.id.etAccount, "");
		d.click(R.id.btnLogin);
		d.awaitToast("请输入账号！");
		d.type(R.id.etAccount, "nobody");
		d.click(R.id.btnLogin);
		d.awaitToast("请输入密码！");
		d.type(R.id.etPassword, "pass1111");
		d.click(R.id.btnLogin);
		d.awaitText("该账号不存在。");
		d.type(R.id.etAccount, "blocked3");
		d.type(R.id.etPassword, "pass3333");
		d.click(R.id.btnLogin);
		d.awaitText("您的账号存在异常无法登录");
	}

	// ---- register by phone ----

	@Test
	public void registerByVoiceCodeFromTheLoginScreenLogsTheNewMemberIn() {
		dengluActivity login = d.toLogin();
		d.click("注册");
		d.await(phoneRegisterActivity.class);
		d.type(R.id.etPhone, "13900000009");
		d.click("获取验证码");
		d.awaitToast("获取验证码成功,请等待系统来电");
		// The code went to the number that was typed, and the test reads the code back from the
		// same record.
		assertEquals("13900000009", com.a.a.a.a_2.deliveredTo);
		d.type(R.id.etTest, com.a.a.a.a_2.deliveredCode);
		d.type(R.id.etPwd, "newpass9");
		d.type(R.id.etPwd1, "newpass9");
		d.click(R.id.btnSend);
		d.until(() -> d.server.store.find("members", "phoneNumber", "13900000009") != null); // the server has registered him
		Map<String, Object> member = d.server.store.find("members", "phoneNumber", "13900000009");
		// The new member is logged in and the login screen is finishing. member is read once above
		// because the lambda needs an effectively final variable.
		d.until(() -> member.get("memberIdx").equals(d.app.member.getMemberIdx()) && login.isFinishing());
		assertEquals("newpass9", member.get("_password"));
	}

	@Test
	public void registerChecksTheVoiceCodeAndRefusesATakenPhone() {
		d.launch(phoneRegisterActivity.class, new Intent(d.app, phoneRegisterActivity.class).putExtra("call_type", 0));
		d.type(R.id.etPhone, "13800000001");
		// Sending before asking for a code is refused.
		d.click(R.id.btnSend);
		d.awaitToast("请获取语音验证码！");
		d.click("获取验证码");
		d.awaitToast("获取验证码成功,请等待系统来电");
		// A code with an extra leading x never matches.
		d.type(R.id.etTest, "x" + com.a.a.a.a_2.deliveredCode);
		d.click(R.id.btnSend);
		d.awaitToast("输入的验证码不一致,请两次输入验证码！");
		d.type(R.id.etTest, com.a.a.a.a_2.deliveredCode);
		d.type(R.id.etPwd, "newpass9");
		d.type(R.id.etPwd1, "newpass9");
		d.click(R.id.btnSend);
		// 13800000001 is driver1's phone, so even a correct code cannot register it again.
		d.awaitText("那个手机已经绑定于别的会员！");
	}

	// ---- bind a phone by SMS code ----

	@Test
	public void bindPhoneTakesTheSmsCodeAndShowsTheNewPhone() {
		d.login("driver1", "pass1111");
		d.launch(PasswordActivity.class);
		d.click(R.id.loPhone);
		d.await(banddingshoujiActivity.class);
		d.type(R.id.etPhoneNumber, "13900000001");
		d.click(R.id.btnGetCode);
		d.awaitText("验证码发送到你的手机，验证码有效时间保持60分钟。");
		// Feeding the SMS to the app fills the code field; the assert rebuilds the SMS text around
		// the field's content to show it holds exactly the code.
		d.receiveSms(lastText("13900000001"));
		assertEquals(lastText("13900000001"), "您的验证码是：" + ((android.widget.EditText) d.find(R.id.etCode)).getText() + "。");
		d.click(R.id.btnBind);
		d.await(PasswordActivity.class);
		assertEquals("绑定手机成功！", ShadowToast.getTextOfLatestToast());
		// The phone is shown masked, keeping only the first two digits and the last one.
		assertEquals("13********1", ((android.widget.TextView) d.find(R.id.tvPhone)).getText().toString());
		assertEquals("13900000001", d.member("driver1").get("phoneNumber"));
	}

	@Test
	public void bindPhoneRefusesAWrongCodeAndAnotherMembersPhone() {
		d.login("driver1", "pass1111");
		d.launch(banddingshoujiActivity.class);
		d.type(R.id.etPhoneNumber, "13800000002");
		d.click(R.id.btnGetCode);
		// 13800000002 belongs to a registered member, so no code is sent to it.
		d.awaitText("该手机已注册可直接登录！");
		d.type(R.id.etPhoneNumber, "13900000001");
		d.click(R.id.btnGetCode);
		d.awaitText("验证码发送到你的手机，验证码有效时间保持60分钟。");
		d.click(R.id.loAgree); // without the agreement the buttons do nothing
		d.click(R.id.btnBind);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// Ticked again, so the next bind reaches its checks.
		d.click(R.id.loAgree);
		d.click(R.id.btnBind);
		d.awaitToast("请输入验证码。");
		d.type(R.id.etCode, "x");
		d.click(R.id.btnBind);
		d.awaitText("绑定手机失败！");
		// A failed bind leaves driver1's phone as it was.
		assertEquals("13800000001", d.member("driver1").get("phoneNumber"));
	}

	// ---- InputNextActivity: bind phone or e-mail, card login and recharge, register by code ----

	private InputNextActivity inputNext(int callType) {
		// call_type chooses which single-field job the screen does.
		return d.launch(InputNextActivity.class, new Intent(d.app, InputNextActivity.class).putExtra("call_type", callType));
	}

	@Test
	public void inputNextBindsAPhoneInTwoSteps() {
		d.login("driver1", "pass1111");
		InputNextActivity first = inputNext(InputNextActivity.TYPE_BIND_PHONE);
		d.type(R.id.etPhoneNumber, "13900000001");
		d.click("下一步");
		// The second step opens a new InputNextActivity; comparing it with first tells it apart
		// from the original.
		d.until(() -> d.front() instanceof InputNextActivity && d.front() != first);
		// The digits of the SMS are taken as the code.
		d.type(R.id.etPhoneNumber, lastText("13900000001").replaceAll("\\D", ""));
		d.click("下一步");
		awaitAlert("绑定手机成功！");
		assertEquals("13900000001", d.member("driver1").get("phoneNumber"));
		// Both the server's record and the app's logged-in member show the new phone.
		assertEquals("13900000001", d.app.member.getPhoneNumber());
	}

	@Test
	public void inputNextBindsAnEmailOnceTheMailedLinkIsOpened() {
		d.login("driver1", "pass1111");
		inputNext(InputNextActivity.TYPE_BIND_EMAIL);
		d.click("下一步");
		d.awaitToast("请输入E-mail地址！");
		d.type(R.id.etPhoneNumber, "driver1@mail.example");
		d.click("下一步");
		d.awaitText("只差一步了，请在该邮箱里收取邮件并激活即可成功绑定！");
		d.click("确认");
		d.await(mainActivity.class);
		// The address stays pending until the mailed link is opened; the mail is found in the same
		// texts table by its address.
		assertEquals("driver1@mail.example", d.member("driver1").get("_emailPending"));
		assertTrue(lastText("driver1@mail.example").contains("ActivateEmail/"));
	}

	@Test
	public void cardLoginClosesTheLoginScreenAndOpensMain() {
		dengluActivity login = d.toLogin();
		inputNext(InputNextActivity.TYPE_LOGIN);
		d.type(R.id.etPhoneNumber, "card10003");
		d.click("下一步");
		// card10003 has expired and card10002 is only for recharging, so neither logs in;
		// card10001 logs in as member C10001.
		d.awaitToast("车主号卡的时期已经过去了！");
		d.type(R.id.etPhoneNumber, "card10002");
		d.click("下一步");
		d.awaitToast("您的车主号卡只有用于充值！");
		d.type(R.id.etPhoneNumber, "card10001");
		d.click("下一步");
		d.await(mainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(d.member("C10001").get("memberIdx"), d.app.member.getMemberIdx());
	}

	@Test
	public void cardRechargeAddsTheCardsAmountOnce() {
		d.login("driver1", "pass1111");
		inputNext(InputNextActivity.TYPE_RECHARGE);
		d.type(R.id.etPhoneNumber, "card10002");
		d.click("下一步");
		// The card's amount takes driver1's balance to 350.00, stored as a string with two
		// decimals.
		d.until(() -> "350.00".equals(d.member("driver1").get("rmb")));
		// The field still holds card10002, so this uses the same card a second time, and the
		// balance stays unchanged.
		d.click("下一步");
		d.awaitToast("那个充值卡已经用了！");
		assertEquals("350.00", d.member("driver1").get("rmb"));
	}

	@Test
	public void registerByCodeSetsAPasswordAndLogsIn() {
		InputNextActivity first = inputNext(InputNextActivity.TYPE_REGISTER_PHONE);
		// Ten digits are refused before any code is sent.
		d.type(R.id.etPhoneNumber, "1390000000");
		d.click("下一步");
		d.awaitToast("请输入正确的手机号码。");
		d.type(R.id.etPhoneNumber, "13900000009");
		d.click("下一步");
		d.until(() -> d.front() instanceof InputNextActivity && d.front() != first);
		String code = lastText("13900000009").replaceAll("\\D", "");
		// The code with a digit appended is wrong.
		d.type(R.id.etPhoneNumber, code + "0");
		d.click("注 册");
		d.awaitToast("验证码不对！");
		d.type(R.id.etPhoneNumber, code);
		d.click("注 册");
		d.await(SettingPasswordActivity.class);
		d.type(R.id.et_password, "newpass9");
		d.type(R.id.et_password2, "newpass9");
		d.click(R.id.btn_save);
		d.await(mainActivity.class);
		// The new member is found by his phone number and has the password set on the last screen.
		Map<String, Object> member = d.member("13900000009");
		assertEquals("newpass9", member.get("_password"));
		assertEquals(member.get("memberIdx"), d.app.member.getMemberIdx());
	}

	// ---- forgotten passwords ----

	@Test
	public void forgottenPayPasswordIsSentToTheBoundPhone() {
		d.login("driver1", "pass1111");
		d.launch(PasswordActivity.class);
		d.click("忘记密码？");
		d.await(wangjimimaActivity.class);
		d.click(R.id.btnNext);
		d.awaitToast("请输入绑定的E-mail地址或者手机号！");
		d.type(R.id.etPhoneNumber, "13900000000");
		d.click(R.id.btnNext);
		// A phone that no member has bound is refused.
		d.awaitText("那个E-mail地址或者手机号没绑定！");
		d.type(R.id.etPhoneNumber, "13800000001");
		d.click(R.id.btnNext);
		d.await(PasswordActivity.class);
		assertEquals("支付密码已发送到您的E-mail或者手机。", ShadowToast.getTextOfLatestToast());
		// The SMS carries the new pay password, which must equal the one the server now stores.
		assertEquals("您的嗨车主软件新支付密码是" + d.member("driver1").get("_orderPass") + "。", lastText("13800000001"));
	}

	@Test
	public void forgottenLoginPasswordComesBySmsAndLogsIn() {
		dengluActivity login = d.toLogin();
		d.launch(wangjimimaActivity.class);
		d.type(R.id.etPhoneNumber, "13800000001");
		d.click(R.id.btnNext);
		d.await(dengluActivity.class);
		assertEquals("密码已发送到您的E-mail或者手机。", ShadowToast.getTextOfLatestToast());
		d.receiveSms(lastText("13800000001"));
		// Receiving the password SMS opens a screen that offers to log in with it.
		d.await(smsActionActivity.class);
		d.awaitText("您的车主号新密码是" + d.member("driver1").get("_password") + "。您要登陆吗？");
		d.click("登陆");
		d.await(mainActivity.class);
		assertTrue(login.isFinishing());
		// Logged in as driver1, whose phone received the SMS; the expected memberIdx is 1.
		assertEquals("1", d.app.member.getMemberIdx());
	}

	@Test
	public void forgottenPasswordIsResetByVoiceCodeFromTheLoginScreen() {
		d.toLogin();
		d.click("忘记密码");
		d.await(wangjimimaActivity1.class);
		d.type(R.id.etPhone, "13800000001");
		d.click("获取验证码");
		d.awaitToast("获取验证码成功,请等待系统来电");
		d.type(R.id.etTest, com.a.a.a.a_2.deliveredCode);
		d.type(R.id.etPwd, "newpass1");
		d.type(R.id.etPwd1, "newpass2");
		d.click(R.id.btnSend);
		// Different passwords are refused before anything is sent.
		d.awaitToast("您两次输入的密码不一致，请再次输入密码！");
		d.type(R.id.etPwd1, "newpass1");
		d.click(R.id.btnSend);
		d.await(wangjimimaResultActivity.class);
		assertEquals("newpass1", d.member("driver1").get("_password"));
		d.click("登录");
		d.await(dengluActivity.class);
		// The new password works at the login screen.
		d.login("driver1", "newpass1");
	}

	@Test
	public void voiceCodeResetRefusesAnUnknownPhone() {
		d.launch(wangjimimaActivity1.class);
		d.type(R.id.etPhone, "13900000000");
		d.click("获取验证码");
		// A code is handed out even for a phone no member has; the refusal comes only when the
		// form is sent.
		d.awaitToast("获取验证码成功,请等待系统来电");
		d.type(R.id.etTest, com.a.a.a.a_2.deliveredCode);
		d.type(R.id.etPwd, "newpass1");
		d.type(R.id.etPwd1, "newpass1");
		d.click(R.id.btnSend);
		d.awaitText("您的账号不存在。！");
	}

	// ---- change the login and pay passwords ----

	@Test
	public void loginPasswordChangesAfterTheOldOneIsChecked() {
		d.login("driver1", "pass1111");
		d.launch(PasswordActivity.class);
		d.click("登录密码");
		d.awaitText("验证原密码");
		d.type(R.id.et_account, "wrong");
		d.click(R.id.btn_confirm_ok);
		// The old password is checked first, in a dialog.
		d.awaitToast("你输入的密码是不准确的！");
		d.type(R.id.et_account, "pass1111");
		d.click(R.id.btn_confirm_ok);
		d.await(SettingPasswordActivity.class);
		d.type(R.id.et_password, "newpass1");
		d.type(R.id.et_password2, "newpass2");
		d.click(R.id.btn_save);
		// Mismatched new passwords are refused.
		d.awaitToast("密码不匹配！");
		d.type(R.id.et_password2, "newpass1");
		d.click(R.id.btn_save);
		d.await(PasswordActivity.class);
		assertEquals("设置登录密码成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", d.member("driver1").get("_password"));
	}

	@Test
	public void payPasswordChangesAfterTheOldOneIsChecked() {
		d.login("driver1", "pass1111");
		d.launch(PasswordActivity.class);
		d.click("支付密码");
		// No title is awaited here, so the test waits for the dialog's confirm button to appear
		// instead.
		d.until(() -> d.find(R.id.btn_confirm_ok) != null);
		// driver1's current pay password.
		d.type(R.id.et_account, "1234");
		d.click(R.id.btn_confirm_ok);
		d.await(SettingPasswordActivity.class);
		d.type(R.id.et_password, "5678");
		d.type(R.id.et_password2, "5678");
		d.click(R.id.btn_save);
		d.await(PasswordActivity.class);
		assertEquals("设置支付密码成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("5678", d.member("driver1").get("_orderPass"));
	}

	@Test
	public void aMemberWithoutPayPasswordSetsOneStraightAway() {
		d.login("driver2", "pass2222");
		d.launch(PasswordActivity.class);
		d.click("支付密码");
		// driver2 has no pay password, so the old-password dialog is skipped and the setting
		// screen opens with its pay-password title.
		d.await(SettingPasswordActivity.class);
		assertEquals("设置支付密码", ((android.widget.TextView) d.find(R.id.tvTitle)).getText().toString());
	}
}
