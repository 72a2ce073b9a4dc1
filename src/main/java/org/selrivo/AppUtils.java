/*
 * Static helpers the screens call directly: lenient number parsing with BigDecimal rounding and
 * formatting, date differences, display and storage setup, dialogs, handler messages and the app's
 * preferences. Session state moves between the MyGlobal singleton and two stores over the same
 * MyGlobal.PREFS file. Plain SharedPreferences hold flags, the sign-in kind, the third-party
 * sign-in, balances and banner links. A PreferenceStore keyed by buildPrefsKey holds the profile,
 * account and password. Balances come in through the apply methods, are written by saveBalances
 * and are read back as text by the sync methods, so saveBalances must follow the apply calls it
 * should keep.
 */
package org.selrivo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.selrivo.items.UserProfile;
import org.selrivo.prefs.PreferenceStore;

/**
 * Static helpers shared by the screens: numbers and money, dialogs, preferences, the saved session,
 * image URLs and list refresh.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public class AppUtils {
	public static String currentUserId = "";
	/** The member's balance, cut to 2 decimals, as the main screen shows it. */
	public static String currentBalance = "";
	/** The RMB balance rounded to 2 decimals, for the pay dialog. */
	public static String rmbBalance = "";
	public static String payIdx = "";
	/** "0" while the hot tab of a tab strip is selected, else "1". */
	public static String hotTabFlag = "1";
	public static int defaultOne = 1;

	/** The last balances a wallet reply held (WalletInfo.parse hands them here), saved by saveBalances. */
	static double nuts, lockNuts, rmb, lockRmb;

	// ---- numbers and money ----

	/** null or blank gives 0; other text that is no number throws NumberFormatException. */
	public static int toInt(String s) {
		// Trimming comes first, so " 42 " gives 42; "4.2" throws, as parseInt takes no decimals.
		return s == null || s.trim().length() == 0 ? 0 : Integer.parseInt(s.trim());
	}

	public static long toLong(String s) {
		// Same blank and trimming rules as toInt, for the full long range.
		return s == null || s.trim().length() == 0 ? 0L : Long.parseLong(s.trim());
	}

	public static double toDouble(String s) {
		// Double.parseDouble also takes forms such as "1e3" (1000.0) and "NaN".
		return s == null || s.trim().length() == 0 ? 0d : Double.parseDouble(s.trim());
	}

	public static float toFloat(String s) {
		return s == null || s.trim().length() == 0 ? 0f : Float.parseFloat(s.trim());
	}

	/** The text an input filter's field would hold with source[start, end) in place of dest[dstart, dend). */
	public static String textAfterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Builds the proposed text before it is accepted: dest "12.3" with dstart = dend = 4 and
		// source "5" gives "12.35".
		return dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
	}

	/** The value with exactly scale decimals, rounded half up ("12.5", 2 gives "12.50"). */
	public static String roundDecimal(double value, int scale) {
		// valueOf goes through Double.toString, so 2.675 is taken as the decimal 2.675 and gives
		// "2.68", not the binary value's 2.67; NaN or infinity throws NumberFormatException.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/** As above for text; text that is no number gives 0. */
	public static String roundDecimal(String value, int scale) {
		// Bad text is swallowed by parseOrZero: ("abc", 2) gives "0.00".
		return roundDecimal(parseOrZero(value), scale);
	}

	/** Rounded half up to at most scale decimals, without trailing zeros ("2.500", 3 gives "2.5"). */
	public static String formatTrimmedDecimal(double value, int scale) {
		return strip(BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP));
	}

	/** As above for a price kept as text (CostInfo); text that is no number gives 0. */
	public static String formatTrimmedDecimal(String value, int scale) {
		return formatTrimmedDecimal(parseOrZero(value), scale);
	}

	/** As formatTrimmedDecimal for text; text that is no number comes back as it is. */
	public static String trimTrailingZeros(String value, int scale) {
		try {
			// new BigDecimal parses the text exactly, so ("1.005", 2) gives "1.01"; a null value
			// throws inside the try and comes back as "".
			return strip(new BigDecimal(value.trim()).setScale(scale, RoundingMode.HALF_UP));
		} catch (Exception e) {
			return value == null ? "" : value;
		}
	}

	/** A number written without trailing zeros ("10.50" gives "10.5"); other text stays. */
	public static String normalizeNumber(String value) {
		// Scale 8 also rounds longer fractions: "0.123456789" gives "0.12345679".
		return trimTrailingZeros(value, 8);
	}

	/** Cut (not rounded) to at most scale decimals; text that is no number comes back as it is. */
	public static String trimDecimals(String value, int scale) {
		try {
			// DOWN cuts toward zero and setScale pads short values: ("-1.239", 2) gives "-1.23"
			// and ("5", 2) gives "5.00".
			return new BigDecimal(value.trim()).setScale(scale, RoundingMode.DOWN).toPlainString();
		} catch (Exception e) {
			return value == null ? "" : value;
		}
	}

	public static String trimDecimals(double value, int scale) {
		// Goes through the shortest decimal text of the double, so (12.999, 2) gives "12.99" with
		// no binary noise.
		return trimDecimals(BigDecimal.valueOf(value).toPlainString(), scale);
	}

	/** A count or amount without a needless ".0" (3.0 gives "3", 2.25 gives "2.25"). */
	public static String formatDecimal(double value) {
		// No rounding at all: 0.1 + 0.2 passed in shows as "0.30000000000000004".
		return strip(BigDecimal.valueOf(value));
	}

	public static String formatNumber(double value) {
		return formatTrimmedDecimal(value, 2);
	}

	public static String formatNumber(String value, int scale) {
		return formatTrimmedDecimal(parseOrZero(value), scale);
	}

	/** Exact decimal product, so that 0.1 * 3 gives 0.3. */
	public static double multiply(double a, double b) {
		// The result is turned back into a double, so very long products can still lose digits at
		// that last step.
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
	}

	/** Exact quotient rounded half up to scale decimals. */
	public static double divide(double a, double b, int scale) {
		// A b of 0 throws ArithmeticException; (2, 3, 2) gives 0.67.
		return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
	}

	static double parseOrZero(String value) {
		try {
			return toDouble(value);
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	static String strip(BigDecimal d) {
		// Zero is answered as "0" directly; toPlainString keeps stripped whole numbers out of
		// exponent form, so 100.00 gives "100", not "1E+2".
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	public static boolean isNotEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s != null && s.trim().length() > 0;
	}

	public static boolean isBlank(String s) {
		return !isNotEmpty(s);
	}

	/** An 11-digit mainland mobile number, starting with 1. */
	public static boolean isValidPhone(String s) {
		// matches needs the whole text to fit, so a leading "+86", spaces or a dash fail.
		return s != null && s.matches("1\\d{10}");
	}

	/** A plate's province letter A..Z as 0..25; -1 for anything else. */
	public static int letterToIndex(String letter) {
		if (letter == null || letter.length() != 1)
			return -1;
		char c = Character.toUpperCase(letter.charAt(0));
		// "b" gives 1 and "Z" gives 25 after upper-casing; "1" or "AB" give -1.
		return c >= 'A' && c <= 'Z' ? c - 'A' : -1;
	}

	/** length random characters: digits for kind 2 (a verify code), else digits and letters. */
	public static String randomString(int length, int kind) {
		String chars = kind == 2 ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyz";
		// Each position is drawn uniformly from the chosen set; a length of 0 gives "".
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(chars.charAt(r.nextInt(chars.length())));
		return sb.toString();
	}

	/** Comma-separated text as a list, blank parts left out. */
	public static ArrayList<String> splitToList(String s) {
		ArrayList<String> list = new ArrayList<String>();
		// " a, ,b " gives ["a", "b"]; null gives an empty list.
		if (s != null)
			for (String part : s.split(","))
				if (part.trim().length() > 0)
					list.add(part.trim());
		return list;
	}

	/** Sorts friends by name. */
	public static void sortItems(ArrayList list) {
		// Sorts the caller's list in place.
		Collections.sort(list, new ItemNameComparator());
	}

	// ---- dates ----

	/** "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
	public static Date parseDateTime(String s) {
		try {
			// A new formatter per call uses the device's default time zone, and it is lenient, so
			// a month 13 rolls into the next year; null text throws inside the try and gives null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	public static long daysBetween(Date from, Date to) {
		// Whole days, cut toward zero: 36 hours apart gives 1, and to 36 hours before from gives
		// -1.
		return (to.getTime() - from.getTime()) / (24L * 3600 * 1000);
	}

	/** to - from in milliseconds, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse. */
	public static long dateDiffMillis(String from, String to) {
		Date a = parseDateTime(from), b = parseDateTime(to);
		// Negative when to is earlier; "10:00:00" to "10:00:05" on the same day gives 5000.
		return a == null || b == null ? 0 : b.getTime() - a.getTime();
	}

	public static long dateDiffAbs(String from, String to) {
		return Math.abs(dateDiffMillis(from, to));
	}

	// ---- screen ----

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 11 dp at
		// density 1.5 is 16.5, which gives 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The screen width, which sizes the emoticons, banners and thumbnails. */
	public static void computeImageSizes(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Set even when no MyGlobal instance exists yet; only displayHeight waits for one.
		MyGlobal.emojiBaseSize = dm.widthPixels;
		MyGlobal app = MyGlobal.getInstance();
		if (app != null)
			app.displayHeight = dm.heightPixels;
	}

	/** The app's data, image and download folders, made on first use. */
	public static void initCacheDir(Context context) {
		MyGlobal.appDataDir = getAppStorageDir(context);
		MyGlobal.IMG_DIR = MyGlobal.appDataDir + "/images/";
		MyGlobal.downloadDir = MyGlobal.appDataDir + "/download/";
		// mkdirs returns false when a folder already exists, so the results are not checked.
		new File(MyGlobal.IMG_DIR).mkdirs();
		new File(MyGlobal.downloadDir).mkdirs();
	}

	public static String getAppStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so app-private
		// internal storage is used instead.
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** A string meta-data entry of the manifest's application; "" when absent. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// An application without meta-data has a null bundle; non-string entries come back as
			// their toString text.
			Object v = ai.metaData == null ? null : ai.metaData.get(key);
			return v == null ? "" : v.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// ---- dialogs and messages ----

	public static void showAlert(Context context, String title, String message) {
		// A null listener only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	public static void showAlertWithAction(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
		// Not cancelable, so back or a touch outside cannot close it; only the button does.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(button, listener).show();
	}

	public static void showConfirmDialog(Context context, String title, String message, String positive, String negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
	}

	/** A short notice: shown for about duration milliseconds. */
	public static void showNotification(Context context, long duration, String title, String text) {
		// Toast has only two lengths: 3000 gives the long one, and 2000 or less the short one.
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Hands a result to a screen's handler in ApiRequest's form (type, state, content). */
	public static void sendStateMessage(int type, int state, String content, Handler handler) {
		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putInt("state", state);
		b.putString("content", content);
		message.setData(b);
		handler.sendMessage(message);
	}

	/** Ends a pull-to-refresh a moment later, as the list must leave its refreshing state after onRefresh returns. */
	public static void refreshListDelayed(final PullToRefreshBase list) {
		// The list is finished 500 ms after this call, not at once.
		list.postDelayed(new Runnable() {
			public void run() {
				list.onRefreshComplete();
			}
		}, 500);
	}

	// ---- preferences (the one store, MyGlobal.PREFS) ----

	static SharedPreferences prefs(Context context) {
		// Every helper below opens the same private file, so keys share one namespace.
		return context.getSharedPreferences(MyGlobal.PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getPrefBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread; its result is ignored.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getPrefString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setPrefString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static SharedPreferences.Editor openPrefsEditor(Context context) {
		// The caller must commit or apply the returned editor, or nothing is stored.
		return prefs(context).edit();
	}

	public static boolean isAlreadyStarted(Context context) {
		// False until markAlreadyStarted has run once on this install.
		return getPrefBoolean(context, "already_started");
	}

	public static void markAlreadyStarted(Context context) {
		setPrefBoolean(context, "already_started", true);
	}

	/** The secret of the encrypted part of the store (passwords and the session), tied to this app. */
	public static String buildPrefsKey() {
		// Built from the class name alone, so it is the same on every start and every device.
		return "carclub:" + MyGlobal.class.getName();
	}

	static PreferenceStore secureStore(Context context) {
		// A new store over the same file on each call; every secure read and write goes through
		// here.
		return new PreferenceStore(context, MyGlobal.PREFS, buildPrefsKey(), true);
	}

	// ---- the session ----

	/** Keeps who is signed in (id, name, token, phone) so that a restarted process can go on. */
	public static void saveUserProfile(Context context) {
		// Needs the MyGlobal instance to exist.
		UserProfile m = MyGlobal.getInstance().member;
		JSONObject json = new JSONObject();
		json.put("memberIdx", m.getMemberIdx());
		json.put("memberName", m.getMemberName());
		json.put("oauth_token", m.getOauthToken());
		json.put("phoneNumber", m.getPhoneNumber());
		secureStore(context).putString("memberProfile", json.toJSONString());
	}

	/** Puts the saved signed-in member back into MyGlobal.member; nothing when none was saved. */
	public static void restoreUserSession(Context context) {
		String saved = secureStore(context).getString("memberProfile");
		// The empty string that logout writes counts as no saved session.
		if (saved != null && saved.length() > 0) {
			MyGlobal app = MyGlobal.getInstance();
			app.member.parse((JSONObject) JSONValue.parse(saved));
		}
	}

	/** The session, how the member signs in (loginType) and the third-party sign-in he used. */
	public static void loadUserSession(Context context) {
		// The profile is restored first; the password and account set afterwards then land on that
		// restored member.
		restoreUserSession(context);
		MyGlobal app = MyGlobal.getInstance();
		SharedPreferences p = prefs(context);
		app.loginType = p.getInt("loginType", 0);
		app.thirdPlatform = p.getString("thirdPlatform", "");
		app.thirdOpenId = p.getString("thirdOpenId", "");
		app.thirdToken = p.getString("thirdToken", "");
		app.thirdSecret = p.getString("thirdSecret", "");
		app.thirdName = p.getString("thirdName", "");
		String password = secureStore(context).getString("memberPassword");
		app.member.setMemberPwd(password);
		// The account name that smsActionActivity keeps, for the logon (request 3) at the next start.
		String account = secureStore(context).getString("memberIdx");
		// A missing account leaves the member's current value in place.
		if (account != null && account.length() > 0)
			app.member.setTehao(account);
	}

	public static void saveUserFlags(Context context) {
		// Only loginType is written; the third-party fields go through saveThirdPartySession.
		prefs(context).edit().putInt("loginType", MyGlobal.getInstance().loginType).commit();
	}

	/** After a sign-in by the SMS password screen, the stored loginType applies. */
	public static void loadSmsFlag(Context context) {
		// Without the "sms" flag, the loginType in memory stays as it is.
		if (getPrefBoolean(context, "sms"))
			MyGlobal.getInstance().loginType = prefs(context).getInt("loginType", 0);
	}

	public static void saveThirdPartySession(Context context) {
		MyGlobal app = MyGlobal.getInstance();
		// All five third-party fields go in one commit, so none is saved without the others.
		prefs(context).edit().putString("thirdPlatform", app.thirdPlatform).putString("thirdOpenId", app.thirdOpenId)
				.putString("thirdToken", app.thirdToken).putString("thirdSecret", app.thirdSecret)
				.putString("thirdName", app.thirdName).commit();
	}

	/**
	 * Keeps the account and password of a logon for the next start's logon (request 3, loadUserSession), or drops
	 * the password when the member unticked 记住密码 (save_password on: the next start opens the login screen for
	 * the kept account). A sign-in that set no password keeps what was there.
	 */
	public static void clearMemberCredentials(Context context) {
		UserProfile m = MyGlobal.getInstance().member;
		boolean drop = getPrefBoolean(context, "save_password");
		// With save_password on, the account is written and the password blanked; with it off,
		// both are written only when a password is set; with it off and no password, nothing
		// changes.
		if (drop || m.getMemberPwd().length() > 0) {
			secureStore(context).putString("memberIdx", m.getTehao());
			secureStore(context).putString("memberPassword", drop ? "" : m.getMemberPwd());
		}
	}

	/** Forgets the session: the saved member, password and sign-in kind, and the member in memory. */
	public static void logout(Context context) {
		PreferenceStore store = secureStore(context);
		// Blanked rather than removed, which restoreUserSession and the password read treat as
		// empty.
		store.putString("memberProfile", "");
		store.putString("memberPassword", "");
		// The "sms" flag, the third-party fields and the secure memberIdx stay, so the account can
		// still be offered at the next sign-in.
		prefs(context).edit().putInt("loginType", 0).commit();
		MyGlobal app = MyGlobal.getInstance();
		app.loginType = 0;
		app.member.clear();
		app.profileInfo.clear();
	}

	// ---- balances ----

	public static void applyNuts(double value) {
		// Held only in memory until saveBalances runs.
		nuts = value;
	}

	public static void applyLockNuts(double value) {
		lockNuts = value;
	}

	public static void applyRmb(double value) {
		rmb = value;
	}

	public static void applyLockRmb(double value) {
		lockRmb = value;
	}

	/** Keeps the last balances a wallet reply gave, for the screens that open before the next reply. */
	public static void saveBalances(Context context) {
		// Double.toString switches to exponent form from 10^7, so 12345678.0 is saved as
		// "1.2345678E7" and handed on unchanged by the sync methods.
		prefs(context).edit().putString("nuts", Double.toString(nuts)).putString("lock_nuts", Double.toString(lockNuts))
				.putString("rmb", Double.toString(rmb)).putString("lock_rmb", Double.toString(lockRmb)).commit();
	}

	/** The saved balance back into MyGlobal.profileInfo. */
	public static void syncNuts(Context context) {
		// "0" when no balance was ever saved.
		MyGlobal.getInstance().profileInfo.setNuts(prefs(context).getString("nuts", "0"));
	}

	public static void syncLockNuts(Context context) {
		MyGlobal.getInstance().profileInfo.setLockNuts(prefs(context).getString("lock_nuts", "0"));
	}

	public static void syncRmb(Context context) {
		MyGlobal.getInstance().profileInfo.setRmb(prefs(context).getString("rmb", "0"));
	}

	public static void syncLockRmb(Context context) {
		MyGlobal.getInstance().profileInfo.setLockRmb(prefs(context).getString("lock_rmb", "0"));
	}

	// ---- lock screen banner ----

	/** The banner that request 248 brought (screenSaverInfo) is the next one (nextBannerLink): the lock shows it next time. */
	public static void SaveLinkPrefs(Context context) {
		MyGlobal app = MyGlobal.getInstance();
		// The link is saved before it is set in memory, so the next start's LoadLinkPrefs finds
		// it.
		setPrefString(context, "bannerLink", app.screenSaverInfo.getImageUrl());
		app.nextBannerLink.setImageUrl(app.screenSaverInfo.getImageUrl());
	}

	/** The banner to show (bannerLink): the one 248 brought last. */
	public static void LoadLinkPrefs(Context context) {
		// "" when no banner was ever saved.
		MyGlobal.getInstance().bannerLink.setImageUrl(getPrefString(context, "bannerLink"));
	}

	/** The banner shown now is kept as the previous one, the fallback when the next fails to load. */
	public static void SavePrevLinkPrefs(Context context) {
		// Must run before LoadLinkPrefs replaces bannerLink, or the new link is kept as the
		// previous one.
		setPrefString(context, "prevBannerLink", MyGlobal.getInstance().bannerLink.getImageUrl());
	}

	/** The previous banner becomes the one to show (bannerLink). */
	public static void LoadPrevLinkPrefs(Context context) {
		MyGlobal.getInstance().bannerLink.setImageUrl(getPrefString(context, "prevBannerLink"));
	}

	// ---- push ----

	public static void setPushTag(Context context, String tag) {
		// Comma-separated text becomes separate tags: "a,b" sets two, and blank text passes an
		// empty list.
		PushManager.setTags(context, splitToList(tag));
	}

	public static void delPushTag(Context context, String tag) {
		PushManager.delTags(context, splitToList(tag));
	}

	/** The number of friend requests not yet answered, as the friends tab shows it. */
	public static String getNewFriendCount(Context context) {
		return MyGlobal.getInstance().newFriendCount;
	}

	// ---- image URLs ----

	/** An uploaded image of a kind ("talk_pic", "product_pic", "shop", ...); with a size, the server's resized copy. */
	public static String buildImageUrl(String kind, String name, int width, int height) {
		// Only a width and height both of 0 give the original upload; ("shop", "x.jpg", 100, 0)
		// gives memberUrl + "GetKindImg/shop/x.jpg/100/0".
		if (width == 0 && height == 0)
			return ApiRequest.uploadsUrl + kind + "/" + name;
		return ApiRequest.memberUrl + "GetKindImg/" + kind + "/" + name + "/" + width + "/" + height;
	}

	/** A file of the chat or a post, resized by the server. */
	public static String buildResizedFileUrl(Context context, String name, int width, int height) {
		if (name != null && name.startsWith("http")) // a chat message carries the file's whole URL
			name = name.substring(name.lastIndexOf('/') + 1);
		return ApiRequest.getImageUrl(ApiRequest.IMAGE_TYPE_FILE, name, width, height, 0);
	}

	/** A group's icon, sized for a list row. */
	public static String buildGroupIconUrl(Context context, String groupIdx) {
		// Square in pixels: 48 dp at density 2 asks for 96 by 96.
		int size = dpToPx(context, 48);
		return ApiRequest.memberUrl + "GetGroupIcon/" + groupIdx + "/" + size + "/" + size;
	}

	// ---- files ----

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void copyFile(String from, String to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		byte[] buf = new byte[8192];
		// Loops until read returns -1 at the end of the file, writing only the bytes each read
		// filled.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		out.close();
	}

	public static void moveFile(String from, String to) throws IOException {
		// renameTo fails across file systems, for instance; the copy-then-delete path then moves
		// the data instead.
		if (!new File(from).renameTo(new File(to))) {
			copyFile(from, to);
			new File(from).delete();
		}
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			OutputStream out = new FileOutputStream(path);
			// JPEG at quality 90 drops any transparency; failures are swallowed, so the caller
			// gets no sign of them.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
		}
	}

	/** The file path of a content Uri (a picked video or image), or the Uri's own path. */
	public static String getPathFromUri(Context context, Uri uri) {
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (c != null) {
			try {
				// No cursor or no row falls through to uri.getPath(), which for a file Uri is
				// already the file path.
				if (c.moveToFirst())
					return c.getString(0);
			} finally {
				c.close();
			}
		}
		return uri.getPath();
	}
}
