/*
 * Decodes a completed stream frame into one int per channel per subframe, reading three bytes per
 * sample after each subframe's two-byte header. onCompletion fills frame_data in raw order, and
 * getDataPoint maps a logical channel to its raw position through channel_lut; an out-of-range
 * index is logged and reads as 0.
 */
package dt100;

import debug.Debug;

/* each datum is a 24-bit little-endian signed sample
 */
class StreamFrame24B extends StreamFrame {
	
	
	/**
	 * Shared by every instance; the constructor logs every eighth construction and prints the
	 * count after the increment, so the first log shows 1.
	 */
	static int frame_number;
	
	protected int[] frame_data;
	

	protected StreamFrame24B(Board board, int nchannels) {
		super(board, nchannels);
		frame_data = new int[SUBFRAMES*nchannels];

		if (frame_number++ % 8 == 0) {
			Dt100.streamingLog.info(
					"StreamFrameInts() " + frame_number + " ch:" + nchannels +
					" len:" + subFrameLen());
		}
	}

	public void onCompletion() {
		for (int isubframe = 0, frame_offset = 0; isubframe < SUBFRAMES; isubframe++) {
			/* skip 2-byte subframe header */
			int raw_offset = raw_offsets[isubframe] + 2;

			for (int channel = nchannels; channel-- > 0; ){
				int r1 = raw_buf[raw_offset++] ;
				int r2 = raw_buf[raw_offset++] ;
				int r3 = raw_buf[raw_offset++] ;

				// Only r1 and r2 are masked, so the sign of r3 fills the upper bits: bytes 0x01,
				// 0x00, 0xFF decode to -65535.
				frame_data[frame_offset++] = ((r3<<16)|(r2&0xff)<<8)|(r1&0xff);

			}
		}
	}

	public int getDataPoint(int iSubframe, int iChannel) {
		try {
			int index = iSubframe*nchannels;
			int offset = channel_lut[iChannel];
			Debug.println(1, "ch:"+iChannel+" is "+isubframe + " i "+ index + " o "+ offset);
			return frame_data[index + offset];
		} catch (ArrayIndexOutOfBoundsException e) {
			System.err.println("OOB: isub:"+iSubframe + " nc:"+nchannels+" ic:"+iChannel);
			return 0;
		}
	}
	
	/**
	 * Two header bytes plus three per channel, so 4 channels give 14 bytes.
	 */
	public int subFrameLen() {
		return 3*nchannels+2;
	}
	
	
}
