package fileconverter;

import java.io.File;

import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/** Converts JTable data for save to file, using the given FileFilter. Register with FileConverterFactory. */
public interface FileConverter {
	/** the FileFilter which identifies files with this IO */
	FileFilter getFileFilter();
	/** save to local file */
	void saveData(JTable table, File file);	
}
