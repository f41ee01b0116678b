package fileconverter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** File chooser filter for one file extension. */
public class DefaultFileFilter extends FileFilter {
	public DefaultFileFilter(String extension, String description) {
	}

	@Override
	public boolean accept(File f) {
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
