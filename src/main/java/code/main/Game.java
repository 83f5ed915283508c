package code.main;

import unnamed.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Game extends unnamed.GameCanvas implements unnamed.ActionHandler {
    public static Game canvas;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int ticks;
    public static int lineHeight;
    public static int messageHeight;
    public static int panelTop;
    public static int topOffset;
    public static boolean[] keyPressed;
    public static boolean[] pointerPressed;
    public static boolean[] pointerReleased;
    public static boolean[] pointerHeld;
    public static int[] pointer;
    public static boolean touchMode;
    public static boolean wideMode;
    public static boolean smallMode;
    public static boolean compactFonts;
    public static Random random;
    public static DamageText damageText;
    public static PopupMenu popupMenu;
    public static Object modalScreen;
    public static SoftKeyScreen currentScreen;
    public static boolean isKeyPressed(int k) { return false;
    }
    public static void clearKey(int k) {
    }
    public static boolean isPointerOver(int x,int y,int w,int h,int p) { return false;
    }
    public static boolean isPointerDownIn(int x,int y,int w,int h,int p) { return false;
    }
    public static boolean isTap() { return false;
    }
    public static void clip(Graphics g) {
    }
    public static int getSpan(int v) { return 0;
    }
    public static Image loadImage(String path) { return null;
    }
    public static void closeDialog() {
    }
    public static void openChat(String name,String text,boolean focus) {
    }
    protected void onDrag(int x,int y,int p) {
    }
    protected void onPress(int x,int y,int p) {
    }
    protected void onRelease(int x,int y,int p) {
    }
    protected void update() {
    }
    protected void paint(javax.microedition.lcdui.Graphics g) {
    }
    public void onAction(int id,Object o) {
    }
    public void drawOverlay(Graphics g,int x,int y,int a,Object o) {
    }
}
