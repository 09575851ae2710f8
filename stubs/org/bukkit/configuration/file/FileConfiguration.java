// Stand-in for the Bukkit API, which no registry serves: a YAML configuration read by dotted
// paths, falling back to its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		try (defaults) {
			this.values = orEmpty(file.isFile() ? yaml().load(Files.readString(file.toPath())) : null);
			this.defaults = orEmpty(yaml().load(defaults));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The options live on the configuration itself in this stand-in. */
	public FileConfiguration options() {
		return this;
	}

	/** When true, save writes the defaults for every key the file lacks. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public String getString(String path) {
		Object value = get(path);
		return (value != null) ? value.toString() : null;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> items) {
			// Every item, maps and nulls included, becomes text here; Bukkit keeps only strings
			// and primitive wrappers.
			items.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	public void save(File file) {
		if (copyDefaults) {
			merge(values, defaults);
		}
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), yaml().dump(values));
		} catch (IOException e) {
			// Bukkit's save throws a checked IOException, which this stub wraps unchecked.
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = find(values, path);
		return (value != null) ? value : find(defaults, path);
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = (node instanceof Map<?, ?> map) ? map.get(key) : null;
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> values, Map<String, Object> defaults) {
		defaults.forEach((key, value) -> {
			Object own = values.putIfAbsent(key, value);
			if (own instanceof Map && value instanceof Map) {
				merge((Map<String, Object>) own, (Map<String, Object>) value);
			}
		});
	}

	private static Map<String, Object> orEmpty(Map<String, Object> map) {
		return (map != null) ? map : new LinkedHashMap<>();
	}

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}
}
