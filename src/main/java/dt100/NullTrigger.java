/*
 * Analog trigger placeholder whose two parameters both read as "-", reached through one shared
 * instance.
 */
package dt100;

class NullTrigger extends AnalogTrigger{
    static String p1 = "-";
    static String p2 = "-";

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public static AnalogTrigger instance = new NullTrigger();

}
