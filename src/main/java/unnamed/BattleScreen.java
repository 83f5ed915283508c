package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class BattleScreen {
    public static Image[] arrowBigImages;
    public static Image[] arrowImages;
    public static Image[] imgItemsBig;
    public static Image[] imgNumbers;
    public static Image[] panelImages;
    public static Image bannerImage;
    public static Image barTile;
    public static Image cursorImage;
    public static Image hudFrame;
    public static Image iconImageD;
    public static Image imageP;
    public static Image imageW;
    public static Image imageX;
    public static Image imgRock;
    public static Image imgShoe;
    public static Image imgSnow;
    public static Image imgSword;
    public static Image slotFrame;
    public static Table portraitB;
    public static Avatar gameState;
    public static int gold;
    public static int effectTimer;
    public static ObjectList effects2;
    public static void releaseUnit(GameObject u) {
    }
    public static void renderCell(Graphics g,String s,int x,int y,int color,Renderer f) {
    }
    public static String formatStat(int v) { return null;
    }
    public static void onEffectStart(int actionIndex,int direction,Avatar a) {
    }
    public static void addProjectile(int type,Avatar owner,GameObject target,int x,int y,int v,byte flag,int last) {
    }
    public static void addHitEffect(int x,int y,int tx,int ty,Avatar owner,GameObject target) {
    }
    public static void addBurst(int x,int y,Avatar owner,GameObject target,int damage,int img0,int img1,int img2,int img3,int type,int speed) {
    }
    public static void updateFacing(int facing,ObjectList units,Avatar a) {
    }
}
