/*
 * Starts and stops registered services as a group. They are kept in a TreeMap keyed by getName, so
 * start walks them in ascending name order and stop in descending order, and stop then empties the
 * registry. Registering a name that is already present logs a severe message and keeps the first
 * service. The Class overload builds a ServerService by reflection through its public constructor
 * taking UltraBans.
 */
package com.github.belvofen.ultrabans.services;

import com.github.belvofen.ultrabans.UltraBans;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ServiceManager implements IService {
	
	private final UltraBans plugin;

	public ServiceManager(UltraBans plugin) {
		this.plugin = plugin;
	}
	
	private final TreeMap<String, IService> services = new TreeMap<String, IService>();
	private boolean enabled = false;
	
	public void registerService(IService service) {
		if (services.containsKey(service.getName())) {
			plugin.getLogger().severe(service.getName() + " is already registered.");
			return; // duplicate
		}
		
		services.put(service.getName(), service);
	}
	
	/**
	 * Returns null if there is no public (UltraBans) constructor or if construction throws. A
	 * duplicate name still returns the new instance, although it was not registered.
	 */
	public <S extends ServerService> S registerService(Class<S> serviceClass) {
		Constructor<S> con;
		try {
			con = serviceClass.getConstructor(UltraBans.class);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			return null;
		}

		S serviceInst;
		try {
			serviceInst = con.newInstance(plugin);
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
			ex.printStackTrace();
			return null;
		}

		registerService(serviceInst);
		return serviceInst;
	}

	@Override
	public void start() {
		if (enabled) return; // already started
		
		for (IService service : services.values()) {
			service.start();
		}
		
		enabled = true;
	}

	@Override
	public void stop() {
		if (!enabled) return; // already stopped
		
		// For services named "A" and "B", start runs A then B, and stop runs B then A.
		NavigableMap<String, IService> reversed = services.descendingMap();
		for (IService service : reversed.values()) {
			service.stop();
		}
		
		// After stop, services must be registered again before the next start can run anything.
		services.clear();
		enabled = false;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}
}
