/*
 * Lets a chooser read a client's directory and hand back the chosen file.
 */
package ui;

import java.io.File;

public interface ChoosesFiles {
	/** extractor to get original directory for relative computation */
	public File getDirectory();

	/** clients use this to select file */
	public void setFile(File file);
}
