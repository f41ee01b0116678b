/*
 * Parses a result of space-separated key=value tokens into four sample counts, kept both as
 * Integers and as the raw strings. run hands the inherited result to parseIntegers, and the two
 * Samples views read the filled arrays by position: total, pre, post, elapsed.
 */
package dt100;

public class NumSamplesCallback extends ResultCallback {
    final String[] matches = {
        "getNumSamples", "pre", "post", "elapsed"
    };
    
    class ConcreteSamples<C> implements Samples<C>{
        public C[] nsam;
        
        @Override
        public C getPreSamples(){
            return nsam[1];
        }

        @Override
        public C getPostSamples(){
            return nsam[2];
        }

        @Override
        public C getTotalSamples(){
            return nsam[0];
        }

        @Override
        public C getElapsedSamples(){
            return nsam[3];
        }
    }
    
    private ConcreteSamples<Integer> intSamples = new ConcreteSamples<Integer>(){{nsam = new Integer[4];}};
    private ConcreteSamples<String>  strSamples = new ConcreteSamples<String>(){{nsam = new String[4];}};
        

    public Samples<Integer> getIntSamples() {
        return intSamples;
    }

    public Samples<String> getStrSamples() {
        return strSamples;
    }
    
    void parseIntegers(String input, String[] keys, Integer[] values, String[] svalues) {
        for (int ii = 0; ii != keys.length; ++ii) {
            // Integer slots start at -37 so unmatched keys stand out; the string slots are not
            // reset between runs.
            values[ii] = -37;
        }
        String[] itoks = input.split(" ");
        int ii = 0;
        for (String tok : itoks) {
            String[] kv = tok.split("=");
            // Parsing stops at the first token without exactly one '='; e.g. "getNumSamples=10
            // pre=4 x" fills only total and pre.
            if (kv.length != 2) {
                return;
            } else {
                // Tokens are matched by position: token ii counts only if it starts with keys[ii],
                // and a non-numeric value makes parseInt throw.
                if (kv[0].startsWith(keys[ii])) {
                    svalues[ii] = kv[1];
                    values[ii] = Integer.parseInt(kv[1]);
                }
            }
            ++ii;
        }
    }

    @Override
    public void run() {
        parseIntegers(result, matches, intSamples.nsam, strSamples.nsam);
    }

}
