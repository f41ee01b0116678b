package dt100;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import org.junit.Test;

/** The Dt100 model's rules that the main-window tests do not reach, against the device stand-in. */
public class Dt100Test extends StandInCase {

	private Board board(int n) {
		Iterator<Board> it = dt100.getBoards().iterator();
		// Walks the boards until it finds number n; a number that is absent ends in
		// NoSuchElementException.
		Board b = it.next();
		while (b.getBoard() != n) {
			b = it.next();
		}
		return b;
	}

	@Test
	public void noActiveChannelWhenTheMasterIsMasked() throws Exception {
		connectAndIdentify();
		dt100.setMaster(2);
		for (int c = 0; c < 16; ++c) {
			board(2).getChannel(c).setMasked(true);
		}
		dt100.setChannelMask();
		assertEquals(0, dt100.nActiveChannels());
	}

	@Test
	public void savesAndReloadsTheState() throws Exception {
		connectAndIdentify();
		dt100.setMaster(1);
		board(1).getChannel(5).setMasked(true);
		dt100.setInternalClock(250000);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(Dt100.getInstance());
		Dt100.setInstance((Dt100) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
		// The field is read again so the assertions below query the reloaded object and not the
		// one that was written.
		dt100 = Dt100.getInstance();
		assertEquals(host, dt100.getHostname());
		assertEquals(250000, dt100.getInternalClockSetting());
		assertEquals(1, dt100.getMaster().getBoard());
		assertTrue(board(1).getChannel(5).isMasked());
		Waiter w = new Waiter();
		dt100.getState(w);
		assertEquals("ST_STOP", w.await());
	}
}
