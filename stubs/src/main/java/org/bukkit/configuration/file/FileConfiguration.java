package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Minecraft server's API: top-level keys and their values, over defaults that
 * the getters see too.
 */
public abstract class FileConfiguration {

	final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public class Options {

		private boolean copyDefaults;

		/** While on, the defaults are saved with the values and listed by getKeys. */
		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}

	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Set<String> getKeys(boolean deep) {
		return getValues().keySet();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The number, or 0 when the value is none. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public abstract void save(File file) throws IOException;

	/** The values, under the defaults while copyDefaults is on. */
	Map<String, Object> getValues() {
		Map<String, Object> all = new LinkedHashMap<>();
		if(options.copyDefaults) {
			all.putAll(defaults);
		}
		all.putAll(values);
		return all;
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

}
