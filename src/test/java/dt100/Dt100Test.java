package dt100;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.table.TableModel;

import org.junit.Test;

import standin.DeviceStandIn;

/** Issue 4: the Dt100 facade against the device stand-in. */
public class Dt100Test extends StandInCase {

	private Board board(int n) {
		Iterator<Board> it = dt100.getBoards().iterator();
		Board b = it.next();
		while (b.getBoard() != n) {
			b = it.next();
		}
		return b;
	}

	@Test
	public void connectsAndListsBoards() throws Exception {
		connectAndIdentify();
		assertTrue(dt100.isConnected() && dt100.is_connected);
		assertEquals(3, dt100.getBoards().size());
		assertEquals("acq216", board(2).getModel());
		assertEquals(96, board(1).getNumChannels());
		assertTrue(dt100.getBoardDetails().contains("acq132"));
		assertFalse(dt100.isAcq16System() || dt100.isAcq200System());
	}

	@Test
	public void commitsMasksAndCountsActiveChannels() throws Exception {
		connectAndIdentify();
		dt100.setMaster(1);
		dt100.setSlave(3);
		dt100.setIsolated(2);
		for (int c = 32; c < 64; ++c) {
			board(1).getChannel(c).setMasked(true);
		}
		board(3).getChannel(0).setMasked(true);
		dt100.setChannelMask();
		assertEquals(64 + 31, dt100.nActiveChannels());
		final StringBuilder bits = new StringBuilder();
		for (int c = 0; c < 144; ++c) {
			bits.append(c >= 32 && c < 64 || c == 112 ? '0' : '1');
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bits.toString().equals(device.getChannelMask());
			}
		});
		assertEquals("MASTER", device.getRole(1));
		assertEquals("ISOLATED", device.getRole(2));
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
	public void armsAndStopsWithTheSetSampleCount() throws Exception {
		connectAndIdentify();
		capture(5000);
		assertTrue(dt100.isRunning());
		class Counts extends NumSamplesCallback {
			final CountDownLatch done = new CountDownLatch(1);

			public void run() {
				super.run();
				done.countDown();
			}
		}
		Counts ns = new Counts();
		dt100.getNumSamples(ns);
		assertTrue(ns.done.await(10, TimeUnit.SECONDS));
		assertEquals(5000, ns.getIntSamples().getTotalSamples().intValue());
		assertEquals(1000000, device.getClock());
		dt100.reset();
		assertFalse(dt100.isRunning());
	}

	@Test
	public void uploadsAChannelInRawAndVolts() throws Exception {
		connectAndIdentify();
		capture(1000);
		File dir = Files.createTempDirectory("dt100").toFile();
		dt100.enableSaveToFile(dir.getPath() + File.separator);
		Channel c = board(1).getChannel(1);
		upload(c, 10, 109, 1);
		TableModel raw = dt100.getTableModel(true);
		TableModel volts = dt100.getVoltsTableModel(false);
		assertEquals(100, raw.getRowCount());
		assertEquals(2, raw.getColumnCount());
		for (int row = 0; row < 100; ++row) {
			int expect = DeviceStandIn.sample(1, 2, 10 + row);
			assertEquals(expect, raw.getValueAt(row, 1));
			assertEquals(c.getAIPrams().toVolts(expect), (Float) volts.getValueAt(row, 0), 1e-6);
		}
		assertEquals(-10f, c.getAIPrams().getVmin(), 0);
		assertEquals(200, new File(dir, c.makeIDString()).length());
	}

	@Test
	public void dcStatsOfUploadedData() throws Exception {
		connectAndIdentify();
		capture(6400);
		Channel c = board(1).getChannel(2);
		upload(c, 0, 6399, 1);
		TableModel stats = dt100.getDcStatsTableModel();
		assertEquals(6400.0, (Double) stats.getValueAt(Dt100DcStatsTableModel.ROWS.NSAM.ordinal(), 1), 0);
		assertEquals(c.getAIPrams().toVolts(300),
				(Double) stats.getValueAt(Dt100DcStatsTableModel.ROWS.MEAN_V.ordinal(), 1), 1e-4);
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
		dt100 = Dt100.getInstance();
		assertEquals(host, dt100.getHostname());
		assertEquals(250000, dt100.getInternalClockSetting());
		assertEquals(1, dt100.getMaster().getBoard());
		assertTrue(board(1).getChannel(5).isMasked());
		Waiter w = new Waiter();
		dt100.getState(w);
		assertEquals("ST_STOP", w.await());
	}

	@Test
	public void refusedHostThrows() throws Exception {
		ServerSocket ss = new ServerSocket(0);
		ss.close();
		try {
			dt100.connect("localhost:" + ss.getLocalPort());
			fail("connected to a closed port");
		} catch (IOException expected) {
		}
		assertFalse(dt100.isConnected());
	}
}
