package dt100;

class StreamPeakVoltsDataModel extends StreamPeakDataModel {
	
	StreamPeakVoltsDataModel(StreamFrame[] streamFrames, int maxframes, int maxchan, int first_channel) {
		super(streamFrames, maxframes, maxchan, first_channel);		
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)	{
		// Conversion uses the board of the first frame, so at least one frame is needed.
		// Rows are channel numbers; row 0 is unused and takes channel 1's range.
		AnalogPrams ap = streamFrames[0].board.getAIPrams(Math.max(rowIndex, 1));
		return ap.toVolts(getRawValueAt(rowIndex, columnIndex));
	}	
}
