// Our own replacement of the runtime class anywheresoftware.b4j.object.JavaObject: wraps any object
// and calls its methods by name through reflection.
package anywheresoftware.b4j.object;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** Wraps the current activity of ba's process (or ba's context when no activity runs). */
	public JavaObject InitializeContext(BA ba) {
		Activity a = ba.currentActivity();
		setObject(a != null ? a : ba.context);
		return this;
	}

	/** Calls the public method name of the wrapped object; args null means no arguments. */
	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		Object[] a = args == null ? new Object[0] : args;
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && accepts(m.getParameterTypes(), a)) {
				return BA.invoke(m, target, a);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name + " with " + a.length + " argument(s)");
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = box(types[i]);
			if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive())
			return t;
		if (t == int.class)
			return Integer.class;
		if (t == long.class)
			return Long.class;
		if (t == double.class)
			return Double.class;
		if (t == float.class)
			return Float.class;
		if (t == boolean.class)
			return Boolean.class;
		if (t == short.class)
			return Short.class;
		if (t == byte.class)
			return Byte.class;
		return Character.class;
	}
}
