package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ShotEffect extends Effect2 {
    public ShotEffect(int x,int y,GameObject t,Avatar a,int v) {
    }
    public ShotEffect(int x,int y,GameObject t,Avatar a) {
    }
}
