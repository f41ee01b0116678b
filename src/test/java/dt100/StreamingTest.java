package dt100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rc.Dt100rcFixture.stream;
import static rc.Dt100rcFixture.waitFor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/**
 * Streaming rules below the View Live tab: subframes out of step, a stop among them, saved data
 * sets and their end-of-pulse callbacks, the pulse-per-second histogram.
 */
public class StreamingTest extends StandInCase {

	@After
	public void stopStreaming() {
		// Runs even after a failed test, so no stream outlives it.
		dt100.cancelStreaming();
	}

	/** frame f of 2 channels: subframes from..to-1, subframe i tagged with index; sample = f*1000+i*10+ch */
	static void frame(ByteArrayOutputStream out, int f, int from, int to, int index) {
		// Only tag[0] is set, so the pulse number rides on subframe 0 and every other subframe
		// carries 0; i must stay below 64.
		byte[] tag = new byte[64];
		tag[0] = (byte) f; // PulseNum
		for (int i = from; i != to; ++i) {
			// Each subframe is 6 bytes: index, tag, then two little-endian 16-bit samples. write
			// keeps the low 8 bits, so f 1, i 0, ch 1 gives 1001 as 0xE9 then 0x03.
			out.write(index < 0 ? i : index);
			out.write(tag[i]);
			for (int ch = 1; ch <= 2; ++ch) {
				int v = f * 1000 + i * 10 + ch;
				out.write(v);
				out.write(v >> 8);
			}
		}
	}

	@Test
	public void subframeOutOfStepIsAnErrorAndNotSunk() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		frame(bytes, 1, 0, 10, -1);
		frame(bytes, 9, 0, 1, 40); // out of step: frame 1 restarts at subframe 0
		frame(bytes, 1, 0, 64, -1);
		frame(bytes, 2, 0, 64, -1);
		final List<Integer> sunk = new ArrayList<Integer>();
		final boolean[] closed = new boolean[1];
		DataSink sink = new DataSinkImpl() {
			public void processData(int offset, byte[] buffer, int nbytes) {
				// Rebuilds channel 1 from bytes 2 and 3: 0xE9 | 0x03 << 8 = 1001.
				sunk.add((buffer[offset + 2] & 0xff) | buffer[offset + 3] << 8); // channel 1
			}
			public void close() {
				closed[0] = true;
			}
		};
		DataStreamingTransaction t = new DataStreamingTransaction(sink, null, 1, false, 2, 1);
		StreamingCallback scb = new StreamingCallback() {
			public void run() {
			}
		};
		t.setCallback(scb);
		t.decode(stream(bytes.toByteArray())); // ends at the end of the bytes

		StreamingInfo info = scb.takeStreamingInfo();
		assertEquals(1, info.getErrors());
		// 10 subframes of the first frame 1 plus two full 64-subframe frames; the rejected
		// subframe is neither passed nor sunk.
		assertEquals(10 + 64 + 64, info.getPasses());
		assertEquals(10 + 64 + 64, sunk.size());
		assertFalse(sunk.contains(9000 + 1));
		assertTrue(closed[0]);
		// Only the two complete frames are counted.
		assertEquals(2, info.getFrameCount());
		StreamFrame last = info.getLastFrame();
		assertEquals(2, Dt100StreamFrame.PulseNum(last));
		assertEquals(2000 + 630 + 2, last.getDataPoint(63, 2));
		assertEquals(1000 + 1, info.getFrameSet()[0].getDataPoint(0, 1));
	}

	@Test
	public void stopAmongRejectedSubframesEndsTheStream() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		frame(bytes, 1, 0, 1, 40); // out of step
		frame(bytes, 1, 0, 64, -1);
		frame(bytes, 2, 0, 64, -1);
		final DataStreamingTransaction t = new DataStreamingTransaction(new DataSinkImpl(), null, 1, false, 2, 1);
		StreamingCallback scb = new StreamingCallback() {
			// Calls super first so the error is still counted, then stops at the moment of
			// rejection; none of the 128 good subframes after it may pass.
			synchronized void incrementErrors(int n) {
				super.incrementErrors(n);
				t.stop(); // Stop pressed as the subframe is rejected
			}
			public void run() {
			}
		};
		t.setCallback(scb);
		t.decode(stream(bytes.toByteArray()));
		assertEquals(0, scb.takeStreamingInfo().getPasses());
	}

	@Test
	public void ppsHistogramPassesOverAPulseNumberThatWentBack() throws Exception {
		PulsePerSecondHistogramModel model = PulsePerSecondHistogramModel.createPulsePerSecondHistogramModel(10);
		ResultCallback cb = model.getCallback();
		// the first result starts the timing; a pulse number below the last (numbering restarted) is no rate
		for (String pulse : new String[] { "000100", "000105", "000001", "000003" }) {
			// Results are shaped like saved file paths, root/HH/MM/SS/pulse.raw.
			cb.setResult("/root/12/34/56/" + pulse + ".raw");
			cb.run();
			// Leaves more than a second between results, so each one falls in a later second.
			Thread.sleep(1100);
		}
		double n = 0;
		// Summing every bin counts the entries wherever the rate fell; exactly one is expected.
		for (int bin = 0; bin != 10; ++bin) {
			n += model.getDataSet().getValue(0, bin).doubleValue();
		}
		assertEquals(1, n, 0); // 2 pulses in about a second
	}

	@Test
	public void savedDataSetsFireEndOfPulseUntilCancelled() throws Exception {
		dt100.setHostname(host);
		device.setFrameRate(50);
		// Ends in a separator so the saved file names start with root, as checked below.
		String root = Files.createTempDirectory("stream").toString() + "/";
		final List<String> files = new ArrayList<String>();
		final List<Object> frames = new ArrayList<Object>();
		ResultCallback endOfPulse = new ResultCallback() {
			public void setResultMapping(String result, Object value) {
				// Called from the streaming side while the test thread polls, so both lists are
				// guarded by files.
				synchronized (files) {
					files.add(result);
					frames.add(value);
				}
			}
			public void run() {
			}
		};
		dt100.addStreamingDatasetEndPulseCallback(endOfPulse);
		dt100.startStreaming(1, false, 4, root);
		waitFor("three data sets", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (files) {
					return files.size() >= 3;
				}
			}
		});
		dt100.cancelStreaming();
		// Cancelling clears isStreaming at once; the bye to the device follows asynchronously and
		// is polled for.
		assertFalse(dt100.isStreaming());
		waitFor("bye", new Callable<Boolean>() {
			public Boolean call() {
				return device.received().contains("bye");
			}
		});
		int pulses;
		synchronized (files) {
			pulses = files.size();
			for (int n = 0; n != pulses; ++n) {
				String fname = files.get(n);
				assertTrue(fname, fname.startsWith(root));
				assertTrue(fname, PulsePerSecondHistogramModel.root_hmspat.matcher(fname).matches());
				// the file of data set n holds the subframes after its declaration: one frame
				assertEquals(64 * (2 + 2 * 4), new File(fname).length());
				// mapped to the frame that started the next data set
				assertEquals(PulsePerSecondHistogramModel.getPulse(fname) + 1,
						Dt100StreamFrame.PulseNum((StreamFrame) frames.get(n)));
			}
		}
		// Gives any late callback time to arrive; the count must not grow once bye has been sent.
		Thread.sleep(300);
		synchronized (files) {
			assertEquals(pulses, files.size()); // bye is sent once the decoding has stopped
		}
		dt100.removeStreamingDatasetEndPulseCallback(endOfPulse);
	}
}
