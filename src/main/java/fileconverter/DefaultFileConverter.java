/*
 * The subclass's writeTable produces the format, and saveData supplies the open writer. The writer
 * is closed by try-with-resources even when writeTable fails.
 */
package fileconverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/** Base file converter: saves a JTable to a file through the format-specific writeTable. */
public abstract class DefaultFileConverter implements FileConverter {
	private final DefaultFileFilter filter;

	protected DefaultFileConverter(DefaultFileFilter filter) {
		this.filter = filter;
	}

	protected abstract void writeTable(JTable table, BufferedWriter w) throws IOException;

	public FileFilter getFileFilter() {
		return filter;
	}

	/** @throws UncheckedIOException when the file can not be written */
	public void saveData(JTable table, File file) {
		// FileWriter replaces any existing file. If writeTable fails partway, whatever was written
		// remains.
		try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
			writeTable(table, w);
		} catch (IOException e) {
			// saveData declares no checked exception, so failures go out unchecked.
			throw new UncheckedIOException(e);
		}
	}
}
