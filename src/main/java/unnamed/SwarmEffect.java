package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class SwarmEffect extends Effect2 {
    public SwarmEffect(int x,int y,int tx,int ty,int delay,int id,Avatar a,GameObject t) {
    }
}
