package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class RingEffect extends Effect2 {
    public RingEffect(int x,int y,Avatar a) {
    }
    public RingEffect(int x,int y) {
    }
}
