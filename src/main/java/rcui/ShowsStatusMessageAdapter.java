package rcui;

import java.awt.Color;

/** Sometimes there is no status line, so contract is no op */
public class ShowsStatusMessageAdapter implements ShowsStatusMessage {
    /**
     * Both methods drop their arguments, so null is accepted too.
     */
    @Override
    public void setStatusMessage(String message) {

    }

    @Override
    public void setStatusMessage(String message, Color col) {

    }
}
