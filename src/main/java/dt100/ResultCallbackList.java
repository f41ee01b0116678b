package dt100;

import java.util.ArrayList;

/**
 * List of callbacks that ignores duplicate adds.
 *
 */
class ResultCallbackList extends ArrayList<ResultCallback> {

    @Override
    public boolean add(ResultCallback c) {
        // Duplicates by equals are skipped, yet true is always returned.
        if (!contains(c)) {
            super.add(c);
        }
        return true;
    }
}
