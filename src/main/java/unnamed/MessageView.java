package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class MessageView {
    public int x;
    public int y;
    public int width;
    public int height;
    public int touchedIndex;
    public boolean dragging;
    public void scrollTo(int y) {
    }
    public void update() {
    }
    public void updateScroll() {
    }
    public void handleKeys() {
    }
    public void reset() {
    }
    public void setup(int rows,int rowHeight,int x,int y,int w,int h,boolean b,int i) {
    }
    public void beginClip(Graphics g,int x,int y,int w,int h) {
    }
    public void place(int x,int y,int h,int color) {
    }
    public void setRange(int offset,int max) {
    }
    public void draw(Graphics g) {
    }
}
