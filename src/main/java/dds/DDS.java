/*
 * Turns a requested output frequency into a 48-bit tuning word M, chosen so that M/2^48 of the
 * reference clock (external clock times multiplier) reaches the request. setFOut computes and
 * stores M, then hands it to output as 12 hex digits, and subclasses can redirect that output. The
 * getters turn M back into a frequency. Clock's methods map onto setFOut and getFOut, and instance
 * lazily shares one default DDS. main is a console loop for trying frequencies.
 */
package dds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.NumberFormat;

/**
 * Direct digital synthesis clock with a 48 bit frequency tuning word.
 * The tuning word is written out as a 12 digit hex string via output().
 */

public class DDS implements Clock {
	private static final long MEG = 1000000;
	private static final long EXTCLK = 66666666;
	private final int NBITS = 48;
	private final BigInteger MAXCLK = BigInteger.valueOf(250000000);
	private final BigInteger TWO = BigInteger.valueOf(2);
	/**
	 * This is 2^48 - 1, the all-ones 48-bit value; setFOut rejects words at or above it.
	 */
	private final BigInteger MAX48 = BigInteger.valueOf(1).shiftLeft(NBITS).subtract(BigInteger.ONE);
	private BigInteger extClk;
	private final BigInteger NN = BigInteger.valueOf(2).pow(NBITS);
	private BigInteger M;
	private NumberFormat mfmt;
	
	public static final int REFCLK_MULT_DEFAULT = 4;
	public static final long FOUT_MIN_DEFAULT = 1*MEG;
	public static final long FOUT_MAX_DEFAULT = 100*MEG;
	public static final long FOUT_DEFAULT_DEFAULT = 10*MEG;
	
	final int REFCLK_MULT;
	final long FOUT_MIN;
	final long FOUT_MAX;
	final long FOUT_DEFAULT;
	
	/**
	 * M starts at 1, so the getters return a value before any setFOut.
	 */
	private void init(long extClk){
		this.extClk = BigInteger.valueOf(extClk);
		M = BigInteger.valueOf(1);	
		mfmt = NumberFormat.getNumberInstance();
		mfmt.setMaximumIntegerDigits(12);
		mfmt.setMinimumIntegerDigits(12);
	}
	
	public DDS(long extClk, int iMult, long fout_min, long fout_max, long fout_default) {
		REFCLK_MULT = iMult;
		FOUT_MIN = fout_min;
		FOUT_MAX = fout_max;
		FOUT_DEFAULT = fout_default;
		init(extClk);
	}
	public DDS(long extClk, int iMult) {
		REFCLK_MULT = iMult;
		FOUT_MIN = FOUT_MIN_DEFAULT;
		FOUT_MAX = FOUT_MAX_DEFAULT;
		FOUT_DEFAULT = FOUT_DEFAULT_DEFAULT;
		init(extClk);
	}
	public DDS(long extClk) {
		REFCLK_MULT = REFCLK_MULT_DEFAULT;
		FOUT_MIN = FOUT_MIN_DEFAULT;
		FOUT_MAX = FOUT_MAX_DEFAULT;
		FOUT_DEFAULT = FOUT_DEFAULT_DEFAULT;
	
		init(extClk);
	}
	/**
	 * For example, 66666666 × 4 gives 266666664. A zero clock or multiplier makes setFOut and the
	 * getters divide by zero.
	 */
	public BigInteger refClk() {
		return extClk.multiply(BigInteger.valueOf(REFCLK_MULT));
	}
	
	public  void output(String s) {
		System.out.println(s);
	}
	
	/**
	 * A word below 2^48 has at most 12 hex digits, so padding always yields exactly 12.
	 */
	public  void onSetFOut() {
		String s = M.toString(16);
		while (s.length() < 12){
			s = "0" + s;
		}
		output(s);
	}
	public  void setFOut(long fout) {
		BigInteger old = M;
		// Uses floor(2^48 · fout / refClk), and the next step adds one. M·refClk/2^48 then exceeds
		// fout, so getFOut returns at least fout. For example, a quotient of 1055.9 floors to 1055
		// and becomes 1056.
		M = NN.multiply(BigInteger.valueOf(fout)).divide(refClk());
		M = M.add(BigInteger.ONE);  // @NOTE choose next higher not nearest.
		// Words at or above 2^48 - 1 are rejected and not output; M goes back to the last word.
		if (M.compareTo(MAX48) >= 0){
			System.err.println("ERROR: Numeric overflow of 48bit register");
			M = old;
		}else{
			onSetFOut();
		}
	}
	/**
	 * Inverse of setFOut with truncating division.
	 */
	public long getFOut() {
		return M.multiply(refClk()).divide(NN).longValue();
	}
	public double getFactual(){
		return M.multiply(refClk()).divide(NN).doubleValue();
	}
	
	public int getMult(){
		return REFCLK_MULT;
	}
	public BigInteger getM(){
		return M;
	}
	public String getMString(){
		String m = M.toString(16);
		if (m.length() < 12){
			String m2 = new String();
			int pad = m.length();
			while(pad++ <12) m2 += "0";
			m2 += m;
			return m2;
		}else{
			return m;
		}
	}
	public String toString(){
		return new String("ExtClk:" + extClk + " iMult:" + REFCLK_MULT + 
				" REF:" + refClk() + 
				" NN:" + NN +
				" MM: " + M +
				" Fout:" + M.multiply(refClk()).divide(NN));
	}
	
	/**
	 * Reads one frequency per line from standard input until end of input or a line holding "." It
	 * uses a 14318180 external clock and the default multiplier of 4.
	 */
	public static void main(String[] args) {
		DDS dds1 = new DDS(14318180);
		NumberFormat foutFormat = NumberFormat.getInstance();
		foutFormat.setMinimumIntegerDigits(7);
		
		BufferedReader din;

		try {
			din = new BufferedReader(new InputStreamReader(System.in), 1);
			while (true){
				String theLine = din.readLine();
				if (theLine == null) break;
				if (theLine.equals(".")) break;
				dds1.setFOut(Long.parseLong(theLine));
				System.out.println("Fout:" + theLine + " " + 
						   "iMult:" + dds1.getMult() + " " +
						   "M: " + dds1.getMString() + " " +
						   "Factual: " + dds1.getFOut());
			}
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public long getMaxFrequency() {
		return FOUT_MAX;
	}

	public long getMinFrequency() {
		return FOUT_MIN;
	}

	public long getDefaultFrequency() {
		return FOUT_DEFAULT;
	}

	public void setFrequency(long frequency) {
		setFOut(frequency);	
	}

	public long getFrequency() {
		return getFOut();
	}
	
	private static Clock _instance; 
	/**
	 * Created on the first call from EXTCLK with default multiplier and limits; later calls return
	 * the same object.
	 */
	public static Clock instance(){
		if (_instance == null){
			_instance = new DDS(EXTCLK);
		}
		return _instance;
	}
}
