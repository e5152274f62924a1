// Our own replacement of the runtime class anywheresoftware.b4a.objects.collections.JSONParser:
// parses JSON text (org.json) into Map.MyMap objects, java.util.ArrayList arrays and Number values.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
	private JSONTokener tokener;

	public void Initialize(String text) {
		tokener = new JSONTokener(text);
	}

	/** Reads the next JSON object of the text. */
	public Map NextObject() throws JSONException {
		Object value = tokener.nextValue();
		if (!(value instanceof JSONObject))
			throw new JSONException("A JSON object was expected, found: " + value);
		Map m = new Map();
		m.setObject((Map.MyMap) convert(value));
		return m;
	}

	private static Object convert(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			Map.MyMap m = new Map.MyMap();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, convert(o.get(k)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			ArrayList<Object> list = new ArrayList<Object>(a.length());
			for (int i = 0; i < a.length(); i++)
				list.add(convert(a.get(i)));
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}
}
