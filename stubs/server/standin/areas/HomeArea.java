/*
 * Part of the stand-in server (see standin.StandInServer): what the app's start asks of api/api_member/: the main
 * page data (request 266: banners, communities, hot shops) and the device record with its update check (131).
 * Seed: stubs/server/seed/home.json (banners, communities, shops, appVersion). Not part of the app.
 */
package standin.areas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;
import standin.Store;

@SuppressWarnings("unchecked")
public class HomeArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		server.on("api_member", "GetMainPageData", Session.OPTIONAL, this::mainPage);
		server.on("api_member", "RegisterDeviceInfo", Session.OPTIONAL, this::deviceInfo);
	}

	/** Request 266: parseMessage fills its lists only for result "1". Hot shops are the shops marked hot:"1". */
	private Object mainPage(Call call) {
		List<Map<String, Object>> hot = new ArrayList<>();
		for (Map<String, Object> shop : call.store.table("shops"))
			if ("1".equals(shop.get("hot")))
				hot.add(shop);
		return Call.reply("1", "advertData", Store.open(call.store.table("banners")),
				"communityData", Store.open(call.store.table("communities")), "venderData", Store.open(hot));
	}

	/**
	 * Request 131: keeps the device's record (deviceID, appVersion, appType, appOSVersion, deviceModel, ...), then
	 * answers "1" with infoType "2" and upgrade "1" when the back office holds a newer version than appVersion,
	 * "1" with infoType "1" when it holds a notice, else "0" (nothing to tell).
	 */
	private Object deviceInfo(Call call) {
		Map<String, Object> device = call.store.find("devices", "deviceID", call.param("deviceID"));
		if (device == null) {
			device = new JSONObject();
			call.store.table("devices").add(device);
		}
		device.putAll(call.params);
		device.remove("oauth_token");
		Map<String, Object> app = call.store.object("appVersion");
		String latest = (String) app.get("version");
		if (latest != null && newer(latest, call.param("appVersion")))
			return Call.reply("1", "infoType", "2", "upgrade", "1", "version", latest, "forceMode", app.get("forceMode"),
					"downURL", call.server.baseUrl() + app.get("downURL"), "size", app.get("size"), "log", app.get("log"));
		if (app.get("notice") != null && !"".equals(app.get("notice")))
			return Call.reply("1", "infoType", "1", "infoString", app.get("notice"), "upgrade", "0");
		return Call.reply("0", "upgrade", "0");
	}

	/** "1.2.0" is newer than "1.1.6": compares the dotted numbers in turn. */
	static boolean newer(String latest, String current) {
		String[] a = latest.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}
}
