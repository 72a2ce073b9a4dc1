/*
 * Part of the stand-in server (see StandInServer): one request as a route sees it. Not part of the app.
 */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class Call {
	public final StandInServer server;
	public final Store store;
	/** The path after the method: the {rid}/{rid2}/... that ApiRequest appends. */
	public final List<String> segments;
	/** Query and form fields (memberIdx, oauth_token, username, ...). */
	public final Map<String, String> params = new HashMap<>();
	/** Uploaded files by field name ("uploadfile"), and the file names they were sent under. */
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> fileNames = new HashMap<>();
	/** The member whose session the request carries (see StandInServer.Session), else null. */
	public Map<String, Object> member;

	Call(StandInServer server, List<String> segments) {
		this.server = server;
		this.store = server.store;
		this.segments = segments;
	}

	/** The field, or "" when it was not sent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** Path segment i after the method, or "". */
	public String segment(int i) {
		return i < segments.size() ? segments.get(i) : "";
	}

	/** {"result": result, key1: value1, ...}. */
	@SuppressWarnings("unchecked")
	public static JSONObject reply(String result, Object... pairs) {
		JSONObject json = new JSONObject();
		json.put("result", result);
		for (int i = 0; i + 1 < pairs.length; i += 2)
			json.put(pairs[i], pairs[i + 1]);
		return json;
	}
}
