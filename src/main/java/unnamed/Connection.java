package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.StreamConnection;

/**
 * The socket to the game's server. A PacketReader thread reads the packets and hands them to the
 * listener; send writes them in the same framing. Once the key packet (-40) has arrived every byte
 * in both directions is XORed with the key, each direction with its own position in it.
 */
public class Connection {
    public static int readCount;
    public DataInputStream input;
    private DataOutputStream output;
    private StreamConnection socket;
    private Thread reader;
    public volatile boolean encrypted;
    /**
     * Set by close or at the end of the stream; the reader reports it.
     */
    public volatile boolean closed;
    public byte[] key;
    private int readIndex;
    private int writeIndex;
    public int bytesRead;
    public long lastActivity;
    public PacketHandler listener;

    /** Takes over an open socket and starts reading it for listener. */
    public Connection(StreamConnection socket, PacketHandler listener) throws IOException {
        // The streams are set up before the reader thread starts, so it never sees them missing.
        this.socket = socket;
        this.listener = listener;
        this.input = new DataInputStream(new SocketInput(socket.openInputStream()));
        this.output = socket.openDataOutputStream();
        this.lastActivity = System.currentTimeMillis();
        (this.reader = new Thread(new PacketReader(this))).start();
    }

    public boolean isOpen() {
        return !this.closed;
    }

    /** Marks the connection closed, so the reader reports it, and closes the socket. */
    public void close() {
        this.closed = true;
        try {
            this.input.close();
            this.output.close();
            this.socket.close();
        } catch (IOException e) {
        }
    }

    public static byte decode(Connection c, byte b) {
        // Reads advance their own position in the key, apart from writes. With a 4-byte key the
        // fifth byte uses key[0] again. The key must not be empty.
        byte r = (byte) (b ^ c.key[c.readIndex]);
        c.readIndex = (c.readIndex + 1) % c.key.length;
        return r;
    }

    private int encode(int b) {
        int r = b ^ this.key[this.writeIndex];
        this.writeIndex = (this.writeIndex + 1) % this.key.length;
        return r;
    }

    public static Thread getReaderThread(Connection c) {
        return c.reader;
    }

    public static void stopReaderThread(Connection c) {
        c.reader = null;
    }

    /**
     * Writes the type, the size and the body as PacketReader reads them: plain, the size as an
     * unsigned short; encrypted, every byte encoded, and a body too large for two size bytes (or
     * the type 127 itself) behind the 127 marker with four size bytes, encoded lowest first.
     */
    public synchronized void send(Packet p) {
        byte[] body = p.body();
        int size = body.length;
        try {
            if (!this.encrypted) {
                this.output.writeByte(p.type);
                this.output.writeShort(size);
                this.output.write(body);
            } else {
                // Type 127 always takes the long form, so its type byte is never read as the
                // marker.
                if (size > 0xFFFF || p.type == 127) {
                    this.output.writeByte(encode(127));
                    this.output.writeByte(encode(p.type));
                    byte[] sizeBytes = new byte[4];
                    // sizeBytes holds the size highest byte first: 0x12345 gives 00 01 23 45.
                    for (int i = 3; i >= 0; i--) {
                        sizeBytes[i] = (byte) encode(size >> (24 - 8 * i));
                    }
                    this.output.write(sizeBytes);
                } else {
                    this.output.writeByte(encode(p.type));
                    this.output.writeByte(encode(size >> 8));
                    this.output.writeByte(encode(size));
                }
                // The body is encoded in place in the array body() returned, before it is written.
                for (int i = 0; i < size; i++) {
                    body[i] = (byte) encode(body[i]);
                }
                this.output.write(body);
            }
            this.output.flush();
            // Only a flushed send counts as activity. Any IOException closes the connection.
            this.lastActivity = System.currentTimeMillis();
        } catch (IOException e) {
            close();
        }
    }

    /** The socket's bytes: each arrival is activity, the end of the stream closes the connection. */
    private final class SocketInput extends InputStream {
        private final InputStream in;

        SocketInput(InputStream in) {
            this.in = in;
        }

        public int read() throws IOException {
            int b = this.in.read();
            // A single byte counts as 1, and the end of the stream as -1.
            received(b < 0 ? -1 : 1);
            return b;
        }

        public int read(byte[] b, int off, int len) throws IOException {
            return received(this.in.read(b, off, len));
        }

        public void close() throws IOException {
            this.in.close();
        }

        private int received(int n) {
            // A read of 0 bytes still counts as activity.
            if (n < 0) {
                closed = true;
            } else {
                lastActivity = System.currentTimeMillis();
            }
            return n;
        }
    }
}
