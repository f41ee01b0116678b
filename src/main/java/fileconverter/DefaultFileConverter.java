package fileconverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/** Base file converter: saves a JTable to a file through the format-specific writeTable. */
public abstract class DefaultFileConverter implements FileConverter {
	protected DefaultFileConverter(DefaultFileFilter filter) {
	}

	protected abstract void writeTable(JTable table, BufferedWriter w) throws IOException;

	public FileFilter getFileFilter() {
		return null;
	}

	public void saveData(JTable table, File file) {
	}
}
