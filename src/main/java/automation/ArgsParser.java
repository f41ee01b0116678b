/*
 * Reads the command line with the JSAP library: two switches (-v/--verbose and -n/--stub), flagged
 * options for the command (default "stop"), acqcmd, acq2sh and host (default "localhost"), and any
 * number of trailing slave names. Parsing runs in the constructor. A failed parse prints the usage
 * text and ends the process. A successful one copies the stub, verbose and host settings into
 * static fields of CommandLineClient.
 */
package automation;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;
import com.martiansoftware.jsap.stringparsers.StringStringParser;

class ArgsParser extends JSAP {
    /**
     * Holds the whole parse result; only stub, verbose and host are read here, so the other
     * options are reached through this field.
     */
    JSAPResult config;

    public ArgsParser(String[] args) throws Exception {
        registerParameter(new
                Switch("verbose").setShortFlag('v')
                .setLongFlag("verbose"));

        registerParameter(
                new Switch("stub").setShortFlag('n')
                        .setLongFlag("stub"));

        registerParameter(
                new FlaggedOption("command").setStringParser(new StringStringParser()).
                        setDefault("stop").setRequired(true).setShortFlag('e').setLongFlag("exec"));


        registerParameter(
                new FlaggedOption("acqcmd").setStringParser(new StringStringParser()).
                        setDefault("").
                        setShortFlag('a').setLongFlag("acqcmd"));

        registerParameter(
                new FlaggedOption("acq2sh").setStringParser(new StringStringParser()).
                        setDefault("").
                        setShortFlag('s').setLongFlag("acq2sh"));

        registerParameter(
                new FlaggedOption("host").setStringParser(new StringStringParser()).
                        setDefault("localhost").
                        setShortFlag('h').setLongFlag("host"));


        // Greedy, so every remaining positional argument is collected under "slaves" as a list of
        // names.
        registerParameter(
                new UnflaggedOption("slaves").setStringParser(new StringStringParser()).
                        setDefault("").setRequired(true).setGreedy(true));


        config = this.parse(args);

        // On failure the process exits with status 1, so a constructed ArgsParser always holds a
        // successful parse.
        if (!config.success()) {
            System.err.println();
            System.err.println("Usage: CommandLineClient");
            System.err.println("                " + this.getUsage());
            System.err.println();
            System.exit(1);
        } else {
            // These flags only ever set the static fields to true; an absent switch leaves
            // whatever value CommandLineClient already had.
            if (config.getBoolean("stub")) {
                CommandLineClient.stubbed = true;
            }
            if (config.getBoolean("verbose")) {
                CommandLineClient.verbose = true;
            }
            CommandLineClient.HOST = config.getString("host");
        }
    }
}
