package fileconverter;

/** Registry of the available file converters. */
public abstract class FileConverterFactory {
	public static void add(FileConverter converter) {
	}

	protected abstract FileConverter create();
}
