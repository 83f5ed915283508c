package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Avatar extends GameObject {
    public Avatar() {
    }
    public Avatar(int stateId) {
    }
    public int owner;
    public boolean triggered;
    public boolean finished;
    public int rowIndex;
    public int colIndex;
    public int frameValue;
    public int locked;
    public int variant;
    public Object spawnData;
    public SkillEffect effect;
    public ObjectList units;
    public int[] values;
    public short state;
    public short getStateId() { return 0;
    }
    public void setState(int s) {
    }
    public void reset() {
    }
    public void tick() {
    }
    public void animate() {
    }
    public void update() {
    }
    public void attachEffect(SkillEffect e,int x,int y) {
    }
    public static void kill(GameObject target,int killerId) {
    }
    public int lift;
    public int counter;
    public boolean idle;
    public short actionIndex;
    public int actionTicks;
    public int direction;
    public boolean isReady() { return false;
    }
    public void setBusy(boolean b) {
    }
    public void setLocked(boolean b) {
    }
    public void resetAction() {
    }
    public String name;
    public int level;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public Character[] characters;
    public byte[] slots;
    public int playerId;
    public void draw(Graphics g,int x,int y) {
    }
    public String getName() { return null;
    }
    public GameObject target;
    public boolean autoMoveA;
    public boolean autoMoveB;
    public void showEffect(int x,int y,GameObject t,int a,int b,int c,int d) {
    }
    public int playerTier;
    public int playerStat;
    public int classIndex;
    public int iconLocked;
    public ObjectList buildingTypes;
    public int getWidth() { return 0;
    }
    public void drawAt(Graphics g,int x,int y,int skillId,int frame) {
    }
    public int getFrame() { return 0;
    }
    public void onRequestSent() {
    }
}
