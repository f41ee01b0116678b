/*
 * Decodes a completed stream frame into one 32-bit int per channel per subframe, joining four
 * little-endian bytes after each subframe's two-byte header. onCompletion stores samples in raw
 * order, and getDataPoint maps a logical channel through channel_lut; an out-of-range index is
 * logged and returns 0.
 */
package dt100;

import debug.Debug;

/* each datum is a 32-bit little-endian sample
 */
class StreamFrameInts extends StreamFrame {
	
	
	/**
	 * Counts constructions across all instances, and every eighth one is logged.
	 */
	static int frame_number;
	
	protected int[] frame_data;
	

	protected StreamFrameInts(Board board, int nchannels) {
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
				int r4 = raw_buf[raw_offset++] ;

				// Every byte is masked before shifting so no sign bits leak between bytes: 0x01,
				// 0x00, 0x00, 0x80 gives 0x80000001.
				frame_data[frame_offset++] = ((r4&0xff)<<24)|((r3&0xff)<<16)|((r2&0xff)<<8)|(r1&0xff);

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
	
	public int subFrameLen() {
		// Two header bytes plus four per channel, so 3 channels give 14 bytes.
		return 4*nchannels+2;
	}
	
	
}
