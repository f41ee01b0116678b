/*
 * Builds a two-column table of each channel's minimum and maximum sample over the given frames,
 * all computed once in the constructor. Rows are indexed by channel number from 1 to maxchan, and
 * row 0 stays at zero. Column 0 holds the minimum and any other column the maximum.
 */
package dt100;

class StreamPeakDataModel extends StreamDataModel {
	

	int[] minima;
	int[] maxima;

	protected StreamFrame[] streamFrames;
	
	
	
	StreamPeakDataModel(StreamFrame[] streamFrames, int maxframes, int maxchan, int first_channel) {
		super(streamFrames, maxframes, maxchan);
		this.streamFrames = streamFrames;
			
		minima = new int[maxchan+1];
		maxima = new int[maxchan+1];

		int maxframe = maxframes>8? 8: maxframes;

	    for (int ichan = maxchan; ichan != 0; ichan--){
			StreamFrame frame = streamFrames[0];
			int datum = frame.getDataPoint(0, ichan);
			// Seeding both bounds from a real sample lets the else-if work, since no later value
			// can be both a new maximum and a new minimum.
			minima[ichan] = maxima[ichan] = datum;

			for (int iframe = maxframes; iframe-- != 0; ) {
				frame = streamFrames[iframe];
				for (int isam = StreamFrame.SUBFRAMES; isam-- != 0; ){
					datum = frame.getDataPoint(isam, ichan);
					if (datum > maxima[ichan]){
						maxima[ichan] = datum;
					} else if (datum < minima[ichan]){
						minima[ichan] = datum;
					}
				}
			}			
	    }
	}

	public int getColumnCount() {
		return 2;
	}
	
	public int getRowCount()	{
		return maxchan+1;
	}

	public Class	getColumnClass(int columnIndex)	{
		return Integer.class;
	}
	
	public int getRawValueAt(int rowIndex, int columnIndex)	{
	
		if (columnIndex==0){
			return minima[rowIndex];
		} else {
			return maxima[rowIndex];
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)	{
		return getRawValueAt(rowIndex,  columnIndex);
	}


	public String getColumnName(int c) {
		return c==0? "negative peak" : "positive peak";
	}
}
