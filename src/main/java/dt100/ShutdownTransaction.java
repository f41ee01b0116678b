/*
 * System transaction whose encoded command is the fixed text "dt100 exec shutdown".
 */
package dt100;

class ShutdownTransaction extends SystemTransaction {

    @Override
    protected String onEncode() {
        return new String("dt100 exec shutdown");
    }
}
