/*
 * Accepts directories plus files whose name ends in one extension.
 */
package fileconverter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** File chooser filter for one file extension. */
public class DefaultFileFilter extends FileFilter {
	private final String extension;
	private final String description;

	public DefaultFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	/** the extension with its dot, e.g. ".csv" */
	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accept(File f) {
		// Directories always pass so the chooser can browse. Only the name is lowercased, so an
		// extension given as ".CSV" never matches.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
