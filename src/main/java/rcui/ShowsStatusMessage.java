package rcui;

import java.awt.Color;

/**
 * generic method to set status on a frame
 */
public interface ShowsStatusMessage {
    /**
     * Shows the message on the implementer's status line. The second form also sets the text
     * colour.
     */
    public void setStatusMessage(String message);
    public void setStatusMessage(String message, Color col);
}
