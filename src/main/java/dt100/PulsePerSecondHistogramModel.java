/*
 * Builds a JFreeChart category histogram of pulse rate from file-path results. The callback from
 * getCallback reads the clock on each run and, at most once per UPDATE_INTERVAL, passes the latest
 * result to onRun. onRun pulls the pulse number out of the path and adds one count to the bin for
 * pulses per second since the previous sample. clear zeroes bins 0 to maxbins-1 and restarts the
 * timing.
 */
package dt100;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class PulsePerSecondHistogramModel {

    Logger logger = Logger.getLogger("PulsePerSecondHistogramModel");
    final int UPDATE_INTERVAL = 1000;
    private ResultCallback cb;
    private int last_frame = -2;

    private static String series1 = "series1";
    public int maxbins;
    DefaultCategoryDataset dataset;
    long last_update_ms;

    /**
     * Matches a path ending in a two-digit seconds directory and a pulse of six or more digits
     * before .raw; e.g. "/d/07/000123.raw" gives pulse 123.
     */
    static final Pattern root_hmspat = Pattern.compile("(.*/([0-5][0-9]))/([0-9]{6,}).raw");
    static final int GROUP_ROOT = 1;
    static final int GROUP_SECS = 2;
    static final int GROUP_PULSE = 3;

    /**
     * extract the pulse field
     *
     */
    static int getPulse(String result) {
        Matcher m = root_hmspat.matcher(result);
        if (m.matches()) {
            return Integer.parseInt(m.group(GROUP_PULSE));
        } else {
            System.err.println("WOOPSEE: match failed");
        }
        return 0;
    }

    private void onRun(String result, long ms) {
        int iframe = getPulse(result);
        if (iframe == 0) {
            return;
        }
        // The arithmetic is integer before the float conversion; e.g. pulses 100 then 150 over
        // 2000 ms give 1000*50/2000 = 25, so bin "25" rises.
        float fbin = 1000 * (iframe - last_frame) / ms;
        int bin = Math.round(fbin);
        // Rates below 0 (numbering went back) or at or above maxbins are not counted, but
        // last_frame still advances.
        if (bin >= 0 && bin < maxbins) {
            dataset.incrementValue(1f, series1, String.valueOf(bin));
        }
        last_frame = iframe;
    }

    private PulsePerSecondHistogramModel(int maxbins) {
        this.maxbins = maxbins;
        dataset = new DefaultCategoryDataset();
        clear();
        cb = new ResultCallback() {
            /**
             * updates the histogram at most once per UPDATE_INTERVAL
             */
            public void run() {
                long ms = System.currentTimeMillis();
                if (last_update_ms >= 0) {
                    long deltams = ms - last_update_ms; // milliseconds
                    if (deltams > UPDATE_INTERVAL) {
                        onRun(result, deltams);
                        last_update_ms = ms;
                    }
                } else {

                    // After clear last_update_ms is -1, so the first run only bumps it to 0 and
                    // stores the time; its result is not counted.
                    if (++last_update_ms == 0) {
                        last_update_ms = ms; // first update is dropped.
                    } // ignore this time
                }

            }
        };
    }

    public void clear() {
        last_frame = -1;
        dataset.clear();
        last_update_ms = -1;
        for (int bin = 0; bin != maxbins; ++bin) {
            dataset.addValue(0, series1, String.valueOf(bin));
        }
    }

    public CategoryDataset getDataSet() {
        return dataset;
    }

    public ResultCallback getCallback() {
        return cb;
    }

    public static PulsePerSecondHistogramModel createPulsePerSecondHistogramModel(int maxbins) {
        return new PulsePerSecondHistogramModel(maxbins);
    }
}
