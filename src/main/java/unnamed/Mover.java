package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Mover {
    public int x;
    public int y;
    public int row;
    public int flip;
    public boolean arrived;
    public GameObject target;
    public void setSpeed(int s) {
    }
    public void start(int moveType,int speed,int arc,int facing,GameObject t) {
    }
    public void update() {
    }
}
