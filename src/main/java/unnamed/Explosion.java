package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Explosion extends Effect2 {
    public Explosion(int x,int y,int id) {
    }
}
