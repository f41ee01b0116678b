/*
 * Parses a channel list such as "1-4,17,40-" into a set of channels from 1 to 96, then builds a
 * sorted lookup table of the chosen channel numbers along with first, last and count. toString
 * folds the table back into compact form, joining consecutive channels into ranges. Duplicates and
 * overlaps merge, since membership is one flag per channel.
 */
package dt100;

public class SparseChannelDef {

    static final int MINCHAN = 1;
    static final int MAXCHAN = 96;
    /**
     * Indexed by channel number, so slot 0 stays unused by the scan; a 1 marks membership.
     */
    private int[] channel_array = new int[MAXCHAN + 1];
    private int[] channelLut;
    private int first_channel;
    private int last_channel;
    private int number_of_channels = 0;

    private void addChannel(int ic) {
        channel_array[ic] = 1;
    }

    private void addRange(int imin, int imax) {
        for (int ic = imin; ic <= imax; ++ic) {
            addChannel(ic);
        }
    }

    /**
     * add a def of the form #, #-#, #-, or -#.
     */
    private void addRange(String def) {
        String[] lr = def.split("-");
        // A leading dash splits into an empty first element, so the bound is lr[1]; "-5" gives 1
        // to 5. "7-" splits to one element, so it skips the length check and reaches the
        // open-ended case.
        if (def.startsWith("-")) {
            addRange(MINCHAN, Integer.parseInt(lr[1]));
        } else if (lr.length == 2) {
            addRange(Integer.parseInt(lr[0]), Integer.parseInt(lr[1]));
        } else if (def.endsWith("-")) {
            addRange(Integer.parseInt(lr[0]), MAXCHAN);
        } else {
            addChannel(Integer.parseInt(lr[0]));
        }
    }

    public SparseChannelDef(String def) {

        last_channel = 0;
        first_channel = 0;

        // Entries may be separated by commas or single spaces; e.g. "1,2 5-7" gives three entries.
        String[] seqs = def.split("[, ]");
        for (int ii = 0; ii != seqs.length; ++ii) {
            addRange(seqs[ii]);
        }

        channelLut = new int[MAXCHAN + 1];
        for (int ic = MINCHAN; ic <= MAXCHAN; ++ic) {
            if (channel_array[ic] != 0) {
                if (first_channel == 0) {
                    first_channel = ic;
                }
                if (ic > last_channel) {
                    last_channel = ic;
                }
                // Scanning upward keeps channelLut sorted, which toString and
                // SparseStreamDataModel depend on; e.g. "5,2-3" gives 2,3,5.
                channelLut[number_of_channels++] = ic;
            }
        }
    }

    public String toString() {
        String str = "";

        // Walks the sorted table tracking the current run and writes it out when a gap appears;
        // e.g. 1,2,3,7 gives "1-3,7".
        int start_of_run = getChannelLut()[0];
        int end_of_run = start_of_run;
        for (int ic = 1; ic < number_of_channels; ++ic) {
            if (getChannelLut()[ic] == end_of_run + 1) {
                end_of_run = getChannelLut()[ic];
            } else {
                if (end_of_run > start_of_run) {
                    str += start_of_run + "-" + end_of_run + ",";
                } else {
                    str += start_of_run + ",";
                }
                start_of_run = end_of_run = getChannelLut()[ic];
            }
        }
        if (end_of_run > start_of_run) {
            str += start_of_run + "-" + end_of_run;
        } else {
            str += start_of_run;
        }

        return str;
    }

    public int[] getChannelArray() {
        return channel_array;
    }

    public int getFirstChannel() {
        return first_channel;
    }

    public int getLastChannel() {
        return last_channel;
    }

    public int getNumberOfChannels() {
        return number_of_channels;
    }

    
    public void dump() {
        System.err.println("First:" + getFirstChannel());
        System.err.println("Last: " + getLastChannel());
        for (int il = 0; il != getNumberOfChannels(); ++il) {
            System.err.print(" " + getChannelLut()[il] + ",");
        }
        System.err.println("Num:  " + getNumberOfChannels());
    }

    public static void test(String def) {
        SparseChannelDef cut = new SparseChannelDef(def);
        System.err.println("Test Case for " + def);
        System.err.println("Result        " + cut);
        cut.dump();
    }

    /**
     * simple test
     *
     */
    public static void main(String[] args) {
        test("1,2,3,4,17,18,19,20");
        test("10,11,12,13-20");
        test("1-" + MAXCHAN);
        test("1,2,3,4,5,6 22,23,24 40-50");
        test("-1,2-");
    }

    /**
     * @return the channelLut
     */
    public int[] getChannelLut() {
        return channelLut;
    }

}
