package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public interface PacketHandler {
    void onPacket(Packet p);
    void onError();
    void onClose();
}
