package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Minecraft server's API: the registered event handlers, and the calling of
 * them.
 */
public class HandlerList {

	private static final Map<Listener, List<Method>> handlers = new ConcurrentHashMap<>();

	public static void register(Listener listener, Method method) {
		handlers.computeIfAbsent(listener, key -> new CopyOnWriteArrayList<>()).add(method);
	}

	public static void unregisterAll(Listener listener) {
		handlers.remove(listener);
	}

	/** Unregisters every listener, as the server does when it stops. */
	public static void unregisterAll() {
		handlers.clear();
	}

	/** Calls each registered handler whose parameter takes the event. */
	public static void call(Object event) throws IllegalAccessException, InvocationTargetException {
		for(Map.Entry<Listener, List<Method>> entry: handlers.entrySet()) {
			for(Method method: entry.getValue()) {
				if(method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(entry.getKey(), event);
				}
			}
		}
	}

}
