/*
 * Feeds DDS.main one frequency on stdin and checks the tuning word and actual frequency it prints.
 */
package dds;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** DDS reads frequencies on standard input and writes their tuning words. */
public class DDSTest {

	@Test
	public void tuningWordOfTenMegahertz() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The frequency line is followed by a "." line; main must return before the assertions can
		// run.
		System.setIn(new ByteArrayInputStream("10000000\n.\n".getBytes()));
		System.setOut(new PrintStream(bytes, true));
		try {
			DDS.main(new String[0]);
		} finally {
			// Both streams are restored in finally so later tests use the real console.
			System.setIn(in);
			System.setOut(out);
		}
		// 2^48 * 10 MHz / (14318180 Hz * 4) = 49146430745851.8, next word up 0x2cb2cb8becfc
		assertTrue(bytes.toString(), bytes.toString().contains("M: 2cb2cb8becfc Factual: 10000000"));
	}
}
