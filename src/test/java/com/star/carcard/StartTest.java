package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the app joins it, against the stand-in server. Also the README's start: it prints each screen
 * reached (mvn -B test -Dtest=StartTest).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	@Rule
	public final TestName name = new TestName();
	@Rule
	public final AppDriver d = new AppDriver();

	@Before
	public void setUp() {
		d.print = true;
		System.out.println("-- " + name.getMethodName());
	}

	@Test
	public void firstRunGoesThroughWelcomeToLoginAndDriver1OpensTheFourTabs() {
		mainActivity main = d.login("driver1", "pass1111"); // splash, welcome's 立即登录, the login screen
		// driver1 is member 1 in the store.
		assertEquals("1", d.app.member.getMemberIdx());
		// Each pair holds a tab's tag and label, and the simple name of the activity the tab
		// opens.
		String[][] expected = {{"商城", "TabShangchengActivity"}, {"大厅", "hangqingActivity"}, {"钱包", "qianbaoActivity"}, {"我的", "wodermainActivity"}};
		List<TabHost.TabSpec> tabs = AppDriver.tabs(main);
		assertEquals(expected.length, tabs.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], tabs.get(i).getTag());
			assertEquals(expected[i][0], AppDriver.indicator(tabs.get(i)));
			// The expected class is qualified with R's package, so a class of the same simple name
			// elsewhere fails the check.
			assertEquals(R.class.getPackage().getName() + "." + expected[i][1],
					shadowOf(tabs.get(i)).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void welcomeBrowseOpensMainAsAGuest() {
		d.launch(splashActivity.class);
		d.await(welcome_activity.class);
		d.click("随便看看");
		List<TabHost.TabSpec> tabs = AppDriver.tabs(d.await(mainActivity.class));
		// A guest gets bin_jiaoyi and bin_pengyou in tabs 1 and 2 where a member gets the market
		// and wallet screens.
		assertEquals(bin_jiaoyi.class.getName(), shadowOf(tabs.get(1)).getContentAsIntent().getComponent().getClassName());
		assertEquals(bin_pengyou.class.getName(), shadowOf(tabs.get(2)).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheRemainingAttempts() {
		d.toLogin();
		d.type(R.id.etAccount, "driver1");
		d.type(R.id.etPassword, "wrong");
		d.click(R.id.btnLogin);
		// After one failed attempt the message counts 4 left.
		d.awaitText("账号或密码错误，还可输入4次，超过次数账号将会被冻结24小时。");
		d.show();
		assertTrue(d.front() instanceof dengluActivity);
	}

	@Test
	public void laterRunLogsInWithTheKeptAccountAndOpensMain() {
		mainActivity first = d.login("driver1", "pass1111");
		Object token = d.member("driver1").get("oauth_token");
		// Clearing the in-memory member leaves only what the app persisted, so splash must reach
		// main on its own.
		d.app.member.clear(); // a new process: only what the app stored remains
		d.launch(splashActivity.class);
		mainActivity later = d.await(mainActivity.class);
		assertNotEquals(first, later);
		// The later login gets a new token from the server, and the app holds the server's current
		// one.
		assertNotEquals(token, d.member("driver1").get("oauth_token"));
		assertEquals(d.member("driver1").get("oauth_token"), d.app.member.getOauthToken());
	}
}
