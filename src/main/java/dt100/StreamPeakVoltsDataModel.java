package dt100;

class StreamPeakVoltsDataModel extends StreamPeakDataModel {
	
	StreamPeakVoltsDataModel(StreamFrame[] streamFrames, int maxframes, int maxchan, int first_channel) {
		super(streamFrames, maxframes, maxchan, first_channel);		
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)	{
		// Conversion uses the board of the first frame, so at least one frame is needed.
		AnalogPrams ap = streamFrames[0].board.getAIPrams(rowIndex+1);
		return ap.toVolts(getRawValueAt(rowIndex, columnIndex));
	}	
}
