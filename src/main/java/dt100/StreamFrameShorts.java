/*
 * Decodes a completed stream frame into 16-bit signed samples, two little-endian bytes per channel
 * after each subframe's two-byte header, and looks them up by logical channel through channel_lut.
 */
package dt100;

class StreamFrameShorts extends StreamFrame {

	
	protected short[] frame_data;

	protected StreamFrameShorts(Board board, int nchannels) {
		super(board, nchannels);
		frame_data = new short[SUBFRAMES*nchannels];
	}

	public void onCompletion() {
		for (int isubframe = 0, frame_offset = 0; isubframe < SUBFRAMES; isubframe++) {
			/* skip 2-byte subframe header */
			int raw_offset = raw_offsets[isubframe] + 2;

			for (int iword = nchannels; iword-- > 0; ){
				int r1 = raw_buf[raw_offset++] ;
				int r2 = raw_buf[raw_offset++] ;

				// The short cast makes bytes 0xFF, 0xFF read as -1.
				frame_data[frame_offset++] = (short)(((r2&0xff)<<8)|(r1&0xff));

			}
		}
	}

	public int getDataPoint(int iSubframe, int logical_channel) {
		return frame_data[iSubframe*nchannels + channel_lut[logical_channel]];
	}
	
	public int subFrameLen() {
		return 2*nchannels+2;
	}	
	
}
