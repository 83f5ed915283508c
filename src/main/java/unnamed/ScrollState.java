package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ScrollState {
    public int offset;
    public int max;
    public int target;
    public ScrollState() {
    }
    public ScrollState(int x,int y,int w,int h,int a,int b,int c) {
    }
    public void set(int a,int b,int c,int d) {
    }
    public void step() {
    }
    public void handleInput() {
    }
}
