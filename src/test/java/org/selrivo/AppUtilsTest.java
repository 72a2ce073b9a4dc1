/*
 * Checks AppUtils' number formatting and its saving and restoring of the session, preferences and
 * balances through MyGlobal. Robolectric gives each test a new application and empty
 * SharedPreferences, which is why nothing saved in one test shows up in another.
 */
package org.selrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The money, session and preference rules of AppUtils and MyGlobal that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyGlobal.class)
public class AppUtilsTest {

    @Test
    public void moneyIsRoundedCutAndTrimmedAsShown() {
        // 2.005 is held in binary as a little less than 2.005, so expecting 2.01 pins half-up
        // rounding of the written decimal. Empty text rounds as zero.
        assertEquals("2.01", AppUtils.roundDecimal(2.005, 2));
        assertEquals("12.50", AppUtils.roundDecimal("12.5", 2));
        assertEquals("0.00", AppUtils.roundDecimal("", 2));
        // trimDecimals cuts without rounding: 9.999 gives 9.99, where rounding would give 10.00.
        assertEquals("9.99", AppUtils.trimDecimals("9.999", 2));
        // Rounded to three places, 2.5004 is 2.500, and then the trailing zeros go, leaving 2.5.
        // When only zeros follow the point, the point goes too, giving 0.
        assertEquals("2.5", AppUtils.formatTrimmedDecimal(2.5004, 3));
        assertEquals("0.00012", AppUtils.trimTrailingZeros("0.000120000", 8));
        assertEquals("0", AppUtils.trimTrailingZeros("0.00", 8));
        // Plain 0.1 * 3 in double is 0.30000000000000004; multiply is expected to give exactly
        // 0.3.
        assertEquals(0.3, AppUtils.multiply(0.1, 3), 0);
        // Blank text reads as 0, while text that is not a number throws, as the next test shows.
        assertEquals(0, AppUtils.toInt(" "));
    }

    @Test(expected = NumberFormatException.class)
    public void textThatIsNoNumberThrows() {
        AppUtils.toDouble("12a");
    }

    @Test
    public void sessionSurvivesARestartUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        MyGlobal app = MyGlobal.getInstance();
        app.member.setMemberIdx("1001");
        app.member.setOauthToken("tok");
        AppUtils.saveUserProfile(context);
        // Clears only the in-memory member, so the restore below has to come from what
        // saveUserProfile stored.
        app.member.clear();

        AppUtils.restoreUserSession(context);
        assertEquals("1001", app.member.getMemberIdx());
        assertEquals("tok", app.member.getOauthToken());

        // logout must also remove the stored session, or the restore would bring 1001 back.
        AppUtils.logout(context);
        AppUtils.restoreUserSession(context);
        assertEquals("", app.member.getMemberIdx());
    }

    @Test
    public void preferencesAndBalancesAreKept() {
        Context context = RuntimeEnvironment.getApplication();
        MyGlobal app = MyGlobal.getInstance();
        // An unset preference reads as the empty string, not null.
        assertEquals("", app.getPref("location_city"));
        app.setPref("location_city", "深圳");
        assertEquals("深圳", app.getPref("location_city"));
        assertFalse(AppUtils.isAlreadyStarted(context));
        AppUtils.markAlreadyStarted(context);
        assertTrue(AppUtils.isAlreadyStarted(context));

        JSONObject wallet = new JSONObject();
        wallet.put("rmb", "25.5");
        app.profileInfo.parse(wallet);
        AppUtils.saveBalances(context);
        // After clear, the 25.5 can only come back from what saveBalances stored.
        app.profileInfo.clear();
        AppUtils.syncRmb(context);
        assertEquals(25.5, app.profileInfo.getRmb(), 0);
    }
}
