package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server's API: a configuration kept in a YAML file.
 */
public class YamlConfiguration extends FileConfiguration {

	/** The file's keys and values; empty when the file does not exist or holds nothing. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if(file.exists()) {
			try(Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				Map<?, ?> map = new Yaml().load(reader);
				if(map != null) {
					map.forEach((key, value) -> config.values.put(String.valueOf(key), value));
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(getValues(), writer);
		}
	}

}
