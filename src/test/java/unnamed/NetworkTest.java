/*
 * Checks Connection over real loopback sockets. Packets of any type and length pass through
 * unchanged, a key packet switches the receiving side to encryption, and the end of a stream
 * reaches the PacketHandler as close or as error. The last test starts stubs/GameServer.java as a
 * separate Java process and compares the requests it logs with what login, Registry and
 * SessionSender send. Recorder queues every callback, so each assertion waits up to five seconds
 * for the next one in arrival order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.junit.Test;

/** Connection, Packet and PacketReader over loopback sockets, and a request as the stand-in server decodes it. */
public class NetworkTest {
    /** Records what a Connection's reader hands on. */
    static final class Recorder implements PacketHandler {
        /**
         * A blocking queue, because callbacks arrive on the connection's reader thread while the
         * test thread waits.
         */
        final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
        public void onPacket(Packet p) { got.add(p); }
        public void onError() { got.add("error"); }
        public void onClose() { got.add("close"); }
        /**
         * Returns null after 5 s, so a missing callback fails at the cast or assertion that
         * follows.
         */
        Object next() throws Exception { return got.poll(5, TimeUnit.SECONDS); }
    }

    private ServerSocket server;

    private Connection open(Recorder r) throws Exception {
        // Each call replaces the server field, so a test closes the old server before opening
        // again.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        return new Connection((StreamConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort()), r);
    }

    private static Packet packet(int type, byte[] body) throws Exception {
        Packet p = new Packet((byte) type);
        p.output().write(body);
        return p;
    }

    private static void assertReceived(Recorder r, int type, byte[] body) throws Exception {
        Packet p = (Packet) r.next();
        assertEquals(type, p.type);
        byte[] read = new byte[body.length];
        p.getStream().readFully(read);
        assertArrayEquals(body, read);
        // The -1 after the body proves the packet held exactly these bytes and nothing more.
        assertEquals(-1, p.getStream().read());
    }

    @Test
    public void packetsArriveUnchangedPlainEncryptedAndLong() throws Exception {
        Recorder clientSide = new Recorder(), serverSide = new Recorder();
        Connection client = open(clientSide);
        // The accepted socket is wrapped as a second Connection, so both ends frame and decrypt
        // the same way.
        Connection peer = new Connection(new org.microemu.cldc.socket.SocketConnection(server.accept()), serverSide);
        // A small body that includes the bytes 0 and -1.
        byte[] small = {0, 2, 'h', 'i', -1};
        client.send(packet(27, small));
        assertReceived(serverSide, 27, small);

        // The key packet is read plain, chained {1,2,4} -> {1,3,7} and not handed on.
        peer.send(packet(-40, new byte[] {3, 1, 2, 4}));
        // Polls for up to about 2 s until the reader has applied the key.
        for (int i = 0; i < 100 && !client.encrypted; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(new byte[] {1, 3, 7}, client.key);
        // The key packet must not reach onPacket.
        assertTrue(clientSide.got.isEmpty());
        // The peer never receives a key packet, so it is given the same chained key by hand.
        peer.key = new byte[] {1, 3, 7};
        peer.encrypted = true;

        // 70000 bytes is more than an unsigned 16-bit count can hold; i * 31 varies the bytes by
        // position, so shifted data would not match.
        byte[] big = new byte[70000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i * 31);
        }
        // Types -52 and 127 cover a negative type and the top byte value, with an empty body last.
        // Sent back to back, all four must arrive in order.
        client.send(packet(-52, small));
        client.send(packet(100, big));
        client.send(packet(127, small));
        client.send(packet(5, new byte[0]));
        assertReceived(serverSide, -52, small);
        assertReceived(serverSide, 100, big);
        assertReceived(serverSide, 127, small);
        assertReceived(serverSide, 5, new byte[0]);
        peer.send(packet(40, small));
        assertReceived(clientSide, 40, small);
        assertTrue(Connection.readCount > 0);
        assertTrue(client.isOpen());
        client.close();
        server.close();
    }

    @Test
    public void endOfStreamIsReportedAsCloseOrAfterIdleAsError() throws Exception {
        Recorder r = new Recorder();
        Connection c = open(r);
        Thread reader = Connection.getReaderThread(c);
        Socket s = server.accept();
        // A raw frame of type 27 is written without Connection, then the socket is closed; close
        // must follow the packet.
        s.getOutputStream().write(new byte[] {27, 0, 1, 9});
        s.close();
        assertEquals(27, ((Packet) r.next()).type);
        assertEquals("close", r.next());
        assertFalse(c.isOpen());
        // Once the stream ends, the reader thread finishes and getReaderThread returns null.
        reader.join(1000);
        assertNull(Connection.getReaderThread(c));
        server.close();

        r = new Recorder();
        c = open(r);
        s = server.accept();
        // An open but silent socket for 600 ms and then a close is expected to be reported as an
        // error, not a close.
        Thread.sleep(600);
        s.close();
        assertEquals("error", r.next());
        server.close();

        // A connection this side closes is reported too.
        r = new Recorder();
        c = open(r);
        server.accept();
        // Closing from the client side is reported through onClose as well.
        c.close();
        assertEquals("close", r.next());
        server.close();
    }

    /** The login and the data requests as the stand-in decodes them; its end is shown as a lost connection. */
    @Test
    public void standInServerDecodesTheRequests() throws Exception {
        // NetworkState and the images need a device and a current MIDlet.
        TestSupport.device();
        org.microemu.MIDletBridge.setCurrentMIDlet(new code.main.GameMidlet());
        BattleScreen.loadImages();
        File script = File.createTempFile("script", ".txt");
        script.deleteOnExit();
        // The server runs with this JVM's java launcher straight from its source file, on port 0
        // with the script path. stderr is merged so a single reader sees all of its lines.
        Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/GameServer.java", "0", script.getPath()).redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            // The first line ends with the chosen port, after its last colon.
            String line = out.readLine();
            TestSupport.PROPERTIES.put("Server-Host", "127.0.0.1");
            TestSupport.PROPERTIES.put("Server-Port", line.substring(line.lastIndexOf(':') + 1));
            TestSupport.PROPERTIES.put("User-Name", "an");
            TestSupport.PROPERTIES.put("User-Password", "pw");
            // Hidden here, so a visible popup at the end shows the lost connection was reported.
            code.main.Game.popupMenu.visible = false;
            NetworkState.connect(new code.main.GameMidlet());
            // The login body is each property as a two-byte length followed by its bytes: "an",
            // then "pw".
            assertEquals("request opcode -5, length 8, bytes 00 02 61 6e 00 02 70 77", out.readLine());
            assertTrue(NetworkState.getInstance().isConnected());

            // An image and effect data are asked for once each.
            Registry.lookup((short) 77);
            Registry.lookup((short) 77);
            Registry.request((short) 1077);
            Registry.request((short) 1077);
            SessionSender.getInstance().sendChoice((byte) 1);
            // 0x4d is 77 and 0x0435 is 1077. Each appears once although asked for twice, because
            // the next line is already the choice request.
            assertEquals("request opcode 46, length 2, bytes 00 4d", out.readLine());
            assertEquals("request opcode 45, length 2, bytes 04 35", out.readLine());
            assertEquals("request opcode 40, length 1, bytes 01", out.readLine());
        } finally {
            // Ending the server process closes its socket; the loop below waits up to 5 s for the
            // disconnect and the popup.
            stub.destroy();
        }
        for (int i = 0; i < 250 && (NetworkState.getInstance().isConnected() || !code.main.Game.popupMenu.visible); i++) {
            Thread.sleep(20);
        }
        assertFalse(NetworkState.getInstance().isConnected());
        assertTrue(code.main.Game.popupMenu.visible);
    }
}
