package dt100;

/**
 * Builds channel algorithms that reduce streamed frames to one number per channel and format it as
 * volts or hex. Voltage conversion uses the AI parameters of the board passed to setBoard. Until a
 * board is set, a default -10 to +10 V range is used instead.
 */
public class FrameChannelAlgorithmFactory {
	static Board the_board; 
	static AnalogPrams defaultPrams = AnalogPrams.createAnalogPrams(new AnalogPrams(), -10f, 10f);
	static boolean had_enough;
	
	static void setBoard(Board aboard) {
		// The board and the default parameters are static and shared by every algorithm, including
		// ones created before this call.
		the_board = aboard;
		defaultPrams = 
			AnalogPrams.createAnalogPrams( the_board.getAIPrams(), -10f, 10f ); 		
	}
	
	static String format(int i){
		// Pads the absolute value to at least three digits: 5 gives "005", 42 gives "042" and 1234
		// stays "1234".
		String s = String.valueOf(i>0?i:-i);
		switch (s.length()){
		case 1:
			return "00"+s;
		case 2:
			return "0"+s;
		default:
			return s;
		}
	}
	
	private static String formatVolts(float v) {
		boolean positive = true;
		if (v<0) {
			v = -v; positive = false;
		} 
		int units = (int)v;
		// Keeps three decimals, truncated. For example, 2.5 gives units 2 and decimals 500, so the
		// result is "+2.500V".
		int decimals = (int)((v-units)*1000);
		StringBuffer display = new StringBuffer(positive? "+": "-").
		append(String.valueOf(units)).append(".").append(format(decimals)).
		append("V");
		return display.toString();
	}
	private static String formatHex(Number N) {
		// Only the low 16 bits are shown, padded to four digits after a leading space: 0x1a gives
		// " 001a" and -1 gives " ffff".
		String nz_digits = Integer.toHexString(N.intValue()&0xffff);
		StringBuffer display = new StringBuffer(" ");
		switch (nz_digits.length()) {
			case 1 : display.append("000"); break;
			case 2 : display.append("00"); break;
			case 3 : display.append("0"); break;
		}
		display.append(nz_digits);
		return display.toString();
	}
	/**
	 * Uses samples 0..62 of each frame over frameCount - 1 frames, at least one. 2 frames divide
	 * 126 samples' total by 126; integer division truncates.
	 */
	private static Number getMean(StreamingInfo info, int achannel) {
	    int total = 0;
		int fnum = 0;
		int nsam = 0;
		// Each frame is counted before the check, so a count of 1 or 2 reads one frame and a count
		// of 4 reads three.
		int frame_count = info.getFrameCount()-1;
			
		for (StreamFrame f : info.getFrameSet()){
			fnum++;
			for (int isam = 0; isam != 63; ++isam){
				total += f.getDataPoint(isam, achannel);
				nsam++;
			}
			if (--frame_count <= 0){
				break;
			}
		}
		return new Integer(total/nsam);
	}
	  	
	public static FrameChannelAlgorithm createFilteredVoltsAlgorithm() {
		return new FrameChannelAlgorithm() {
			public Number getData(StreamingInfo info, int achannel) {
				return getMean(info, achannel);
			}
			public String formatData(Number N,  int channel) {
				AnalogPrams prams = the_board != null? the_board.getAIPrams(channel) : defaultPrams; 		
			    return formatVolts( prams.toVolts(N.intValue()) );
			}			
		};
	}	
	public static FrameChannelAlgorithm createRmsVoltsAlgorithm() {
		return new FrameChannelAlgorithm() {
			public Number getData(StreamingInfo info, int achannel) {
			    double total = 0;
				int nsam = 0;
				int frame_count = info.getFrameCount()-1;
			
				// The parameters are taken per channel from the board when one is set; otherwise
				// the shared default is used.
				AnalogPrams prams = the_board != null? the_board.getAIPrams(achannel) : defaultPrams; 
					
				for (StreamFrame f: info.getFrameSet() ){
					for (int isam = 0; isam != 63; ++isam){
						float v = prams.toVolts(f.getDataPoint(isam, achannel));
						total += v*v;
						nsam++;
					}
					if (--frame_count <= 0){
						break;
					}
				}
				// The result is the square root of the mean squared voltage over the same samples
				// and frames that getMean reads.
				return new Double(Math.sqrt(total/nsam));
			}
			public String formatData(Number N,  int channel) {
			    // The value is already in volts, so only formatting is applied.
			    return FrameChannelAlgorithmFactory.formatVolts(N.floatValue());
			}			
		};
	}
	public static FrameChannelAlgorithm createFilteredHexAlgorithm() {
		return new FrameChannelAlgorithm() {			
			public Number getData(StreamingInfo info, int achannel) {
				return getMean(info, achannel);
			}
			public String formatData(Number N,  int channel) {
			    return formatHex(N);
			}			
			
		};		
	}
}
