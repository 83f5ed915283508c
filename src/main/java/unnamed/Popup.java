package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Popup extends Effect2 {
    public Popup(int x,int y,int id,int time) {
    }
}
