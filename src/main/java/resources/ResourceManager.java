/*
 * Loads a named properties block from the classpath and applies it to objects registered under
 * names: jobs receive their command lines, and controls named in the block's lists are kept
 * disabled. Callers register objects first, then call executeBlock, and route later enable changes
 * through setEnabled so that listed controls stay off. A missing or unreadable block leaves the
 * set empty, so nothing is listed and every job gets a null command.
 */
package resources;

import debug.Debug;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;

import talnerix.Job;

/**
 * Named resource set: registers objects by name, runs its block and decides which controls may be enabled.
 * The set NAME is the classpath resource /NAME.properties; its keys:
 *   blacklist = registered names of tabs that are never enabled
 *   disabled  = registered names of controls that are never enabled
 *   NAME.command = command line run by the Job registered as NAME
 */
public class ResourceManager {
	private final String name;
	private final Properties block = new Properties();
	/**
	 * Keyed by identity rather than equals, so each registered object keeps its own name, and
	 * registering the same object again replaces its name.
	 */
	private final Map<Object, String> names = new IdentityHashMap<Object, String>();

	private ResourceManager(String name) {
		this.name = name;
	}

	public static ResourceManager create(String name) {
		ResourceManager rm = new ResourceManager(name);
		InputStream in = ResourceManager.class.getResourceAsStream("/" + name + ".properties");
		try {
			if (in != null) {
				rm.block.load(in);
				in.close();
			} else {
				Debug.println(0, "ResourceManager: no resource set " + name);
			}
		} catch (IOException e) {
			Debug.println(0, "ResourceManager: failed to read " + name + " " + e);
		}
		return rm;
	}

	public void dumpBlock() {
		Debug.println("ResourceManager " + name + ": " + block);
	}

	public void register(Object obj, String name) {
		names.put(obj, name);
	}

	private boolean listed(String key, Object obj) {
		String registered = names.get(obj);
		if (registered == null) {
			return false;
		}
		// Splits the property on runs of spaces and commas, so "save, load" gives [save, load]; an
		// object that was never registered is never listed.
		List<String> list = Arrays.asList(block.getProperty(key, "").trim().split("[\\s,]+"));
		return list.contains(registered);
	}

	/** applies the set to the registered objects: disables the disabled controls, gives the jobs their commands */
	public void executeBlock() {
		for (Map.Entry<Object, String> e : names.entrySet()) {
			// Only objects registered before this call are touched; anything registered later
			// waits for the next call.
			if (e.getKey() instanceof Job) {
				((Job) e.getKey()).setCommand(block.getProperty(e.getValue() + ".command"));
			} else if (e.getKey() instanceof JComponent && listed("disabled", e.getKey())) {
				((JComponent) e.getKey()).setEnabled(false);
			}
		}
	}

	public void setEnabled(JComponent component, boolean enabled) {
		// A listed control ends up disabled even when enabled is true.
		component.setEnabled(enabled && !listed("disabled", component));
	}

	public boolean isBlacklisted(Component component) {
		return listed("blacklist", component);
	}
}
