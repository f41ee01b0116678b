package dt100;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * queued ResultCallback with mapping. This actually has 2 queues, one for
 * results, one for mapping. Note that this CAN miss mappings if the mapping
 * changes before our mapping resultCallbacks run.
 *
 */
public abstract class QueuedMappingResultCallback<V> extends QueuedResultCallback {

    protected Map<String, V> resultMap = new ConcurrentHashMap<String, V>();

    /**
     * The last mapping for a given result string wins. ConcurrentHashMap rejects null keys and
     * values.
     */
    protected void onSetResultMapping(String result, Object value) {
        resultMap.put(result, (V) value);
    }

    /**
     * extract and remove the value mapped to the result, null if none
     */
    public V extractMapping(String result) {
        // Removal means each mapping is handed out at most once.
        return resultMap.remove(result);
    }
}
