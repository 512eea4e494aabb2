/*
 * Gives translator subclasses one shared key and one HTTP helper. setHeaders stores the key in a
 * static field, and ensureReady throws while it is unset. fetchJsonField performs a GET, reads the
 * whole body as UTF-8 JSON and pulls out one field. The field is static, so one value serves every
 * subclass.
 */
package com.elralix.readgujaratimini;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the translators: holds the key they send and fetches one field of a JSON answer.
 */
public class JsonFetcher {

	/**
	 * Null until setHeaders runs; ensureReady treats a zero-length value the same as null.
	 */
	protected static String apiKey;

	public static void setHeaders(String value) {
		apiKey = value;
	}

	// A translation never goes out without a key.
	protected static void ensureReady() {
		if (apiKey == null || apiKey.length() == 0) {
			throw new IllegalStateException("No API key set");
		}
	}

	/**
	 * GETs the URL and returns the named field of its JSON answer; the strings of an array field
	 * are joined with newlines. An HTTP error or a "code" other than 200 throws with the service's
	 * message.
	 */
	protected static String fetchJsonField(URL url, String field) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			int status = connection.getResponseCode();
			// Below 400 the normal stream is read, otherwise the error stream, so the service's
			// JSON message can still be parsed; a null stream, as for a 503 with no body, throws
			// "HTTP 503".
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				throw new Exception("HTTP " + status);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			// Two failure signals are checked: the HTTP status and a "code" field in the body,
			// which counts as 200 when absent; a 200 reply with {"code":401,"message":"x"} throws
			// "x".
			if (status >= 400 || json.optInt("code", 200) != 200) {
				throw new Exception(json.optString("message", "HTTP " + status));
			}
			// optJSONArray gives null for a missing or non-array field, and getString then throws
			// if the field is absent; {"text":["a","b"]} read as "text" gives "a\nb".
			JSONArray array = json.optJSONArray(field);
			if (array == null) {
				return json.getString(field);
			}
			StringBuilder joined = new StringBuilder();
			for (int i = 0; i < array.length(); i++) {
				if (i > 0) {
					joined.append('\n');
				}
				joined.append(array.getString(i));
			}
			return joined.toString();
		} finally {
			connection.disconnect();
		}
	}
}
