/*
 * A STAND-IN for the game's server, not the real one: the real server is not part of this project.
 * It only gives the client something to talk to and computes nothing.
 *
 *   java stubs/GameServer.java PORT SCRIPT [DATA-DIR]
 *
 * It listens on 127.0.0.1:PORT only. To each client it sends a fresh random key in packet -40,
 * then decodes every request with that key and prints it (opcode, length, bytes). A request for
 * effect data (45, s:id) or an image (46, s:id) is answered from the file DATA-DIR/<id>.dat or
 * DATA-DIR/<id>.png (45/46: s:id i:length bytes); nothing is sent when the file is not there.
 * After the client's first request (the login) it sends the messages of SCRIPT, in order.
 *
 * SCRIPT, written by whoever runs this: one message a line, "OPCODE FIELD ...", a field being
 * b:N (byte), s:N (short), i:N (int), l:N (long) or u:TEXT (UTF string; u:"two words").
 * "wait MS" pauses that long; lines starting with # are skipped. The layouts the client reads
 * ("n x" = x repeated n times):
 *    27 chat line       u:name u:text
 *    40 menu            b:mode u:title b:n n u:row              (mode 3: the rows are party members,
 *                       then b:m m u:option, the party actions 1..m)
 *    50 option menu     b:subMode u:title b:n n u:row b:m m u:option
 *   -52 player info     s:playerId u:name s:level i:hp i:maxHp i:mp i:maxMp b:n n item, an item being
 *                       s:-1 (empty slot) or s:itemId u:name b:slot b:tier s:level
 *                       b:k k (b:typeIndex i:primary i:secondary) b:frame
 *   -64 player request  b:kind s:id b:level u:text
 *   110 unit            s:id s:x s:y u:name
 *   111 skill           s:casterId b:kind s:skillId (-1: the kind's own skill) b:n n s:targetId b:m m i:value
 *   112 skill values    b:m m i:value                    (for the last skill of the player's avatar)
 *   113 countdown       s:type l:seconds u:label
 *   114 skill move      s:casterId b:mode b:n n s:targetId
 *   115 figure          b:kind (0 NPC, 1 battle scene) s:id s:x s:y u:name b:state b:n n s:unitId
 *                       b:m m i:value
 *   116 frame table     b:state b:n n row b:m m row (pixel rows, then palette rows), a row being
 *                       b:k k b:cell
 *   117 map tiles       s:n n (s:tileX s:tileY s:tileIndex)
 *   118 shoe marker     s:tileX s:tileY b:markerShown (1 shows it)
 * Example line:  27 u:Lan u:"xin chao"
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;

public class GameServer {
    final DataInputStream in;
    final DataOutputStream out;
    byte[] key;
    int readIndex, writeIndex;

    GameServer(Socket s) throws IOException {
        in = new DataInputStream(s.getInputStream());
        out = new DataOutputStream(s.getOutputStream());
    }

    public static void main(String[] args) throws Exception {
        List<String> script = Files.readAllLines(Path.of(args[1]));
        Path data = Path.of(args.length > 2 ? args[2] : ".");
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
        System.out.println("stand-in server listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s, script, data)).start();
        }
    }

    static void serve(Socket socket, List<String> script, Path data) {
        try (socket) {
            GameServer c = new GameServer(socket);
            byte[] k = new byte[8];
            new SecureRandom().nextBytes(k);
            ByteArrayOutputStream keyPacket = new ByteArrayOutputStream();
            keyPacket.write(k.length);
            keyPacket.write(k);
            c.send(-40, keyPacket.toByteArray());
            for (int i = 0; i < k.length - 1; i++) {
                k[i + 1] ^= k[i];
            }
            c.key = k;
            boolean playing = false;
            while (true) {
                int id = c.decode(c.in.readByte());
                int size;
                if (id == 127) {
                    id = c.decode(c.in.readByte());
                    byte[] sizeBytes = new byte[4];
                    c.in.readFully(sizeBytes);
                    size = c.decode(sizeBytes[3]) & 0xFF | (c.decode(sizeBytes[2]) & 0xFF) << 8 | (c.decode(sizeBytes[1]) & 0xFF) << 16 | (c.decode(sizeBytes[0]) & 0xFF) << 24;
                } else {
                    byte hi = c.in.readByte(), lo = c.in.readByte();
                    size = (c.decode(hi) & 0xFF) << 8 | c.decode(lo) & 0xFF;
                }
                byte[] body = new byte[size];
                c.in.readFully(body);
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    body[i] = c.decode(body[i]);
                    hex.append(String.format(" %02x", body[i]));
                }
                System.out.println("request opcode " + id + ", length " + size + ", bytes" + hex);
                if (id == 45 || id == 46) {
                    short requestedId = new DataInputStream(new ByteArrayInputStream(body)).readShort();
                    Path file = data.resolve(requestedId + (id == 45 ? ".dat" : ".png"));
                    if (Files.exists(file)) {
                        byte[] bytes = Files.readAllBytes(file);
                        ByteArrayOutputStream reply = new ByteArrayOutputStream();
                        DataOutputStream r = new DataOutputStream(reply);
                        r.writeShort(requestedId);
                        r.writeInt(bytes.length);
                        r.write(bytes);
                        c.send(id, reply.toByteArray());
                    }
                }
                if (!playing) {
                    playing = true;
                    new Thread(() -> c.play(script)).start();
                }
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e);
        }
    }

    void play(List<String> script) {
        Pattern field = Pattern.compile("u:\"[^\"]*\"|\\S+");
        try {
            for (String line : script) {
                List<String> t = new ArrayList<>();
                for (Matcher m = field.matcher(line.trim()); m.find(); ) {
                    t.add(m.group());
                }
                if (t.isEmpty() || t.get(0).startsWith("#")) {
                    continue;
                }
                if (t.get(0).equals("wait")) {
                    Thread.sleep(Long.parseLong(t.get(1)));
                    continue;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(body);
                for (String f : t.subList(1, t.size())) {
                    String v = f.substring(2);
                    switch (f.charAt(0)) {
                        case 'b' -> d.writeByte(Integer.parseInt(v));
                        case 's' -> d.writeShort(Integer.parseInt(v));
                        case 'i' -> d.writeInt(Integer.parseInt(v));
                        case 'l' -> d.writeLong(Long.parseLong(v));
                        case 'u' -> d.writeUTF(v.startsWith("\"") ? v.substring(1, v.length() - 1) : v);
                        default -> throw new IllegalArgumentException("unknown field " + f);
                    }
                }
                send(Integer.parseInt(t.get(0)), body.toByteArray());
                System.out.println("sent: " + line.trim());
            }
        } catch (Exception e) {
            System.out.println("script stopped: " + e);
        }
    }

    byte decode(byte b) {
        byte r = (byte) (b ^ key[readIndex]);
        readIndex = (readIndex + 1) % key.length;
        return r;
    }

    int encode(int b) {
        if (key == null) {
            return b;
        }
        int r = b ^ key[writeIndex];
        writeIndex = (writeIndex + 1) % key.length;
        return r;
    }

    /** The client's framing: id, size (two bytes, or 127, id and four bytes lowest first), body. */
    synchronized void send(int id, byte[] body) throws IOException {
        int size = body.length;
        if (key != null && (size > 0xFFFF || id == 127)) {
            out.writeByte(encode(127));
            out.writeByte(encode(id));
            byte[] sizeBytes = new byte[4];
            for (int i = 3; i >= 0; i--) {
                sizeBytes[i] = (byte) encode(size >> (24 - 8 * i));
            }
            out.write(sizeBytes);
        } else {
            out.writeByte(encode(id));
            out.writeByte(encode(size >> 8));
            out.writeByte(encode(size));
        }
        for (byte b : body) {
            out.writeByte(encode(b));
        }
        out.flush();
    }
}
