package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Graphics {
    public static int scale;
    public static int clientType;
    public static int getImageWidth(Image i) { return 0;
    }
    public static int getImageHeight(Image i) { return 0;
    }
    public void drawImage(Image i,int x,int y,int anchor) {
    }
    public void drawRegion(Image i,int sx,int sy,int w,int h,int transform,int x,int y,int anchor) {
    }
    public void drawRect(int x,int y,int w,int h) {
    }
    public void drawLine(int x1,int y1,int x2,int y2) {
    }
    public void fillRect(int x,int y,int w,int h) {
    }
    public void setColor(int c) {
    }
    public void setClip(int x,int y,int w,int h) {
    }
    public void translate(int dx,int dy) {
    }
}
