package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Packet {
    public byte type;
    public Packet(byte type) {
    }
    public Packet(byte type,byte[] data) {
    }
    public DataOutputStream output() { return null;
    }
    public DataInputStream getStream() { return null;
    }
    public void release() {
    }
}
