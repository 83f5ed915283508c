package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class GameWorld {
    public static void add(Effect2 e) {
    }
    public static void addFront(Effect2 e) {
    }
    public static void spawn(int x,int y,int id) {
    }
    public static void spawnBurst(int x,int y,int id) {
    }
    public static void spawnFx(int id,int x,int y) {
    }
    public static void spawnFxFrom(int id,int x,int y,Avatar owner) {
    }
    /** One world step: every effect updated, finished ones removed (called by Hud). */
    public static void update() {
    }
    /** Draws the world lists, the front list last (called by Hud). */
    public static void draw(Graphics g) {
    }
}
