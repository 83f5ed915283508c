package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class GameObject {
    public short x;
    public short y;
    public short id;
    public short facing;
    public boolean removed;
    public int phase;
    public int getFacing() { return 0;
    }
    public int getStatus() { return 0;
    }
    public int getHealth() { return 0;
    }
    public void hitBy(Avatar source) {
    }
    public void takeDamage(int d) {
    }
    public void addDamage(int d) {
    }
    public void applyStatus(int status,int a,int b) {
    }
    public int getArmor() { return 0;
    }
    public void applyMark(int mark) {
    }
    public void applyTo(Avatar caster) {
    }
    public int getHeight() { return 0;
    }
    public void refresh() {
    }
}
