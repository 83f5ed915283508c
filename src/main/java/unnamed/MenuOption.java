package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class MenuOption {
    public static int buttonWidth;
    public static int buttonHeight;
    public String label;
    public int x;
    public int y;
    public int delay;
    public boolean focused;
    public Object data;
    public MenuOption(String label,ActionHandler handler,int actionId) {
    }
    public MenuOption(String label,ActionHandler handler,int actionId,Object data,Object paintData) {
    }
    public void activate() {
    }
    public void draw(Graphics g) {
    }
    public void drawSlot(Graphics g) {
    }
    public void setPosition(int x,int y) {
    }
    public boolean isPressed() { return false;
    }
}
