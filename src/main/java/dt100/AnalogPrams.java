/*
 * Maps raw signed converter codes linearly to volts and back over one voltage range. A template is
 * cloned and re-initialised with a new range, keeping its raw limits. init derives span and
 * rawspan, which both conversions divide by.
 */
package dt100;

import java.io.Serializable;

public class AnalogPrams implements Serializable, Cloneable {
	private int RMAX = 0x7fff;
	private int RMIN = -0x8000;
	float vmax;
	float vmin;
	float span;
	long rawspan;
	int nbits;
	float fmax;
	int available_channels;
	int fault_report_count;

	public float getVmax() {
		return vmax;
	}

	public float getVmin() {
		return vmin;
	}

	public int getRawMax() {
		return RMAX;
	}

	public int getRawMin() {
		return RMIN;
	}

	public long getRawSpan() {
		return rawspan;
	}

	void init(float lo, float hi, int _RMIN, int _RMAX) {
		vmin = lo;
		vmax = hi;
		span = hi - lo;
		RMIN = _RMIN;
		RMAX = _RMAX;
		// Widening to long before subtracting keeps rawspan exact; with the defaults, 0x7fff minus
		// -0x8000 gives 65535.
		long rmax = RMAX;
		rawspan = rmax - RMIN;
	}

	void init(float lo, float hi) {
		init(lo, hi, RMIN, RMAX);
	}

	public static AnalogPrams createAnalogPrams(AnalogPrams template,
			float vmin, float vmax) {
		AnalogPrams new_ap = null;

		try {
			new_ap = (AnalogPrams) template.clone();
			new_ap.init(vmin, vmax);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return new_ap;

	}

	public static AnalogPrams createAnalogPrams(AnalogPrams template,
			String vmin, String vmax) {
		AnalogPrams new_ap = null;

		try {
			new_ap = (AnalogPrams) template.clone();
			// A non-numeric string throws NumberFormatException, which is not caught here.
			new_ap.init(Float.parseFloat(vmin), Float.parseFloat(vmax));
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return new_ap;

	}

	public String toString() {
		return String.valueOf(vmin) + "," + String.valueOf(vmax);
	}

	public float toVolts(int r) {
		// v - vmin == span * (r-rmin)/rawspan
		float v;
		long longr = r;
		// Example with vmin -10, span 20 and the default limits: r = 0 gives -10 + 32768*20/65535,
		// about 0.00015 volts.
		v = vmin + (longr - RMIN) * span / rawspan;
		// The counter only rises for values above 11, so those are reported at most nine times;
		// values below -11 are reported every time.
		if (v < -11 || (v > 11 && (++fault_report_count < 10))) {
			System.err.println("ERROR V:" + v + " out of range RMIN:" + RMIN
					+ " RMAX:" + RMAX + " span:" + span +
					" rawspan:" + rawspan +
					"vmin:" + vmin + " r:" + r);
		}
		return v;
	}

	public int toRaw(float volts) {
		int raw = RMIN + (int) (((volts - vmin) / (vmax - vmin)) * rawspan);
		return raw;
	}

	public void setRMIN(int rmin) {
		this.RMIN = rmin;
	}
	
	public void setRMAX(int rmax) {
		this.RMAX = rmax;
	}	
}
