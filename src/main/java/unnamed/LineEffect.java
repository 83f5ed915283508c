package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class LineEffect extends Effect2 {
    public LineEffect(int x,int y,GameObject t,byte a,byte b,byte c,byte d) {
    }
    public LineEffect(int x,int y,int tx,int ty,byte a,byte b,byte c,byte d) {
    }
}
