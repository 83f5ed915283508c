package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Point {
    public int x;
    public int y;
    public int frame;
    public int velX;
    public int velY;
    public Point() {
    }
    public Point(int x,int y) {
    }
    public void update() {
    }
}
