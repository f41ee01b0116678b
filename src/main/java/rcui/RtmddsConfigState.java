/*
 * Holds the RTMDDS panel's clock settings and sends them to the shelf. createDefault fills every
 * field with a starting set. The four frequency strings are only stored and returned through the
 * getters. The three enum fields and the rioDOx bitmask are turned into protocol words by the
 * prot* helpers when commitRtmddsData runs. That method opens a shell connection named "RTMDDS" to
 * the Dt100 host and posts four "set.rtmdds" commands, reporting connection errors on stderr
 * instead of throwing.
 */
package rcui;

import dt100.Connection;
import dt100.Dt100;
import dt100.DtacqException;
import dt100.ResultCallback;
import dt100.ShellConnection;
import dt100.ShellTransaction;

import java.io.IOException;
import java.io.Serializable;

/**
 * Save configuration State of RTMDDS panel
 */
public class RtmddsConfigState implements Serializable {

    /**
     * Defaults: input clock "66000000", default output "10000000" inside a 1000000 to 100000000
     * range, reference clock as source, multiplier 4, DDS output DO0, and only rio output DO0
     * enabled (mask 1).
     */
    public static RtmddsConfigState createDefault() {
        RtmddsConfigState def = new RtmddsConfigState();
        def.inClkFreq = "66000000";
        def.defaultOut = "10000000";
        def.maxOut = "100000000";
        def.minOut = "1000000";

        def.inClkSrc = InClkSrc.INCLK_REFCLK;
        def.ddsOutput = DdsOutput.ddsDO0;
        def.refClkMult = RefClkMult.refClkMult4;

        def.rioDOx = rioDO0;
        return def;
    }

    private String inClkFreq;
    private String defaultOut;
    private String minOut;
    private String maxOut;

    public String getInClkFreq() {
        return inClkFreq;
    }

    public void setInClkFreq(String inClkFreq) {
        this.inClkFreq = inClkFreq;
    }

    public String getDefaultOut() {
        return defaultOut;
    }

    public void setDefaultOut(String defaultOut) {
        this.defaultOut = defaultOut;
    }

    public String getMinOut() {
        return minOut;
    }

    public void setMinOut(String minOut) {
        this.minOut = minOut;
    }

    public String getMaxOut() {
        return maxOut;
    }

    public void setMaxOut(String maxOut) {
        this.maxOut = maxOut;
    }

    //TODO implies knowledge of the equivalent protocol values
    // looks like they are the same, but do we want to rely on that?
    enum RefClkMult {refClkMult20, refClkMult8, refClkMult4}
    enum DdsOutput { ddsDO5, ddsDO4, ddsDO3, ddsDO2, ddsDO1, ddsDO0 }
    enum InClkSrc { INCLK_DI0, INCLK_DI1, INCLK_DI2, INCLK_DI3, INCLK_DI4, INCLK_DI5, INCLK_REFCLK, INCLK_ECM }

    /**
     * One bit per rio output, so outputs combine with OR; for example rioDO0 | rioDO2 is 5.
     */
    public static final int rioDO0 = 1;
    public static final int rioDO1 = 2;
    public static final int rioDO2 = 4;
    public static final int rioDO3 = 8;
    public static final int rioDO4 = 16;
    public static final int rioDO5 = 32;

    /**
     * Turns the chosen enum into its number, for example refClkMult8 gives 8; refClkMult must be
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    public int getRefClkMult(){
        switch(refClkMult){
            case refClkMult20: return 20;
            case refClkMult8: return 8;
            case refClkMult4: return 4;
            default: return 0;
        }
    }

    /**
     * Public and set directly by callers; all three enums must be non-null before commitRtmddsData
     * runs, for the same switch reason.
     */
    public InClkSrc inClkSrc;
    public DdsOutput ddsOutput;
    public RefClkMult refClkMult;
    /**
     * Bitwise OR of the rioDO* masks, sent as its decimal value.
     */
    public int rioDOx;

    /** protocol */
    private String protClksrc(){
        // Maps the source to its shell word, for example INCLK_DI3 gives "DI3" and INCLK_REFCLK
        // gives "REFCLK".
        switch (inClkSrc) {
            case INCLK_DI0: return "DI0";
            case INCLK_DI1: return "DI1";
            case INCLK_DI2: return "DI2";
            case INCLK_DI3: return "DI3";
            case INCLK_DI4: return "DI4";
            case INCLK_DI5: return "DI5";
            case INCLK_REFCLK: return "REFCLK";
            case INCLK_ECM: return "ECM";
            default: return "ERROR";
        }
    }

    private String protRefclk_mult(){
        switch (refClkMult) {
            case refClkMult20: return "20";
            case refClkMult8: return "8";
            case refClkMult4: return "4";
            default: return "ERROR";
        }
    }

    private String protDdsOutput(){
        switch (ddsOutput) {
            case ddsDO5: return "DO5";
            case ddsDO4: return "DO4";
            case ddsDO3: return "DO3";
            case ddsDO2: return "DO2";
            case ddsDO1: return "DO1";
            case ddsDO0: return "DO0";
            default: return "ERROR";
        }
    }

    public void commitRtmddsData()
    {

        // commit to shelf here
        try  {
            ResultCallback cb = null;       // TODO - use cb to sync to shelf GUI
            // A new connection is made on each commit, to the host held by the Dt100 singleton;
            // the commands are posted in the order clock source, multiplier, clock destination,
            // rio outputs.
            Connection connection = ShellConnection.createShellConnection(Dt100.getInstance().getHostname(), "RTMDDS");
            connection.post(new ShellTransaction(cb, "set.rtmdds clksrc " + protClksrc()));
            connection.post(new ShellTransaction(cb, "set.rtmdds refclk_mult " + protRefclk_mult()));
            connection.post(new ShellTransaction(cb, "set.rtmdds clkdst " + protDdsOutput()));
            // For example, with DO0 and DO1 enabled this posts "set.rtmdds rio_outputs 3".
            connection.post(new ShellTransaction(cb, "set.rtmdds rio_outputs " + rioDOx));
        } catch (DtacqException d) {
            System.err.println("WARNING: took a " + d);
        } catch (IOException e) {
            System.err.println("WARNING: took a " + e);
       }

    }

}
