/*
 * validate runs its checks in a fixed order (length, digits, birthday, region, then the check
 * character for 18 characters) and returns the message of the first one that fails. The
 * 15-character form is read as a 19xx birthday starting at offset 6 and has no check character.
 * The 18-character form has a four-digit year at offset 6, and its sequence digit sits just before
 * the check character.
 */
package org.selrivo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks a resident ID card number of 15 or 18 characters: digits, region code, birthday and, for
 * 18 characters, the check character (ISO 7064 MOD 11-2). Birthday and sex are read from the
 * number.
 */
public class IDCardValidator {
	/**
	 * One weight for each of the 17 body digits, in order; checkCode multiplies each digit by its
	 * weight.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";
	/**
	 * The allowed values of the first two digits; any other value gets the region message.
	 */
	private static final List<String> REGIONS = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	/**
	 * Returns "" for a valid number, else the reason it is not. A birthday that is no date throws
	 * ParseException.
	 */
	public String validate(String idCard) throws ParseException {
		if (idCard.length() != 15 && idCard.length() != 18)
			return "身份证号码长度应该为15位或18位。";
		String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
		if (!body.matches("\\d+"))
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing, so a day such as the 31st of a 30-day month throws ParseException
		// instead of rolling over into the next month.
		format.setLenient(false);
		Date birthday = format.parse(birthdayDigits(idCard));
		// The birthday must lie between 1900-01-01 and now; a future or earlier date is refused.
		if (birthday.after(new Date()) || birthday.before(format.parse("19000101")))
			return "身份证生日不在有效范围。";
		if (!REGIONS.contains(idCard.substring(0, 2)))
			return "身份证地区编码错误。";
		// The last character may be a lower-case x; it is upper-cased before being compared with
		// the computed one.
		if (idCard.length() == 18 && Character.toUpperCase(idCard.charAt(17)) != checkCode(body))
			return "身份证无效，不是合法的身份证号码。";
		return "";
	}

	/**
	 * The birthday as yyyy-MM-dd; a 15-character number holds a two-digit 19xx year.
	 */
	public String getBirthday(String idCard) {
		String digits = birthdayDigits(idCard);
		return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
	}

	/**
	 * "1" for male (odd sequence digit), "0" for female, as memberSex is coded.
	 */
	public String getSex(String idCard) {
		// Index 16 is the digit before the check character in the 18-character form; index 14 is
		// the last digit of the 15-character form.
		int digit = idCard.charAt(idCard.length() == 18 ? 16 : 14) - '0';
		return digit % 2 == 1 ? "1" : "0";
	}

	private String birthdayDigits(String idCard) {
		// For 15 characters, six digits at offset 6 are prefixed with 19; for example, 850312
		// gives 19850312.
		return idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
	}

	private char checkCode(String body) {
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		// sum % 11 picks the check character; for example, a sum of 13 leaves 2, which selects X.
		return CHECK_CODES.charAt(sum % 11);
	}
}
