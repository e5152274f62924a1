// Our own replacement of the runtime class anywheresoftware.b4a.objects.collections.Map: a wrapped
// insertion-ordered hash map.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	/** The map class held by Map (JSON objects parse into it too). */
	public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	/** Puts the pair and returns the previous value of key (or null). */
	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	/** The value of key, or def when the map has no such key. */
	public Object GetDefault(Object key, Object def) {
		MyMap m = getObject();
		return m.containsKey(key) ? m.get(key) : def;
	}

	public int getSize() {
		return getObject().size();
	}
}
