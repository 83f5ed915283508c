package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Range {
    public static int suffix;
    public static int ITEM_ID_BASE;
    public static Image tileImage;
    public static void load(int code) {
    }
    public static String format(long v) { return null;
    }
    public static void drawCentered(Graphics g,int x,int y,Renderer f,String s) {
    }
}
