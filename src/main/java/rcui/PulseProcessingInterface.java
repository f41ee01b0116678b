/*
 * Turns each end-of-pulse result into one comma-separated line and posts it through the
 * StreamingControlPanel, by installing a queued callback as that panel's endPulseCallback. The
 * callback maps the result back to its StreamFrame and reads the frame's second count, ESOF and
 * jiffies. It formats date and time from a UTC Calendar and converts ESOF to milliseconds using
 * the internal clock setting. The Calendar and both formatters are fields reused on every call.
 */
package rcui;

import dt100.Dt100;
import dt100.Dt100StreamFrame;
import dt100.QueuedMappingResultCallback;
import dt100.QueuedResultCallback;
import dt100.StreamFrame;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Logger;

public class PulseProcessingInterface {

	static final Logger logger = Logger.getLogger(PulseProcessingInterface.class.getName());
	
	StreamingControlPanel scp;
	/**
	 * The DATE and TIME columns are therefore in UTC, whatever the local zone.
	 */
	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
	NumberFormat twoDigits = NumberFormat.getInstance();
	NumberFormat fourDigits = NumberFormat.getInstance();
	
	
	QueuedResultCallback cb;
	
	public PulseProcessingInterface(final StreamingControlPanel scp) {

			
		twoDigits.setMinimumIntegerDigits(2);
		fourDigits.setMinimumIntegerDigits(4);
		// Without this the year would print with a grouping separator; turning grouping off gives
		// a plain four-digit year.
		fourDigits.setGroupingUsed(false);
		
		

		cb = new QueuedMappingResultCallback<StreamFrame>(){

			@Override
			public void runNext() {								
				StreamFrame sf = extractMapping(result);
				// A result with no mapped frame is logged and produces no line.
				if (sf == null) {
					logger.warning("No StreamFrame associated with result: "+ result);
				}else{
			
					/*
					 * FFID,DATE,TIME,RELTIME(millisecs),RESULT,TV_SEC,ESOF,JIFFIES
					 * */
					long frameTimeMillis = Dt100StreamFrame.TV_Sec(sf)*1000L;						
					// TV_Sec is whole seconds, multiplied by 1000L in long arithmetic so it cannot
					// overflow int.
					calendar.setTimeInMillis(frameTimeMillis);
					
					// Integer division; a clock setting of 100000 gives 100, and any setting below
					// 1000 gives 0.
					int samples_per_msec = Dt100.getInstance().getInternalClockSetting()/1000;
					
					// Calendar.MONTH counts from zero, hence the +1, giving a DDMMYYYY string.
					StringBuilder ddmmyyyy = new StringBuilder()
						.append(twoDigits.format(calendar.get(Calendar.DAY_OF_MONTH)))
						.append(twoDigits.format(calendar.get(Calendar.MONTH)+1))
						.append(fourDigits.format(calendar.get(Calendar.YEAR)));					
					StringBuilder hhmmss = new StringBuilder()
					.append(twoDigits.format(calendar.get(Calendar.HOUR_OF_DAY)))
					.append(twoDigits.format(calendar.get(Calendar.MINUTE)))
					.append(twoDigits.format(calendar.get(Calendar.SECOND)));	
					
					int ffid = Dt100StreamFrame.PulseNum(sf);
					int esof = Dt100StreamFrame.ESOF(sf);
					
					// ESOF is converted by samples per millisecond; for example 250 / 100 gives
					// 2.5 ms, and a zero rate yields 0 rather than dividing by zero.
					float msec = samples_per_msec > 0? (float) esof/samples_per_msec: 0f;

					// Fields follow the column order in the header comment above.
					scp.postOneSecondCommand(new StringBuilder()
							.append(ffid)
							.append(",")
							.append(ddmmyyyy).append(",")
							.append(hhmmss).append(",")
							.append(msec).append(",")
							.append(result).append(",")
							.append(String.valueOf(Dt100StreamFrame.TV_Sec(sf))).append(",")
							.append(String.valueOf(esof)).append(",")
							.append(String.valueOf(Dt100StreamFrame.Jiffies(sf)))							
							.toString());
				}


			}
			
		};
		this.scp = scp;	
		// Installs the callback on the panel, which is the only place this class hands it on.
		scp.endPulseCallback = cb;
	}
}
