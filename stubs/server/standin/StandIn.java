/*
 * Test support for the stand-in server (see StandInServer), not part of the app: starts it in-process from the seed
 * and points the app at it through the system properties carcard.baseUrl (ApiRequest), carcard.violationUrl
 * (ApiRequest's type 9 URLs) and carcard.geocoderUrl (GeocodeTask).
 * ApiRequest reads carcard.baseUrl once, when it loads, so start() keeps the port that an earlier start in this JVM
 * chose: call start() before a test's first screen or request and stop() after it (AppDriver, a test rule, does).
 */
package standin;

import java.io.IOException;
import java.net.BindException;

public final class StandIn {
	private static StandInServer running;

	private StandIn() {
	}

	/** A fresh server (state as in the seed) on the port of the last start, else a free one. */
	public static StandInServer start() throws IOException {
		stop();
		String previous = System.getProperty("carcard.baseUrl", "");
		int port = previous.matches("http://127\\.0\\.0\\.1:\\d+/") ? Integer.parseInt(previous.substring(previous.lastIndexOf(':') + 1, previous.length() - 1)) : 0;
		StandInServer server = new StandInServer();
		String base;
		try {
			base = server.start(port);
		} catch (BindException e) {
			base = server.start(0);
		}
		System.setProperty("carcard.baseUrl", base);
		System.setProperty("carcard.violationUrl", base + "wz/");
		System.setProperty("carcard.geocoderUrl", base + "geocoder");
		running = server;
		return server;
	}

	public static void stop() {
		if (running != null)
			running.stop();
		running = null;
	}
}
