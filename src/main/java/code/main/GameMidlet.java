package code.main;

import unnamed.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class GameMidlet extends javax.microedition.midlet.MIDlet {
    public static String clientVersion;
    public static String clientPlatform;
    public static String clientDevice;
    protected void startApp() {
    }
    protected void pauseApp() {
    }
    protected void destroyApp(boolean u) {
    }
}
