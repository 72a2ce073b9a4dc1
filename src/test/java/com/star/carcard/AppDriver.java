/*
 * Test support, not part of the app: runs the app's screens under Robolectric against the stand-in server as a user
 * would. It launches a screen, follows the screens the app starts (and hands results back), waits for replies, finds
 * views by id or visible text, clicks and types, describes the screen in front, and logs a member in through the
 * app's own start (splashActivity, welcome_activity, dengluActivity) into mainActivity.
 */
package com.star.carcard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.crop.CropImage;

import standin.StandIn;
import standin.StandInServer;

public class AppDriver extends ExternalResource {
	/**
	 * Measured on the wall clock, not the app's clock: until() fails once this much real time has
	 * passed, however many STEP rounds the looper has been advanced.
	 */
	public static final long TIMEOUT_MS = 20000;
	/** The app's clock moves on by this much in each round of waiting (splash waits 2 s, handlers post delays). */
	public static final Duration STEP = Duration.ofMillis(100);

	/** The stand-in server; server.store holds its tables (members, shops, orders, ...). */
	public StandInServer server;
	public MyGlobal app;
	/** Print each screen reached (describe()) to standard output. */
	public boolean print;
	/**
	 * The back stack, front last, kept index for index with startedBy: push appends to both and
	 * settle removes the same index from both, so startedBy.get(i) is always the request that
	 * built screens.get(i).
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * A request code of -1 marks a screen opened by launch or a tab, so settle hands no result to
	 * the screen below when it finishes.
	 */
	private final List<IntentForResult> startedBy = new ArrayList<>();
	/** The intents of every screen put in front, in order (also those that closed at once, such as a payment stand-in). */
	public final List<Intent> reached = new ArrayList<>();
	/** The last intent the app started that names no app class (the gallery, the camera, the dialer). */
	public IntentForResult outside;
	/**
	 * The last screen destroyed by settle; with no screen left, settle still reads the screens
	 * this one started (a login that finishes before its next screen starts, say).
	 */
	private Activity closed;
	/**
	 * Cumulative: setServices replaces the host's whole list, so the full list is passed each time
	 * a service is added.
	 */
	private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

	/**
	 * A test's rule (@Rule public final AppDriver d = new AppDriver()): before each test it starts the stand-in server
	 * from its seed and lets the app read the phone state and device id (logons send the IMEI); after it, it stops the
	 * server.
	 */
	@Override
	protected void before() throws IOException {
		server = StandIn.start();
		// Fails with a ClassCastException unless the test's application is MyGlobal.
		app = (MyGlobal) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	/** The host's location (GPS on, fine location granted): later fixes of the Baidu stand-in's LocationClient come from it. */
	public void locate(double latitude, double longitude) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		org.robolectric.shadows.ShadowLocationManager host = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// GPS is switched on before the fix is simulated, so the fix is handed out while the
		// provider counts as enabled.
		host.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		host.simulateLocation(fix);
	}

	/**
	 * Lets the replies still on their way (ApiRequest.pendingReplies) land in this test, for a few seconds at most:
	 * one that landed later would run in the next test's main looper. Then forgets them and stops the server.
	 */
	@Override
	protected void after() {
		// The live static map is read, so the loop below sees each entry leave as its reply lands.
		Map<?, ?> pending = ReflectionHelpers.getStaticField(org.selrivo.ApiRequest.class, "pendingReplies");
		long deadline = System.currentTimeMillis() + 5000;
		while (!pending.isEmpty() && System.currentTimeMillis() < deadline) {
			// Each round moves the main looper's clock on by STEP so replies posted to it run; the
			// short sleep gives the reply threads time to post.
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt only ends the wait early; the map is still cleared and the server
				// still stopped.
				break;
			}
		}
		pending.clear(); // one that never answers keeps no later test waiting
		StandIn.stop();
	}

	public <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(app, screen));
	}

	/** Builds the screen with this intent, runs it to resumed, and puts it in front. */
	public <T extends Activity> T launch(Class<T> screen, Intent intent) {
		// -1 means not started for a result, so finishing this screen hands nothing back to the
		// one below.
		return push(screen, new IntentForResult(intent, -1));
	}

	private <T extends Activity> T push(Class<T> screen, IntentForResult started) {
		return push(screen, started, null);
	}

	/** Builds and resumes the screen; a parent, as a TabActivity hosts its tabs, is given before it is created. */
	private <T extends Activity> T push(Class<T> screen, IntentForResult started, Activity parent) {
		// The screen below is paused before the new one is built and stopped only after it is
		// resumed, the order in which the host moves two screens.
		ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
		if (below != null)
			below.pause();
		ActivityController<T> controller = Robolectric.buildActivity(screen, started.intent);
		// Must come before setup(), which runs onCreate: a parent set afterwards would not be seen
		// there.
		if (parent != null)
			shadowOf(controller.get()).setParent(parent);
		controller.setup();
		if (below != null)
			below.stop();
		// The three lists grow together; reached is never shrunk, so it keeps screens that have
		// since closed.
		screens.add(controller);
		reached.add(started.intent);
		startedBy.add(started);
		show();
		return controller.get();
	}

	/** Creates and starts a service the app started, as the host would, and lists it as running (getRunningServices). */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		// An intent that names no class starts nothing here.
		if (intent.getComponent() == null)
			return;
		// A component already listed is neither built nor started again.
		for (ActivityManager.RunningServiceInfo running : services)
			if (running.service.equals(intent.getComponent()))
				return;
		try {
			// Creates the service and calls onStartCommand with flags 0 and start id 1.
			Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = intent.getComponent();
		running.process = app.getPackageName();
		services.add(running);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
		if (print)
			System.out.println("== service " + running.service.getShortClassName());
	}

	/** The screen in front. */
	public Activity front() {
		// Null when every screen has closed; click, describe and windows check for that before
		// using it.
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** The screen class an intent names. */
	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> screenClass(Intent intent) {
		try {
			// Only called with intents that name a component; settle routes those without one to
			// outside.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screens that the app started, and closes those that finished (handing results to the one below). */
	private void settle() {
		// Each call takes one started service off the host's queue, so the loop ends when the
		// queue is empty.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;)
			startService(next);
		// The host keeps one record of started screens: a screen that closed may start the next (a reply after finish()).
		for (IntentForResult next; (front() != null || closed != null)
				&& (next = shadowOf(front() != null ? front() : closed).getNextStartedActivityForResult()) != null;) {
			// An implicit intent builds no screen; only the latest is kept, so an earlier one not
			// yet answered is overwritten.
			if (next.intent.getComponent() == null) {
				outside = next;
				if (print)
					System.out.println("== (outside the app) " + next.intent);
				continue;
			}
			// push makes the new screen the front, so the next round reads the screens it started
			// in onCreate: a chain such as splash to welcome is followed in one settle.
			push(screenClass(next.intent), next);
		}
		// Walks from the top down, so removing index i never shifts an index still to be visited.
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity screen = screens.get(i).get();
			if (!screen.isFinishing())
				continue;
			// Taken before the remove, which changes the size.
			boolean wasFront = i == screens.size() - 1;
			// Only a screen started for a result (request code 0 or more) that has one below hands
			// back its result code and intent, through onActivityResult of the screen below.
			if (i > 0 && startedBy.get(i).requestCode >= 0)
				shadowOf(screens.get(i - 1).get()).receiveResult(startedBy.get(i).intent, shadowOf(screen).getResultCode(),
						shadowOf(screen).getResultIntent());
			ActivityController<? extends Activity> closing = screens.remove(i);
			closed = closing.get();
			(wasFront ? closing.pause().stop() : closing).destroy();
			startedBy.remove(i);
			// The screen now uncovered is restarted and resumed. Example: stack A, B, C with B and
			// C finishing: C goes first and B is resumed; then B, now the front, is paused,
			// stopped and destroyed, and A is resumed.
			if (wasFront && !screens.isEmpty()) {
				screens.get(screens.size() - 1).restart().resume();
				if (print)
					System.out.println("== back to " + describe());
			}
		}
	}

	/** Lets the app run (its clock, the replies on the main looper, the screens it starts) until done, or fails. */
	public void until(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + TIMEOUT_MS;
		try {
			while (true) {
				// Runs every task due within the next STEP of the app's clock, such as the
				// splash's delayed start or a reply posted by the server's thread.
				shadowOf(Looper.getMainLooper()).idleFor(STEP);
				// Settled before the check, so a condition on the front screen sees the screens
				// those tasks started.
				settle();
				// Checked only after a full round, so until(() -> true) lets the app run exactly
				// one round.
				if (done.getAsBoolean())
					return;
				// fail() throws an AssertionError, which ends the loop with the front screen's
				// description.
				if (System.currentTimeMillis() > deadline)
					fail("timed out; in front: " + describe());
				Thread.sleep(5);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the app to start an outside intent, and hands its result (a picked picture, say) to the screen in front, as the system would. */
	public void answerOutside(int resultCode, Intent data) {
		// Returns at once if the intent was already caught by an earlier round.
		until(() -> outside != null);
		// The result goes to the screen in front, which is expected to be the one that started the
		// intent.
		shadowOf(front()).receiveResult(outside.intent, resultCode, data);
		// Cleared so the next answerOutside waits for a new intent, not this one.
		outside = null;
		until(() -> true);
	}

	/** Waits until the latest toast says this. */
	public void awaitToast(String text) {
		// The latest toast's text is null before any toast, so equals stays false and the wait
		// goes on.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until this screen is in front, and returns it. */
	public <T extends Activity> T await(Class<T> screen) {
		// isInstance(null) is false, so with no screen in front this keeps waiting.
		until(() -> screen.isInstance(front()));
		return screen.cast(front());
	}

	/** Waits until this text shows on the screen in front or in a dialog over it. */
	public void awaitText(String text) {
		until(() -> find(text) != null);
	}

	/** The windows in front: the shown dialogs (last first), then the screen's own. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest dialog first, so find() returns a dialog's view before a view with the same id or
		// text on the screen beneath.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Activity owner = dialogs.get(i).getOwnerActivity();
			// A dialog with no owner counts over any screen; one owned by a screen that is no
			// longer in front is left out.
			if (dialogs.get(i).isShowing() && (owner == null || owner == front()))
				roots.add(dialogs.get(i).getWindow().getDecorView());
		}
		if (front() != null)
			roots.add(front().getWindow().getDecorView());
		return roots;
	}

	/** The view with this id in front (a dialog's first), or null. */
	public View find(int id) {
		// The first window that holds the id wins.
		for (View root : windows())
			if (root.findViewById(id) != null)
				return root.findViewById(id);
		return null;
	}

	/** The shown TextView (label, button, field) whose text is this, in front, or null. */
	public TextView find(String text) {
		for (View root : windows()) {
			List<TextView> views = new ArrayList<>();
			collect(root, views);
			for (TextView view : views)
				if (text.equals(view.getText().toString()))
					return view;
		}
		return null;
	}

	/** The TextViews in this view, shown ones only when it is in a window (a tab indicator is in none). */
	private static void collect(View view, List<TextView> into) {
		// An attached view must be shown (it and all its parents visible); a detached one, such as
		// a tab indicator, is judged by its own visibility only. Either way a hidden view is
		// skipped with all its children.
		if (view.isAttachedToWindow() && !view.isShown() || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			into.add((TextView) view);
		// Depth first, so texts come in layout order; Button and EditText count, being TextViews.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), into);
	}

	public void click(int id) {
		click(require(find(id), "id " + id));
	}

	/** Clicks the shown view with this text, once it shows (a reply may still be on its way). */
	public void click(String text) {
		// Fails on timeout if the text never shows; once it does, the second find returns the
		// view.
		awaitText(text);
		click(find(text));
	}

	/** Clicks the view, or the nearest clickable view around it (a label inside a button layout, else a list's row), then lets the app run. */
	public void click(View view) {
		View target = view;
		// Climbs until a clickable view, the top of the tree, or a direct child of a list.
		// Example: a label inside a clickable row layout climbs one step and clicks the layout.
		while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView))
			target = (View) target.getParent();
		// Some handlers read the focused view, so one is given when none has focus.
		if (front() != null && front().getCurrentFocus() == null)
			shadowOf(front()).setCurrentFocus(target);
		// A row the climb stopped at gets the list's item click with its own position and id;
		// anything else gets performClick, which at the top of the tree may still be a view that
		// is not clickable.
		if (!target.isClickable() && target.getParent() instanceof AdapterView) { // a list's row: the list's item click
			AdapterView<?> list = (AdapterView<?>) target.getParent();
			int position = list.getPositionForView(target);
			list.performItemClick(target, position, list.getItemIdAtPosition(position));
		} else
			target.performClick();
		// One round, so the screens and replies started by the click are handled before the test
		// goes on.
		until(() -> true);
	}

	/** Long-presses the view that shows this text, or the nearest long-clickable view around it, else its list row (the list's item long click), then lets the app run. */
	public void longClick(String text) {
		View target = require(find(text), "\"" + text + "\"");
		// Stops at a long-clickable view or at a direct child of a list, whichever comes first.
		while (!target.isLongClickable() && !(target.getParent() instanceof AdapterView))
			target = (View) target.getParent();
		if (target.isLongClickable())
			target.performLongClick();
		else {
			AdapterView<?> list = (AdapterView<?>) target.getParent();
			int position = list.getPositionForView(target);
			// The list's long-click listener is called directly with the row's position and id.
			list.getOnItemLongClickListener().onItemLongClick(list, target, position, list.getItemIdAtPosition(position));
		}
		until(() -> true);
	}

	/** The text of the TextView with this id in front. */
	public String text(int id) {
		// Expects a TextView with this id in front.
		return ((TextView) find(id)).getText().toString();
	}

	/** Types into the field with this id (replacing its text). */
	public void type(int id, String text) {
		((TextView) require(find(id), "id " + id)).setText(text);
	}

	private View require(View view, String what) {
		// fail() throws, so the view is returned only when it was found.
		if (view == null)
			fail("no " + what + "; in front: " + describe());
		return view;
	}

	/** Prints describe() when print is on. */
	public void show() {
		if (print)
			System.out.println("== " + describe());
	}

	/** The screen in front: its class and its visible texts (field hints where empty), then those of its dialogs. */
	public String describe() {
		StringBuilder out = new StringBuilder(front() == null ? "(no screen)" : front().getClass().getSimpleName());
		List<View> roots = windows();
		// The screen's texts come first, since its root is last in windows(); then the dialogs,
		// oldest first.
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<TextView> views = new ArrayList<>();
			collect(roots.get(i), views);
			// The last root, the screen's own when one is in front, is labelled with a colon;
			// every other root is labelled as a dialog.
			out.append(i == roots.size() - 1 ? ":" : "\n   dialog:");
			for (TextView view : views) {
				// An empty field shows its hint; a view with neither is left out.
				CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
				if (text != null && text.length() > 0)
					out.append(" [").append(text).append(']');
			}
		}
		if (front() instanceof TabActivity)
			for (TabHost.TabSpec tab : tabs((TabActivity) front()))
				out.append(" tab [").append(indicator(tab)).append(']');
		return out.toString();
	}

	/** The tabs of a TabActivity in order (mainActivity's tags are its titles: 商城, 大厅, 钱包, 我的). */
	public static List<TabHost.TabSpec> tabs(TabActivity screen) {
		// Read from a private field of Robolectric's TabHost shadow: the specs in the order they
		// were added.
		return ReflectionHelpers.getField(shadowOf(screen.getTabHost()), "tabSpecs");
	}

	/** The visible texts of a tab's indicator. */
	public static String indicator(TabHost.TabSpec tab) {
		List<TextView> views = new ArrayList<>();
		// An indicator view is in no window, so collect judges each view by its visibility alone.
		collect(shadowOf(tab).getIndicatorAsView(), views);
		StringBuilder out = new StringBuilder();
		// Texts are joined with no separator.
		for (TextView view : views)
			out.append(view.getText());
		return out.toString();
	}

	/** Opens the screen of this tab of the TabActivity in front, as the tab shows it (tabs do not start by themselves here). */
	public Activity openTab(String tag) {
		// The tab's screen is pushed on top of the TabActivity with no parent, which leaves the
		// host paused and stopped like any screen below.
		Intent intent = shadowOf(shadowOf(((TabActivity) front()).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return launch(screenClass(intent), intent);
	}

	/**
	 * Opens the screen of this tab of the TabActivity in front hosted in it, as its TabHost does: getParent() is the
	 * TabActivity from the start (the market's lists load only so).
	 */
	public Activity hostTab(String tag) {
		TabActivity host = (TabActivity) front();
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// Built with the host as its parent and pushed on top of it, so the host is paused and
		// stopped as usual.
		return push(screenClass(intent), new IntentForResult(intent, -1), host);
	}

	/** Types the pay password into the dialog that the screen opens, once it shows, and confirms it. */
	public void payPassword(String password) {
		// The dialog's field is looked up in the dialogs before the screen, so a dialog's
		// et_account wins over one with the same id on the screen.
		until(() -> find(R.id.et_account) != null);
		type(R.id.et_account, password);
		click(R.id.btn_confirm_ok);
	}

	/** The stand-in server's row of the member with this name. */
	public Map<String, Object> member(String name) {
		return server.store.find("members", "memberName", name);
	}

	/** Adds a row to a table of the stand-in server: key, value, key, value, ... */
	public void row(String table, String... pairs) {
		Map<String, Object> row = new HashMap<>();
		// Keys and values are read two at a time and stored as strings; an odd count leaves the
		// last key with no value and throws.
		for (int i = 0; i < pairs.length; i += 2)
			row.put(pairs[i], pairs[i + 1]);
		server.store.table(table).add(row);
	}

	/** The gallery, outside the app, hands back a picture (width x height of one colour); the crop screen saves it. */
	public void pickAndCrop(int width, int height, int colour) throws IOException {
		// The same cache file is written on each call.
		File picture = new File(app.getCacheDir(), "gallery.png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Waits for the gallery intent, then hands back the file's Uri as the picked picture.
		answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		await(CropImage.class);
		// Waits until the crop screen shows 保存, then clicks it.
		click("保存");
	}

	/** Baidu Push delivers this message (JSON) to the app's receiver. */
	public void push(String json) {
		// The broadcast carries the action and extra key that the app's receiver reads.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", json));
		until(() -> true);
	}

	/** The phone receives this text: an SMS-DELIVER PDU (UCS-2) in the system's SMS_RECEIVED broadcast. */
	public void receiveSms(String text) {
		// Two bytes a character. Example: "你好" gives 4 bytes.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The last header byte is the body's length in bytes, 4 for "你好"; a body longer than 255
		// bytes does not fit in it.
		byte[] head = {0x00, 0x04, 0x0b, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, (byte) 0xf0, 0x00, 0x08,
				0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length};
		pdu.write(head, 0, head.length);
		pdu.write(body, 0, body.length);
		// A single PDU in the pdus array, marked with the 3gpp format.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()})
				.putExtra("format", "3gpp"));
		until(() -> true);
	}

	/** A provider of the device's (contacts, the media store) for Robolectric.setupContentProvider: it holds nothing unless a test's subclass answers. */
	public abstract static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// True lets the provider be created, so setupContentProvider succeeds.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// A null cursor: a query finds nothing unless a subclass answers.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// No rows are ever deleted or updated here.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A first run to the login screen: splash, then welcome, whose 立即登录 waits for the main page data. */
	public dengluActivity toLogin() {
		launch(splashActivity.class);
		await(welcome_activity.class);
		click(R.id.btnStart);
		return await(dengluActivity.class);
	}

	/**
	 * Logs the member in on the login screen and lands in mainActivity. Unless the login screen is in front, it is
	 * reached by toLogin() on a first run, else opened directly (another member after a first login, say).
	 */
	public mainActivity login(String account, String password) {
		// Three cases: not on the login screen and the app never started, so the full first run;
		// not on it but started before, so it opens directly; already on it, so nothing opens.
		if (!(front() instanceof dengluActivity) && !AppUtils.isAlreadyStarted(app))
			toLogin();
		else if (!(front() instanceof dengluActivity))
			launch(dengluActivity.class);
		type(R.id.etAccount, account);
		type(R.id.etPassword, password);
		show();
		// The click lets the app run one round; the login reply is then awaited in mainActivity's
		// wait.
		click(R.id.btnLogin);
		return await(mainActivity.class);
	}
}
