/*
 * Part of the stand-in server (see StandInServer): its memory. Named tables of rows (JSON objects with string
 * values) and named single objects, first filled from the seed files, the data a back office would hold
 * (stubs/server/seed/*.json, one file per area; a table that several files name gets all their rows). Keys that
 * start with "_" stay on the server (passwords, counters); open() leaves them out of replies. Not part of the app.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

@SuppressWarnings("unchecked")
public class Store {
	private final Map<String, Object> data = new HashMap<>();

	/** The seed folder: the system property carcard.seedDir, else stubs/server/seed under the working folder. */
	public static File seedDir() {
		return new File(System.getProperty("carcard.seedDir", "stubs/server/seed"));
	}

	public Store(File seedDir) {
		File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
		if (files == null)
			throw new IllegalStateException("stand-in server: no seed folder " + seedDir.getAbsolutePath());
		Arrays.sort(files);
		for (File file : files) {
			JSONObject seed;
			try {
				seed = (JSONObject) JSONValue.parseWithException(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException | org.json.simple.parser.ParseException e) {
				throw new IllegalStateException("stand-in server: cannot read " + file, e);
			}
			for (Object key : seed.keySet()) {
				Object value = seed.get(key);
				if (value instanceof JSONArray)
					table((String) key).addAll((JSONArray) value);
				else if (value instanceof JSONObject)
					object((String) key).putAll((JSONObject) value); // a string, such as "_about", is a note
			}
		}
	}

	/** The rows of a table; an empty table when nothing put rows there yet. */
	public List<Map<String, Object>> table(String name) {
		return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	/** A single object, such as the app version. */
	public Map<String, Object> object(String name) {
		return (Map<String, Object>) data.computeIfAbsent(name, k -> new JSONObject());
	}

	/** The first row whose key holds value, or null. */
	public synchronized Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table))
			if (value != null && value.equals(row.get(key)))
				return row;
		return null;
	}

	/** The rows whose key holds value. */
	public synchronized List<Map<String, Object>> select(String table, String key, Object value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : table(table))
			if (value != null && value.equals(row.get(key)))
				rows.add(row);
		return rows;
	}

	/** Adds a row, numbering it under idKey (one above the highest number there), and returns it. */
	public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
		long max = 0;
		for (Map<String, Object> other : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(other.get(idKey))));
			} catch (NumberFormatException e) {
			}
		}
		JSONObject added = new JSONObject();
		added.putAll(row);
		added.put(idKey, String.valueOf(max + 1));
		table(table).add(added);
		return added;
	}

	/** A copy of the row without its server-side ("_") keys, as replies show it. */
	public static JSONObject open(Map<String, Object> row) {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> entry : row.entrySet())
			if (!entry.getKey().startsWith("_"))
				json.put(entry.getKey(), entry.getValue());
		return json;
	}

	/** The rows opened, as a JSON array. */
	public static JSONArray open(List<Map<String, Object>> rows) {
		JSONArray array = new JSONArray();
		for (Map<String, Object> row : rows)
			array.add(open(row));
		return array;
	}
}
