/*
 * Shows stream frame data as a table of voltages, converting each raw data point with the analog
 * settings of its channel.
 */
package dt100;

@SuppressWarnings("serial")
class VoltsStreamDataModel extends StreamDataModel {

    public VoltsStreamDataModel(StreamFrame[] streamFrames, int maxframes, int maxchan) {
        super(streamFrames, maxframes, maxchan);
    }

    
    public Object getValueAt(int rowIndex, int columnIndex) {
    	// Columns start at 0 but channels at 1, so column 0 uses channel 1; every row uses the
    	// first frame's board.
    	AnalogPrams ap = streamFrames[0].board.getAIPrams(columnIndex+1);
    	return ap.toVolts(getFrameDataPoint(rowIndex, columnIndex));
    }


	public Class getColumnClass(int columnIndex) {
		return Float.class;
    }
}
