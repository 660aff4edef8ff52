/*
 * Implements a dynamic proxy handler: as(type) wraps this handler in a proxy for one interface,
 * and each call then records its name and arguments in calls, stores the raw arguments in
 * lastArgs, and returns the answer set for that name or a default.
 */
package testing;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays an interface that the caller hands in: records each call and gives the answers set. */
public final class Recorder implements InvocationHandler {
	public final List<String> calls = new ArrayList<String>();
	public final Map<String, Object> answers = new HashMap<String, Object>();
	/**
	 * Keeps only the latest arguments per method name; a repeated call overwrites them.
	 */
	public final Map<String, Object[]> lastArgs = new HashMap<String, Object[]>();

	@SuppressWarnings("unchecked")
	public <T> T as(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			// Object methods are answered here and never recorded: equals compares identity and
			// toString gives the fixed text Recorder.
			return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
		}
		// A call without arguments is recorded by bare name, as onCreateSettingView; with
		// arguments 2 and 0 it becomes onSetSettingViewSizeOption[2, 0].
		calls.add(name + (args == null ? "" : Arrays.toString(args)));
		lastArgs.put(name, args);
		if (answers.containsKey(name)) {
			return answers.get(name);
		}
		Class<?> type = method.getReturnType();
		// An unanswered call returns false for boolean, 0 for int, 0f for float and null for any
		// other return type.
		Object none = type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) 0 : null;
		return type == float.class ? (Object) 0f : none;
	}
}
