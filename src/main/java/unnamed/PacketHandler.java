package unnamed;

/** Receives what a Connection's reader gets: each packet but the key, and the end of the connection. */
public interface PacketHandler {
    /**
     * Runs on the reader thread, so the next packet waits until it returns.
     */
    void onPacket(Packet p);

    /** The connection was closed more than 500 ms after its last activity. */
    void onError();

    /** The connection was closed. */
    void onClose();
}
