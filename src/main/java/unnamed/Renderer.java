package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Renderer {
    public static Renderer main;
    public static Renderer shadowFont;
    public static Renderer font;
    public static Renderer label;
    public static Renderer wrapper;
    public static Renderer fontLarge;
    public static Renderer fontSmall;
    public static Renderer plain;
    public static Renderer highlight;
    public static Renderer RANK_0;
    public static Renderer RANK_1;
    public static Renderer RANK_2;
    public static Renderer RANK_3;
    public static Renderer RANK_4;
    public static Renderer RANK_5;
    public static Renderer RANK_6;
    public static Renderer ALT_RANK_0;
    public static Renderer ALT_RANK_1;
    public static Renderer ALT_RANK_2;
    public static Renderer ALT_RANK_3;
    public static Renderer ALT_RANK_4;
    public static Renderer ALT_RANK_5;
    public static Renderer ALT_RANK_6;
    public void drawString(Graphics g,String s,int x,int y,int anchor,boolean flag) {
    }
    public int stringWidth(String s) { return 0;
    }
    public String[] wrap(String s,int width) { return null;
    }
    public int getLineHeight() { return 0;
    }
}
