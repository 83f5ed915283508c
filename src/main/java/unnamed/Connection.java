package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Connection {
    public static int readCount;
    public DataInputStream input;
    public boolean encrypted;
    public boolean closed;
    public byte[] key;
    public int bytesRead;
    public long lastActivity;
    public PacketHandler listener;
    public boolean isOpen() { return false;
    }
    public static byte decode(Connection c,byte b) { return 0;
    }
    public static Thread getReaderThread(Connection c) { return null;
    }
    public static void stopReaderThread(Connection c) {
    }
    public void send(Packet p) {
    }
}
