package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ArcEffect extends Effect2 {
    public ArcEffect(int x,int y,int tx,int ty,int id) {
    }
}
