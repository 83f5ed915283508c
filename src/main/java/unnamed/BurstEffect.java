package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class BurstEffect extends Effect2 {
    public BurstEffect(int x,int y,GameObject t) {
    }
}
