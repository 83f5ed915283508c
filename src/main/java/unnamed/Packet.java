package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message: a type byte and a body. A packet to send is written through output(); a received
 * one is read through getStream(). Both return the same stream on every call.
 */
public final class Packet {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public Packet(byte type) {
        this.type = type;
        // output writes into buffer, so body returns everything written so far.
        this.output = new DataOutputStream(this.buffer = new ByteArrayOutputStream());
    }

    public Packet(byte type, byte[] data) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataOutputStream output() {
        return this.output;
    }

    public DataInputStream getStream() {
        return this.input;
    }

    /** The bytes written to output() so far. */
    final byte[] body() {
        // Only packets built with Packet(byte) have a buffer. For received ones, and after
        // release, this throws.
        return this.buffer.toByteArray();
    }

    /** Drops the buffers; the packet is not used after this. */
    public void release() {
        this.buffer = null;
        this.output = null;
        this.input = null;
    }
}
