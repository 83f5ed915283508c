package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ChatInput {
    public void draw(Graphics g) {
    }
    public void update() {
    }
    public boolean handleKey(int k) { return false;
    }
    public void setText(String s) {
    }
    public String getText() { return null;
    }
    public void setFocused(boolean f) {
    }
    public MenuOption getSoftButton() { return null;
    }
    public void startInput() {
    }
}
