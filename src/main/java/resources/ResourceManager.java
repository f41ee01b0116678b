package resources;

import java.awt.Component;

import javax.swing.JComponent;

/** Named resource set: registers objects by name, runs its block and decides which controls may be enabled. */
public class ResourceManager {
	public static ResourceManager create(String name) {
		return new ResourceManager();
	}

	public void dumpBlock() {
	}

	public void register(Object obj, String name) {
	}

	public void executeBlock() {
	}

	public void setEnabled(JComponent component, boolean enabled) {
	}

	public boolean isBlacklisted(Component component) {
		return false;
	}
}
