/*
 * Presents DC statistics for each channel of a raw sample table. Column 0 holds the statistic
 * names and each further column holds one raw channel. The values are computed once, in volts,
 * when the model is constructed.
 */
package dt100;

class Dt100DcStatsTableModel extends Dt100TableModel
{
	public enum ROWS { NSAM, MEAN_V, RMS_V, RMS_NOISE, RMS_MVNOISE, MIN_V, MAX_V };
	
	Dt100TableModel raw_model;
	
	private Double stats[][];

	/**
	 * stats is indexed [channel][statistic]. Each raw count is mapped linearly to volts: with a
	 * range of -10 to +10 V, raw minimum -32768 and span 65536, a count of 0 gives -10 +
	 * (20/65536)*32768 = 0 V. RMS_NOISE is the population standard deviation, sqrt(mean of squares
	 * minus the squared mean), and RMS_MVNOISE is the same value in millivolts. With no rows, the
	 * divisions by nsam yield NaN.
	 */
	private void calculateStats() {
		stats = new Double[raw_model.getColumnCount()][getRowCount()];
		for (int icol = raw_model.getColumnCount(); --icol >= 0; ){			
			int	nsam  = raw_model.getRowCount();
			AnalogPrams range = raw_model.getChannel(icol).getAIPrams();
			double v1 = range.getVmin();
			double v2 = range.getVmax();
			double v2mv1 = v2 - v1;
			int x1 = range.getRawMin();
			double k = v2mv1 / range.getRawSpan();
		    double sum = 0.0;
		    double sumsq = 0.0;
		    double vmin = 1000, vmax = -1000; 
	        for (int irow = nsam; --irow >= 0; ){ 
	            int x = raw_model.getIntValueAt(irow, icol);
	            double vx = v1 + k*(x-x1);

	            sum += vx;
	            sumsq += vx*vx;
	            if (vx > vmax) vmax = vx;
	            if (vx < vmin) vmin = vx;
	        }	       
	        stats[icol][ROWS.NSAM.ordinal()] = (double)nsam;
	        stats[icol][ROWS.MEAN_V.ordinal()] = sum/nsam;
	        stats[icol][ROWS.RMS_V.ordinal()] = Math.sqrt(sumsq/nsam);
	        stats[icol][ROWS.RMS_NOISE.ordinal()] = Math.sqrt((sumsq-sum*sum/nsam)/nsam);
	        stats[icol][ROWS.RMS_MVNOISE.ordinal()] = 1000*Math.sqrt((sumsq-sum*sum/nsam)/nsam);
	        stats[icol][ROWS.MIN_V.ordinal()] = vmin;
	        stats[icol][ROWS.MAX_V.ordinal()] = vmax;
		}
	}
		
	public Dt100DcStatsTableModel(Dt100TableModel raw_model) {
		this.raw_model = raw_model;
		calculateStats();
	}
	    
	@Override
	public int getColumnCount() {
	    return raw_model.getColumnCount()+1;
	}

 	@Override
 	public Class getColumnClass(int columnIndex) { 
 		return columnIndex==0? String.class: Double.class; 
 	}

	@Override
	public int getRowCount() {
	    return ROWS.values().length;
	}
	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0){
			// Returns the ROWS constant itself; its toString gives the statistic name.
			return ROWS.values()[row];
		} else {
			// Table column col shows raw channel col-1.
			return stats[col-1][row];
		}
	}
	
	@Override
	public void clear() {
		// Only the raw model is cleared; stats keeps the values computed at construction.
		raw_model.clear();
	}
	
	@Override
	public String getColumnName(int col) {
		if (col == 0){
			return "Function";
		} else {
			return raw_model.getColumnName(col-1);
		}
	}
};
