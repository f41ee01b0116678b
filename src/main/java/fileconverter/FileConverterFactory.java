/*
 * A static list of converters, filled by add. The static block loads CsvFileConverter so its
 * static initializer can register itself.
 */
package fileconverter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/** Registry of the available file converters. */
public abstract class FileConverterFactory {
	private static final List<FileConverter> converters = new ArrayList<FileConverter>();

	static {
		// the converters register themselves in their static initializers: load them
		try {
			Class.forName("fileconverter.CsvFileConverter");
		} catch (ClassNotFoundException e) {
			// A missing converter class makes the factory class itself fail to initialize.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static void add(FileConverter converter) {
		converters.add(converter);
	}

	/** all registered converters, in order of registration */
	public static List<FileConverter> getConverters() {
		// This returns the live list, not a copy.
		return converters;
	}

	/** the converter whose file filter is filter, or null */
	public static FileConverter lookup(FileFilter filter) {
		for (FileConverter converter : converters) {
			// The comparison is by identity, so filter must be the very object that getFileFilter
			// returned.
			if (converter.getFileFilter() == filter) {
				return converter;
			}
		}
		return null;
	}

	protected abstract FileConverter create();
}
