/*
 * Requests one channel's sample range and reads the binary reply into a byte array. The callback
 * set by Dt100.getData is then queued on the event thread. The command uses the board number and
 * the 1-based channel, followed by start, stop and stride from the request.
 */
package dt100;

import solraria.ReadWriteStream;

import java.awt.EventQueue;
import java.io.IOException;

/**
 * Upload of one channel: "dt100 read board ch start stop stride", answered by "DT100:nbytes"
 * and nbytes of samples. The data connection carries binary, so the reply is read unbuffered.
 */
class ReadTransaction extends SystemTransaction {

	final DataFetchDetail dfd;
	int nbytes;
	byte[] data;

	ReadTransaction(DataFetchDetail dfd) {
		this.dfd = dfd;
	}

	@Override
	protected String onEncode() {
		Channel c = dfd.channel;
		return COMMAND_PREFIX + " read " + c.board().getBoard() + " " + c.channel() + " "
				+ dfd.start + " " + dfd.stop + " " + dfd.stride;
	}

	@Override
	public void decode(ReadWriteStream rws) throws DtacqException, IOException {
		// The tag is stripped and the count trimmed; a non-numeric count throws
		// NumberFormatException.
		nbytes = Integer.parseInt(residue(rws.readLineNoBuffer()).trim());
		// one spare sample: ChannelData shows one sample less than its buffer holds
		data = new byte[nbytes + dfd.channel.board().getSampleSize()];
		// Blocks until all nbytes have arrived, or throws when the stream ends first.
		rws.getInput().readFully(data, 0, nbytes);
		// Queued only after data is filled, so the callback can read data and nbytes.
		EventQueue.invokeLater(callback);
	}
}
