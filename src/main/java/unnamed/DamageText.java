package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class DamageText {
    public void show(String text,int color,int x,int y,int dx,int dy) {
    }
}
