/*
 * Reads a raw resource fully into memory as UTF-8 text when constructed, then parses that text
 * into a new JSONArray on each readJsonArray call.
 */
package app.core.base.json;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a JSON document from a raw resource.
 */
public class JsonResourceReader {
	private final String json;

	public JsonResourceReader(Resources resources, int id) throws IOException {
		InputStream in = resources.openRawResource(id);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			json = out.toString("UTF-8");
		} finally {
			// Closing in finally releases the stream even when a read fails.
			in.close();
		}
	}

	public JSONArray readJsonArray() throws JSONException {
		return new JSONArray(json);
	}
}
