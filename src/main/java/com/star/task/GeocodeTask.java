/*
 * Looks up an address for a location over HTTP on a worker thread and reports the outcome to a
 * handler. The caller builds it with a context, a handler and a message type, may hand over the
 * query pairs with setParams, then calls start(). run() joins the pairs into the query string,
 * reads the whole JSON reply, and on a good reply stores the address in the application's
 * MyGlobal.geoInfo. It then posts one message whose content is "ok" or empty.
 */
package com.star.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.selrivo.MyGlobal;
import org.selrivo.TextPair;

/**
 * Turns a location into the city name through the geocoder, on its own thread. It asks
 * GET {geocoder}?location={lat},{lng}&output=address&key={key} (the TextPair params, in order);
 * the geocoder is read from the system property carcard.geocoderUrl. The reply
 * {"result":"0","address":"{city}"} puts the city in MyGlobal.geoInfo.address; then the handler
 * gets message type what with content "ok", else with content "".
 */
public class GeocodeTask extends Thread {

	public static class GeoInfo {
		public String address = "";
	}

	private final Context context;
	private final Handler handler;
	/**
	 * Widened to int and put under "type", so one handler can tell this result from its other
	 * messages.
	 */
	private final byte what;
	/**
	 * run() casts every element to TextPair, so the list may hold nothing else; an empty list
	 * gives the bare geocoder URL with no query.
	 */
	private ArrayList params = new ArrayList();

	public GeocodeTask(Context context, Handler handler, byte what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and must be called before start(), since
	 * run() reads the list on the new thread.
	 */
	public void setParams(ArrayList params) {
		this.params = params;
	}

	@Override
	public void run() {
		String content = "";
		try {
			// The property is read on every run; the built-in default applies only when it is
			// unset.
			StringBuilder url = new StringBuilder(System.getProperty("carcard.geocoderUrl", "http://geocoder.example/geocoder"));
			for (int i = 0; i < params.size(); i++) {
				TextPair param = (TextPair) params.get(i);
				// The first pair gets '?' and the rest '&'; keys and values are form-encoded, so
				// location=30.1,120.2 becomes location=30.1%2C120.2.
				url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(param.first, "UTF-8"))
						.append('=').append(URLEncoder.encode(param.second, "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			// A connect or read that passes 10 seconds throws an IOException, which the catch
			// below turns into an empty content.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			// "\A" matches only the start of input, so next() returns the whole body as one token;
			// an empty body throws NoSuchElementException, also caught below.
			Object reply = JSONValue.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			// json-simple reads a bare 0 as a Long, so only the string "0" passes; a missing
			// address also counts as failure.
			if (reply instanceof JSONObject && "0".equals(((JSONObject) reply).get("result"))
					&& ((JSONObject) reply).get("address") != null) {
				((MyGlobal) context.getApplicationContext()).geoInfo.address = (String) ((JSONObject) reply).get("address");
				content = "ok";
			}
		} catch (IOException | NoSuchElementException e) {
		}
		// Reached after a success and after the caught failures alike, so the handler hears back
		// in both cases.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("type", what);
		data.putString("content", content);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
