package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class PulseEffect extends Effect2 {
    public PulseEffect(int x,int y,Avatar a,GameObject t) {
    }
}
