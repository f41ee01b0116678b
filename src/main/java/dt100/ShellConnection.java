/*
 * Connection subclass whose instances are shared per host and channel through a static map.
 * createShellConnection returns the cached instance or builds and stores a new one; opening a
 * channel posts a shell OpenTransaction for the device, and closing does nothing.
 */
package dt100;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * one per host and channel
 */
public class ShellConnection extends Connection {

    @Override
    protected void openChannel(String device) throws DtacqException, IOException {
        post(new OpenTransaction("shell", device));
    }

    private ShellConnection(String host, String channel) throws DtacqException, IOException {
        super(host, channel);
    }

    @Override
    public void closeChannel() {
    }
    private static ConcurrentHashMap<String, ShellConnection> connections = new ConcurrentHashMap<String, ShellConnection>();

    /**
     * lazy create that shares an existing object.
     *
     *
     */
    public static synchronized ShellConnection createShellConnection(String host, String channel)
            throws DtacqException, IOException {
        // The method is synchronized so two callers cannot both miss the key and build two
        // connections for it; the key is host then channel with no separator.
        String key = new StringBuffer(host).append(channel).toString();
        if (connections.containsKey(key)) {
            return connections.get(key);
        } else {
            ShellConnection sc = new ShellConnection(host, channel);
            connections.put(key, sc);
            return sc;
        }
    }

    public static ShellConnection createShellConnection(String host) throws DtacqException, IOException {
        return createShellConnection(host, "shell");
    }
}
