/*
 * Discards all data and ignores every call; its ident is its canonical class name.
 */
package dt100;

public class DataSinkImpl implements DataSink {

	@Override
	public void processData(int offset, byte[] buffer, int nbytes) {

	}

	@Override
	public void close() {

	}

	@Override
	public void declareNewDataSet(int iset, Object cliData) {

	}

	@Override
	public String getIdent() {
		return this.getClass().getCanonicalName();
	}

}
