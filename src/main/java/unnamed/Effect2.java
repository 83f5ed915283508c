package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public abstract class Effect2 {
    public int posX;
    public int posY;
    public boolean finished;
    public boolean ended;
    public boolean active;
    public int effectId;
    public int damage;
    public int[] frames;
    public GameObject targetUnit;
    public Avatar source;
    public int mark;
    public void update() {
    }
    public void draw(Graphics g) {
    }
    public void bindOwner(Avatar a) {
    }
    public void setTarget(GameObject t) {
    }
    public void setValue(int v) {
    }
    public int getTimer() { return 0;
    }
    public void stop() {
    }
    public static void spawn(int value,int type,int x,int y) {
    }
    public static void spawn(int value,int type,int x,int y,int dir) {
    }
}
