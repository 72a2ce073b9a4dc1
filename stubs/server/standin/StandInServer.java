/*
 * Stand-in for the servers the app calls: its own HTTP API (ApiRequest.baseUrl: api/api_member/, api/api_vender/,
 * api/api_shop/, api/api_inviter/, api/api_vbank/, uploads/), the traffic-violation API (v.juhe.cn/wz/, under wz/)
 * and the geocoder (com.star.task.GeocodeTask, under geocoder). A small server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that keeps in memory what requests send, starting from the seed files in stubs/server/seed.
 * This is the core: routing by URL path, the registry that each area's module fills, the session check and the JSON
 * replies. It is not part of the app. An area adds one class standin.areas.<Name>Area (found by its name; it
 * implements Area and calls on(prefix, method, session, route) for each request type) and, for its back-office data,
 * one seed file stubs/server/seed/<name>.json. Run on its own: java -cp <test class path> standin.StandInServer [port].
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.simple.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StandInServer {

	/** One request type's answer: a JSON object, byte[] for a file, or null for "not found". */
	public interface Route {
		Object answer(Call call) throws Exception;
	}

	/** A module that adds one area's request types (and reads its own seed tables). */
	public interface Area {
		void register(StandInServer server);
	}

	/**
	 * What a route asks of memberIdx/oauth_token (ApiRequest sends both with every request):
	 * NONE reads neither; OPTIONAL hands the member on when the token is his current one;
	 * MEMBER answers "-1" for no member and "666" (logged in elsewhere) for a token that a later logon replaced.
	 */
	public enum Session { NONE, OPTIONAL, MEMBER }

	public final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	private String baseUrl = "";

	public StandInServer() {
		this(new Store(Store.seedDir()));
	}

	public StandInServer(Store store) {
		this.store = store;
		for (Area area : areas())
			area.register(this);
	}

	/** Registers the answer to prefix/method, e.g. on("api_member", "Logon", ...) for api/api_member/Logon/2/{IMEI}. */
	public void on(String prefix, String method, Session session, Route route) {
		routes.put(prefix + "/" + method, route);
		sessions.put(prefix + "/" + method, session);
	}

	/** Starts on 127.0.0.1:port (0 = a free port) and returns the base URL, e.g. http://127.0.0.1:8080/. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		return baseUrl;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (pool != null)
			pool.shutdownNow();
		http = null;
		pool = null;
	}

	public String baseUrl() {
		return baseUrl;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer();
		System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			// api/api_member/Logon/2/IMEI -> key api_member/Logon, segments [2, IMEI]; wz/query -> wz/query; geocoder -> geocoder/
			List<String> parts = new ArrayList<>(Arrays.asList(exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/")));
			if (parts.get(0).equals("api"))
				parts.remove(0);
			String key = parts.get(0) + "/" + (parts.size() > 1 ? parts.get(1) : "");
			Route route = routes.get(key);
			Call call = new Call(this, parts.size() > 2 ? parts.subList(2, parts.size()) : Collections.<String>emptyList());
			readParams(exchange, call);
			Object answer;
			if (route == null) {
				System.err.println("stand-in server: no route for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
				status = 404;
				answer = Call.reply("-1");
			} else {
				synchronized (store) {
					answer = sessionCheck(sessions.get(key), call);
					if (answer == null)
						answer = route.answer(call);
				}
			}
			if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = "application/octet-stream";
			} else if (answer == null) {
				status = 404;
				body = new byte[0];
			} else {
				body = JSONObject.toJSONString((Map) answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Null when the route may run; else the reply that refuses it. */
	private Object sessionCheck(Session session, Call call) {
		if (session == Session.NONE)
			return null;
		Map<String, Object> member = store.find("members", "memberIdx", call.param("memberIdx"));
		boolean live = member != null && !call.param("oauth_token").equals("")
				&& call.param("oauth_token").equals(member.get("oauth_token"));
		if (live)
			call.member = member;
		if (session == Session.OPTIONAL || live)
			return null;
		return Call.reply(member == null ? "-1" : "666");
	}

	private static void readParams(HttpExchange exchange, Call call) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			readForm(query, call.params);
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/form-data"))
			readMultipart(body, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), call);
		else if (body.length > 0)
			readForm(new String(body, StandardCharsets.UTF_8), call.params);
	}

	private static void readForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data as RequestParams.put(name, stream, fileName) sends it: files go to call.files, fields to params. */
	private static void readMultipart(byte[] body, String boundary, Call call) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2; // past the delimiter and its CRLF
			int next = indexOf(body, delimiter, start);
			if (next < 0 || start >= body.length)
				break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // the part ends with CRLF
			String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				call.files.put(name, content);
				call.fileNames.put(name, headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				call.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** The classes named ...Area in package standin.areas, in name order: each area adds one file there. */
	private List<Area> areas() {
		List<String> names = new ArrayList<>();
		try {
			ClassLoader loader = getClass().getClassLoader();
			Enumeration<URL> urls = loader.getResources("standin/areas");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url.getProtocol().equals("file")) {
					String[] files = new File(url.toURI()).list();
					for (String file : files == null ? new String[0] : files)
						names.add(file);
				} else if (url.getProtocol().equals("jar")) {
					try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
						for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
							String entry = e.nextElement().getName();
							if (entry.startsWith("standin/areas/"))
								names.add(entry.substring("standin/areas/".length()));
						}
					}
				}
			}
			Collections.sort(names);
			List<Area> areas = new ArrayList<>();
			for (String name : names)
				if (name.endsWith("Area.class"))
					areas.add((Area) Class.forName("standin.areas." + name.replace(".class", ""), true, loader)
							.getDeclaredConstructor().newInstance());
			return areas;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server: cannot load its areas", e);
		}
	}
}
