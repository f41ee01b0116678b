/*
 * Buffers results in a locked list so each one gets its own run. run moves the oldest queued
 * result into the inherited result field, calls runNext, and re-posts itself on the AWT event
 * queue while more remain, so results drain one per event dispatch.
 */
package dt100;

import java.awt.EventQueue;
import java.util.ArrayList;

public abstract class QueuedResultCallback extends ResultCallback {

    final ArrayList<String> resultQ = new ArrayList<String>();

    @Override
    public void setResult(String result) {
        synchronized (resultQ) {
            resultQ.add(result);
        }
    }

    protected void onSetResultMapping(String result, Object value) {
        /* default does nothing */
    }

    /**
     * The mapping hook runs before the result is queued, so a subclass holds the value before
     * runNext sees that result.
     */
    public void setResultMapping(String result, Object value) {
        onSetResultMapping(result, value);
        setResult(result);
    }

    private boolean getNextResult() {
        synchronized (resultQ) {
            if (hasMoreResults()) {
                super.setResult(resultQ.remove(0));
                return true;
            } else {
                return false;
            }
        }
    }

    protected boolean hasMoreResults() {
        return !resultQ.isEmpty();
    }

    /**
     * if getNextResult succeeds, runNext is called
     */
    public final void run() {
        if (getNextResult()) {
            runNext();
            if (hasMoreResults()) {
                EventQueue.invokeLater(this);
            }
        }
    }

    protected abstract void runNext();
}
