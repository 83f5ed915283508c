package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Effects {
    public static Image getImage(int id) { return null;
    }
    public static int getFrameWidth(int id) { return 0;
    }
    public static int getFrameHeight(int id) { return 0;
    }
    public static int getFrameCount(int id) { return 0;
    }
    public static void spawn(int x,int y,int id) {
    }
    public static void spawnWithMode(int x,int y,int id,int mode) {
    }
}
