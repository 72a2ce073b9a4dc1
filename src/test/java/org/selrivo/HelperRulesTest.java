/*
 * Checks small stand-alone rules: ID card validation, a preference store keyed by a secret,
 * lenient and strict long parsing, and the reading of an Alipay result string.
 */
package org.selrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.pay.PayResult;
import org.selrivo.prefs.PreferenceStore;
import org.selrivo.util.IDCardValidator;

/** The rules that ID verification, the SMS password store, wallet values and Alipay results rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void idCardChecksLengthDigitsRegionAndCheckCharacter() throws ParseException {
        IDCardValidator v = new IDCardValidator();
        // Valid numbers give the empty string, both the 18-character form ending in X and the
        // older 15-digit form; each failure gives its own message.
        assertEquals("", v.validate("44030419900307123X"));
        assertEquals("", v.validate("440304900307123"));
        // Same as the first number except for a 9 as the last character, so only the check
        // character is wrong.
        assertEquals("身份证无效，不是合法的身份证号码。", v.validate("440304199003071239"));
        // Region 99 is unknown; the next two cases fail the length rule with 10 characters and the
        // range rule with a birth year far ahead.
        assertEquals("身份证地区编码错误。", v.validate("990304199003071237"));
        assertEquals("身份证号码长度应该为15位或18位。", v.validate("4403041990"));
        assertEquals("身份证生日不在有效范围。", v.validate("440304290003071234"));
        assertEquals("1990-03-07", v.getBirthday("44030419900307123X"));
        // The two numbers differ in the 17th digit: odd 3 gives 1 and even 4 gives 0.
        assertEquals("1", v.getSex("44030419900307123X"));
        assertEquals("0", v.getSex("440304199003071248"));
    }

    @Test(expected = ParseException.class)
    public void idCardWithNoDateThrows() throws ParseException {
        // Month 13 is not a date, and this surfaces as a thrown ParseException rather than as a
        // message.
        new IDCardValidator().validate("440304199013071234");
    }

    @Test
    public void preferenceStoreReadsBackOnlyWithItsSecret() {
        Context context = RuntimeEnvironment.getApplication();
        new PreferenceStore(context, "gsPreferences", "secret", true).putString("sms_password", "123456");
        // A second store on the same file with the same secret reads the value back; one with
        // another secret gets null.
        assertEquals("123456", new PreferenceStore(context, "gsPreferences", "secret", true).getString("sms_password"));
        assertNull(new PreferenceStore(context, "gsPreferences", "other", true).getString("sms_password"));
        // The raw file holds neither the value nor the key in the form they were written.
        String file = context.getSharedPreferences("gsPreferences", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(file.contains("123456") || file.contains("sms_password"));
    }

    @Test
    public void longValueParserIsLenientAndItsStrictFormIsNot() {
        // Spaces are trimmed, decimals are cut toward zero, and unreadable or null text gives 0.
        assertEquals(120L, LongValueParser.parse(" 120 "));
        assertEquals(12L, LongValueParser.parse("12.9"));
        assertEquals(0L, LongValueParser.parse("abc"));
        assertEquals(0L, LongValueParser.parse(null));
        try {
            LongValueParser.parseLongStrict("12.9");
            // Thrown inside the try but not caught there, because the catch takes only
            // NumberFormatException, so the test fails if 12.9 parses.
            throw new AssertionError("12.9 accepted");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void payResultMapsStatusAndReadsTheOrder() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"p\"&out_trade_no=\"R42\"&total_fee=\"50\"&success=\"true\"}");
        // Status 9000 maps to the paid text; the charge and its id come from total_fee and
        // out_trade_no inside result.
        assertEquals("订单支付成功", paid.getResultStatus());
        assertEquals("50", paid.getResultCharge());
        assertEquals("R42", paid.getResultChargeId());
        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("用户中途取消", cancelled.getResultStatus());
        assertEquals("用户取消", cancelled.getMemo());
        // 6001 maps to the cancelled text. An empty result has no order id, and an unknown status
        // comes back unchanged.
        assertNull(cancelled.getResultChargeId());
        assertEquals("7777", new PayResult("resultStatus={7777};memo={};result={}").getResultStatus());
    }
}
