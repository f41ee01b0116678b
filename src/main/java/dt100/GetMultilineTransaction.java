package dt100;

import solraria.ReadWriteStream;

import java.io.IOException;

/**
 * a get transaction where entire response is multiline
 *
 */
class GetMultilineTransaction extends GetTransaction {

	protected GetMultilineTransaction(ResultCallback callback, String query) {
		super(callback, query);
	}
	
	@Override
	public void decode(ReadWriteStream rws) throws DtacqException, java.io.IOException {
		super.decode(rws);
	}
	@Override
	protected void onDecode(String residue, ReadWriteStream rws)
			throws DtacqException, IOException {
        rws.getInput();        
        StringBuffer _residue = new StringBuffer(residue);
        
        try {
			// Pause so the remaining lines can arrive; an interrupt just ends the pause early.
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}			// wait just for a little
        
		// Only lines already buffered are read, so lines arriving after the pause are not
		// included.
		while (rws.ready()){ // readLine waits, so only read what is ready
			// Lines are joined with "\n" after the first-line residue.
			_residue.append( "\n" );
			_residue.append( rws.readLine() );        			 
        };
        ((ResultCallback)callback).setResult( _residue.toString() );			
	}		
}
