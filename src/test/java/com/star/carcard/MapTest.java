/*
 * Drives the map screens end to end through the shared AppDriver rule: each test seeds or edits
 * server rows, logs in, sets a device position with locate, launches a screen and then acts on the
 * map. The map object keeps its markers, info window, centre and own position in private fields,
 * which the helpers read by reflection. The helpers turn a place into screen coordinates through
 * the map's own bounds method and send real touch events, so taps go through the view's hit
 * testing. The info window only exists after its marker's tap has been handled, so open waits for
 * it before tapping it.
 */
package com.star.carcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.selrivo.baidumap.GetLocationActivity;
import org.selrivo.baidumap.LocationOverlayActivity;
import org.selrivo.baidumap.dabanActivity;

/** The nearby map, showing and picking a place, and the user's city, with the host's location, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	@Rule
	public final AppDriver d = new AppDriver();

	/**
	 * Returns the map's own list rather than a copy taken once, so the until checks that call this
	 * again see markers as they are added.
	 */
	private List<Marker> markers(MapView view) {
		return ReflectionHelpers.getField(view.getMap(), "markers");
	}

	/** Taps the middle of an image that the map draws at this place (a marker's, or the info window's, yOffset up). */
	private void tap(MapView view, BitmapDescriptor image, LatLng place, int yOffset) {
		// The map itself works out the on-screen rectangle of the image at that place, lifted by
		// yOffset, so the tap lands where the map draws it whatever the zoom or centre.
		RectF r = ReflectionHelpers.callInstanceMethod(view.getMap(), "bounds", ClassParameter.from(BitmapDescriptor.class, image),
				ClassParameter.from(LatLng.class, place), ClassParameter.from(int.class, yOffset));
		tap(view, r.centerX(), r.centerY());
	}

	/**
	 * Sends a press and a release at the same point and the same instant, so the view gets a tap
	 * with no movement between the two events.
	 */
	private void tap(MapView view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// The condition always holds, so until returns on its first check.
		d.until(() -> true);
	}

	/** Taps the marker of this member or shop, waits for its info window and taps that. */
	private void open(MapView view, String latitude, String longitude) {
		// Matching is exact double equality after parsing, so "39.9900" matches a marker at 39.99.
		// Every marker at that point is tapped, not only the first.
		for (Marker marker : markers(view))
			if (marker.getPosition().latitude == Double.parseDouble(latitude) && marker.getPosition().longitude == Double.parseDouble(longitude))
				tap(view, ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "options"), "icon"), marker.getPosition(), 0);
		// The window field stays null until the marker's tap has been handled, so reading it
		// straight away could give null.
		d.until(() -> ReflectionHelpers.getField(view.getMap(), "infoWindow") != null);
		InfoWindow window = ReflectionHelpers.getField(view.getMap(), "infoWindow");
		// The window's image, position and yOffset are passed to the bounds helper, so the tap
		// hits the window rather than the marker under it.
		tap(view, ReflectionHelpers.getField(window, "image"), ReflectionHelpers.getField(window, "position"), ReflectionHelpers.getField(window, "yOffset"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theNearbyMapShowsEveryPageOfMembersAndAMarkerOpensThatMemberOnPageTwo() {
		// Member i sits at latitude 39.9 + i × 0.0001, from 39.9001 for i = 1 to 39.902 for i =
		// 20, all on the located longitude, with indexes 301 to 320.
		for (int i = 1; i <= 20; i++) { // 20 members nearer than the seed's 201-203, which so come on page 2
			JSONObject member = new JSONObject();
			member.put("memberIdx", String.valueOf(300 + i));
			member.put("memberName", "近邻" + i);
			member.put("latitude", String.valueOf(39.9 + i * 0.0001));
			member.put("longitude", "116.4");
			d.server.store.table("members").add(member);
		}
		d.login("driver1", "pass1111");
		d.locate(39.90, 116.40);
		dabanActivity map = d.launch(dabanActivity.class, new android.content.Intent(d.app, dabanActivity.class).putExtra("call_type", "0"));
		MapView view = map.findViewById(R.id.bmapView);
		// 23 is the 20 added members plus the 3 seeded ones, so this waits until the second page
		// has been loaded as well.
		d.until(() -> markers(view).size() == 23);
		open(view, "39.9900", "116.3560"); // 202 驾校学员小李, on page 2, without a photo: his window shows a default portrait
		d.await(friendInfoActivity.class);
		d.awaitText("驾校学员小李");
	}

	@Test
	public void theShopMapOpensTheTappedShopOfItsKindAndThePlaceOfThatShop() {
		d.server.store.find("shops", "venderIdx", "5").put("shopPhotoPath", ""); // its window shows the map's picture for a shop without a photo
		d.login("driver1", "pass1111");
		d.locate(39.90, 116.40);
		dabanActivity map = d.launch(dabanActivity.class, new android.content.Intent(d.app, dabanActivity.class).putExtra("call_type", "3")); // 抵车: kind 4
		MapView view = map.findViewById(R.id.bmapView);
		// Only one seeded shop is of this kind, so one marker means the list has loaded.
		d.until(() -> markers(view).size() == 1);
		open(view, "39.9400", "116.3550"); // 信达抵车行
		shopcleanDetail shop = d.await(shopcleanDetail.class);
		d.awaitText("信达抵车行");
		d.click(R.id.l_area);
		MapViewActivity place = d.await(MapViewActivity.class);
		LatLng marked = markers(place.findViewById(R.id.bmapView)).get(0).getPosition();
		// Double's toString drops trailing zeros, so the seeded "39.9400" prints as 39.94. The
		// joined string checks both coordinates in one assertion.
		assertEquals("39.94,116.355", marked.latitude + "," + marked.longitude);
	}

	@Test
	public void aPlaceShowsWithTheOwnPositionOnRequestAndAPickedPlaceComesBackWithItsCity() {
		d.login("driver1", "pass1111");
		d.locate(39.90, 116.40);
		// a chat's place message: call_type 1 with the point
		LocationOverlayActivity shown = d.launch(LocationOverlayActivity.class, new android.content.Intent(d.app, LocationOverlayActivity.class)
				.putExtra("call_type", 1).putExtra("latitude", 39.94).putExtra("longitude", 116.355));
		MapView view = shown.findViewById(R.id.bmapView);
		// Waits for the own position first, so the check below shows that the centre stays on the
		// passed point and does not move to the device.
		d.until(() -> ReflectionHelpers.getField(view.getMap(), "myLocation") != null);
		LatLng centre = ReflectionHelpers.getField(view.getMap(), "target");
		assertEquals("39.94,116.355", centre.latitude + "," + centre.longitude);
		assertEquals(0, markers(view).size());
		d.click(R.id.button1); // 定位: the own position gets a marker
		d.until(() -> markers(view).size() == 1);
		// A delta of 0 asks for exactly the located latitude.
		assertEquals(39.90, markers(view).get(0).getPosition().latitude, 0);
		GetLocationActivity pick = d.launch(GetLocationActivity.class);
		d.awaitText("北京市"); // the first fix's city
		MapView map = pick.findViewById(R.id.bmapView);
		// The pick screen first centres on the own position; tapping before that would measure
		// from another centre.
		d.until(() -> ((LatLng) ReflectionHelpers.getField(map.getMap(), "target")).latitude == 39.90);
		// Screen y grows downward, so a point 100 pixels above the centre is a place with a larger
		// latitude, which the result is later checked for.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 100); // a place north of the own position
		d.click("保存");
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertTrue(shadowOf(pick).getResultIntent().getDoubleExtra("latitude", 0) > 39.90);
		assertEquals("北京市", shadowOf(pick).getResultIntent().getStringExtra("location"));
	}

	@Test
	public void theFirstFixSetsTheCityThatTheListsSend() {
		// Here the position is set before login, so the first position can arrive while the login
		// is still running.
		d.locate(39.90, 116.40);
		d.login("driver1", "pass1111");
		d.until(() -> d.app.getPref("location_city").equals("北京市"));
		// The preferences hold the coordinates as Double's toString forms, so 116.40 reads as
		// "116.4".
		assertEquals("116.4", d.app.getPref("txt_longitude"));
		assertEquals("39.9", d.app.getPref("txt_latitude"));
	}
}
